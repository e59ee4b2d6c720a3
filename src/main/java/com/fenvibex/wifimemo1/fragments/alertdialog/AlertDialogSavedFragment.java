/*
 * Lists the aliases stored as keys in the "networkAliases" preferences file, sorted without regard
 * to case. Tapping an alias looks up the network name stored under it, writes that name into the
 * host activity's button, and dismisses the fragment tagged "dialog". The list is rebuilt in each
 * onResume, so aliases changed while the fragment was hidden appear when it returns.
 */
package com.fenvibex.wifimemo1.fragments.alertdialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.fenvibex.wifimemo1.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AlertDialogSavedFragment extends Fragment {

    public static AlertDialogSavedFragment newInstance() {
        AlertDialogSavedFragment fragment = new AlertDialogSavedFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_alert_dialog_saved, container,false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        View rootView = getView();
        List<String> list = new ArrayList<>();

        SharedPreferences spNetworkAliases = requireActivity().getSharedPreferences("networkAliases", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = spNetworkAliases.getAll();

        // The empty-list message is visible by default and is hidden only when at least one alias
        // exists.
        if (allEntries.size() > 0) {
            TextView emptyList = rootView.findViewById(R.id.dialogSavedEmpty);
            emptyList.setVisibility(View.GONE);
        }

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // The keys are the aliases the user sees, and the values are the network names they
            // stand for.
            list.add(entry.getKey());
        }

        // Case-insensitive order puts "cafe" between "Bar" and "Home" rather than after every
        // capitalised name.
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);

        ListView wifiList = rootView.findViewById(R.id.listViewSaved);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, list);

        wifiList.setAdapter(adapter);

        wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String networkAlias = ((TextView) view).getText().toString();
                // If the alias is no longer stored, the default "" is used and the button ends up
                // with empty text.
                String network = spNetworkAliases.getString(networkAlias, "");

                // Falls back to the second button if the first one isn't there
                try {
                    // A missing R.id.button makes setText throw, and the catch falls back to
                    // R.id.button2.
                    MaterialButton material = requireActivity().findViewById(R.id.button);
                    material.setText(network);
                }catch (Exception e) {
                    MaterialButton material2 = requireActivity().findViewById(R.id.button2);
                    material2.setText(network);
                }
                // Close the fragment
                DialogFragment dialog = (DialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                // A fragment tagged "dialog" must be showing, or the lookup returns null and this
                // throws.
                dialog.requireDialog().dismiss();
            }

        });

    }
}
