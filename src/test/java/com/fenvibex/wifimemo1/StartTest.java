/*
 * Tests what the launcher, the About screen and the settings do on a first start. choose is shared
 * with PremiumTest: it taps a preference row in the settings list, then an entry in the list
 * dialog that opens.
 */
package com.fenvibex.wifimemo1;

import static com.fenvibex.wifimemo1.Robo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.fenvibex.wifimemo1.fragments.memos.HomeFragment;
import com.fenvibex.wifimemo1.fragments.networks.NetworksFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Picks entry index of the ListPreference at position in the settings list, as the user taps. */
    static void choose(SettingsActivity settings, int position, int index) {
        // row lays out the preference list first so the row exists; idle() lets the list dialog
        // show.
        row(settings, androidx.preference.R.id.recycler_view, position).performClick();
        idle();
        ListView entries = dialog().getListView();
        // Clicking an entry in the dialog's ListView picks that value for the preference.
        entries.performItemClick(entries.getAdapter().getView(index, null, entries), index, index);
        idle();
    }

    @Test
    public void launcherShowsBothTabsCreatesChannelsAndFreesSlotOne() {
        // Built without granting location, so MainActivity requests it and the memos tab shows its
        // not_work text.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown instanceof HomeFragment);
        assertEquals(activity.getString(R.string.not_work), text(activity, R.id.text_home));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.findViewById(R.id.navigation_networks).performClick();
        idle();
        shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown instanceof NetworksFragment);
        assertEquals(activity.getString(R.string.tab_plus_network), text(activity, R.id.text_networks));

        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Three notification channels are created, and without premium only slot 1 exists, free
        // ("0").
        assertEquals(3, nm.getNotificationChannels().size());
        assertEquals("{1=0}", prefs("activeKeepBroadcastReceivers").getAll().toString());
    }

    @Test
    public void aboutOpensFromTheMenuAndItsIconSpinsOnce() {
        shadowOf(main().get()).clickMenuItem(R.id.action_about);
        AboutActivity about = next(AboutActivity.class).get();
        ImageView icon = about.findViewById(R.id.imageViewAbout);

        icon.performClick();
        // The second tap comes while the icon spins and shows no toast, so only one toast is
        // counted.
        icon.performClick();
        assertEquals(about.getString(R.string.spin_it), toast());
        assertEquals(1, ShadowToast.shownToastCount());
        // After 5700 ms the spin has ended: a second toast, rotation back at 0, no animation and
        // the counter reset to 0.
        idleFor(5700);
        assertEquals(about.getString(R.string.there_we_go), toast());
        assertEquals(0f, icon.getRotation(), 0f);
        assertNull(icon.getAnimation());
        assertEquals(0, about.appIconCounter);
    }

    @Test
    public void settingsStoreEachValueAndRefuseTheAlarmWithoutPremium() {
        shadowOf(main().get()).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(SettingsActivity.class).get();

        // Row 1 is the language; entry 1 stores "deutsch", and a new MainActivity then uses German
        // strings.
        choose(settings, 1, 1);
        assertEquals("deutsch", PreferenceManager.getDefaultSharedPreferences(app()).getString("language", null));
        MainActivity german = main().get();
        assertEquals("Gespeicherte Netzwerke", german.getString(R.string.title_networks));

        // Row 0 is the default reminder; its entry 1 needs premium, so the offer shows and the
        // read still gives "notification".
        choose(settings, 0, 1);
        assertTrue(premiumDialogShown());
        assertEquals("notification", PreferenceManager.getDefaultSharedPreferences(app()).getString("default_reminder", "notification"));
    }
}
