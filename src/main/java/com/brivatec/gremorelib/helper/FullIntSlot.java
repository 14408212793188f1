/*
 * Keeps one full-screen video ad for one code id. preLoad requests the ad with an AdSlot built by
 * SplashSlot and holds the result. isReady asks the held ad's mediation manager whether it can
 * show. The isLoading flag lets only one request run per slot, and both SDK callbacks clear it.
 * Each interstitial shower owns one static slot, so the held ad and the flag last for the whole
 * process.
 */
package com.brivatec.gremorelib.helper;

import android.app.Activity;

import com.brivatec.gremorelib.AdManager;
import com.brivatec.gremorelib.ILoadListener;
import com.brivatec.gremorelib.utils.AdLogUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/** One full-screen interstitial code id and the ad held for it, for the interstitial showers. */
class FullIntSlot {
    private final String tag;
    private final int codeIdRes;
    private boolean isLoading;
    private TTFullScreenVideoAd fullAd;

    FullIntSlot(String tag, int codeIdRes) {
        this.tag = tag;
        this.codeIdRes = codeIdRes;
    }

    boolean isReady() {
        // The null checks come first, so a slot that never loaded, or an ad with no mediation
        // manager, reads as not ready instead of throwing.
        return fullAd != null && fullAd.getMediationManager() != null && fullAd.getMediationManager().isReady();
    }

    /** The listener may be null. While a load is pending, this call returns without any callback. */
    void preLoad(Activity activity, ILoadListener loadListener) {
        if (activity == null) {
            return;
        }
        if (isReady()) {
            if (loadListener != null) {
                loadListener.onLoadSuccess();
            }
            return;
        }
        if (isLoading) {
            return;
        }
        TTAdNative adNative = AdManager.get().createAdNative(activity);
        // Set before the request so that a second preLoad during the load returns early. Each
        // callback clears it.
        isLoading = true;
        adNative.loadFullScreenVideoAd(SplashSlot.adSlot(activity, codeIdRes), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                isLoading = false;
                if (loadListener != null) {
                    loadListener.onLoadFail();
                }
                AdLogUtils.Log(tag, "onError:" + code + ":" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                isLoading = false;
                fullAd = ad;
                if (loadListener != null) {
                    loadListener.onLoadSuccess();
                }
                AdLogUtils.Log(tag, "onFullScreenVideoAdLoad:");
            }
        });
    }
}
