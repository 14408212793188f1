/*
 * Drives the launch sequence from a main-thread Handler. onCreate resets the processor's ad flags
 * and records the start time. Each step then advances the bar and passes the processor this
 * activity, the ad container and itself as the progress listener. The processor pauses, resumes or
 * cancels the progress through ISplashListener, and each of those first removes the pending step
 * so that a second step is not stacked. onDestroy removes the step so that no tick runs on a
 * finished activity.
 */
package com.dalvono.musichaoting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brivatec.gremorelib.outmanager.OutSplashAdProcessor;
import com.brivatec.gremorelib.outmanager.StepProcessor;
import com.brivatec.gremorelib.outmanager.listener.ISplashListener;

/**
 * The launcher's loading screen ("page_loading"): a progress of 100 steps of 100 ms that asks the
 * launch sequence for its splash ads at each step, and closes when the progress ends.
 */
public class LoadingActivity extends Activity implements ISplashListener {
    private static final String TAG = "LoadingActivity";
    private static final long STEP_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private FrameLayout adContainer;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            progressBar.incrementProgressBy(1);
            // With a max of 100 and 100 ms per step, the bar reaches its max after about 10 s of
            // unpaused progress, and reaching the max ends loading here.
            if (progressBar.getProgress() >= progressBar.getMax()) {
                cancelProgressLoading();
                return;
            }
            // The next step is posted first, so that a pause or cancel from the check removes it.
            handler.postDelayed(this, STEP_MILLIS);
            // The check runs after the bar has moved. It may pause the progress while an ad shows
            // and resume it when the ad ends.
            OutSplashAdProcessor.getInstance().checkSplashAd(LoadingActivity.this, adContainer, LoadingActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        progressBar = findViewById(R.id.progress);
        adContainer = findViewById(R.id.ad_container);
        // Reset before the first step so that the processor treats this as a new launch and
        // preloads again.
        OutSplashAdProcessor.getInstance().resetAdFlag();
        // Recorded before the first check, because the processor measures its five-second rule
        // from this time.
        StepProcessor.setStartLoadingTime(System.currentTimeMillis());
        handler.post(step);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(step);
        super.onDestroy();
    }

    @Override
    public void pauseProgressLoading() {
        handler.removeCallbacks(step);
        Log.d(TAG, "progress paused at " + progressBar.getProgress());
    }

    @Override
    public void resumeProgressLoading() {
        handler.removeCallbacks(step);
        handler.postDelayed(step, STEP_MILLIS);
        Log.d(TAG, "progress resumed at " + progressBar.getProgress());
    }

    @Override
    public void cancelProgressLoading() {
        handler.removeCallbacks(step);
        Log.d(TAG, "progress ended at " + progressBar.getProgress() + ", loading finished");
        finish();
    }
}
