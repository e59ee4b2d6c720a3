package com.fenvibex.wifimemo1;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.fenvibex.wifimemo1.fragments.alertdialog.AlertDialogSelectWifi;
import com.fenvibex.wifimemo1.utils.Utils;

import java.util.Map;

/**
 * Saves or updates an alias for a Wi-Fi network. The "networkAliases" preference file maps each
 * alias (key) to a network name (value).
 */
public class AddNetwork extends AppCompatActivity {

    Context context = this;
    Boolean validInput = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_network);

        // ActionBar with up navigation
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0);

        // Set title in ActionBar
        setTitle(getString(R.string.addsaved_title));

        // Request focus for the name field
        EditText memoNetworkName = findViewById(R.id.editText2);
        memoNetworkName.requestFocus();

        // Get Wifi networks when selecting Wifi Button
        final MaterialButton buttonSelectWifi = findViewById(R.id.button2);
        buttonSelectWifi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Close keyboard when clicking on Wifi button
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Set information to be received in activity that will be showing dialog
                String startNetwork = buttonSelectWifi.getText().toString();
                // Same hand-over as in AddMemo: the dialog reads the button text from
                // "addNetworkIntent".
                SharedPreferences addNetworkIntentPrefs = getSharedPreferences("addNetworkIntent",MODE_PRIVATE);
                SharedPreferences.Editor addNetworkIntentPrefsEditor = addNetworkIntentPrefs.edit();
                addNetworkIntentPrefsEditor.putString("networkName",startNetwork);
                addNetworkIntentPrefsEditor.apply();

                FragmentManager fm = getSupportFragmentManager();
                AlertDialogSelectWifi dialog = AlertDialogSelectWifi.newInstance(false);
                dialog.show(fm, "dialog");

            }
        });

        // Receive information of an existing saved network
        Bundle extras = getIntent().getExtras();
        // Extras are present only when an existing alias is being edited; the fields are then
        // prefilled.
        if (extras != null) {

            // Get info from intent
            String networkAlias = extras.getString("networkAlias");
            String networkName = extras.getString("networkName");

            // Put that info in corresponding fields
            EditText memoName = findViewById(R.id.editText2);
            memoName.setText(networkAlias);

            // Keeps focus at the end of typed text
            memoName.setSelection((memoName.getText()).length());
            MaterialButton memoWifi = findViewById(R.id.button2);
            memoWifi.setText(networkName);
        }
    }

    // The up arrow does a proper back navigation
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Calls the menu bar with the tick mark (just like "proceed")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.tickmark, menu);
        return true;
    }

    // Do something when the tick mark is clicked
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_set) {
            String networkAlias, networkName;
            validInput = true;

            // Get information when button is pressed
            EditText memoName = findViewById(R.id.editText2);
            MaterialButton memoWifi = findViewById(R.id.button2);
            networkAlias = memoName.getText().toString().trim();
            networkName = memoWifi.getText().toString().trim();

            // Check if alias and network are not left empty
            if (!networkAlias.equals("")) {
                if ((!networkName.equals("")) && (!networkName.equals(getString(R.string.select_wifi_network)))) {

                    // Declare Shared Preferences for network alias storage
                    SharedPreferences networkAliases = getSharedPreferences("networkAliases", MODE_PRIVATE);
                    Map<String,?> allEntries = networkAliases.getAll();
                    // Both checks use the snapshot taken before any edit, so the removals below do
                    // not affect them.
                    Boolean aliasExists = allEntries.containsKey(networkAlias);
                    Boolean networkExists = allEntries.containsValue(networkName);
                    SharedPreferences.Editor networkAliasesEditor = networkAliases.edit();

                    // An existing alias is simply overwritten by the later put, which points it at
                    // the chosen network.
                    if (aliasExists) {
                        Toast.makeText(this, getString(R.string.updated_network), Toast.LENGTH_SHORT).show();
                    }
                    // If the network exists, inform user that the alias has also been updated
                    else if (networkExists) {
                        Toast.makeText(this, getString(R.string.updated_saving_name), Toast.LENGTH_SHORT).show();
                    }
                    // A network keeps one alias, so its old one goes (the put below restores this one)
                    if (networkExists) {
                        // Remove old alias
                        for(Map.Entry<String, ?> entry : allEntries.entrySet()){
                            if(networkName.equals(entry.getValue())){
                                networkAliasesEditor.remove(entry.getKey());
                            }
                        }
                    }

                    // Make sure free user doesn't save more than one network
                    SharedPreferences premiumPrefs = getSharedPreferences("premium", MODE_PRIVATE);
                    Boolean hasPremium = premiumPrefs.getBoolean("hasPremium", false);

                    // A user without premium may hold one entry. Renaming an existing alias or
                    // re-aliasing an existing network is still allowed. For example, with one
                    // entry saved, a new alias for a new network opens the dialog instead.
                    if (allEntries.size() > 0 && !hasPremium && !aliasExists && !networkExists) {
                        validInput = false;
                        Utils.createPremiumAlertDialog(context, getString(R.string.premium_saved_network));
                    }

                    if (validInput) {
                        networkAliasesEditor.putString(networkAlias, networkName);
                        networkAliasesEditor.apply();

                        // The case of a simple "insertion" into the SharedPreferences
                        if (!aliasExists && !networkExists) {
                            Toast.makeText(this, getString(R.string.network_saved), Toast.LENGTH_SHORT).show();
                        }

                        // Close activity
                        finish();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.select_network_to_be_saved), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
            }

            // Lower keyboard
            View view = getCurrentFocus();
            // The keyboard is lowered on every tap, whether or not anything was saved.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
