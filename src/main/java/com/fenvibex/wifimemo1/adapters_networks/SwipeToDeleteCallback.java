/*
 * Reuses the memo swipe handling and replaces only what a finished swipe does. The adapter given
 * to the constructor goes only to the superclass; onSwiped deletes through a new NetworksAdapter.
 */
package com.fenvibex.wifimemo1.adapters_networks;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvibex.wifimemo1.adapters_memos.SwipeToDeleteCallbackMemos;
import com.fenvibex.wifimemo1.utils.Utils;

/**
 * Left swipe on a saved network deletes it; drawn like a memo row's swipe.
 */
public class SwipeToDeleteCallback extends SwipeToDeleteCallbackMemos {

    private final Fragment mFragment;
    private final Activity mActivity;
    private final Context mContext;

    public SwipeToDeleteCallback(Fragment fragment, Activity activity, Context context, RecyclerView.Adapter adapter) {
        super(fragment, activity, context, adapter);
        mFragment = fragment;
        mActivity = activity;
        mContext = context;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        int position = viewHolder.getAdapterPosition();
        // The swiped position indexes a list freshly read by Utils.getDataSavedNetworks, so the
        // removed alias matches the row only while that list has the shown order.
        NetworksAdapter adapter = new NetworksAdapter(mFragment, mActivity, mContext, Utils.getDataSavedNetworks(mContext));
        adapter.deleteItem(position);
    }
}
