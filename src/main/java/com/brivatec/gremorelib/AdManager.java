package com.brivatec.gremorelib;

import android.app.Activity;
import android.app.Application;

import com.brivatec.gremorelib.risk.manager.RiskManager;
import com.brivatec.gremorelib.utils.GlobalAppUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK and holds which ads are open: normal ads, risk ads, or none.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private static boolean normalAdOpen;
    private static boolean riskAdOpen;
    private static boolean adSdkReady;

    private AdManager() {
    }

    public static AdManager get() {
        return INSTANCE;
    }

    public static void init(Application app) {
        GlobalAppUtils.init(app);
        TTAdSdk.init(app, () -> adSdkReady = true);
    }

    /**
     * Sets which ads are open and settles the ad mode, so that RiskManager.isFinalAdjust() is true
     * from here on.
     */
    public static void setAdOpen(boolean normalOpen, boolean riskOpen) {
        normalAdOpen = normalOpen;
        riskAdOpen = riskOpen;
        RiskManager.setFinalAdjust(true);
    }

    public static boolean isNormalAdOpen() {
        return normalAdOpen;
    }

    public static boolean isRiskAdOpen() {
        return riskAdOpen;
    }

    public static boolean isHasAdOpen() {
        return normalAdOpen || riskAdOpen;
    }

    public static boolean isAdSdkReady() {
        return adSdkReady;
    }

    public TTAdNative createAdNative(Activity activity) {
        return TTAdSdk.createAdNative(activity);
    }
}
