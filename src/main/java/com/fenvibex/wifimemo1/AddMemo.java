package com.fenvibex.wifimemo1;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.google.android.material.button.MaterialButton;
import com.fenvibex.wifimemo1.fragments.alertdialog.AlertDialogSelectWifi;
import com.fenvibex.wifimemo1.utils.Utils;

import java.util.Map;

/**
 * Creates a new memo or edits an existing one. Each memo is stored under one numeric string id
 * across five preference files: memosMessages, memosNetworks, memosConnections, memosNotification
 * and memosSwitch.
 */
public class AddMemo extends AppCompatActivity {

    public SharedPreferences activeReceiversPrefs;

    // Receiving information
    public Boolean fromIntent = false;
    public String fromIntentOldId;
    public Boolean switchWasOn;

    // Saving information
    MaterialButton buttonNotification, buttonAlarm;
    public Context mContext = this;
    public String networkName;
    public Boolean hasPremium;
    public Boolean maxReachedDialog, maxReached = false;
    public Boolean disconnectInvalid, connectInvalid, connect, notification, validInput;
    public String availableReceiverNumber, defaultreminder;
    String newId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_memo);

        // ActionBar with up navigation
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0);

        // Set title in ActionBar
        setTitle(getString(R.string.addmemo_title));

        // Get premium status
        SharedPreferences premiumPrefs = getSharedPreferences("premium", MODE_PRIVATE);
        // Read once here; the alarm toggle reads it again on every tap.
        hasPremium = premiumPrefs.getBoolean("hasPremium", false);

        // Find reminder type toggle in xml
        buttonNotification = findViewById(R.id.button3);
        buttonAlarm = findViewById(R.id.button4);

        // Check if default setting is for notification or alarm, make it visible in toggle by default
        defaultreminder = PreferenceManager.getDefaultSharedPreferences(this).getString("default_reminder", "notification");
        // Any stored value other than "notification" selects the alarm toggle.
        if (defaultreminder.equals("notification")) {
            buttonNotification.setChecked(true);
            buttonAlarm.setChecked(false);}
        else {
            buttonNotification.setChecked(false);
            buttonAlarm.setChecked(true);}

        // Request focus for the message text field
        EditText editText = findViewById(R.id.editText);
        editText.requestFocus();

        // Receive information of an existing memo
        Bundle extras = getIntent().getExtras();
        // Edit mode is signalled only by extras being present; a plain launch creates a new memo.
        if (extras != null) {

            // Keep the keyboard hidden when editing an existing memo
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // Mark that an existing memo is being edited
            fromIntent = true;

            // Put information into variables
            String message = extras.getString("memoMessage");
            String network = extras.getString("memoNetwork");
            Boolean connection = extras.getBoolean("memoConnection");
            Boolean notification = extras.getBoolean("memoNotification");
            // Stored as a string because the preference files use the id as their key.
            fromIntentOldId = Integer.toString(extras.getInt("memoId"));
            switchWasOn = extras.getBoolean("memoSwitch");

            // Find xml ui elements
            EditText memoMessage = findViewById(R.id.editText);
            MaterialButton memoNetwork = findViewById(R.id.button);
            MaterialButton memoConnection1 = findViewById(R.id.button1);
            MaterialButton memoConnection2 = findViewById(R.id.button2);

            // Select information we got from intent
            memoMessage.setText(message);
            memoMessage.setSelection((memoMessage.getText()).length()); // Keeps focus at the end of typed text
            memoNetwork.setText(network);
            // Exactly one button of each pair ends up checked, replacing the defaults set above.
            if (connection) memoConnection1.setChecked(true);
            else memoConnection2.setChecked(true);
            if (notification) buttonNotification.setChecked(true);
            else buttonAlarm.setChecked(true);
        }

        // On click listener for the Wifi Button
        final MaterialButton buttonSelectWifi = findViewById(R.id.button);
        buttonSelectWifi.setOnClickListener(new View.OnClickListener() {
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
                // The dialog gets the current button text through the "addNetworkIntent"
                // preference file rather than fragment arguments.
                SharedPreferences addNetworkIntentPrefs = getSharedPreferences("addNetworkIntent", MODE_PRIVATE);
                SharedPreferences.Editor addNetworkIntentPrefsEditor = addNetworkIntentPrefs.edit();
                addNetworkIntentPrefsEditor.putString("networkName",startNetwork);
                addNetworkIntentPrefsEditor.apply();

                FragmentManager fm = getSupportFragmentManager();
                AlertDialogSelectWifi dialog = AlertDialogSelectWifi.newInstance(true);
                dialog.show(fm, "dialog");

            }
        });

        buttonAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get premium status
                SharedPreferences premiumPrefs = getSharedPreferences("premium", MODE_PRIVATE);
                hasPremium = premiumPrefs.getBoolean("hasPremium", false);

                // Users without premium cannot keep the alarm option; the toggle snaps back to
                // notification before the dialog is shown.
                if (!hasPremium) {
                    buttonAlarm.setChecked(false);
                    buttonNotification.setChecked(true);
                    Utils.createPremiumAlertDialog(mContext, getString(R.string.premium_alarm));
                }
            }
        });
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

            // These fields outlive a single tap, so they are reset before every validation.
            validInput = true; disconnectInvalid = false; connectInvalid = false; maxReachedDialog = false;

            // Get current connection and translate to string
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String currentNetworkSSIDunedited = wifiInfo.getSSID();
            // The SSID is reported wrapped in double quotes, so "\"Home\"" becomes Home to match
            // the text on the network button.
            String currentNetworkSSID = currentNetworkSSIDunedited.trim().replace("\"", "");

            // Find data input fields
            EditText memoEditText = findViewById(R.id.editText);
            MaterialButton chooseWifiButton = findViewById(R.id.button);
            MaterialButton radiobutton1 = findViewById(R.id.button1);
            MaterialButton radiobutton3 = findViewById(R.id.button3);

            // Memo switch is turned off if no receiver is available
            Boolean switchOn = true;

            // Extract text input that way
            String text = memoEditText.getText().toString();
            String memoText = text.trim();
            networkName = chooseWifiButton.getText().toString().trim();

            // Translate toggle button state to boolean
            if (radiobutton1.isChecked()) {
                connect = true;

                // A connect memo is rejected when the device is already on the selected network.
                if (networkName.equals(currentNetworkSSID)) { // Already connected to the selected network
                    validInput = false;
                    connectInvalid = true;
                }
            } else {
                connect = false;

                // A disconnect memo is accepted only while the device is on the selected network.
                if (!networkName.equals(currentNetworkSSID)) { // Not connected to the selected network
                    validInput = false;
                    disconnectInvalid = true;
                }
            }

            // Translate notification button state to boolean
            if (radiobutton3.isChecked()) {
                notification = true;
            } else {
                notification = false;
            }

            // Inform user why the memo cannot be set
            if (disconnectInvalid || connectInvalid){
                if (disconnectInvalid) {

                    // An empty or placeholder button text means no network was chosen. That
                    // message takes precedence over the not-connected one.
                    if (networkName.equals("") || networkName.equals(getString(R.string.select_wifi_network))) {
                        Toast.makeText(this, getString(R.string.select_first), Toast.LENGTH_SHORT).show();
                    } else {
                        String networkAlias = Utils.checkIfNetworkHasAlias(mContext, networkName);
                        Toast.makeText(mContext, getString(R.string.currently_not_connected) + " " + networkAlias, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String networkAlias = Utils.checkIfNetworkHasAlias(mContext, networkName);
                    Toast.makeText(mContext, getString(R.string.already_conncted) + " " + networkAlias, Toast.LENGTH_SHORT).show();
                }
            }

            // Check if Wifi network was selected by user
            else {
                // Reached only when neither connection rule failed, so an unselected network is
                // still caught for connect memos.
                if (networkName.equals("") || networkName.equals(getString(R.string.select_wifi_network))) {
                    Toast.makeText(this, getString(R.string.select_first), Toast.LENGTH_SHORT).show();
                    validInput = false;
                } else {

                    // Find a unique ID for the new memo if new
                    if (!fromIntent) {
                        // A new id is the largest existing key plus one. For example, keys 1, 4
                        // and 7 give 8, and no memos give 1. Every key in memosMessages must parse
                        // as an integer, or parseInt throws.
                        SharedPreferences allMemos = getSharedPreferences("memosMessages", MODE_PRIVATE);
                        Map<String, ?> allEntries = allMemos.getAll();
                        int biggestInt = 0;

                        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                            int tempInt = Integer.parseInt(entry.getKey());
                            if (tempInt > biggestInt) {
                                biggestInt = tempInt;
                            }
                        }
                        newId = Integer.toString(biggestInt + 1);
                    } else {
                        // Use old id if memo is updated
                        newId = fromIntentOldId;
                    }
                }
            }

            // Find available receiver number before anything else
            if (validInput) {
                // An edited memo that was switched on keeps its bound receiver instead of taking a
                // new one.
                if (fromIntent && switchWasOn) {
                    availableReceiverNumber = Utils.findReceiverByBoundId(this, Integer.parseInt(fromIntentOldId));
                } else {

                    availableReceiverNumber = Utils.checkWhichReceiverAvailable(this);

                    // Check if maximum reached
                    if (availableReceiverNumber.equals("undefined")) {
                        switchOn = false;
                        maxReached = true;
                        if (hasPremium) {
                            Toast.makeText(this, getString(R.string.maximum_reached), Toast.LENGTH_SHORT).show();
                        } else {
                            SharedPreferences premiumPrefs =  getSharedPreferences("premium", MODE_PRIVATE);
                            SharedPreferences.Editor premiumPrefsEditor = premiumPrefs.edit();
                            // Without premium there is no toast here; a flag is stored instead for
                            // the dialog to be shown elsewhere.
                            premiumPrefsEditor.putBoolean("maxReachedDialog",true);
                            premiumPrefsEditor.apply();
                        }
                    }
                }
            }

            // Store information in Shared Preferences
            if (validInput) {

                // Lower keyboard
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Declare Shared Preferences + Editors
                SharedPreferences memosMessages = getSharedPreferences("memosMessages", MODE_PRIVATE);
                SharedPreferences memosNetworks = getSharedPreferences("memosNetworks", MODE_PRIVATE);
                SharedPreferences memosConnections = getSharedPreferences("memosConnections", MODE_PRIVATE);
                SharedPreferences memosNotifications = getSharedPreferences("memosNotification", MODE_PRIVATE);
                SharedPreferences memosSwitch = getSharedPreferences("memosSwitch",MODE_PRIVATE);
                SharedPreferences.Editor memosMessagesEditor = memosMessages.edit();
                SharedPreferences.Editor memosNetworksEditor = memosNetworks.edit();
                SharedPreferences.Editor memosConnectionsEditor = memosConnections.edit();
                SharedPreferences.Editor memosNotificationEditor = memosNotifications.edit();
                SharedPreferences.Editor memosSwitchEditor = memosSwitch.edit();

                // Save all other parts to preference editors
                memosMessagesEditor.putString(newId, memoText);
                memosNetworksEditor.putString(newId, networkName);
                memosConnectionsEditor.putBoolean(newId, connect);
                memosNotificationEditor.putBoolean(newId, notification);
                memosSwitchEditor.putBoolean(newId, switchOn);

                memosMessagesEditor.apply();
                memosNetworksEditor.apply();
                memosConnectionsEditor.apply();
                memosNotificationEditor.apply();
                memosSwitchEditor.apply();

                // Bind the memo to the available receiver in the active keep broadcast receivers
                if (!maxReached) {
                    activeReceiversPrefs = getSharedPreferences("activeKeepBroadcastReceivers", MODE_PRIVATE);
                    SharedPreferences.Editor activeReceiversPrefsEditor = activeReceiversPrefs.edit();
                    // The receiver number is the key and the memo id is the value, so each
                    // receiver is bound to one memo.
                    activeReceiversPrefsEditor.putString(availableReceiverNumber, newId);
                    activeReceiversPrefsEditor.apply();

                    // Start corresponding service
                    Utils.startServiceGivenReceiverNumber(this, availableReceiverNumber);
                }

                // No confirmation toast when the maximum was reached.
                if (!fromIntent && !maxReached) {
                    Toast.makeText(this, getString(R.string.memo_set), Toast.LENGTH_LONG).show();
                } else if (fromIntent && !maxReached) {
                    Toast.makeText(this, getString(R.string.memo_updated), Toast.LENGTH_LONG).show();
                }

                // Close activity
                finish();

            }

            // The tap is consumed even when validation failed; the activity then stays open with
            // its input intact.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
