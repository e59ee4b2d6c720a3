/*
 * Offers the one premium purchase and records a paid result as a boolean in the "premium" file,
 * which MainActivity and SettingsActivity read. The click handler calls StoreBilling.purchase with
 * the product name and branches on its boolean result.
 */
package com.fenvibex.wifimemo1;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import billing.StoreBilling;

/**
 * Says what premium gives and buys it through the app store's billing. Only a paid answer sets
 * "hasPremium" in the "premium" preference file.
 */
public class BuyPremiumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_premium);

        // ActionBar with up navigation
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0);

        setTitle(getString(R.string.premium_title));

        findViewById(R.id.buttonBuyPremium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any false result leaves the flag unset and keeps the screen open, so the user
                // can try again.
                if (StoreBilling.purchase("premium")) {
                    SharedPreferences premiumPrefs = getSharedPreferences("premium", MODE_PRIVATE);
                    // apply saves in the background but updates the in-memory value at once, so
                    // MainActivity's onResume sees the flag when this screen closes.
                    premiumPrefs.edit().putBoolean("hasPremium", true).apply();
                    Toast.makeText(BuyPremiumActivity.this, getString(R.string.premium_thanks), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(BuyPremiumActivity.this, getString(R.string.premium_not_completed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // The up arrow does a proper back navigation
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the up press as handled.
        onBackPressed();
        return true;
    }
}
