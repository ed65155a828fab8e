/*
 * Shows a launch image for three seconds, then opens MainActivity and closes itself. When the
 * launching intent carries a URL extra, the extra is copied onto the MainActivity intent so the
 * web view opens that page. Otherwise MainActivity gets a plain intent and uses its default
 * address. The wait runs on a separate thread, which leaves the UI thread free to draw the image.
 */
package com.talverex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SplashScreenActivity extends Activity {

    private ImageView splash;
    private Intent homeIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        splash = findViewById(R.id.splash);
        Glide.with(this).load(R.drawable.aptitude_test_launch_screen).into(splash);

        try {
            Intent intent = getIntent();

            if (intent != null && intent.getExtras() != null) {
                if (intent.getExtras().getString(Constant.URL) != null) {
                    homeIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    homeIntent.putExtra(Constant.URL, intent.getExtras().getString(Constant.URL));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers both a missing URL extra and an exception above, so homeIntent is never null when
        // the thread starts it.
        if(homeIntent==null){
            homeIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
        }


        Thread background = new Thread() {
            @Override
            public void run() {

                try {
                    // Thread will sleep for 3 seconds
                    sleep(3 * 1000);

                    // After 3 seconds open the Home screen
                    startActivity(homeIntent);

                    // Remove activity
                    finish();

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        };

        // start thread
        background.start();

    }
}
