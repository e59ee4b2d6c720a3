package com.fenvibex.wifimemo1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenvibex.wifimemo1.fragments.memos.HomeFragment;
import com.fenvibex.wifimemo1.fragments.networks.NetworksFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsBothTabsCreatesChannelsAndFreesSlotOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown instanceof HomeFragment);
        activity.findViewById(R.id.navigation_networks).performClick();
        shadowOf(activity.getMainLooper()).idle();
        shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown instanceof NetworksFragment);

        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        assertEquals(3, nm.getNotificationChannels().size());
        assertEquals("0", activity.getSharedPreferences("activeKeepBroadcastReceivers", Context.MODE_PRIVATE).getString("1", null));
    }
}
