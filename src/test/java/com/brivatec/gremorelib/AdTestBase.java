/*
 * Gives each Robolectric ad test a real activity whose content is an empty FrameLayout. Its
 * listeners record callbacks as short strings, so a test can check their whole order with one
 * assertEquals. The showers keep their slots in static fields, so drainAds turns fill and both ad
 * kinds on, lets pending loads finish, and then shows each splash shower and waits for the close.
 * That keeps held splash ads and pending loads from carrying into the next test.
 */
package com.brivatec.gremorelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brivatec.gremorelib.helper.RiskSplashShower;
import com.brivatec.gremorelib.helper.SplashSecondShower;
import com.brivatec.gremorelib.helper.SplashShower;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An activity with an ad container, listeners that write what they hear to {@link #events}, and
 * the showers' shared state drained after each test.
 */
public abstract class AdTestBase {
    protected final List<String> events = new ArrayList<>();
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void setUpAds() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Flushes the main looper so that work posted during activity setup does not run inside
        // the test.
        idle();
    }

    /** Lets pending loads answer and shown ads close, then shows and closes every ad still held. */
    @After
    public void drainAds() {
        TTAdNative.fill = true;
        // Both ad kinds are turned on so that each splash shower passes its gate and uses up any
        // ad it holds.
        AdManager.setAdOpen(true, true);
        // 10 s of looper time outlasts the 3500 ms load timeout and the time a shown ad takes to
        // close in these tests.
        idleFor(10_000);
        SplashShower.show(container, null);
        SplashSecondShower.show(container, null);
        RiskSplashShower.show(container, null);
        idleFor(10_000);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Joins every message logged under tag, one per line, so a test can check report text with
     * contains.
     */
    protected static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /**
     * The name prefixes each entry; for example, showListener("a") records "a show 0", then "a
     * load true", then "a end".
     */
    protected IShowListener showListener(String name) {
        return new IShowListener() {
            @Override
            public void onAdShow(String ecpm) {
                events.add(name + " show " + ecpm);
            }

            @Override
            public void onAdEnd() {
                events.add(name + " end");
            }

            @Override
            public void onAdLoadEnd(boolean success) {
                events.add(name + " load " + success);
            }
        };
    }

    /**
     * The name prefixes each entry, so loadListener("p") records "p success" or "p fail".
     */
    protected ILoadListener loadListener(String name) {
        return new ILoadListener() {
            @Override
            public void onLoadSuccess() {
                events.add(name + " success");
            }

            @Override
            public void onLoadFail() {
                events.add(name + " fail");
            }
        };
    }
}
