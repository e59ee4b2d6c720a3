/*
 * Shows the saved networks in a swipe-to-delete list, with a hint text and a button that opens
 * AddNetwork. It follows the same flow as the memo screen: onCreateView inflates the layout, binds
 * the hint to the view model and builds the list, and onResume rebuilds it from
 * Utils.getDataSavedNetworks and hides the hint when at least one network is saved.
 */
package com.fenvibex.wifimemo1.fragments.networks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvibex.wifimemo1.AddNetwork;
import com.fenvibex.wifimemo1.R;
import com.fenvibex.wifimemo1.adapters_networks.NetworksAdapter;
import com.fenvibex.wifimemo1.adapters_networks.SwipeToDeleteCallback;
import com.fenvibex.wifimemo1.utils.Utils;

public class NetworksFragment extends Fragment {

    private NetworksViewModel networksViewModel;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter mAdapter;
    /**
     * The helper attached by the latest setup; without detaching it, each resume would add another
     * swipe handler to the same list.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        networksViewModel = ViewModelProviders.of(this).get(NetworksViewModel.class);
        View root = inflater.inflate(R.layout.fragment_networks, container, false);
        final TextView textView = root.findViewById(R.id.text_networks);
        // The observer follows the view's lifecycle, so it stops updating textView once the view
        // is destroyed.
        networksViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });

        FloatingActionButton fab = root.findViewById(R.id.fab2);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddNetwork.class));
            }
        });

        recyclerView = root.findViewById(R.id.recyclerViewNetworks);
        recyclerView.setHasFixedSize(true);
        // recyclerView is assigned just above because setUpRecyclerView sets the adapter and
        // layout manager on it.
        setUpRecyclerView();

        // APPEARANCE ANIMATION
        Utils.runLayoutAnimation(recyclerView);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        TextView textView = getView().findViewById(R.id.text_networks);
        // Overrides the view model's text each time the screen resumes.
        textView.setText(requireContext().getString(R.string.tab_plus_network));

        // Change Text depending on if there are saved networks available
        if(Utils.getDataSavedNetworks(requireContext()).size() != 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        // Rebuilding on each resume picks up networks added in AddNetwork after this list was
        // first built.
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // The adapter receives the list as read from storage at this call.
        mAdapter = new NetworksAdapter(this, getActivity(), getContext(), Utils.getDataSavedNetworks(requireContext()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // SWIPE TO DELETE, by one helper only: the one of the last setup is detached first
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(this,
                requireActivity(), requireContext(), mAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
}
