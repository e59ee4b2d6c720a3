/*
 * Static helpers for a memo app that reacts to Wi-Fi connects and disconnects. Memos are stored
 * across several SharedPreferences files keyed by the memo id, and getData joins them into one
 * list; a separate file maps network aliases to SSIDs. Another file tracks three receiver slots,
 * each holding the id of the memo bound to it or "0", and its keys select which of three
 * foreground services is started or stopped. The rest builds notification channels and
 * notifications, dialogs, vibration and the app language. On API 26+ createNotificationChannel
 * must run before any notification here is posted on its channel ids.
 */
package com.fenvibex.wifimemo1.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvibex.wifimemo1.AlarmActivity;
import com.fenvibex.wifimemo1.BuyPremiumActivity;
import com.fenvibex.wifimemo1.MainActivity;
import com.fenvibex.wifimemo1.R;
import com.fenvibex.wifimemo1.adapters_memos.MemoObject;
import com.fenvibex.wifimemo1.adapters_networks.AliasNetworkObject;
import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver1;
import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver2;
import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver3;
import com.fenvibex.wifimemo1.services.RingtoneService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {

    /**
     * The alias file stores alias as key and SSID as value, so this is a reverse lookup returning
     * the first alias whose SSID matches. With no match the SSID itself comes back, so callers can
     * always display the result. If several aliases point to one SSID, which one wins depends on
     * the iteration order of getAll, which is not defined.
     */
    public static String checkIfNetworkHasAlias(Context context, String networkSSID) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.sp_network_aliases), Context.MODE_PRIVATE);

        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();

            if (networkSSID.equals(sharedPreferences.getString(key, "")))
                return key;
        }
        return networkSSID;
    }

    /**
     * Joins the per-memo files on the memo id: each message key is parsed as an int and every
     * other file is scanned for the same id, so cost grows with memos times entries. Every key in
     * every file must be numeric, or parseInt throws NumberFormatException. A memo with no entry
     * in a file keeps that field's default from MemoObject.
     */
    public static List<MemoObject> getData(Context context) {
        List<MemoObject> data = new ArrayList<>();

        SharedPreferences sharedPreferencesMessages = context.getSharedPreferences(context.getString(R.string.sp_memos_messages), Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesNetworks = context.getSharedPreferences(context.getString(R.string.sp_memos_networks), Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesOnConnection = context.getSharedPreferences(context.getString(R.string.sp_memos_connections), Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesNotification = context.getSharedPreferences(context.getString(R.string.sp_memos_notifications), Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesSwitch = context.getSharedPreferences(context.getString(R.string.sp_memos_switch), Context.MODE_PRIVATE);

        Map<String, ?> allEntriesMessages = sharedPreferencesMessages.getAll();
        for (Map.Entry<String, ?> entry : allEntriesMessages.entrySet()) {
            MemoObject memoObject = new MemoObject();

            memoObject.id = Integer.parseInt(entry.getKey());

            memoObject.message = sharedPreferencesMessages.getString(entry.getKey(),"");

            Map<String, ?> allEntriesNetworks = sharedPreferencesNetworks.getAll();
            for (Map.Entry<String, ?> networkEntry : allEntriesNetworks.entrySet()) {
                // The getBoolean and getString defaults below never apply, because the key was
                // just seen in getAll.
                if(Integer.parseInt(networkEntry.getKey()) == memoObject.getId()){
                    memoObject.network = sharedPreferencesNetworks.getString(networkEntry.getKey(),"");
                }
            }
            Map<String, ?> allEntriesOnConnection = sharedPreferencesOnConnection.getAll();
            for (Map.Entry<String, ?> connectionEntry : allEntriesOnConnection.entrySet()) {
                if(Integer.parseInt(connectionEntry.getKey()) == memoObject.getId()){
                    memoObject.connection = sharedPreferencesOnConnection.getBoolean(connectionEntry.getKey(),true);
                }
            }
            Map<String, ?> allEntriesNotification = sharedPreferencesNotification.getAll();
            for (Map.Entry<String, ?> notificationEntry : allEntriesNotification.entrySet()) {
                if(Integer.parseInt(notificationEntry.getKey()) == memoObject.getId()){
                    memoObject.notification = sharedPreferencesNotification.getBoolean(notificationEntry.getKey(),true);
                }
            }
            Map<String, ?> allEntriesSwitch = sharedPreferencesSwitch.getAll();
            for (Map.Entry<String, ?> switchEntry : allEntriesSwitch.entrySet()) {
                if(Integer.parseInt(switchEntry.getKey()) == memoObject.getId()){
                    memoObject.switchState = sharedPreferencesSwitch.getBoolean(switchEntry.getKey(),true);
                }
            }

            data.add(memoObject);
        }
        // Sorting ascending by id and then reversing yields descending ids, e.g. ids 3, 7, 5 come
        // back as 7, 5, 3.
        Collections.sort(data, new Comparator<MemoObject>() {
            public int compare(MemoObject o1, MemoObject o2) {
                return o1.id.compareTo(o2.id);
            }
        });
        Collections.reverse(data);
        return data;
    }

    /**
     * Returns one object per alias with its SSID, sorted by alias ignoring case, e.g. "home",
     * "Office", "cafe" become cafe, home, Office.
     */
    public static List<AliasNetworkObject> getDataSavedNetworks(Context context) {
        List<AliasNetworkObject> data = new ArrayList<>();

        SharedPreferences sharedPreferencesAliases = context.getSharedPreferences(context.getString(R.string.sp_network_aliases), Context.MODE_PRIVATE);

        Map<String, ?> allEntriesAliases = sharedPreferencesAliases.getAll();
        for (Map.Entry<String, ?> entry : allEntriesAliases.entrySet()) {
            AliasNetworkObject aliasNetworkObject = new AliasNetworkObject();

            aliasNetworkObject.alias = entry.getKey();

            aliasNetworkObject.network = sharedPreferencesAliases.getString(entry.getKey(),"");

            data.add(aliasNetworkObject);
        }
        Collections.sort(data, new Comparator<AliasNetworkObject>() {
            public int compare(AliasNetworkObject o1, AliasNetworkObject o2) {
                return o1.alias.compareToIgnoreCase(o2.alias);
            }
        });
        return data;
    }

    /**
     * A slot whose value is "0" is free; the first free key found is returned. "undefined" matches
     * no case in startServiceGivenReceiverNumber or stopServiceGivenReceiverNumber, so passing it
     * on starts or stops nothing.
     */
    public static String checkWhichReceiverAvailable(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.sp_active_receivers), Context.MODE_PRIVATE);

        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();

            if (sharedPreferences.getString(key,"0").equals("0"))
                return key;
        }
        return "undefined";
    }

    /**
     * Finds the slot bound to a memo by comparing stored values with the id in decimal text, e.g.
     * memoId 42 matches value "42". The fallback "willBeOverwritten" matches no case in the start
     * and stop methods, so they do nothing for it.
     */
    public static String findReceiverByBoundId(Context context,int memoId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.sp_active_receivers), Context.MODE_PRIVATE);

        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();

            if (sharedPreferences.getString(key,"0").equals(Integer.toString(memoId)))
                return key;
        }
        return "willBeOverwritten";
    }

    /**
     * Maps slot key "1", "2" or "3" to its service; any other string is ignored. Services started
     * this way on API 26+ must call startForeground shortly after starting, or the system stops
     * the app.
     */
    public static void startServiceGivenReceiverNumber(Context context, String receiverNumber){
        switch (receiverNumber){
            case "1":{
                ContextCompat.startForegroundService(context, new Intent(context, KeepBroadcastReceiver1.class));
                break;
            }
            case "2":{
                ContextCompat.startForegroundService(context, new Intent(context, KeepBroadcastReceiver2.class));
                break;
            }
            case "3":{
                ContextCompat.startForegroundService(context, new Intent(context, KeepBroadcastReceiver3.class));
                break;
            }
        }
    }

    /**
     * Counterpart of startServiceGivenReceiverNumber with the same three keys; an unknown key
     * stops nothing.
     */
    public static void stopServiceGivenReceiverNumber(Context context, String receiverNumber){
        switch (receiverNumber){
            case "1":{
                context.stopService(new Intent(context, KeepBroadcastReceiver1.class));
                break;
            }
            case "2":{
                context.stopService(new Intent(context, KeepBroadcastReceiver2.class));
                break;
            }
            case "3":{
                context.stopService(new Intent(context, KeepBroadcastReceiver3.class));
                break;
            }
        }
    }

    public static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Each channel's description string also serves as its user-visible name. Once a
            // channel exists, later calls only update its name and description; importance, sound
            // and vibration stay as first created.
            String channelId = context.getString(R.string.notification_channel_id);
            String description = context.getString(R.string.notification_description);
            String foregroundChannelId = context.getString(R.string.foreground_channel_id);
            String foregroundDescription = context.getString(R.string.foreground_description);
            String alarmChannelId = context.getString(R.string.alarm_channel_id);
            String alarmDescription = context.getString(R.string.alarm_description);

            // Channel for memo notifications posted by showNotification: high importance with
            // vibration.
            NotificationChannel channel = new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableVibration(true);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // Low importance with secret lock-screen visibility, for the ongoing notification from
            // getForegroundServiceNotification.
            NotificationChannel foregroundChannel = new NotificationChannel(foregroundChannelId, foregroundDescription, NotificationManager.IMPORTANCE_LOW);
            foregroundChannel.setDescription(foregroundDescription);
            foregroundChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            notificationManager.createNotificationChannel(foregroundChannel);

            // Alarm channel: no sound, and vibration enabled but with a single zero-length entry,
            // so the channel itself gives no real buzz; a repeating vibration comes from
            // onStartVibrate.
            NotificationChannel alarmChannel = new NotificationChannel(alarmChannelId, alarmDescription, NotificationManager.IMPORTANCE_HIGH);
            alarmChannel.setDescription(alarmDescription);
            alarmChannel.setSound(null, null);
            alarmChannel.enableVibration(true);
            alarmChannel.setVibrationPattern(new long[] { 0L });

            notificationManager.createNotificationChannel(alarmChannel);
        }
    }

    /**
     * Applies the saved language to the default locale and to this context's resources, so its
     * strings resolve in that language. An unknown language gives code "", the root locale, which
     * falls back to default resources.
     */
    public static void applyLanguage(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no saved value the default "english" maps to "en".
        String language = sharedPreferences.getString("language", "english");
        Locale locale = new Locale(getLanguageCode(language));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // setLocale exists only from API 17; older releases take the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // updateConfiguration changes only this context's resources, so each context that resolves
        // strings needs its own call.
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Applies the saved language before building, so the title string resolves in that language.
     */
    public static Notification getForegroundServiceNotification(Context context) {
        // Runs first so the title below is resolved in the chosen language.
        applyLanguage(context);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with an intent equal to the one in showNotification means both return the
        // same PendingIntent; flags set on an intent do not count in that comparison.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // PRIORITY_MIN matters only below API 26; on newer releases the low-importance channel
        // decides how the notification shows.
        return new NotificationCompat.Builder(context, context.getString(R.string.foreground_channel_id))
                .setSmallIcon(R.drawable.ic_stat_name)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.wifimemo_running))
                .setShowWhen(false).setOngoing(true)
                .build();
    }

    /**
     * The adapter must already be set, or getAdapter returns null and this throws.
     */
    public static void runLayoutAnimation (final RecyclerView recyclerView){
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_fall_down);
        // The controller is set before the data change and the run is scheduled after it, so the
        // animation plays on the rebound items.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * The addition text becomes the dialog message under a fixed title. Showing an AlertDialog
     * needs a context that can host a window, such as an Activity.
     */
    public static void createPremiumAlertDialog(final Context context, String addition){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(context.getString(R.string.wanna_go_premium))
                .setMessage(addition);
        builder.setCancelable(true).setNegativeButton(context.getString(R.string.nothanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getString(R.string.go_premium), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // BuyPremiumActivity is launched from the given context before the dialog closes.
                context.startActivity(new Intent(context, BuyPremiumActivity.class));
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Does nothing when fine location is already granted. Otherwise it asks the system directly,
     * or shows an explanation first when the system says a rationale is due.
     */
    public static void requestLocationPermission(final Activity activity, final Context context){

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
                // Not cancelable, so OK is the only way out and it always leads to the request.
                builder.setTitle(context.getString(R.string.permission_required))
                        .setMessage(context.getText(R.string.permission_explanation))
                        .setCancelable(false);
                builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 1 is what the activity's onRequestPermissionsResult will
                        // receive.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                          1);
            }
        }
    }

    /**
     * The SSID in contentTitle is swapped for its alias when one exists, and the title becomes the
     * "connected to" or "disconnected from" text plus that name. onConnection is unboxed, so null
     * throws.
     */
    public static void showNotification(final Context context, String memoId, String contentTitle, String contentText, Boolean onConnection){
        String aliasCheckedNetwork = Utils.checkIfNetworkHasAlias(context, contentTitle);

        String notificationTitle = "";

        if(onConnection){
            notificationTitle = context.getString(R.string.connected_to) + " " + aliasCheckedNetwork;
        }else{
            notificationTitle = context.getString(R.string.disconnected_from) + " " + aliasCheckedNetwork;
        }

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Opens MainActivity in a fresh task, clearing any existing one.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

        String CHANNEL_ID = context.getString(R.string.notification_channel_id);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Posted on the channel from createNotificationChannel; PRIORITY_MAX and the lights apply
        // only below API 26, where channels do not exist.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID)
                .setContentTitle(notificationTitle)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setLights(Color.CYAN,1000,1000)
                .setContentIntent(pendingNotificationIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // The memo id, parsed as an int, is the notification id, so a newer notification for the
        // same memo replaces the older one; a non-numeric id throws NumberFormatException.
        notificationManager.notify(Integer.parseInt(memoId), mBuilder.build());
    }

    /**
     * Builds, without posting, the alarm notification for a memo; the caller posts it. Titles are
     * built as in showNotification.
     */
    public static Notification getAlarmNotification(final Context context, String memoId, String contentTitle, String contentText, Boolean onConnection){
        String aliasCheckedNetwork = Utils.checkIfNetworkHasAlias(context, contentTitle);

        String notificationTitle = "";

        if(onConnection){
            notificationTitle = context.getString(R.string.connected_to) + " " + aliasCheckedNetwork;
        }else{
            notificationTitle = context.getString(R.string.disconnected_from) + " " + aliasCheckedNetwork;
        }

        Intent resultIntent = new Intent(context, AlarmActivity.class);
        // AlarmActivity receives the memo text, the alias-resolved network name, the direction,
        // and a marker that it was opened from this notification.
        resultIntent.putExtra("memoMessage",contentText);
        resultIntent.putExtra("memoNetwork",aliasCheckedNetwork);
        resultIntent.putExtra("memoConnection",onConnection);
        resultIntent.putExtra("fromNotification",true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent, and each new call replaces its extras with the latest memo's.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The "Stop alarm" action sends action STOPSERVICE with the memo id as a string to
        // RingtoneService; this PendingIntent is shared and updated the same way.
        Intent intent = new Intent(context,RingtoneService.class);
        intent.setAction("STOPSERVICE");
        intent.putExtra("memoId",memoId);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String CHANNEL_ID = context.getString(R.string.alarm_channel_id);

        // Vibration {0} and a null sound mirror the alarm channel, so releases below API 26 stay
        // silent and still as well.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID)
                .setContentTitle(notificationTitle)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setLights(Color.CYAN,1000,1000)
                .setContentIntent(pendingNotificationIntent)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_alarm, context.getString(R.string.stop_alarm),
                        pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setVibrate(new long[]{0L})
                .setSound(null)
                // No defaults: they would replace the sound, vibration and lights set above
                .setDefaults(0);
        // On API 29+ the content intent doubles as a full-screen intent, so AlarmActivity can open
        // over the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mBuilder.setFullScreenIntent(pendingNotificationIntent, true);
        }

        return mBuilder.build();
    }

    /**
     * Vibrates until onStopVibrate cancels it. If no vibrator service is returned, nothing
     * happens.
     */
    public static void onStartVibrate(final Context context){
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(v != null){
            // Entries alternate wait and buzz in ms: wait 0, buzz 500, three times, then wait 500.
            // The zero waits join the buzzes, so each cycle is 1500 ms on and 500 ms off.
            long[] mVibratePattern = new long[]{0, 500, 0, 500, 0, 500,500};
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Repeat index 0 loops the whole pattern forever; alarm usage lets it be treated
                // as an alarm vibration.
                v.vibrate(VibrationEffect.createWaveform(mVibratePattern, 0),
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
            } else {
                v.vibrate(mVibratePattern, 0);
            }
        }

    }

    /**
     * Cancels any vibration from onStartVibrate. Any exception, including a NullPointerException
     * when no vibrator is returned, is swallowed, so stopping never fails the caller.
     */
    public static void onStopVibrate(final Context context){
        android.os.Vibrator v = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        try {
            v.cancel();
        }catch (Exception e){

        }
    }

    /**
     * Matching is exact and case-sensitive, e.g. "English" gives "", the root locale.
     */
    public static String getLanguageCode(String language){
        if(language.equals("english")){
            return "en";
        }else if(language.equals("deutsch")){
            return "de";
        }else{
            return "";
        }
    }
}
