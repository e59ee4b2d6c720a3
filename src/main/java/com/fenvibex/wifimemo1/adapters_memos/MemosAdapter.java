/*
 * Binds each stored memo to a RecyclerView row and turns the row's tap, switch and swipe-delete
 * into changes to several SharedPreferences files keyed by the memo id as a string. Switching a
 * memo on claims a free receiver slot from Utils, stores the slot-to-id pair in
 * activeKeepBroadcastReceivers and the on state in memosSwitch, then starts that slot's service;
 * switching it off reverses these steps. deleteItem snapshots the memo into the recentlyDeleted
 * fields, removes its keys from five memo files and offers an undo snackbar. undoDelete writes
 * that snapshot back, so it depends on deleteItem having run first on the same adapter.
 */
package com.fenvibex.wifimemo1.adapters_memos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvibex.wifimemo1.AddMemo;
import com.fenvibex.wifimemo1.R;
import com.fenvibex.wifimemo1.utils.Utils;

import java.util.List;

/**
 * Holds the memo list passed in by reference and reads it by position, so positions given to
 * deleteItem must index this list.
 */
public class MemosAdapter extends RecyclerView.Adapter<MemosAdapter.MemosViewHolder> {

    private LayoutInflater inflater;
    private String[] mDataset;

    Context mContext;
    Activity mActivity;
    Fragment mFragment;

    List<MemoObject> memosList;
    SharedPreferences sp;
    /**
     * Row position and memo values saved by deleteItem so that undoDelete can restore the same
     * memo at the same position.
     */
    public int mRecentlyDeletedItemPosition;

    public String recentlyDeletedMessage;
    public String recentlyDeletedId;
    public String recentlyDeletedNetwork;
    public Boolean recentlyDeletedConnection;
    public Boolean recentlyDeletedNotification;
    public Boolean recentlyDeletedSwitch;
    /**
     * Receiver slot key that the deleted memo was bound to; it is set only when the deleted memo's
     * switch was on.
     */
    public String boundReceiverNumber;
    /**
     * Re-read from the premium preferences on every switch click, so it reflects the current
     * purchase state rather than the state when the adapter was built.
     */
    public Boolean hasPremium;
    public Boolean alreadyContained;
    /**
     * Set by each switch-on click; it stays true only if the network check below passes, and only
     * then is a slot claimed.
     */
    public Boolean valid;

    public MemosAdapter(final Fragment fragment, Activity activity, Context context, List<MemoObject> data) {
        // fragment needed for onResume later after restoring deleted item
        inflater = LayoutInflater.from(context);
        mContext = context;
        mActivity = activity;
        memosList = data;
        mFragment = fragment;
    }


