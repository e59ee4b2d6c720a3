/*
 * Binds a list of AliasNetworkObject pairs to rows and handles row taps and deletion. Deletion and
 * undo both write the "networkAliases" file, keyed by alias, and then call the fragment's
 * onResume. The list passed in is only read here. The recently deleted fields carry the pair from
 * deleteItem to undoDelete through the snackbar's action.
 */
package com.fenvibex.wifimemo1.adapters_networks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvibex.wifimemo1.AddNetwork;
import com.fenvibex.wifimemo1.R;

import java.util.List;

/**
 * Shows each saved network as a row with its alias and SSID. Tapping a row edits it in AddNetwork;
 * deleteItem removes it from "networkAliases" and offers undo, as MemosAdapter does for memos.
 */
public class NetworksAdapter extends RecyclerView.Adapter<NetworksAdapter.NetworksViewHolder> {

    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;

    Context mContext;
    Activity mActivity;
    Fragment mFragment;

    List<AliasNetworkObject> networksList;
    /**
     * Position and pair of the last deletion; a second deletion overwrites them before any undo.
     */
    public int mRecentlyDeletedItemPosition;

    public String recentlyDeletedAlias;
    public String recentlyDeletedNetwork;

    public NetworksAdapter(final Fragment fragment, Activity activity, Context context, List<AliasNetworkObject> data) {
        // fragment needed for onResume later after restoring deleted item
        inflater = LayoutInflater.from(context);
        mContext = context;
        mActivity = activity;
        networksList = data;
        mFragment = fragment;
    }

    @Override
    public NetworksAdapter.NetworksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedview = inflater.inflate(R.layout.recyclerview_networks_item, parent, false);
        return new NetworksViewHolder(inflatedview);
    }

    @Override
    public void onBindViewHolder(final NetworksAdapter.NetworksViewHolder holder, int position) {
        // The row's pair is captured for its click listener, which is replaced on every bind.
        final AliasNetworkObject current = networksList.get(position);

        holder.aliasTextView.setText(current.alias);
        holder.networkTextView.setText(current.network);

        //open AddNetwork on item click
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The alias and SSID go as the extras networkAlias and networkName, with which
                // AddNetwork opens for editing.
                Intent intent = new Intent(mContext, AddNetwork.class);
                intent.putExtra("networkAlias", current.alias);
                intent.putExtra("networkName", current.network);
                mContext.startActivity(intent);
            }
        });
    }

    public static class NetworksViewHolder extends RecyclerView.ViewHolder {

        public TextView aliasTextView;
        public TextView networkTextView;
        View parentLayout;

        /**
         * Views are looked up once per holder, not on each bind.
         */
        public NetworksViewHolder(final View itemView) {
            super(itemView);
            aliasTextView = itemView.findViewById(R.id.textViewNetworkAlias);
            networkTextView = itemView.findViewById(R.id.textViewNetworkName);
            parentLayout = itemView.findViewById(R.id.linearLayoutNetworks);
        }
    }

    @Override
    public int getItemCount() {
        return networksList.size();
    }

    /**
     * Removes the alias from "networkAliases" and keeps the pair for undo. Only the latest deletion
     * can be undone.
     */
    public void deleteItem(int position) {
        // The pair is copied into fields before removal, since undo needs it after the entry is
        // gone.
        mRecentlyDeletedItemPosition = position;
        AliasNetworkObject deletedNetwork = networksList.get(position);
        recentlyDeletedAlias = deletedNetwork.alias;
        recentlyDeletedNetwork = deletedNetwork.network;

        SharedPreferences networkAliases = mActivity.getSharedPreferences("networkAliases", Context.MODE_PRIVATE);
        // The alias is the key, so only that entry goes; other aliases for the same SSID remain.
        networkAliases.edit().remove(recentlyDeletedAlias).apply();

        notifyItemRemoved(mRecentlyDeletedItemPosition);

        // apply has already changed the in-memory preferences, so anything read from the file from
        // here on no longer has the alias.
        mFragment.onResume();

        showUndoSnackbar();
    }

    private void showUndoSnackbar() {
        View view = mActivity.findViewById(R.id.relativeLayoutNetworks);
        Snackbar snackbar = Snackbar.make(view, mContext.getString(R.string.network_deleted), Snackbar.LENGTH_LONG);
        snackbar.show();
        // Undo is offered only while the snackbar is shown, for Snackbar.LENGTH_LONG.
        snackbar.setAction(mContext.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoDelete();
            }
        });
    }

    private void undoDelete() {
        SharedPreferences networkAliases = mActivity.getSharedPreferences("networkAliases", Context.MODE_PRIVATE);
        // putString overwrites the key, so an alias saved again under the same name in the
        // meantime gets the deleted SSID back.
        networkAliases.edit().putString(recentlyDeletedAlias, recentlyDeletedNetwork).apply();

        // The row is reinserted at the position it was deleted from.
        notifyItemInserted(mRecentlyDeletedItemPosition);

        mFragment.onResume();
        Toast.makeText(mContext, mContext.getString(R.string.network_restored), Toast.LENGTH_SHORT).show();
    }
}
