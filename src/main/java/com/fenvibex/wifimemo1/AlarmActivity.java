/*
 * Turns the memo extras of its launching intent into the alarm screen's two lines. On Stop it ends
 * the ringing by stopping RingtoneService, and also AlarmNotificationService when the intent says
 * it came from the notification. Nothing is kept between calls: every value is read from the
 * intent.
 */
package com.fenvibex.wifimemo1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvibex.wifimemo1.services.AlarmNotificationService;
import com.fenvibex.wifimemo1.services.RingtoneService;

/**
 * Shows a ringing memo alarm: "connected to"/"disconnected from" the network (already an alias)
 * and the memo text. Stop ends the sound and vibration, the alarm notification when opened from
 * it, and closes the screen.
 */
public class AlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        Intent intent = getIntent();
        // A missing memoConnection extra counts as true and gives the connected wording; only an
        // explicit false picks the disconnected one.
        String connection = getString(intent.getBooleanExtra("memoConnection", true) ? R.string.connected_to : R.string.disconnected_from);
        TextView networkView = findViewById(R.id.textViewAlarmNetwork);
        networkView.setText(connection + " " + intent.getStringExtra("memoNetwork"));
        TextView messageView = findViewById(R.id.textViewAlarmMessage);
        messageView.setText(intent.getStringExtra("memoMessage"));

        findViewById(R.id.buttonStopAlarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RingtoneService stops sound and vibration when it is destroyed
                stopService(new Intent(AlarmActivity.this, RingtoneService.class));
                // Stopping the alarm notification service removes its notification
                if (getIntent().getBooleanExtra("fromNotification", false)) {
                    // Without a fromNotification extra the flag reads false, so only
                    // RingtoneService is stopped.
                    stopService(new Intent(AlarmActivity.this, AlarmNotificationService.class));
                }
                // Finishing comes last, after both stop requests are sent.
                finish();
            }
        });
    }
}
