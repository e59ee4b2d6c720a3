/*
 * Shows the about screen with up navigation, and turns a tap on the app icon into a timed gag: a
 * toast, a long spin, then toasts and a correction that rights the icon. appIconCounter gates the
 * sequence, and runnables posted on the icon at 3800, 4800 and 5700 ms drive the later steps.
 */
package com.fenvibex.wifimemo1;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    Context mContext = this;

    /**
     * Only the tap that brings this to 1 starts the sequence. Taps during it push it past 1 and do
     * nothing until the last step resets it to 0.
     */
    public int appIconCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // ActionBar with up navigation
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setElevation(0);

        // Set title in ActionBar
        setTitle(getString(R.string.about_title));

        final ImageView appIcon = findViewById(R.id.imageViewAbout);
        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appIconCounter++;
                if (appIconCounter == 1) {

                    Toast.makeText(mContext, getString(R.string.spin_it), Toast.LENGTH_SHORT).show();

                    // The spin starts from the view's base orientation.
                    appIcon.setRotation(0f);
                    // 1890° is five full turns plus 90°. Because setFillAfter keeps the last
                    // frame, the icon stays drawn a quarter turn off once the 2800 ms spin ends.
                    RotateAnimation rotateAnimation = new RotateAnimation(
                            0f, 1890f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f
                    );
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    rotateAnimation.setRepeatCount(0);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(2800);
                    appIcon.startAnimation(rotateAnimation);

                    // Fires 1000 ms after the spin finishes, while the icon still looks tilted.
                    appIcon.postDelayed(new Runnable(){
                        public void run(){
                            Toast.makeText(mContext, getString(R.string.wait_somethings_wrong), Toast.LENGTH_SHORT).show();
                        }}, 3800);

                    appIcon.postDelayed(new Runnable(){
                        public void run(){
                            // The view rotation of 90° plus the animation from 0 to -90° starts at
                            // the same tilted 90° and ends upright after 180 ms. startAnimation
                            // replaces the filled spin.
                            appIcon.setRotation(90f);
                            RotateAnimation rotateAnimation2 = new RotateAnimation(
                                    0f, -90f,
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f
                            );
                            rotateAnimation2.setInterpolator(new LinearInterpolator());
                            rotateAnimation2.setRepeatCount(0);
                            rotateAnimation2.setFillAfter(true);
                            rotateAnimation2.setDuration(180);
                            appIcon.startAnimation(rotateAnimation2);}
                    }, 4800);

                    appIcon.postDelayed(new Runnable(){
                        public void run(){
                            // Ends the filled -90° correction and leaves the icon upright.
                            appIcon.clearAnimation();
                            appIcon.setRotation(0f);
                            Toast.makeText(mContext, getString(R.string.there_we_go), Toast.LENGTH_SHORT).show();
                            // Lets a later tap replay the whole sequence.
                            appIconCounter = 0;}
                    }, 5700);
                }
            }
        });
    }

    // The up arrow returns to the calling activity
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the up navigation as handled.
        onBackPressed();
        return true;
    }
}
