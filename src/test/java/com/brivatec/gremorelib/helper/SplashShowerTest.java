/*
 * Checks SplashShower's loadAndShow, preLoad and show: when each one calls onAdShow, onAdLoadEnd
 * and onAdEnd, what ends up in the container, and whether an ad is still held afterwards. Loads
 * answer during idle(), and a shown ad closes within 5000 ms of looper time. The tests use these
 * two facts to step through a show.
 */
package com.brivatec.gremorelib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brivatec.gremorelib.AdManager;
import com.brivatec.gremorelib.AdTestBase;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashShowerTest extends AdTestBase {

    @Test
    public void loadAndShowShowsTheAdAndEndsWhenItCloses() {
        SplashShower.loadAndShow(activity, container, showListener("a"));
        // Nothing is reported before the looper runs, so the load answers asynchronously.
        assertEquals("[]", events.toString());
        idle();
        // onAdShow comes before onAdLoadEnd(true), and the splash view is the container's only
        // child.
        assertEquals("[a show 0, a load true]", events.toString());
        assertEquals(1, container.getChildCount());

        idleFor(5000);
        assertEquals("[a show 0, a load true, a end]", events.toString());
        assertEquals(View.GONE, container.getVisibility());
        // The close hid the container and destroyed the ad, so nothing is held afterwards.
        assertFalse(SplashShower.isReady());
    }

    @Test
    public void loadAndShowEndsAtOnceWithoutActivityContainerOrNormalAds() {
        SplashShower.loadAndShow(null, container, showListener("a"));
        SplashShower.loadAndShow(activity, null, showListener("b"));
        // Normal ads off and risk ads on: loadAndShow is gated on normal ads alone.
        AdManager.setAdOpen(false, true);
        SplashShower.loadAndShow(activity, container, showListener("c"));
        idle();
        // Each of the three calls ends at once without loading, so nothing is held.
        assertEquals("[a end, b end, c end]", events.toString());
        assertFalse(SplashShower.isReady());
    }

    @Test
    public void loadAndShowWhileALoadIsPendingEndsAtOnce() {
        SplashShower.loadAndShow(activity, container, showListener("a"));
        SplashShower.loadAndShow(activity, container, showListener("b"));
        // The second call ends at once while the first load is pending; it does not share the
        // first call's ad.
        assertEquals("[b end]", events.toString());
        idle();
        assertEquals("[b end, a show 0, a load true]", events.toString());
    }

    @Test
    public void noFillReportsLoadFailure() {
        TTAdNative.fill = false;
        SplashShower.loadAndShow(activity, container, showListener("a"));
        idle();
        // A preLoad after a failed load tries again and fails the same way while fill is off.
        SplashShower.preLoad(activity, loadListener("p"));
        idle();
        assertEquals("[a load false, p fail]", events.toString());
        assertEquals(0, container.getChildCount());
        assertFalse(SplashShower.isReady());
    }

    @Test
    public void preLoadSucceedsThenAnswersAtOnceWhileReady() {
        SplashShower.preLoad(activity, loadListener("p"));
        assertEquals("[]", events.toString());
        idle();
        assertEquals("[p success]", events.toString());
        assertTrue(SplashShower.isReady());

        // With an ad ready, preLoad answers success at once, before any idle.
        SplashShower.preLoad(activity, loadListener("q"));
        assertEquals("[p success, q success]", events.toString());
    }

    @Test
    public void showNeedsAReadyAdAndNormalAds() {
        SplashShower.show(container, showListener("a"));
        assertEquals("[a end]", events.toString());

        SplashShower.preLoad(activity, null);
        idle();
        AdManager.setAdOpen(false, false);
        SplashShower.show(container, showListener("b"));
        // A refused show keeps the held ad, so isReady stays true after b ends.
        assertEquals("[a end, b end]", events.toString());
        assertTrue(SplashShower.isReady());

        AdManager.setAdOpen(true, false);
        SplashShower.show(container, showListener("c"));
        // Turning normal ads back on lets the same held ad show, with no new load.
        assertEquals("[a end, b end, c show 0]", events.toString());
        idleFor(5000);
        assertEquals("[a end, b end, c show 0, c end]", events.toString());
        assertFalse(SplashShower.isReady());
    }
}
