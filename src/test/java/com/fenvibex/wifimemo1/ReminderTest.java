/*
 * Tests the reminder path from a saved memo to the notification or alarm it raises. Adding a memo
 * makes the app start a KeepBroadcastReceiverN service for slot N; the test runs that service with
 * nextService, which registers a receiver for CONNECTIVITY_ACTION. wifiChangesTo then updates the
 * shadow connection and broadcasts. The tests check the notification posted under the slot's id,
 * the unregistered receiver, the stopped service, the freed slot and the memo switched off. Alarm
 * memos also start RingtoneService and AlarmNotificationService, whose stop paths are exercised
 * both through the notification and directly.
 */
package com.fenvibex.wifimemo1;

import static com.fenvibex.wifimemo1.Robo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;

import com.fenvibex.wifimemo1.services.AlarmNotificationService;
import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver1;
import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver2;
import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver3;
import com.fenvibex.wifimemo1.services.RingtoneService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * One shared intent serves both for broadcasting and for counting the receivers registered for
     * it.
     */
    private static final Intent CONNECTIVITY = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

    /** The phone's Wi-Fi changes to ssid, and the system says so. */
    private static void wifiChangesTo(String ssid) {
        // The connection info is set before the broadcast so the receiver reads the new SSID;
        // idle() delivers the broadcast.
        wifi(ssid);
        app().sendBroadcast(CONNECTIVITY);
        idle();
    }

    private static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static boolean vibrating() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private static int listening() {
        // Each running KeepBroadcastReceiver service adds one receiver; the count falls when a
        // memo fires.
        return shadowOf(app()).getReceiversForIntent(CONNECTIVITY).size();
    }

    @Test
    public void connectMemoNotifiesOnJoiningItsNetwork() {
        wifi("Office");
        // Alias "My home" belongs to SSID "Home", and the notification title uses the alias.
        prefs("networkAliases").edit().putString("My home", "Home").apply();
        ActivityController<MainActivity> main = main();
        addMemo(main, "Buy milk", "Home");
        // The receiver exists only after the started service is run, hence the count of 1 only
        // afterwards.
        ServiceController<?> keep = nextService(KeepBroadcastReceiver1.class);
        assertEquals(1, listening());

        wifiChangesTo("Home");

        Notification notification = notification(1);
        assertEquals("Connected to My home", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Buy milk", notification.extras.getString(Notification.EXTRA_TEXT));
        // After firing, the receiver is gone and the service stops itself; destroying it completes
        // the lifecycle, after which slot 1 is free ("0"), the memo is off and MainActivity is
        // started.
        assertEquals(0, listening());
        assertEquals(KeepBroadcastReceiver1.class.getName(), nextStoppedService());
        keep.destroy();
        assertEquals("0", prefs("activeKeepBroadcastReceivers").getString("1", null));
        assertFalse(prefs("memosSwitch").getBoolean("1", true));
        next(MainActivity.class);
    }

    @Test
    public void disconnectMemoNotifiesOnLeavingItsNetworkWithoutRaisingAHiddenList() {
        wifi("Home");
        ActivityController<MainActivity> main = main();
        // Tapping button2 makes this a disconnect memo.
        addMemo(main, "Lock the door", "Home", R.id.button2);
        nextService(KeepBroadcastReceiver1.class);
        // The networks tab is shown so the memo list is hidden; the fired memo must not bring any
        // activity up.
        showNetworksTab(main);

        // Null leaves every network, which is the disconnect event.
        wifiChangesTo(null);

        assertEquals("Disconnected from Home", notification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, listening());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void eventsThatDoNotMatchChangeNothing() {
        wifi("Office");
        ActivityController<MainActivity> main = main();
        addMemo(main, "Buy milk", "Home");
        nextService(KeepBroadcastReceiver1.class);

        // Joining "Cafe" does not match the memo's "Home", so the notification, receiver, switch
        // and slot all stay as they were.
        wifiChangesTo("Cafe");

        assertNull(notification(1));
        assertEquals(1, listening());
        assertTrue(prefs("memosSwitch").getBoolean("1", false));
        assertEquals("1", prefs("activeKeepBroadcastReceivers").getString("1", null));
    }

    @Test
    public void eachSlotWatchesItsOwnMemo() {
        // Premium is bought first so three memos can be active, one per slot service.
        buy(true);
        wifi("Office");
        ActivityController<MainActivity> main = main();
        addMemo(main, "one", "Home");
        addMemo(main, "two", "Gym");
        addMemo(main, "three", "Cafe");
        nextService(KeepBroadcastReceiver1.class);
        nextService(KeepBroadcastReceiver2.class);
        nextService(KeepBroadcastReceiver3.class);

        wifiChangesTo("Gym");

        // Memo "two" sits in slot 2 and notifies with id 2; only KeepBroadcastReceiver2 stops and
        // two receivers remain.
        assertEquals("two", notification(2).extras.getString(Notification.EXTRA_TEXT));
        assertNull(notification(1));
        assertNull(notification(3));
        assertEquals(KeepBroadcastReceiver2.class.getName(), nextStoppedService());
        assertEquals(2, listening());

        wifiChangesTo("Cafe");
        assertEquals("three", notification(3).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(KeepBroadcastReceiver3.class.getName(), nextStoppedService());
    }

    @Test
    public void alarmMemoRingsUntilStopped() {
        buy(true);
        wifi("Office");
        ActivityController<MainActivity> main = main();
        // Tapping button4 makes this an alarm memo.
        addMemo(main, "Buy milk", "Home", R.id.button4);
        nextService(KeepBroadcastReceiver1.class);
        // The phone's alarm sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        wifiChangesTo("Home");

        // The alarm path starts RingtoneService, which vibrates, then AlarmNotificationService,
        // which posts notification 1.
        ServiceController<?> ringtone = nextService(RingtoneService.class);
        assertTrue(vibrating());
        ServiceController<?> alarm = nextService(AlarmNotificationService.class);
        Notification notification = notification(1);
        assertEquals("Connected to Home", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, listening());
        assertEquals(KeepBroadcastReceiver1.class.getName(), nextStoppedService());
        // No activity is started directly; the alarm screen opens only through the notification's
        // content intent.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The notification's Stop action reaches the ringing service
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // The saved intent is the one wrapped by the Stop action's PendingIntent; sending it as a
        // second start (startId 2) makes RingtoneService stop itself and, once destroyed, stop
        // vibrating.
        ringtone.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(ringtone.get()).isStoppedBySelf());
        ringtone.destroy();
        assertFalse(vibrating());
        assertEquals(AlarmNotificationService.class.getName(), nextStoppedService());
        // By now the app has asked to stop AlarmNotificationService; destroying it removes
        // notification 1.
        alarm.destroy();
        assertNull(notification(1));

        // The alarm screen that the notification opens shows the memo and stops the alarm too
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent carries the title and message shown on the alarm screen; its Stop
        // button stops both services in this order and finishes the screen.
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, open).setup().get();
        assertEquals("Connected to Home", text(screen, R.id.textViewAlarmNetwork));
        assertEquals("Buy milk", text(screen, R.id.textViewAlarmMessage));
        screen.findViewById(R.id.buttonStopAlarm).performClick();
        assertEquals(RingtoneService.class.getName(), nextStoppedService());
        assertEquals(AlarmNotificationService.class.getName(), nextStoppedService());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alarmServicesStopEverySoundTheyStartedAndAreNotRestartedWithoutTheirMemo() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The phone's ring volume is up, so a ringtone sounds
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The private ringtone field is read to check what is playing.
        Field sound = RingtoneService.class.getDeclaredField("ringtone");
        sound.setAccessible(true);
        // A plain start with startId 1 starts the first ringtone.
        ServiceController<RingtoneService> ringtone = Robolectric.buildService(RingtoneService.class, new Intent()).create().startCommand(0, 1);
        Ringtone first = (Ringtone) sound.get(ringtone.get());
        assertTrue(first.isPlaying());

        // A second memo's alarm
        ringtone.startCommand(0, 2);
        // A second start stops the ringtone already playing and stores a new one in the field.
        assertFalse(first.isPlaying());
        Ringtone second = (Ringtone) sound.get(ringtone.get());
        // The STOPSERVICE action at startId 3, then destroy, leaves nothing playing and vibration
        // off.
        ringtone.withIntent(new Intent().setAction("STOPSERVICE")).startCommand(0, 3).destroy();
        assertFalse(second.isPlaying());
        assertFalse(vibrating());

        // The notification's Stop after the process was gone
        Robolectric.buildService(RingtoneService.class, new Intent().setAction("STOPSERVICE")).create().startCommand(0, 1).destroy();

        AlarmNotificationService alarm = Robolectric.buildService(AlarmNotificationService.class).create().get();
        // START_NOT_STICKY means Android won't recreate the service after its process dies unless
        // a new start arrives.
        assertEquals(Service.START_NOT_STICKY, alarm.onStartCommand(new Intent().putExtra("memoId", "1"), 0, 1));
    }
}
