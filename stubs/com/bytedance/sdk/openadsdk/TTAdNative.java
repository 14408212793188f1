package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's ad loader (the ad service is not served here). It answers each load on
 * the main thread after the call returns: it fills unless the code id is empty or a test has set
 * {@link #fill} to false.
 */
public class TTAdNative {
    /** Whether loads fill; only tests set it. */
    public static boolean fill = true;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        handler.post(() -> {
            CSJAdError error = checkFill(adSlot);
            if (error != null) {
                listener.onSplashLoadFail(error);
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        handler.post(() -> {
            CSJAdError error = checkFill(adSlot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            }
        });
    }

    private static CSJAdError checkFill(AdSlot adSlot) {
        if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
            return new CSJAdError(1, "empty code id");
        }
        return fill ? null : new CSJAdError(2, "no fill");
    }
}
