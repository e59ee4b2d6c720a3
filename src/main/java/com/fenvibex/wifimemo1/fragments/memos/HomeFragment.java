/*
 * Shows the saved memos in a swipe-to-delete list, with a hint text and a button that opens
 * AddMemo. onCreateView inflates the layout, binds the hint to the view model's text and builds
 * the list; onResume rebuilds it from Utils.getData so that memos added elsewhere appear, then
 * sets the hint's text and visibility. onResume writes true to "inForeground" in the
 * "homeFragment" preferences, and onPause and onDestroy write false, so the flag tracks whether
 * this screen is resumed. onResume also shows the premium dialog once whenever the
 * "maxReachedDialog" flag in the "premium" preferences has been set.
 */
package com.fenvibex.wifimemo1.fragments.memos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvibex.wifimemo1.AddMemo;
import com.fenvibex.wifimemo1.R;
import com.fenvibex.wifimemo1.adapters_memos.MemosAdapter;
import com.fenvibex.wifimemo1.adapters_memos.SwipeToDeleteCallbackMemos;
import com.fenvibex.wifimemo1.utils.Utils;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter mAdapter;
    /**
     * The helper attached by the latest setUpRecyclerView call, kept so that the next call can
     * detach it before attaching a new one.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        final TextView textView = root.findViewById(R.id.text_home);
        // Tied to the view's lifecycle rather than the fragment's, so the observer goes away with
        // the view that textView belongs to.
        homeViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });

        FloatingActionButton fab = root.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddMemo.class));
            }
        });

        recyclerView = root.findViewById(R.id.recyclerViewMemos);
        recyclerView.setHasFixedSize(true);
        // Must follow the assignment of recyclerView, which setUpRecyclerView uses without a null
        // check.
        setUpRecyclerView();

        // APPEARANCE ANIMATION
        Utils.runLayoutAnimation(recyclerView);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // FOREGROUND DETECTION
        SharedPreferences sharedPref = requireActivity().getSharedPreferences("homeFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("inForeground", true);
        editor.apply();

        // SHOW DIALOG IF PLUS VERSION REACHED MAX MEMOS AMOUNT
        SharedPreferences premiumPrefs = requireContext().getSharedPreferences("premium", Context.MODE_PRIVATE);
        // The flag is read and then cleared before the dialog is shown, so each time it is set the
        // dialog appears on one resume only.
        Boolean maxReachedDialog = premiumPrefs.getBoolean("maxReachedDialog", false);
        //Set to false after showing it
        SharedPreferences.Editor premiumPrefsEditor = premiumPrefs.edit();
        premiumPrefsEditor.putBoolean("maxReachedDialog", false);
        premiumPrefsEditor.apply();
        //Show AlertDialog
        if(maxReachedDialog) {
            // ALERTDIALOG
            Utils.createPremiumAlertDialog(requireContext(), getString(R.string.premium_maxreached));
        }

        // getView is non-null here because onCreateView has returned a view; setting the text
        // replaces whatever the view model's observer wrote.
        TextView textView = getView().findViewById(R.id.text_home);
        textView.setText(requireContext().getString(R.string.tab_plus_memo));

        // Android 8.1 and higher - Check fine-location permission
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            textView.setText(getString(R.string.not_work));
        }

        // Change Text depending on if there are memos available
        if(Utils.getData(requireContext()).size() != 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        // A fresh adapter is built from the current memos on each resume; on first display the
        // list is therefore built twice, once here and once in onCreateView.
        setUpRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // FOREGROUND DETECTION
        SharedPreferences sharedPref = requireActivity().getSharedPreferences("homeFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("inForeground", false);
        editor.apply();
    }

    @Override
    public void onPause() {
        // Cleared here as well as in onDestroy, so the flag is false as soon as the screen stops
        // being resumed.
        super.onPause();

        // FOREGROUND DETECTION
        SharedPreferences sharedPref = requireActivity().getSharedPreferences("homeFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("inForeground", false);
        editor.apply();
    }

    private void setUpRecyclerView() {
        // A new adapter is made from the memo list read at this moment; later changes to the
        // stored memos show only after the next call.
        mAdapter = new MemosAdapter(this, getActivity(), getContext(), Utils.getData(requireContext()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // SWIPE TO DELETE, by one helper only: the one of the last setup is detached first
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallbackMemos(this,
                requireActivity(), requireContext(), mAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
}
