/*
 * Builds an AlertDialog whose content is a ViewPager2 linked to a three-tab TabLayout labelled
 * saved, available and type. The "openingActivity" flag decides three things: which host button
 * receives a typed network name, whether a neutral button that opens AddNetwork is shown, and,
 * when the flag is false, that the dialog opens on the second tab. Done reads the typed name from
 * the page view tagged "type" and writes it into the chosen MaterialButton, while Cancel only
 * dismisses. onCreateView returns null so the AlertDialog's own layout stays in place.
 */
package com.fenvibex.wifimemo1.fragments.alertdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.fenvibex.wifimemo1.AddNetwork;
import com.fenvibex.wifimemo1.R;

public class AlertDialogSelectWifi  extends DialogFragment {
    /**
     * This is static, so the last newInstance call decides it for every instance. It is also kept
     * in the arguments, from which onCreateDialog reads it again, as a restored dialog needs.
     */
    private static Boolean mOpeningActivity;
    public static AlertDialogSelectWifi newInstance(Boolean openingActivity) {
        mOpeningActivity = openingActivity;
        AlertDialogSelectWifi fragment = new AlertDialogSelectWifi();
        Bundle arguments = new Bundle();
        arguments.putBoolean("openingActivity", openingActivity);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mOpeningActivity = getArguments().getBoolean("openingActivity");
        View dialogContents = requireActivity().getLayoutInflater().inflate(R.layout.dialogfragment_alertdialog_select_wifi,null);
        dialogContents.setTag("alertdialog");

        ViewPager2 viewPager = dialogContents.findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(requireActivity()));
        TabLayout tabLayout = dialogContents.findViewById(R.id.tablayout);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // Only positions 0 to 2 get a label; any further page would get an
                        // unlabelled tab, so this switch must match the adapter's page order.
                        switch (position) {
                            case 0:
                                tab.setText(getString(R.string.saved));
                                break;

                            case 1:
                                tab.setText(getString(R.string.available));
                                break;

                            case 2:
                                tab.setText(getString(R.string.type));
                                break;
                        }
                    }
                });
        // attach must come after viewPager.setAdapter, because TabLayoutMediator throws if
        // ViewPager2 has no adapter when it is attached.
        tabLayoutMediator.attach();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme);

        // Creating Dialog builder with the view
        builder.setTitle(getString(R.string.select_wifi_network))
                .setView(dialogContents)
                .setCancelable(true)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The typed-name page is found by its "type" tag through the root view; if
                        // that page has not been created, the lookup returns null and Done only
                        // closes the dialog.
                        View viewTypeNetwork = viewPager.getRootView().findViewWithTag("type");
                        if (viewTypeNetwork == null) {
                            dialog.dismiss();
                        } else {
                            // The text is trimmed, so input made only of spaces counts as empty
                            // and changes no button.
                            String typedNetwork = ((EditText) viewTypeNetwork.findViewById(R.id.editText3)).getText().toString().trim();
                            if (typedNetwork.equals("")) {
                                dialog.dismiss();
                            } else {
                                // True writes to R.id.button and false to R.id.button2; unlike the
                                // list tabs, this path does not fall back from one button to the
                                // other.
                                if (mOpeningActivity) {
                                    MaterialButton material = requireActivity().findViewById(R.id.button);
                                    material.setText(typedNetwork);
                                } else {
                                    MaterialButton material = requireActivity().findViewById(R.id.button2);
                                    material.setText(typedNetwork);
                                }
                            }
                        }
                    }});
        // The neutral "add saved" button exists only in opening-activity mode and starts
        // AddNetwork.
        if (mOpeningActivity) {
            builder.setNeutralButton(getString(R.string.add_saved), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    startActivity(new Intent(getActivity(), AddNetwork.class));
                }});
        } else {
            // Otherwise the dialog starts on position 1, the available tab; the tab indicator and
            // the pager are moved separately so that they match.
            tabLayout.setScrollPosition(1, 0f,true);
            viewPager.setCurrentItem(1);
        }
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is the dialog's own, set in onCreateDialog; a view returned here would be set
        // as the dialog's content in its place.
        return null;
    }

}