    @Override
    public MemosAdapter.MemosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params resolve.
        View inflatedview = inflater.inflate(R.layout.recyclerview_memos_item, parent, false);
        final MemosViewHolder viewHolder = new MemosViewHolder(inflatedview);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MemosAdapter.MemosViewHolder holder, int position) {
        // The listeners below capture this memo and this holder, so each click acts on the memo
        // bound at bind time.
        final MemoObject current = memosList.get(position);


        holder.textViewId.setText(Integer.toString(current.id));
        holder.messageTextView.setText(current.message);

        // Shows the alias from Utils in place of the raw network name where one exists;
        // current.network itself stays unchanged for comparisons.
        String networkWithAlias = Utils.checkIfNetworkHasAlias(mContext, current.network);
        holder.networkTextView.setText(networkWithAlias);

        //change icons
        if(current.connection) {
            holder.connectIcon.setImageResource(R.drawable.ic_connect);
        } else {
            holder.connectIcon.setImageResource(R.drawable.ic_disconnect);
        }

        if(current.notification) {
            holder.alarmIcon.setImageResource(R.drawable.ic_notifications_none_bright);
        } else {
            holder.alarmIcon.setImageResource(R.drawable.ic_alarm);
        }

        // The switch is set on every bind because recycled holders keep the checked state of the
        // memo shown before.
        if(current.switchState) {
            holder.wifiSwitch.setChecked(true);

        } else {
            holder.wifiSwitch.setChecked(false);
        }


        //open AddMemo on item click
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Sends every memo field as an extra so AddMemo can show and edit the existing
                // memo under the same id.
                Intent intent = new Intent(mContext, AddMemo.class);
                intent.putExtra("memoId", current.id);
                intent.putExtra("memoMessage", current.message);
                intent.putExtra("memoNetwork", current.network);
                intent.putExtra("memoConnection", current.connection);
                intent.putExtra("memoNotification", current.notification);
                intent.putExtra("memoSwitch", current.switchState);
                mContext.startActivity(intent);
            }
        });

        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, mContext.getString(R.string.swipe_to_delete_memo), Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed; it only shows a hint that
                // memos are deleted by swiping.
                return false;
            }
        });

        holder.wifiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences premiums = mContext.getSharedPreferences("premium", Context.MODE_PRIVATE);
                hasPremium = premiums.getBoolean("hasPremium", false);

                // The click has already flipped the switch, so isChecked() is the state the user
                // asked for, not the previous one.
                if(holder.wifiSwitch.isChecked()){
                    String nextReceiverKeepNumber = Utils.checkWhichReceiverAvailable(mContext);
                    // The code treats "undefined" as meaning no free receiver slot; the switch is
                    // flipped back and the user gets a toast or, without premium, the premium
                    // dialog.
                    if(nextReceiverKeepNumber.equals("undefined")){
                        holder.wifiSwitch.setChecked(false);
                        if (hasPremium) {
                            Toast.makeText(mContext, mContext.getString(R.string.maximum_reached), Toast.LENGTH_SHORT).show();
                        } else {
                            Utils.createPremiumAlertDialog(mContext, mContext.getString(R.string.premium_maxreached));
                        }
                    } else {
                        WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo info = manager.getConnectionInfo();
                        // WifiInfo.getSSID wraps a UTF-8 name in double quotes, so trimming and
                        // removing quotes turns "\"HomeNet\"" into HomeNet, matching the stored
                        // network name.
                        String currentSSID = info.getSSID();
                        currentSSID = currentSSID.trim();
                        currentSSID = currentSSID.replace("\"", "");
                        valid = true;

                        //change switch behaviour depending on whether current connection is toggled
                        if (current.connection) {
                            // A memo with connection true is rejected when the device is already
                            // on its network; one with connection false is rejected when the
                            // device is not on it. Either rejection flips the switch back and
                            // nothing is stored.
                            if(!current.network.equals(currentSSID)) {
                                //do nothing
                            } else {
                                valid = false;
                                holder.wifiSwitch.setChecked(false);
                                String networkName = Utils.checkIfNetworkHasAlias(mContext, current.network);
                                Toast.makeText(mContext, mContext.getString(R.string.already_conncted) + " " +
                                        networkName, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if(!current.network.equals(currentSSID)) {
                                valid = false;
                                holder.wifiSwitch.setChecked(false);
                                String networkName = Utils.checkIfNetworkHasAlias(mContext, current.network);
                                Toast.makeText(mContext, mContext.getString(R.string.currently_not_connected) + " " +
                                        networkName, Toast.LENGTH_SHORT).show();
                            } else {
                                //do nothing
                            }
                        }
                        if(valid) {
                            // The in-memory memo, the slot table and memosSwitch are all updated
                            // before the service starts, so the service is never started for a
                            // slot that has no id recorded.
                            current.setSwitch(true);
                            SharedPreferences activeReceiversPrefs = mContext.getSharedPreferences("activeKeepBroadcastReceivers", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = activeReceiversPrefs.edit();
                            // The slot key maps to the memo id, which is how findReceiverByBoundId
                            // and deleteItem later find the slot to free.
                            editor.putString(nextReceiverKeepNumber, Integer.toString(current.id));
                            editor.apply();

                            SharedPreferences memosSwitch = mContext.getSharedPreferences("memosSwitch", Context.MODE_PRIVATE);
                            SharedPreferences.Editor memos_editor = memosSwitch.edit();
                            memos_editor.putBoolean(Integer.toString(current.id), true);
                            memos_editor.apply();


                            Utils.startServiceGivenReceiverNumber(mContext, nextReceiverKeepNumber);
                            Toast.makeText(mContext, mContext.getString(R.string.memo_set), Toast.LENGTH_LONG).show();
                        }
                    }


                } else {
                    // Switching off clears the memo's state first, then frees the slot it was
                    // bound to.
                    current.setSwitch(false);
                    SharedPreferences memosSwitch = mContext.getSharedPreferences("memosSwitch", Context.MODE_PRIVATE);
                    SharedPreferences.Editor memos_editor = memosSwitch.edit();
                    memos_editor.putBoolean(Integer.toString(current.id), false);
                    memos_editor.apply();

                    String receiverNumberToBeUnbound = Utils.findReceiverByBoundId(mContext, current.id);

                    //update shared pref holding active receivers
                    SharedPreferences activeReceiversPrefs = mContext.getSharedPreferences("activeKeepBroadcastReceivers", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = activeReceiversPrefs.edit();
                    // Writing "0" marks the slot free again, the same value deleteItem writes when
                    // freeing a slot.
                    editor.putString(receiverNumberToBeUnbound, "0");
                    editor.apply();

                    Utils.stopServiceGivenReceiverNumber(mContext, receiverNumberToBeUnbound);
                    Toast.makeText(mContext, mContext.getString(R.string.memo_cancelled), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Caches the row's views once per inflated row so binding does no findViewById lookups.
     */
    public static class MemosViewHolder extends RecyclerView.ViewHolder {

        public TextView messageTextView;
        public TextView networkTextView;
        TextView textViewId;
        ImageView connectIcon;
        ImageView alarmIcon;
        public Switch wifiSwitch;
        FrameLayout parentLayout;

        public MemosViewHolder(final View itemView) {
            super(itemView);
            textViewId = itemView.findViewById(R.id.memoId);
            messageTextView = itemView.findViewById(R.id.textViewMemoMessage);
            networkTextView = itemView.findViewById(R.id.textViewMemoNetwork);
            connectIcon = itemView.findViewById(R.id.memosIcon);
            alarmIcon = itemView.findViewById(R.id.memosIcon2);
            wifiSwitch = itemView.findViewById(R.id.switch1);
            parentLayout = itemView.findViewById(R.id.frameLayoutNetworks);

        }
    }

    @Override
    public int getItemCount() {
        return memosList.size();
    }

    /**
     * Snapshots the memo before removing its keys, because the removal erases the only stored copy
     * and undoDelete needs the values. Stops the bound service if the switch was on, notifies the
     * removal, then shows the undo snackbar.
     */
    public void deleteItem(int position) {
        mRecentlyDeletedItemPosition = position;
        // Throws IndexOutOfBoundsException when position is outside memosList, for example -1 from
        // a holder that is no longer bound.
        MemoObject deletedMemo = memosList.get(position);

        SharedPreferences memos_messages = mActivity.getSharedPreferences("memosMessages", Context.MODE_PRIVATE);
        SharedPreferences memos_networks = mActivity.getSharedPreferences("memosNetworks", Context.MODE_PRIVATE);
        SharedPreferences memos_connections = mActivity.getSharedPreferences("memosConnections", Context.MODE_PRIVATE);
        SharedPreferences memos_notification = mActivity.getSharedPreferences("memosNotification", Context.MODE_PRIVATE);
        SharedPreferences memos_switch = mActivity.getSharedPreferences("memosSwitch", Context.MODE_PRIVATE);


        SharedPreferences.Editor editorMessages = memos_messages.edit();
        SharedPreferences.Editor editorNetworks = memos_networks.edit();
        SharedPreferences.Editor editorConnections = memos_connections.edit();
        SharedPreferences.Editor editorNotifications = memos_notification.edit();
        SharedPreferences.Editor editorSwitch = memos_switch.edit();

        // The id is kept as a string because all five preference files use the id string as key.
        recentlyDeletedId = Integer.toString(deletedMemo.id);
        recentlyDeletedMessage = deletedMemo.message;
        recentlyDeletedNetwork = deletedMemo.network;
        recentlyDeletedConnection = deletedMemo.connection;
        recentlyDeletedNotification = deletedMemo.notification;
        recentlyDeletedSwitch = deletedMemo.switchState;

        // Removing the same key from each file keeps the five files consistent; a missing key is
        // ignored by SharedPreferences.
        editorMessages.remove(recentlyDeletedId);
        editorNetworks.remove(recentlyDeletedId);
        editorConnections.remove(recentlyDeletedId);
        editorNotifications.remove(recentlyDeletedId);
        editorSwitch.remove(recentlyDeletedId);

        editorMessages.apply();
        editorNetworks.apply();
        editorConnections.apply();
        editorNotifications.apply();
        editorSwitch.apply();

        // also stop service when memo is deleted (and switch was set to true)
        if(recentlyDeletedSwitch) {
            // The slot is looked up before stopping the service since the slot key, not the memo
            // id, names the service to stop.
            boundReceiverNumber = Utils.findReceiverByBoundId(mContext, Integer.parseInt(recentlyDeletedId));
            // The slot is freed as when the switch is turned off
            SharedPreferences.Editor editor = mContext.getSharedPreferences("activeKeepBroadcastReceivers", Context.MODE_PRIVATE).edit();
            editor.putString(boundReceiverNumber, "0");
            editor.apply();
            Utils.stopServiceGivenReceiverNumber(mContext, boundReceiverNumber);
            Toast.makeText(mContext, mContext.getString(R.string.memo_cancelled), Toast.LENGTH_SHORT).show();
        }

        // Notifies this adapter at the saved position; mFragment.onResume follows it.
        notifyItemRemoved(mRecentlyDeletedItemPosition);

        mFragment.onResume();

        showUndoSnackbar();
    }

    private void showUndoSnackbar() {
        // Anchors the snackbar to the activity's relativeLayoutMemos view, which must exist in the
        // activity layout or Snackbar.make fails.
        View view = mActivity.findViewById(R.id.relativeLayoutMemos);
        Snackbar snackbar = Snackbar.make(view, mContext.getString(R.string.memo_deleted), Snackbar.LENGTH_LONG);
        snackbar.show();
        // The undo action stays usable for the snackbar's long duration; once it is dismissed the
        // deletion is final.
        snackbar.setAction(mContext.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoDelete();
            }
        });
    }

    /**
     * Writes the snapshot back under the same id, so any key written under that id since the
     * deletion is overwritten. The Boolean fields are unboxed here, so this must only run after
     * deleteItem has filled them.
     */
    private void undoDelete() {

        SharedPreferences memos_messages = mActivity.getSharedPreferences("memosMessages", Context.MODE_PRIVATE);
        SharedPreferences memos_networks = mActivity.getSharedPreferences("memosNetworks", Context.MODE_PRIVATE);
        SharedPreferences memos_connections = mActivity.getSharedPreferences("memosConnections", Context.MODE_PRIVATE);
        SharedPreferences memos_notification = mActivity.getSharedPreferences("memosNotification", Context.MODE_PRIVATE);
        SharedPreferences memos_switch = mActivity.getSharedPreferences("memosSwitch", Context.MODE_PRIVATE);


        SharedPreferences.Editor editorMessages = memos_messages.edit();
        SharedPreferences.Editor editorNetworks = memos_networks.edit();
        SharedPreferences.Editor editorConnections = memos_connections.edit();
        SharedPreferences.Editor editorNotifications = memos_notification.edit();
        SharedPreferences.Editor editorSwitch = memos_switch.edit();

        editorMessages.putString(recentlyDeletedId, recentlyDeletedMessage);
        editorNetworks.putString(recentlyDeletedId, recentlyDeletedNetwork);
        editorConnections.putBoolean(recentlyDeletedId, recentlyDeletedConnection);
        editorNotifications.putBoolean(recentlyDeletedId, recentlyDeletedNotification);
        // The switch is always restored as off because deleteItem already stopped the service and
        // freed the slot; the user must switch the memo on again.
        editorSwitch.putBoolean(recentlyDeletedId, false);

        editorMessages.apply();
        editorNetworks.apply();
        editorConnections.apply();
        editorNotifications.apply();
        editorSwitch.apply();

        // Reinserts at the position the memo was deleted from.
        notifyItemInserted(mRecentlyDeletedItemPosition);

        mFragment.onResume();
        Toast.makeText(mContext, mContext.getString(R.string.memo_restored), Toast.LENGTH_SHORT).show();
    }
}
