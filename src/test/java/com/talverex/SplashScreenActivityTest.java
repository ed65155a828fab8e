/*
 * Robolectric tests that SplashScreenActivity, the launcher activity, shows its image and then
 * finishes after starting MainActivity, passing on any url extra. next() polls in real time
 * because the splash waits on a real delay, idling the main looper between sleeps so that posted
 * work runs.
 */
package com.talverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    // Waits (the splash sleeps 3 s) for the launch image and for the activity it starts
    private Intent next(Intent launch) throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch)
                .setup().get();
        ImageView image = splash.findViewById(R.id.splash);
        // 200 rounds of 50 ms give the 3 s wait a 10 s ceiling; the loop ends as soon as the image
        // is set and the activity is finishing.
        for (int i = 0; i < 200 && (image.getDrawable() == null || !splash.isFinishing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherShowsImageThenStartsMainActivityWithoutUrl() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(Constant.APP_PNAME);
        // The package's launch intent must resolve to the splash, so a plain launch always goes
        // through it.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        assertFalse(next(launch).hasExtra("url"));
    }

    @Test
    public void notificationUrlIsHandedToMainActivity() throws Exception {
        String url = "http://course-site.example/quantitative-aptitude/lesson";
        // The url extra must reach MainActivity unchanged.
        assertEquals(url, next(new Intent().putExtra("url", url)).getStringExtra("url"));
    }
}
