/*
 * On devices below API 27 (O_MR1), creating the fragment handles the location permission: the
 * first time it shows an explanation dialog before asking, and after that it asks directly, with a
 * "isFirstTimeLaunch" flag in shared preferences telling the two cases apart. Each onResume
 * rebuilds a list of the SSIDs in the Wi-Fi manager's scan results, with duplicates and empty
 * names removed. Tapping a name writes it into a MaterialButton of the host activity, either
 * R.id.button or else R.id.button2, and then dismisses the dialog fragment tagged "dialog".
 */
package com.fenvibex.wifimemo1.fragments.alertdialog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.fenvibex.wifimemo1.R;
import com.fenvibex.wifimemo1.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AlertDialogAvailableFragment extends Fragment {

    private ListView wifiList;
    private WifiManager wifiManager;
    private final int MY_PERMISSIONS_ACCESS_COARSE_LOCATION = 1;

    public static AlertDialogAvailableFragment newInstance() {
        AlertDialogAvailableFragment fragment = new AlertDialogAvailableFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 27 and above nothing happens here beyond super.onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Boolean isFirstTimeLaunch = false;
            SharedPreferences spPermission = requireActivity().getSharedPreferences(getString(R.string.sp_location_permission), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spPermission.edit();
            // A missing flag reads as true, so only the very first creation shows the explanation;
            // every later one goes straight to Utils.requestLocationPermission.
            isFirstTimeLaunch = spPermission.getBoolean("isFirstTimeLaunch", true);

            if (isFirstTimeLaunch) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);
                builder.setTitle(getString(R.string.permission_required))
                        .setMessage(getText(R.string.permission_explanation))
                        .setCancelable(false);
                // The dialog is not cancelable, so OK is its only way out; it asks for
                // ACCESS_FINE_LOCATION with request code 1 and then calls
                // Utils.requestLocationPermission.
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        dialog.dismiss();
                        Utils.requestLocationPermission(requireActivity(), requireContext());
                    }});
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            if (!isFirstTimeLaunch) {
                Utils.requestLocationPermission(requireActivity(), requireContext());
            }

            // The flag is set to false as soon as the dialog has been shown, without waiting for
            // the user's answer, and apply writes it asynchronously.
            editor.putBoolean("isFirstTimeLaunch", false);
            editor.apply();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_alert_dialog_available, container,false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Building the list in onResume refreshes it each time the fragment resumes; getView is
        // non-null here because onCreateView returned the inflated root.
        wifiList = getView().findViewById(R.id.listView);
        List<String> list = new ArrayList<>();

        try {
            wifiManager = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // No scan is started here, so the list holds whatever the system's last scan found,
            // which may be old or empty.
            List<ScanResult> results = wifiManager.getScanResults();
            for (int i = 0; i < results.size(); i++) {
                list.add(results.get(i).SSID);
            }

            //Removing duplicates
            HashSet hs = new HashSet<>();
            // Passing the names through a HashSet drops repeats but loses scan order: for example
            // ["Home", "Home", "Cafe"] becomes two entries in hash order.
            hs.addAll(list);
            list.clear();
            list.addAll(hs);

            // Removing entries where SSID is equal to an empty string
            list.remove("");

            // After deduplication at most one "" entry can remain, so the single remove call above
            // clears every nameless entry.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, list);

            wifiList.setAdapter(adapter);

            wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // simple_list_item_1 rows are TextViews, so the row's text is the SSID itself.
                    String network = ((TextView) view).getText().toString();

                    // Falls back to the second button if the first one isn't there
                    try {
                        // When R.id.button is absent, findViewById returns null and setText throws
                        // a NullPointerException, which the catch turns into the fallback.
                        MaterialButton material = requireActivity().findViewById(R.id.button);
                        material.setText(network);
                    }catch (Exception e) {
                        MaterialButton material2 = requireActivity().findViewById(R.id.button2);
                        material2.setText(network);
                    }
                    // Close the fragment
                    DialogFragment dialog = (DialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                    // A fragment tagged "dialog" must be showing, or findFragmentByTag returns
                    // null and this line throws.
                    dialog.requireDialog().dismiss();
                }

            });

        } catch (Exception e) {
            // Any exception while reading or listing the scan results ends in this generic toast,
            // and the list may be left without an adapter.
            Toast.makeText(requireActivity(),"Exception",Toast.LENGTH_SHORT).show();
        }
    }

}
