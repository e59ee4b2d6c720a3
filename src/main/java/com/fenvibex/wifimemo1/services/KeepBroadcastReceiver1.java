/*
 * Foreground service that keeps a WifiStateReceiver1 registered for connectivity changes for as
 * long as it runs. onCreate shows the foreground notification with id 1000000 on Android 6 and
 * later, then registers the receiver. onDestroy writes "0" under key "1" in the
 * "activeKeepBroadcastReceivers" preferences, leaves the foreground state and unregisters the
 * receiver.
 */
package com.fenvibex.wifimemo1.services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.fenvibex.wifimemo1.broadcast_receivers.WifiStateReceiver1;
import com.fenvibex.wifimemo1.utils.Utils;

public class KeepBroadcastReceiver1 extends Service {
    public String id;
    /**
     * One instance for the service's whole life; unregisterReceiver only works with the instance
     * that was registered.
     */
    BroadcastReceiver wifiStateReceiver = new WifiStateReceiver1();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Notification notification = Utils.getForegroundServiceNotification(getApplicationContext());

        //Start foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) startForeground(1000000, notification);

        // Register BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        // Since Android 7, apps receive this broadcast only through a receiver registered at
        // runtime, which is why a running service holds it.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPref = getSharedPreferences("activeKeepBroadcastReceivers", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Key "1" matches this service's number; the other two services write their own keys.
        editor.putString("1", "0");
        editor.apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) stopForeground(true);
        // The receiver has already unregistered itself if its memo fired
        try {
            // Unregistering an instance that is no longer registered throws
            // IllegalArgumentException, which is ignored here.
            unregisterReceiver(wifiStateReceiver);
        } catch (IllegalArgumentException e) {
        }
    }
}
