/*
 * Loads one splash ad for a code id, holds it until it is shown, and puts its view into a caller's
 * container. preLoad requests an ad with a 3500 ms timeout unless an ad is ready or a load is
 * pending. show first installs close handling and then swaps the splash view in. On close, the
 * container is hidden, the caller's listener ends and the held ad is destroyed, so each ad shows
 * once and the next preLoad loads a new one. FullIntSlot also uses adSlot.
 */
package com.brivatec.gremorelib.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brivatec.gremorelib.AdManager;
import com.brivatec.gremorelib.ILoadListener;
import com.brivatec.gremorelib.IShowListener;
import com.brivatec.gremorelib.utils.AdLogUtils;
import com.brivatec.gremorelib.utils.GlobalAppUtils;
import com.brivatec.gremorelib.utils.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * One splash code id and the ad held for it, loaded and shown the way SplashShower does, for the
 * splash showers beside it.
 */
class SplashSlot {
    private final String tag;
    private final int codeIdRes;
    private boolean isLoading;
    private CSJSplashAd useSplashAd;
    /**
     * Kept in a field rather than captured by the callback, and set before the early returns. A
     * preLoad made while a load is pending therefore replaces it, and that load answers only the
     * newest caller.
     */
    private ILoadListener loadListener;

    SplashSlot(String tag, int codeIdRes) {
        this.tag = tag;
        this.codeIdRes = codeIdRes;
    }

    /**
     * Reads the code id from app resources, so GlobalAppUtils.init must have run first. The
     * accepted image size is the activity's screen, for example 1080 by 2400 pixels on such a
     * display.
     */
    static AdSlot adSlot(Activity activity, int codeIdRes) {
        return new AdSlot.Builder()
                .setCodeId(GlobalAppUtils.getApp().getString(codeIdRes))
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.getScreenHeightInPx(activity))
                .build();
    }

    void preLoad(Activity activity, ILoadListener loadListener) {
        if (activity == null) {
            return;
        }
        this.loadListener = loadListener;
        if (isReady()) {
            if (this.loadListener != null) {
                this.loadListener.onLoadSuccess();
            }
            return;
        }
        if (isLoading) {
            return;
        }
        TTAdNative adNative = AdManager.get().createAdNative(activity);
        isLoading = true;
        adNative.loadSplashAd(adSlot(activity, codeIdRes), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                isLoading = false;
                useSplashAd = ad;
                if (SplashSlot.this.loadListener != null) {
                    SplashSlot.this.loadListener.onLoadSuccess();
                }
                AdLogUtils.Log(tag, "onSplashLoadSuccess:");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                isLoading = false;
                if (SplashSlot.this.loadListener != null) {
                    SplashSlot.this.loadListener.onLoadFail();
                }
                AdLogUtils.Log(tag, "onSplashLoadFail:" + error.getCode() + ":" + error.getMsg());
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                AdLogUtils.Log(tag, "onSplashRenderFail:" + error.getCode() + ":" + error.getMsg());
            }
        }, 3500);
    }

    /**
     * The close handling drops the held ad, so an ad that has been shown never reads ready again.
     * The null checks keep a slot that never loaded from throwing.
     */
    boolean isReady() {
        return useSplashAd != null && useSplashAd.getMediationManager() != null
                && useSplashAd.getMediationManager().isReady();
    }

    /** Ends at once when this slot's kind of ads is off or no ad is ready. */
    void show(boolean adOpen, ViewGroup adContainer, IShowListener showListener) {
        // adOpen is the shower's gate: normal ads for the splash showers, risk ads for
        // RiskSplashShower. A refused show calls onAdEnd at once and keeps the held ad, which can
        // still be shown once its kind of ads is turned on.
        if (!adOpen || !isReady()) {
            if (showListener != null) {
                showListener.onAdEnd();
            }
            return;
        }
        useSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                if (showListener != null) {
                    showListener.onAdShow(getEcpm());
                }
                AdLogUtils.Log(tag, "onSplashAdShow:");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {

            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                adContainer.setVisibility(View.GONE);
                if (showListener != null) {
                    showListener.onAdEnd();
                }
                // The null check covers a repeated close. After this, isReady is false until a new
                // preLoad fills.
                if (useSplashAd != null) {
                    useSplashAd.getMediationManager().destroy();
                    useSplashAd = null;
                }
            }
        });
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        View splashView = useSplashAd.getSplashView();
        // A view can have only one parent, so the splash view is detached first. Clearing the
        // container leaves this ad as its only child.
        UIUtils.removeFromParent(splashView);
        adContainer.removeAllViews();
        adContainer.addView(splashView);
    }

    /**
     * The price the mediation manager reports for the shown ad, or an empty string when no ad or
     * manager is held.
     */
    private String getEcpm() {
        if (useSplashAd == null) {
            return "";
        }
        MediationBaseManager mediationManager = useSplashAd.getMediationManager();
        return mediationManager != null ? mediationManager.getShowEcpm().getEcpm() : "";
    }
}
