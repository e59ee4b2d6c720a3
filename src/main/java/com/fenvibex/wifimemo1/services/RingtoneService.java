package com.fenvibex.wifimemo1.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import com.fenvibex.wifimemo1.utils.Utils;

/**
 * Plays the alarm sound and vibration. The "STOPSERVICE" action stops them and closes the memo's
 * notification.
 */
public class RingtoneService extends Service {
    Ringtone ringtone;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Falls back from the alarm sound to the notification sound, then to the ringtone default.
        // The URI stays null if none of them is set.
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alarmUri == null) alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (alarmUri == null) alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        if(intent.getAction() != null && intent.getAction().equals("STOPSERVICE")) {
            // Code to stop the service

            stopSelf();

            // Without a memo id, only this service is stopped and the notification stays.
            if (intent.getStringExtra("memoId") != null) {
                // This must match the id AlarmNotificationService used to post the notification.
                int id = Integer.parseInt(intent.getStringExtra("memoId"));

                // CANCEL NOTIFICATION
                // Instantly close Notification
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                notificationManager.cancel(id);

                // Stopping the alarm service also removes its foreground notification on Android
                // 10 and above.
                Intent serviceIntent = new Intent(getApplicationContext(), AlarmNotificationService.class);
                getApplicationContext().stopService(serviceIntent);
            }
            // Sound and vibration end in onDestroy; nothing below may start them again.
            return START_NOT_STICKY;

        } else {
            // Code to start the service

            // A second alarm replaces the sound of the first, which must not play on unstoppably.
            if (ringtone != null) ringtone.stop();
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmUri);
        }


        // Code to start ringtone playing via Service
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Vibration is skipped only in silent mode, so vibrate mode still vibrates.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            //Device is in silent mode
        } else {
            Utils.onStartVibrate(getApplicationContext());
        }
        ringtone.play();

        // Not recreated after the process is killed, so a killed alarm stays silent.
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        // Vibration and sound both stop when the service ends.
        Utils.onStopVibrate(getApplicationContext());
        // A stop request can reach a new instance that never started a sound.
        if (ringtone != null) ringtone.stop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
