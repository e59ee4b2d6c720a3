/*
 * Supplies the picker's typing page, prefilled from a value that another screen left in the
 * "addNetworkIntent" preference file. The page takes no arguments and reads that file each time
 * its view is built, so the value must be written before the dialog opens.
 */
package com.fenvibex.wifimemo1.fragments.alertdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenvibex.wifimemo1.R;

/**
 * Tab for typing an SSID, starting from the network already chosen. Its root view carries the tag
 * "type", by which the dialog's Done finds the EditText editText3.
 */
public class AlertDialogTypeFragment extends Fragment {

    public static AlertDialogTypeFragment newInstance() {
        AlertDialogTypeFragment fragment = new AlertDialogTypeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_alert_dialog_type, container, false);

        // The opening activity hands over its Wi-Fi button's text through "addNetworkIntent"; a
        // chosen network starts out in the field, the button's placeholder does not.
        String startNetwork = requireActivity().getSharedPreferences("addNetworkIntent", Context.MODE_PRIVATE).getString("networkName", "");
        // A missing entry reads as empty and fills the field with nothing; the placeholder text is
        // kept out, so the user never has to erase it.
        if (!startNetwork.equals(getString(R.string.select_wifi_network))) {
            ((EditText) rootView.findViewById(R.id.editText3)).setText(startNetwork);
        }
        return rootView;
    }
}
