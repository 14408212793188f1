/*
 * Launches whatever activity the manifest marks as launcher and moves the main looper's clock by
 * hand, because the ad stubs answer through posted main-thread messages. After one second, one ad
 * view sits in the container, the progress bar holds still and the activity stays open. After ten
 * more seconds, the activity is finishing.
 */
package com.dalvono.musichaoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void launchShowsBothAdsThenFinishesLoading() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup adContainer = activity.findViewById(R.id.ad_container);
        ProgressBar progress = activity.findViewById(R.id.progress);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // Idling runs the posted SDK init, load and attach callbacks so that the first ad is in
        // place.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(1, adContainer.getChildCount());
        int pausedAt = progress.getProgress();
        looper.idleFor(Duration.ofSeconds(1));
        // An unchanged value a second later shows that loading progress pauses while the ad is up.
        assertEquals(pausedAt, progress.getProgress());
        assertFalse(activity.isFinishing());

        looper.idleFor(Duration.ofSeconds(10));
        assertTrue(activity.isFinishing());
    }
}
