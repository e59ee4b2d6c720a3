package com.fenvibex.wifimemo1.fragments.alertdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvibex.wifimemo1.R;

/**
 * Tab for typing an SSID. Its root view carries the tag "type", by which the dialog's Done finds
 * the EditText editText3.
 */
public class AlertDialogTypeFragment extends Fragment {

    public static AlertDialogTypeFragment newInstance() {
        AlertDialogTypeFragment fragment = new AlertDialogTypeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alert_dialog_type, container, false);
    }
}
