/*
 * Hosts the two list tabs and prepares app-wide state when it starts: language, notification
 * channel, the location permission request, and the receiver slots in the active-receivers
 * preference file. onCreate wires the bottom navigation to showTab. onResume tops up the slot file
 * from the premium flag that BuyPremiumActivity writes, so slots follow the flag on every return
 * to this screen.
 */
package com.fenvibex.wifimemo1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenvibex.wifimemo1.fragments.memos.HomeFragment;
import com.fenvibex.wifimemo1.fragments.networks.NetworksFragment;
import com.fenvibex.wifimemo1.utils.Utils;

/**
 * Launcher screen: the memo list and the saved-networks list as two tabs. Each tab switch
 * replaces the shown fragment, so the hidden one is paused and its foreground flag is cleared.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language setting applies to this screen's resources before its content is set
        Utils.applyLanguage(this);
        setContentView(R.layout.activity_main);

        Utils.createNotificationChannel(this);
        // Both calls run on every creation, including after a rotation.
        Utils.requestLocationPermission(this, this);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so the home tab
        // is forced only on a fresh start.
        if (savedInstanceState == null) {
            showTab(R.id.navigation_home);
        }
    }

    private void showTab(int itemId) {
        // Any id other than the networks item, including the home item, gives the memo list; a new
        // fragment is built on every switch.
        Fragment fragment = itemId == R.id.navigation_networks ? new NetworksFragment() : new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }

    /**
     * Makes sure the receiver slots exist: "1" for every user, "2" and "3" with premium. A slot is
     * added free ("0") only when absent, so a bound memo keeps its slot. Checked on every resume,
     * so a purchase counts without a restart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean hasPremium = getSharedPreferences("premium", MODE_PRIVATE).getBoolean("hasPremium", false);
        SharedPreferences activeReceivers = getSharedPreferences(getString(R.string.sp_active_receivers), MODE_PRIVATE);
        SharedPreferences.Editor editor = activeReceivers.edit();
        // Slots are only added, never removed: with the flag false only "1" is checked, so "2" and
        // "3" stay as stored. Example: a first premium resume with only "1" stored adds "2" and
        // "3" as "0".
        for (String receiverNumber : hasPremium ? new String[]{"1", "2", "3"} : new String[]{"1"}) {
            if (!activeReceivers.contains(receiverNumber)) {
                editor.putString(receiverNumber, "0");
            }
        }
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items this screen handles return true; others go to the superclass.
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
