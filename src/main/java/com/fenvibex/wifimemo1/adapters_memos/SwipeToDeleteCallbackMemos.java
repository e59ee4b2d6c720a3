/*
 * Makes memo rows swipeable to the left only, with dragging disabled, and deletes the swiped memo
 * through MemosAdapter.deleteItem. While a row is swiped, it paints a colored background with
 * rounded right corners and a delete icon in the space the row uncovers.
 */
package com.fenvibex.wifimemo1.adapters_memos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvibex.wifimemo1.R;
import com.fenvibex.wifimemo1.utils.Utils;

public class SwipeToDeleteCallbackMemos extends ItemTouchHelper.SimpleCallback {

    private RecyclerView.Adapter mAdapter;
    private Drawable icon;
    private final GradientDrawable background;
    private Context mContext;
    private Fragment mFragment;
    private Activity mActivity;


    public SwipeToDeleteCallbackMemos(Fragment fragment, Activity activity, Context context, RecyclerView.Adapter adapter) {
        // Drag directions 0 disables reordering; LEFT is the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        mAdapter = adapter;
        mContext = context;
        mActivity = activity;
        mFragment = fragment;

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_delete_black_24dp);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#B11F3D"));
        // GradientDrawable takes radii in pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two right corners are rounded with radius 30.
        shape.setCornerRadii(new float[]{0,0,30,30,30,30,0,0});

        icon = drawable;
        background = shape;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false means a move is never applied, though drag is already disabled by the
        // constructor.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        int position = viewHolder.getAdapterPosition();
        // A new adapter is built from Utils.getData, so deleteItem indexes that list; its order
        // must match the displayed rows for the position to name the swiped memo.
        MemosAdapter adapter = new MemosAdapter(mFragment, mActivity, mContext, Utils.getData(mContext));
        adapter.deleteItem(position);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        // Extends the background 20 px under the moving row's right edge, behind its rounded
        // corners.
        int backgroundCornerOffset = 20;

        // Centers the icon vertically and uses the same gap from the right edge: for a 120 px row
        // and a 48 px icon the margin is 36, so the icon spans top+36 to top+84 and right-84 to
        // right-36.
        int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + icon.getIntrinsicHeight();

        if (dX < 0) { // Swiping to the left
            int iconLeft = itemView.getRight() - iconMargin - icon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMargin;
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // For a row ending at 1080 swiped by dX -300, the background spans 760 to 1080
            // horizontally.
            background.setBounds(itemView.getRight() + ((int) dX) - backgroundCornerOffset,
                    itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else { // view is unSwiped
            // Empty bounds make the background draw nothing when the row is not swiped left.
            background.setBounds(0, 0, 0, 0);
        }

        background.draw(c);
        icon.draw(c);
    }
}
