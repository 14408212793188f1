package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's entry point (the ad service is not served here): it starts at once
 * and reports so on the main thread.
 */
public final class TTAdSdk {
    public interface InitCallback {
        void success();
    }

    private TTAdSdk() {
    }

    public static void init(Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
