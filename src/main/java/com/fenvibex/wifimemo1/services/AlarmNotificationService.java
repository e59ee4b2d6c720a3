/*
 * Posts the alarm notification for a memo, built by Utils.getAlarmNotification from the memo's id,
 * network, message and connection extras. On Android 10 and later it is shown through
 * startForeground; on older versions it is posted with NotificationManagerCompat. Either way, the
 * memo id parsed as an int is the notification id.
 */
package com.fenvibex.wifimemo1.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.fenvibex.wifimemo1.utils.Utils;

public class AlarmNotificationService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The id must be a decimal integer string; Integer.parseInt below throws on null or on any
        // other text.
        String id = intent.getStringExtra("memoId");
        String network = intent.getStringExtra("memoNetwork");
        String message = intent.getStringExtra("memoMessage");
        // Treated as true when the extra is missing.
        Boolean connection = intent.getBooleanExtra("memoConnection",true);

        Notification notification = Utils.getAlarmNotification(getApplicationContext(), id, network, message, connection);

        // Send Alarm Notification
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(Integer.parseInt(id), notification);
        } else {
            // Issue the notification.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            notificationManager.notify(Integer.parseInt(id), notification);
        }

        // Not recreated after the process is killed: a restart would come without the memo's extras.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification shown by startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) stopForeground(true);
    }
}
