/*
 * Hosts a preference screen built from R.xml.preferences in the activity's content view and guards
 * one choice behind premium. The change listener runs before the library stores a new value, so
 * refusing there keeps the old setting.
 */
package com.fenvibex.wifimemo1;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.fenvibex.wifimemo1.utils.Utils;

/**
 * Sets the two values the app reads from the default shared preferences: "default_reminder"
 * (AddMemo) and "language" (Utils.getLanguageCode).
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ActionBar with up navigation
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0);

        setTitle(getString(R.string.settings_title));

        // On recreation the fragment manager brings the settings fragment back itself, so it is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    // The up arrow does a proper back navigation
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Being static and public lets the fragment manager recreate the fragment on its own.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);

            // The alarm is premium, as AddMemo's alarm toggle says: without premium it is refused
            findPreference("default_reminder").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The flag is read on each change, so a purchase counts without reopening the
                    // screen.
                    boolean hasPremium = requireContext().getSharedPreferences("premium", Context.MODE_PRIVATE).getBoolean("hasPremium", false);
                    // Example: without premium, picking "alarm" shows the dialog and returns
                    // false, so the stored value stays; any other value, or any value with
                    // premium, returns true and is saved.
                    if (!hasPremium && "alarm".equals(newValue)) {
                        Utils.createPremiumAlertDialog(requireActivity(), getString(R.string.premium_alarm));
                        return false;
                    }
                    return true;
                }
            });
        }
    }
}
