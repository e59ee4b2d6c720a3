/*
 * Static helpers that the tests call to act as the user and as Android: app and preference access,
 * the shadow Wi-Fi connection, running the main looper, bringing up activities and services the
 * app asked to start, and whole UI flows. The flows build on each other: addMemo and addNetwork
 * open the picker through typeNetwork, which uses picker and tab. Helpers that consume started
 * activities or services must be called in the order the app started them, or their class
 * assertion fails.
 */
package com.fenvibex.wifimemo1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import billing.StoreBilling;

/** What the tests do as the user and as the system: Wi-Fi state, taps, started activities and services. */
final class Robo {

    /**
     * Holds only static helpers, so no instances are made.
     */
    private Robo() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The phone joins ssid; null leaves every network. */
    static void wifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // With null no SSID is set, and the connection is left at WifiInfo's default.
        if (ssid != null) shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    static void idle() {
        // Runs every task due now on the main looper; delayed tasks need idleFor, which also
        // advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** MainActivity from the launcher, the user having granted location. */
    static ActivityController<MainActivity> main() {
        // Granted before building, so MainActivity finds location allowed; StartTest builds it
        // without the grant and sees a request instead.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The activity that the app started last, brought up as the system would. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Fails the test if a different activity was started; the intent is passed on so its
        // extras reach the activity, and setup runs it through create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The service that the app started last, run as the system would. */
    static ServiceController<? extends Service> nextService(Class<? extends Service> type) {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Runs the service with the app's intent as one start command with flags 0 and startId 1.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    static String nextStoppedService() {
        return shadowOf(app()).getNextStoppedService().getComponent().getClassName();
    }

    static void tickMark(Activity activity) {
        // action_set is the save tick; idle() runs the save's posted work.
        shadowOf(activity).clickMenuItem(R.id.action_set);
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Title of the dialog on screen, or null when none is. */
    static String dialogTitle() {
        AlertDialog dialog = dialog();
        // The latest dialog may already be dismissed, hence the isShowing check.
        if (dialog == null || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static boolean premiumDialogShown() {
        return app().getString(R.string.wanna_go_premium).equals(dialogTitle());
    }

    /** Buys premium in BuyPremiumActivity, the billing stand-in answering as told. */
    static BuyPremiumActivity buy(boolean paid) {
        StoreBilling.answerPaidForTest(paid);
        BuyPremiumActivity activity = Robolectric.buildActivity(BuyPremiumActivity.class).setup().get();
        activity.findViewById(R.id.buttonBuyPremium).performClick();
        // The answer is reset to unpaid, so a later purchase in the same test is unpaid unless
        // asked otherwise.
        StoreBilling.answerPaidForTest(false);
        return activity;
    }

    /** Opens the Wi-Fi picker from the activity's Wi-Fi button. */
    static Dialog picker(AppCompatActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
        // The picker is a DialogFragment tagged "dialog"; idle() lets its transaction commit
        // before the lookup.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    static void tab(Dialog picker, int position) {
        ((TabLayout) picker.findViewById(R.id.tablayout)).getTabAt(position).select();
        idle();
    }

    /** Types ssid into the picker's Type page and taps Done. */
    static void typeNetwork(AppCompatActivity activity, int buttonId, String ssid) {
        Dialog picker = picker(activity, buttonId);
        tab(picker, 2);
        View typePage = picker.getWindow().getDecorView().findViewWithTag("type");
        ((EditText) typePage.findViewById(R.id.editText3)).setText(ssid);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** FAB, text, network typed in the picker, the given toggle taps (connect and notification by default), save. */
    static AddMemo addMemo(ActivityController<MainActivity> main, String text, String ssid, int... taps) {
        main.get().findViewById(R.id.fab).performClick();
        // MainActivity is paused while AddMemo is in front and resumed after saving, so it reloads
        // its memos.
        main.pause();
        AddMemo add = next(AddMemo.class).get();
        ((EditText) add.findViewById(R.id.editText)).setText(text);
        typeNetwork(add, R.id.button, ssid);
        // Toggles are tapped after the network is chosen, in the order given.
        for (int tap : taps) add.findViewById(tap).performClick();
        tickMark(add);
        main.resume();
        idle();
        return add;
    }

    /** Saves alias for ssid in AddNetwork, opened from the networks tab's FAB. */
    static AddNetwork addNetwork(ActivityController<MainActivity> main, String alias, String ssid) {
        main.get().findViewById(R.id.fab2).performClick();
        // Same pause and resume around AddNetwork as in addMemo.
        main.pause();
        AddNetwork add = next(AddNetwork.class).get();
        ((EditText) add.findViewById(R.id.editText2)).setText(alias);
        typeNetwork(add, R.id.button2, ssid);
        tickMark(add);
        main.resume();
        idle();
        return add;
    }

    static void showNetworksTab(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.navigation_networks).performClick();
        idle();
    }

    static RecyclerView list(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static View row(Activity activity, int listId, int position) {
        // Throws if the position has no laid-out row in the 480 by 800 area.
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags the row from the right edge to the left one. */
    static void swipeLeft(Activity activity, int listId, int position) {
        RecyclerView list = list(activity, listId);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        long t = SystemClock.uptimeMillis();
        float y = item.getTop() + item.getHeight() / 2f;
        // Starts 10 px inside the right edge and moves left in ten 10 ms steps of x/10: at width
        // 480, x is 470 and each step is 47 px, reaching 0.
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // A second passes so the swipe animation and its callback finish.
        idleFor(1000);
    }

    static void undoInSnackbar(Activity activity) {
        // The snackbar's action view is looked up by Material's id.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
    }
}
