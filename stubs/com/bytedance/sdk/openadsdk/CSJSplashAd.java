/*
 * The splash view is a fixed coloured label with a skip button, built once and cached, and its
 * close timer is a fixed three seconds from the first attach, whereas the real SDK's view shows
 * the served ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Stand-in for the ad SDK's splash ad (the ad service is not served here). Its view is a plain
 * placeholder: one solid colour with a word on it and a skip button. It reports show once the view
 * is on screen, and close when skip is tapped or after a few seconds.
 */
public class CSJSplashAd {
    private static final int CLOSE_SKIP = 1;
    private static final int CLOSE_TIME_OVER = 2;
    private static final long SHOW_TIME = 3000;

    private final Context context;
    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver = () -> close(CLOSE_TIME_OVER);
    private SplashAdListener listener;
    private View splashView;
    private boolean shown;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView != null) {
            return splashView;
        }
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.rgb(0x1A, 0x3C, 0x8C));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(48);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
        layout.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> close(CLOSE_SKIP));
        layout.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                if (listener != null) {
                    listener.onSplashAdShow(CSJSplashAd.this);
                }
                handler.postDelayed(timeOver, SHOW_TIME);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        splashView = layout;
        return splashView;
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(timeOver);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
