/*
 * Robolectric tests for the Wi-Fi picker dialog that AddMemo and AddNetwork open from their
 * network buttons. Each test opens the picker through the Robo helpers, switches to a tab (0
 * Saved, 1 Available, 2 Type), then picks a list entry or types a network and confirms. It then
 * checks the text written back to the calling activity's button and whether the dialog closed.
 * Saved aliases and scan results are seeded before the activity is built, so the picker reads them
 * when it opens.
 */
package com.fenvibex.wifimemo1;

import static com.fenvibex.wifimemo1.Robo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvibex.wifimemo1.fragments.alertdialog.AlertDialogSelectWifi;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** Taps the list entry that shows label. */
    private static void tapEntry(Dialog picker, int listId, String label) {
        // Entries are matched with equals against the adapter items, so the adapter must hold the
        // shown label strings themselves.
        ListView list = picker.getWindow().getDecorView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                // Fires the list's item-click listener with a freshly built row view; idle() then
                // runs the posted work, such as the dismiss and the button update, before the
                // caller asserts.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // Fails loudly when the label is absent, so a missing entry can't pass unnoticed.
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void savedTabWritesTheAliasesSsid() {
        // Keys are the aliases listed on the Saved tab and values are SSIDs: tapping "My home"
        // must write "Home" to the button.
        prefs("networkAliases").edit().putString("My home", "Home").putString("office", "Office").apply();
        AddMemo add = Robolectric.buildActivity(AddMemo.class).setup().get();

        Dialog picker = picker(add, R.id.button);
        // With at least one alias saved, the empty-state view stays hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.dialogSavedEmpty).getVisibility());
        tapEntry(picker, R.id.listViewSaved, "My home");

        assertEquals("Home", text(add, R.id.button));
        assertFalse(picker.isShowing());
    }

    @Test
    public void availableTabWritesAScannedSsid() {
        // Two results share SSID "Cafe" with different BSSIDs and one has an empty SSID; the
        // Available list must show exactly one entry, so duplicates collapse and the blank SSID is
        // dropped.
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "", -50, 2412),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:02", "", -60, 2412),
                ShadowScanResult.newInstance("", "00:00:00:00:00:03", "", -70, 2412)));
        AddMemo add = Robolectric.buildActivity(AddMemo.class).setup().get();

        Dialog picker = picker(add, R.id.button);
        tab(picker, 1);
        ListView list = picker.getWindow().getDecorView().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        tapEntry(picker, R.id.listView, "Cafe");

        assertEquals("Cafe", text(add, R.id.button));
        assertFalse(picker.isShowing());
    }

    @Test
    public void typeTabStartsFromTheChosenNetworkAndWritesTheTypedSsidOnDone() {
        AddMemo add = Robolectric.buildActivity(AddMemo.class).setup().get();
        // Whitespace-only input leaves the button on its select prompt, while " Home " is trimmed
        // to "Home" below.
        typeNetwork(add, R.id.button, "  ");
        assertEquals(app().getString(R.string.select_wifi_network), text(add, R.id.button));

        typeNetwork(add, R.id.button, " Home ");
        assertEquals("Home", text(add, R.id.button));

        Dialog picker = picker(add, R.id.button);
        tab(picker, 2);
        // The Type page is located by its "type" tag; its field must come prefilled with the
        // network already on the button.
        EditText typed = picker.getWindow().getDecorView().findViewWithTag("type").findViewById(R.id.editText3);
        assertEquals("Home", typed.getText().toString());
    }

    @Test
    public void addNetworksPickerOpensOnAvailableAndWritesItsButton() {
        AddNetwork add = Robolectric.buildActivity(AddNetwork.class).setup().get();
        Dialog picker = picker(add, R.id.button2);
        // Opened from AddNetwork, the picker starts on page 1 (Available) and hides the neutral
        // button that, from AddMemo, opens AddNetwork.
        assertEquals(1, ((ViewPager2) picker.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.GONE, ((AlertDialog) picker).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        picker.dismiss();

        typeNetwork(add, R.id.button2, "Home");
        assertEquals("Home", text(add, R.id.button2));
    }

    @Test
    public void pickerComesBackWhenTheProcessIsRecreated() throws Exception {
        ActivityController<AddMemo> add = Robolectric.buildActivity(AddMemo.class).setup();
        picker(add.get(), R.id.button);
        // A new process has not run newInstance
        Field flag = AlertDialogSelectWifi.class.getDeclaredField("mOpeningActivity");
        // The field is private and static, so reflection needs setAccessible, and set takes a null
        // target.
        flag.setAccessible(true);
        flag.set(null, null);

        // recreate rebuilds the activity, and the fragment manager restores the DialogFragment
        // under tag "dialog"; its neutral button must still be visible without the static field.
        add.recreate();
        idle();
        Dialog picker = ((DialogFragment) add.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals(View.VISIBLE, ((AlertDialog) picker).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void addSavedOpensAddNetwork() {
        AddMemo add = Robolectric.buildActivity(AddMemo.class).setup().get();
        Dialog picker = picker(add, R.id.button);
        // Opened from AddMemo, the picker starts on page 0 (Saved).
        assertEquals(0, ((ViewPager2) picker.findViewById(R.id.viewpager)).getCurrentItem());
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // next asserts that the started activity is AddNetwork and brings it up.
        next(AddNetwork.class);
    }
}
