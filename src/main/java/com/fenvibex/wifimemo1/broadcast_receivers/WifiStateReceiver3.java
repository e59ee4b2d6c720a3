package com.fenvibex.wifimemo1.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.fenvibex.wifimemo1.AlarmActivity;
import com.fenvibex.wifimemo1.MainActivity;
import com.fenvibex.wifimemo1.services.AlarmNotificationService;
import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver3;
import com.fenvibex.wifimemo1.services.RingtoneService;
import com.fenvibex.wifimemo1.utils.Utils;

import java.util.Locale;

/**
 * Handles the memo stored in slot "3". It fires at most once: on a match it alerts, unregisters
 * itself, stops KeepBroadcastReceiver3 and turns the memo's switch off.
 */
public class WifiStateReceiver3 extends BroadcastReceiver {
    Context mContext;

    /** The slot in "activeKeepBroadcastReceivers" whose memo this receiver watches. */
    protected String getReceiverNumber() {
        return "3";
    }

    /** The service that keeps this receiver registered. */
    protected Class<?> getKeepService() {
        return KeepBroadcastReceiver3.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Getting necessary data stored in shared preferences
        // to be able to check if network state matches the one from current memo instance
        // Locale gets set first
        SharedPreferences spLocale = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Falls back to "english" when no language has been chosen.
        String language = spLocale.getString("language","english");
        String languageCode = Utils.getLanguageCode(language);
        Locale locale = new Locale(languageCode);
        // The app language is applied to this context's resources before any notification or alarm
        // text is built, so those strings follow the app setting rather than the system one.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // Configuration.setLocale exists from API 17; older versions only have the public locale
        // field.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
        SharedPreferences spMessages = mContext.getSharedPreferences("memosMessages", Context.MODE_PRIVATE);
        SharedPreferences spNetworks = mContext.getSharedPreferences("memosNetworks", Context.MODE_PRIVATE);
        SharedPreferences spConnections = mContext.getSharedPreferences("memosConnections", Context.MODE_PRIVATE);
        SharedPreferences spNotification = mContext.getSharedPreferences("memosNotification", Context.MODE_PRIVATE);
        SharedPreferences spSwitch = mContext.getSharedPreferences("memosSwitch", Context.MODE_PRIVATE);
        SharedPreferences spActiveKeepBroadcastReceivers = mContext.getSharedPreferences("activeKeepBroadcastReceivers", Context.MODE_PRIVATE);
        // The slot key binds this receiver to its slot. The stored value is the memo's id, which
        // is the key for every memo lookup below.
        String memoId = spActiveKeepBroadcastReceivers.getString(getReceiverNumber(), "");
        String memoText = spMessages.getString(memoId, "");
        String memoNetwork = spNetworks.getString(memoId, "");
        // A memo with no stored entry counts as "alert on connect, via notification".
        Boolean memoConnection = spConnections.getBoolean(memoId, true);
        Boolean notification = spNotification.getBoolean(memoId, true);
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // getSSID wraps UTF-8 names in quotes, so "\"HomeNet\"" becomes HomeNet and can be
        // compared with the stored name. When not connected it returns a placeholder such as
        // "<unknown ssid>", which never matches a real memo network.
        String currentNetwork = wifiInfo.getSSID().trim().replace("\"","");

        /* Now that currently connected network is caught you need to check
            if the current network is the same like in the memo (checkin if connected)
            or if the current network is NOT the same like in the memo (checkin if disconnected)
         */
        if (memoConnection) {
            // Connect mode uses an exact, case-sensitive match against the memo network.
            if (memoNetwork.equals(currentNetwork)) {
                // First check if notification should be sent
                // or if a activity/service must be started
                if (notification) {
                    // The last argument true marks this as a connect event.
                    Utils.showNotification(mContext, memoId, memoNetwork, memoText, true);
                } else {
                    String networkAlias = Utils.checkIfNetworkHasAlias(mContext, memoNetwork);

                    // The ringtone is started before the alarm UI, whatever the screen state.
                    Intent ringtoneServiceIntent = new Intent(mContext, RingtoneService.class);
                    mContext.startService(ringtoneServiceIntent);

                    // Checking if screen is on or off
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    Boolean isScreenOn;
                    // isScreenOn is deprecated from API 20; isInteractive replaces it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        isScreenOn = pm.isScreenOn();
                    } else {
                        isScreenOn = pm.isInteractive();
                    }
                    // If screen is on the alarm notification service gets started,
                    // otherwise depending on sdk version the service or the alarm activity is started
                    if (isScreenOn) {
                        Intent alarmNotificationServiceIntent = new Intent(mContext, AlarmNotificationService.class);
                        alarmNotificationServiceIntent.putExtra("memoId", memoId);
                        alarmNotificationServiceIntent.putExtra("memoNetwork", networkAlias);
                        alarmNotificationServiceIntent.putExtra("memoMessage", memoText);
                        alarmNotificationServiceIntent.putExtra("memoConnection", memoConnection);
                        mContext.startService(alarmNotificationServiceIntent);
                    } else {
                        // From Android 10, starting an activity from the background is restricted,
                        // so the service is used instead of AlarmActivity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent alarmNotificationServiceIntent = new Intent(mContext, AlarmNotificationService.class);
                            alarmNotificationServiceIntent.putExtra("memoId", memoId);
                            alarmNotificationServiceIntent.putExtra("memoNetwork", networkAlias);
                            alarmNotificationServiceIntent.putExtra("memoMessage", memoText);
                            alarmNotificationServiceIntent.putExtra("memoConnection", memoConnection);
                            mContext.startService(alarmNotificationServiceIntent);
                        } else {
                            // Unlike the service intent, this one carries no memoId.
                            Intent alarmActivityIntent = new Intent(mContext, AlarmActivity.class);
                            alarmActivityIntent.putExtra("memoMessage", memoText);
                            alarmActivityIntent.putExtra("memoNetwork", networkAlias);
                            alarmActivityIntent.putExtra("memoConnection", memoConnection);
                            // NEW_TASK is required to start an activity from a non-activity
                            // context.
                            alarmActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            alarmActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(alarmActivityIntent);
                        }
                    }

                }


                // Unregistering throws IllegalArgumentException if this instance is not registered
                // on this context.
                mContext.unregisterReceiver(this);
                mContext.stopService(new Intent(mContext, getKeepService()));

                // Turning switch off in list fragment after turning service off
                SharedPreferences.Editor editor = spSwitch.edit();
                // Marks the memo inactive so the list switch shows it as off.
                editor.putBoolean(memoId, false);
                editor.apply();

                // Main activity only gets started when the app is in foreground
                // and notification is enabled
                SharedPreferences spHomeFragment = mContext.getSharedPreferences("homeFragment", Context.MODE_PRIVATE);
                // Defaults to true when the flag has never been written.
                Boolean inForeground = spHomeFragment.getBoolean("inForeground", true);
                // MainActivity is only raised on the notification path; the alarm path brings up
                // its own UI.
                if (inForeground && notification) {
                    Intent mainActivityIntent = new Intent(mContext, MainActivity.class);
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mainActivityIntent);
                }
            }
        } else {
            // Disconnect mode fires on any SSID other than the memo's, including the not-connected
            // placeholder. The steps below mirror the connect branch, so keep the two in step.
            if (!memoNetwork.equals(currentNetwork)) {
                // First check if notification should be sent
                // or if a activity/service must be started
                if (notification) {
                    // The last argument false marks this as a disconnect event.
                    Utils.showNotification(mContext, memoId, memoNetwork, memoText, false);
                } else {
                    String networkAlias = Utils.checkIfNetworkHasAlias(mContext, memoNetwork);

                    Intent ringtoneServiceIntent = new Intent(mContext, RingtoneService.class);
                    mContext.startService(ringtoneServiceIntent);

                    // Checking if screen is on or off
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    Boolean isScreenOn;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        isScreenOn = pm.isScreenOn();
                    } else {
                        isScreenOn = pm.isInteractive();
                    }
                    // If screen is on the alarm notification service gets started,
                    // otherwise depending on sdk version the service or the alarm activity is started
                    if (isScreenOn) {
                        Intent alarmNotificationServiceIntent = new Intent(mContext, AlarmNotificationService.class);
                        alarmNotificationServiceIntent.putExtra("memoId", memoId);
                        alarmNotificationServiceIntent.putExtra("memoNetwork", networkAlias);
                        alarmNotificationServiceIntent.putExtra("memoMessage", memoText);
                        alarmNotificationServiceIntent.putExtra("memoConnection", memoConnection);
                        mContext.startService(alarmNotificationServiceIntent);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent alarmNotificationServiceIntent = new Intent(mContext, AlarmNotificationService.class);
                            alarmNotificationServiceIntent.putExtra("memoId", memoId);
                            alarmNotificationServiceIntent.putExtra("memoNetwork", networkAlias);
                            alarmNotificationServiceIntent.putExtra("memoMessage", memoText);
                            alarmNotificationServiceIntent.putExtra("memoConnection", memoConnection);
                            mContext.startService(alarmNotificationServiceIntent);
                        } else {
                            Intent alarmActivityIntent = new Intent(mContext, AlarmActivity.class);
                            alarmActivityIntent.putExtra("memoMessage", memoText);
                            alarmActivityIntent.putExtra("memoNetwork", networkAlias);
                            alarmActivityIntent.putExtra("memoConnection", memoConnection);
                            alarmActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            alarmActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(alarmActivityIntent);
                        }
                    }

                }


                mContext.unregisterReceiver(this);
                mContext.stopService(new Intent(mContext, getKeepService()));

                // Turning switch off in list fragment after turning service off
                SharedPreferences.Editor editor = spSwitch.edit();
                editor.putBoolean(memoId, false);
                editor.apply();

                // Main activity only gets started when the app is in foreground
                // and notification is enabled
                SharedPreferences spHomeFragment = mContext.getSharedPreferences("homeFragment", Context.MODE_PRIVATE);
                Boolean inForeground = spHomeFragment.getBoolean("inForeground", true);
                if (inForeground && notification) {
                    Intent mainActivityIntent = new Intent(mContext, MainActivity.class);
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mainActivityIntent);
                }
            }
        }

    }
}
