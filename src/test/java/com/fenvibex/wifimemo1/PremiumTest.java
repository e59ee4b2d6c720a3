/*
 * Tests how premium gates the alarm reminder and the number of active memos, and how a purchase
 * unlocks them. Purchases run through Robo.buy, which sets the answer the billing layer gives
 * before tapping buy. Premium state is read back from the "premium" preferences, and memo slots
 * from "activeKeepBroadcastReceivers", whose keys are slot numbers and whose values are memo ids,
 * with "0" meaning free.
 */
package com.fenvibex.wifimemo1;

import static com.fenvibex.wifimemo1.Robo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Switch;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private static boolean hasPremium() {
        // Reads false when nothing has ever been stored.
        return prefs("premium").getBoolean("hasPremium", false);
    }

    @Test
    public void alarmWithoutPremiumOffersPremiumAndAnUnpaidPurchaseChangesNothing() {
        AddMemo add = Robolectric.buildActivity(AddMemo.class).setup().get();
        // Without premium, tapping the alarm toggle (button4) leaves the notification toggle
        // (button3) checked and shows the premium offer instead.
        add.findViewById(R.id.button4).performClick();
        assertTrue(((MaterialButton) add.findViewById(R.id.button3)).isChecked());
        assertFalse(((MaterialButton) add.findViewById(R.id.button4)).isChecked());
        assertTrue(premiumDialogShown());

        // The offer's positive button opens BuyPremiumActivity; without a paid answer, buying
        // shows the not-completed toast, keeps the activity open and stores nothing.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        BuyPremiumActivity buy = next(BuyPremiumActivity.class).get();
        buy.findViewById(R.id.buttonBuyPremium).performClick();
        assertEquals(app().getString(R.string.premium_not_completed), toast());
        assertFalse(buy.isFinishing());
        assertFalse(hasPremium());
    }

    @Test
    public void withoutPremiumASecondMemoStaysOffAndTheListOffersPremiumOnce() {
        wifi("Office");
        ActivityController<MainActivity> main = main();
        addMemo(main, "one", "Home");
        addMemo(main, "two", "Gym");

        // The second memo is saved switched off under key "2", while slot 1 keeps memo "1"; the
        // first list row's switch is shown off.
        assertFalse(prefs("memosSwitch").getBoolean("2", true));
        assertEquals("1", prefs("activeKeepBroadcastReceivers").getString("1", null));
        assertFalse(((Switch) row(main.get(), R.id.recyclerViewMemos, 0).findViewById(R.id.switch1)).isChecked());
        assertTrue(premiumDialogShown());
        dialog().dismiss();
        // A pause and resume must not show the offer again.
        main.pause().resume();
        assertNull(dialogTitle());
    }

    @Test
    public void aPaidPurchaseUnlocksTheAlarmAndMoreNetworks() {
        // A paid answer shows the thanks toast, finishes the activity and stores hasPremium true.
        BuyPremiumActivity buy = buy(true);
        assertEquals(app().getString(R.string.premium_thanks), toast());
        assertTrue(buy.isFinishing());
        assertTrue(hasPremium());

        shadowOf(main().get()).clickMenuItem(R.id.action_settings);
        // Entry 1 of the first settings preference makes new memos start with the alarm toggle
        // checked, which premium now allows.
        StartTest.choose(next(SettingsActivity.class).get(), 0, 1);
        AddMemo add = Robolectric.buildActivity(AddMemo.class).setup().get();
        assertTrue(((MaterialButton) add.findViewById(R.id.button4)).isChecked());
        wifi("Office");
        typeNetwork(add, R.id.button, "Home");
        tickMark(add);
        // Memo 1 is saved as an alarm, so its notification flag is false.
        assertFalse(prefs("memosNotification").getBoolean("1", true));

        ActivityController<MainActivity> main = main();
        showNetworksTab(main);
        addNetwork(main, "home", "Home");
        addNetwork(main, "gym", "Gym");
        // TreeMap sorts the keys so the string is stable; premium allows both aliases to be saved.
        assertEquals("{gym=Gym, home=Home}", new TreeMap<>(prefs("networkAliases").getAll()).toString());
    }

    @Test
    public void premiumGivesThreeActiveMemosAndRefusesAFourth() {
        wifi("Office");
        ActivityController<MainActivity> main = main();
        buy(true);
        // Resuming after the purchase lets MainActivity open three slots, all free ("0").
        main.pause().resume();
        assertEquals("{1=0, 2=0, 3=0}", new TreeMap<>(prefs("activeKeepBroadcastReceivers").getAll()).toString());

        addMemo(main, "one", "Home");
        addMemo(main, "two", "Gym");
        addMemo(main, "three", "Cafe");
        // The fourth memo finds no free slot: a maximum-reached toast, slots 1 to 3 hold memos 1
        // to 3, memo 4 is stored off, and no premium offer appears.
        addMemo(main, "four", "Work");

        assertEquals(app().getString(R.string.maximum_reached), toast());
        assertEquals("{1=1, 2=2, 3=3}", new TreeMap<>(prefs("activeKeepBroadcastReceivers").getAll()).toString());
        assertFalse(prefs("memosSwitch").getBoolean("4", true));
        assertNull(dialogTitle());
    }
}
