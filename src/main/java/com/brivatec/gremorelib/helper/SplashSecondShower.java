/*
 * Static entry for the second splash code id, backed by one shared SplashSlot. show passes
 * AdManager.isNormalAdOpen() as the gate, so while normal ads are off a show only calls onAdEnd,
 * even when an ad is ready.
 */
package com.brivatec.gremorelib.helper;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivatec.gremorelib.AdManager;
import com.brivatec.gremorelib.ILoadListener;
import com.brivatec.gremorelib.IShowListener;
import com.brivatec.gremorelib.R;

public class SplashSecondShower {
    private static final SplashSlot SLOT = new SplashSlot("SplashSecondShower", R.string.splash_second_code_id);

    public static void preLoad(Activity activity, ILoadListener loadListener) {
        SLOT.preLoad(activity, loadListener);
    }

    public static boolean isReady() {
        return SLOT.isReady();
    }

    public static void show(ViewGroup adContainer, IShowListener showListener) {
        SLOT.show(AdManager.isNormalAdOpen(), adContainer, showListener);
    }
}
