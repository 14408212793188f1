package com.brivatec.gremorelib.risk.manager;

import com.brivatec.gremorelib.risk.event.SelfEvents;
import com.brivatec.gremorelib.risk.event.TrackEvents;
import com.brivatec.gremorelib.utils.AdLogUtils;

/**
 * Knows whether the ad mode is settled, and reports ad events. No report server is set up, so a
 * report goes to the log.
 */
public class RiskManager {
    private static final String TAG = "RiskManager";
    private static boolean finalAdjust;

    public static boolean isFinalAdjust() {
        return finalAdjust;
    }

    public static void setFinalAdjust(boolean finalAdjust) {
        RiskManager.finalAdjust = finalAdjust;
    }

    public static void reportSelfLog(SelfEvents event, String page, String ecpm) {
        AdLogUtils.Log(TAG, event + " page=" + page + " ecpm=" + ecpm);
    }

    public static void reportTrackLog(TrackEvents event, String result) {
        AdLogUtils.Log(TAG, event + " result=" + result);
    }
}
