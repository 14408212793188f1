/*
 * Drives OutSplashAdProcessor.checkSplashAd the way LoadingActivity does, with a progress listener
 * that records pause, resume and cancel. It reads RiskManager's log lines to check the load-result
 * and show reports. Each test starts from resetAdFlag and a loading start time of now, and
 * startedSecondsAgo moves that time back past the five-second rule. The expected order is this: a
 * first check preloads, a later check shows a ready splash and pauses, the end of that ad resumes,
 * and the end of the last ad cancels instead.
 */
package com.brivatec.gremorelib.outmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivatec.gremorelib.AdManager;
import com.brivatec.gremorelib.AdTestBase;
import com.brivatec.gremorelib.helper.FullInterstitialSecondShower;
import com.brivatec.gremorelib.helper.FullInterstitialShower;
import com.brivatec.gremorelib.helper.RiskFullIntShower;
import com.brivatec.gremorelib.helper.RiskSplashShower;
import com.brivatec.gremorelib.helper.SplashSecondShower;
import com.brivatec.gremorelib.helper.SplashShower;
import com.brivatec.gremorelib.outmanager.listener.ISplashListener;
import com.brivatec.gremorelib.risk.manager.RiskManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutSplashAdProcessorTest extends AdTestBase {
    private final ISplashListener progress = new ISplashListener() {
        @Override
        public void cancelProgressLoading() {
            events.add("cancel");
        }

        @Override
        public void pauseProgressLoading() {
            events.add("pause");
        }

        @Override
        public void resumeProgressLoading() {
            events.add("resume");
        }
    };

    @Before
    public void startLoading() {
        OutSplashAdProcessor.getInstance().resetAdFlag();
        startedSecondsAgo(0);
    }

    private static void startedSecondsAgo(int seconds) {
        // Backdates the start so that elapsed time reads as the given seconds; for example, 6 puts
        // it past the five-second rule.
        StepProcessor.setStartLoadingTime(System.currentTimeMillis() - seconds * 1000L);
    }

    private void check() {
        OutSplashAdProcessor.getInstance().checkSplashAd(activity, container, progress);
    }

    @Test
    public void normalModeShowsBothSlotsThenEndsProgress() {
        // The first check only preloads. After idle, both splash slots and the first interstitial
        // hold ads, and no progress event has fired.
        check();
        idle();
        assertTrue(SplashShower.isReady());
        assertTrue(SplashSecondShower.isReady());
        assertTrue(FullInterstitialShower.isReady());

        check();
        // The second check shows the first splash ad and pauses the progress.
        assertEquals("[pause]", events.toString());
        assertEquals(1, container.getChildCount());

        idleFor(3500);
        // Within this span the first ad closes and the progress resumes, then the second splash
        // shows and pauses it again; by now the second interstitial is loaded as well.
        assertEquals("[pause, resume, pause]", events.toString());
        assertTrue(FullInterstitialSecondShower.isReady());

        idleFor(3500);
        // The second ad's end cancels instead of resuming, and both load results and both shows
        // are reported.
        assertEquals("[pause, resume, pause, cancel]", events.toString());
        String reports = logs("RiskManager");
        assertTrue(reports, reports.contains("splash1_ad_load_result result=success"));
        assertTrue(reports, reports.contains("splash2_ad_load_result result=success"));
        assertTrue(reports, reports.contains("show_kp_1 page=page_loading ecpm=0"));
        assertTrue(reports, reports.contains("show_kp_2 page=page_loading ecpm=0"));
    }

    @Test
    public void firstSlotFallsBackToSplashSecondShower() {
        // Only SplashSecondShower holds an ad before fill is turned off, so the first slot's own
        // load fails.
        SplashSecondShower.preLoad(activity, null);
        idle();
        TTAdNative.fill = false;
        check();
        idle();
        check();
        assertEquals("[pause]", events.toString());
        assertEquals(1, container.getChildCount());

        idleFor(3500);
        // The fallback ad's end resumes the progress. The second slot is now empty, so no second
        // pause follows in this span.
        assertEquals("[pause, resume]", events.toString());
        assertFalse(SplashSecondShower.isReady());
        String reports = logs("RiskManager");
        assertTrue(reports, reports.contains("splash1_ad_load_result result=fail"));
        assertTrue(reports, reports.contains("show_kp_1 page=page_loading ecpm=0"));
    }

    @Test
    public void riskModeShowsRiskSplashThenEndsProgress() {
        // Risk mode, with only risk ads on; the first check loads the risk interstitial.
        AdManager.setAdOpen(false, true);
        check();
        idle();
        assertTrue(RiskFullIntShower.isReady());
        check();
        assertEquals("[pause]", events.toString());
        assertEquals(1, container.getChildCount());

        idleFor(3500);
        // In risk mode, one splash ends the progress: its close cancels directly, with no resume.
        assertEquals("[pause, cancel]", events.toString());
        assertTrue(logs("RiskManager").contains("show_kp_risk page=page_loading ecpm=0"));
    }

    @Test
    public void failedRiskLoadEndsProgressOnlyAfterFiveSeconds() {
        AdManager.setAdOpen(false, true);
        TTAdNative.fill = false;
        check();
        idle();
        check();
        // The load has failed but less than five seconds have passed, so the check neither pauses
        // nor cancels.
        assertEquals("[]", events.toString());

        startedSecondsAgo(6);
        check();
        // Past five seconds, the same failure cancels at once during the check.
        assertEquals("[cancel]", events.toString());
        assertTrue(logs("RiskManager").contains("risk_splash_ad_load_result result=fail"));
        assertFalse(RiskSplashShower.isReady());
    }

    @Test
    public void noAdsEndProgressOnceTheModeIsSettledAndFiveSecondsPassed() {
        AdManager.setAdOpen(false, false);
        check();
        idleFor(200);
        // With no ads and less than five seconds elapsed, nothing happens, even after 200 ms.
        assertEquals("[]", events.toString());

        // An unsettled ad mode holds back the cancel, even past five seconds.
        RiskManager.setFinalAdjust(false);
        startedSecondsAgo(6);
        check();
        idleFor(200);
        assertEquals("[]", events.toString());

        RiskManager.setFinalAdjust(true);
        check();
        // Once the mode is settled and five seconds have passed, the cancel arrives on a later
        // main-thread turn within 100 ms, not during the check.
        assertEquals("[]", events.toString());
        idleFor(100);
        assertEquals("[cancel]", events.toString());
    }

    @Test
    public void resetAdFlagLetsANewLaunchPreloadAndShow() {
        check();
        idle();
        check();
        idleFor(8000);
        assertEquals("[pause, resume, pause, cancel]", events.toString());

        // Without a reset, a check after the sequence has ended does not preload again.
        check();
        idle();
        assertFalse(SplashShower.isReady());

        // After resetAdFlag, a check preloads again and the next check shows and pauses.
        OutSplashAdProcessor.getInstance().resetAdFlag();
        check();
        idle();
        check();
        assertEquals("[pause, resume, pause, cancel, pause]", events.toString());
    }
}
