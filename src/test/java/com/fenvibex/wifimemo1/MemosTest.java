/*
 * Robolectric tests that drive the memo screens through the Robo helpers and check three things
 * after each step. Those are the memo preference files, the slot values in
 * "activeKeepBroadcastReceivers", and the keep-alive services started or stopped. Each test sets
 * the current network with wifi, opens MainActivity and adds memos through AddMemo before acting
 * on rows. Memo ids and slot values are strings, and a slot holds "0" when free or else the id of
 * its memo.
 */
package com.fenvibex.wifimemo1;

import static com.fenvibex.wifimemo1.Robo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MemosTest {

    private static String message(View row) {
        return ((TextView) row.findViewById(R.id.textViewMemoMessage)).getText().toString();
    }

    private static Switch rowSwitch(ActivityController<MainActivity> main) {
        return row(main.get(), R.id.recyclerViewMemos, 0).findViewById(R.id.switch1);
    }

    @Test
    public void fabAddsMemoThatTheListShowsUnderTheNetworksAlias() {
        // Being on Office lets a connect memo for Home pass AddMemo's check.
        wifi("Office");
        prefs("networkAliases").edit().putString("My home", "Home").apply();
        ActivityController<MainActivity> main = main();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.text_home).getVisibility());

        AddMemo add = addMemo(main, "Buy milk", "Home");

        assertEquals(app().getString(R.string.memo_set), toast());
        assertTrue(add.isFinishing());
        // The first memo gets id "1", the key used in all five memo files.
        assertEquals("Buy milk", prefs("memosMessages").getString("1", null));
        assertEquals("Home", prefs("memosNetworks").getString("1", null));
        assertTrue(prefs("memosConnections").getBoolean("1", false));
        assertTrue(prefs("memosNotification").getBoolean("1", false));
        assertTrue(prefs("memosSwitch").getBoolean("1", false));
        // Slot "1" of the active-receiver file now holds the memo's id.
        assertEquals("1", prefs("activeKeepBroadcastReceivers").getString("1", null));
        nextService(KeepBroadcastReceiver1.class);

        View row = row(main.get(), R.id.recyclerViewMemos, 0);
        assertEquals("Buy milk", message(row));
        assertEquals("My home", ((TextView) row.findViewById(R.id.textViewMemoNetwork)).getText().toString());
        assertTrue(((Switch) row.findViewById(R.id.switch1)).isChecked());
        assertEquals(View.GONE, main.get().findViewById(R.id.text_home).getVisibility());
    }

    @Test
    public void listShowsNewestFirstWithItsIcons() {
        wifi("Home");
        ActivityController<MainActivity> main = main();
        addMemo(main, "first", "Office");
        // button2 picks the disconnect kind; on Home both memos are allowed, connect for Office
        // and disconnect for Home.
        addMemo(main, "second", "Home", R.id.button2);

        View newest = row(main.get(), R.id.recyclerViewMemos, 0);
        assertEquals("second", message(newest));
        // The newest row is the disconnect memo, so it carries the disconnect icon.
        assertEquals(R.drawable.ic_disconnect, shadowOf(((ImageView) newest.findViewById(R.id.memosIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("first", message(row(main.get(), R.id.recyclerViewMemos, 1)));
    }

    @Test
    public void addMemoRefusesWhatCannotRemind() {
        wifi("Home");
        prefs("networkAliases").edit().putString("My home", "Home").apply();
        AddMemo add = Robolectric.buildActivity(AddMemo.class).setup().get();

        // Refusals come in order: no network chosen, a connect memo for the network already
        // joined, then a disconnect memo for a network not joined; the toasts name the alias when
        // one exists.
        tickMark(add);
        assertEquals(app().getString(R.string.select_first), toast());

        typeNetwork(add, R.id.button, "Home");
        tickMark(add);
        assertEquals(app().getString(R.string.already_conncted) + " My home", toast());

        typeNetwork(add, R.id.button, "Office");
        add.findViewById(R.id.button2).performClick();
        tickMark(add);
        assertEquals(app().getString(R.string.currently_not_connected) + " Office", toast());

        assertFalse(add.isFinishing());
        assertTrue(prefs("memosMessages").getAll().isEmpty());
        // Defaulting to "0" treats an absent slot like a free one, so both pass.
        assertEquals("0", prefs("activeKeepBroadcastReceivers").getString("1", "0"));
    }

    @Test
    public void tappingRowEditsTheMemoUnderItsId() {
        wifi("Office");
        ActivityController<MainActivity> main = main();
        addMemo(main, "Buy milk", "Home");

        row(main.get(), R.id.recyclerViewMemos, 0).performClick();
        AddMemo edit = next(AddMemo.class).get();
        assertEquals("Home", text(edit, R.id.button));
        ((EditText) edit.findViewById(R.id.editText)).setText("Buy bread");
        tickMark(edit);

        assertEquals(app().getString(R.string.memo_updated), toast());
        // Editing keeps id 1, so the file still has a single entry.
        assertEquals("{1=Buy bread}", prefs("memosMessages").getAll().toString());
        assertEquals("1", prefs("activeKeepBroadcastReceivers").getString("1", null));
    }

    @Test
    public void rowSwitchTurnsMemoOffAndOnAgain() {
        wifi("Office");
        ActivityController<MainActivity> main = main();
        addMemo(main, "Buy milk", "Home");
        nextService(KeepBroadcastReceiver1.class);

        // Switching off frees slot "1", stores false and stops the keep-alive service; switching
        // on binds the slot and starts it again.
        rowSwitch(main).performClick();
        assertEquals(app().getString(R.string.memo_cancelled), toast());
        assertEquals("0", prefs("activeKeepBroadcastReceivers").getString("1", null));
        assertFalse(prefs("memosSwitch").getBoolean("1", true));
        assertEquals(KeepBroadcastReceiver1.class.getName(), nextStoppedService());

        rowSwitch(main).performClick();
        assertEquals(app().getString(R.string.memo_set), toast());
        assertEquals("1", prefs("activeKeepBroadcastReceivers").getString("1", null));
        assertTrue(prefs("memosSwitch").getBoolean("1", false));
        nextService(KeepBroadcastReceiver1.class);
    }

    @Test
    public void rowSwitchOnChecksTheNetworkAndFreeSlots() {
        wifi("Office");
        ActivityController<MainActivity> main = main();
        addMemo(main, "connect", "Home");
        // Memo 1, a connect memo for Home, is switched off while on Office.
        rowSwitch(main).performClick();

        wifi("Home");
        // On Home a connect memo for Home is refused, so the switch stays off and the slot free.
        rowSwitch(main).performClick();
        assertEquals(app().getString(R.string.already_conncted) + " Home", toast());
        assertFalse(rowSwitch(main).isChecked());
        assertEquals("0", prefs("activeKeepBroadcastReceivers").getString("1", null));

        // Memo 2 is a disconnect memo for Home and becomes row 0; it is switched off right away.
        addMemo(main, "disconnect", "Home", R.id.button2);
        rowSwitch(main).performClick();
        wifi("Office");
        // On Office a disconnect memo for Home is refused.
        rowSwitch(main).performClick();
        assertEquals(app().getString(R.string.currently_not_connected) + " Home", toast());
        assertFalse(rowSwitch(main).isChecked());

        wifi("Home");
        rowSwitch(main).performClick();
        // Back on Home, memo 2 switches on and takes slot "1", which now holds its id "2".
        assertEquals("2", prefs("activeKeepBroadcastReceivers").getString("1", null));
        View older = row(main.get(), R.id.recyclerViewMemos, 1);
        wifi("Office");
        // Without premium only slot "1" exists and it is taken, so switching memo 1 on opens the
        // premium dialog and leaves everything as it was.
        older.findViewById(R.id.switch1).performClick();
        assertTrue(premiumDialogShown());
        assertFalse(((Switch) older.findViewById(R.id.switch1)).isChecked());
        assertEquals("2", prefs("activeKeepBroadcastReceivers").getString("1", null));
    }

    @Test
    public void swipeLeftDeletesMemoAndUndoBringsItBack() {
        wifi("Office");
        ActivityController<MainActivity> main = main();
        addMemo(main, "Buy milk", "Home");
        nextService(KeepBroadcastReceiver1.class);
        main.pause();
        main.resume();
        // After a pause and resume the list still has exactly one item decoration.
        assertEquals(1, list(main.get(), R.id.recyclerViewMemos).getItemDecorationCount());

        // Deleting clears the memo files, frees the slot, stops the keep-alive service and shows
        // the empty-list hint again.
        swipeLeft(main.get(), R.id.recyclerViewMemos, 0);
        assertTrue(prefs("memosMessages").getAll().isEmpty());
        assertTrue(prefs("memosSwitch").getAll().isEmpty());
        assertEquals("0", prefs("activeKeepBroadcastReceivers").getString("1", null));
        assertEquals(KeepBroadcastReceiver1.class.getName(), nextStoppedService());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.text_home).getVisibility());

        undoInSnackbar(main.get());
        assertEquals(app().getString(R.string.memo_restored), toast());
        assertEquals("{1=Buy milk}", prefs("memosMessages").getAll().toString());
        // The restored memo comes back switched off, with its text under the same id.
        assertFalse(prefs("memosSwitch").getBoolean("1", true));
        assertEquals("Buy milk", message(row(main.get(), R.id.recyclerViewMemos, 0)));
    }

    @Test
    public void longPressHintsAtSwipe() {
        wifi("Office");
        ActivityController<MainActivity> main = main();
        addMemo(main, "Buy milk", "Home");

        // A long press answers with a hint toast.
        row(main.get(), R.id.recyclerViewMemos, 0).performLongClick();
        assertEquals(app().getString(R.string.swipe_to_delete_memo), toast());
    }
}
