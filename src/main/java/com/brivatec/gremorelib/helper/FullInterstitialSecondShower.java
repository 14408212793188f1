/*
 * Static entry for the second full-screen interstitial code id: preLoad and isReady pass straight
 * to one shared FullIntSlot, which tags its log lines with this name.
 */
package com.brivatec.gremorelib.helper;

import android.app.Activity;

import com.brivatec.gremorelib.ILoadListener;
import com.brivatec.gremorelib.R;

public class FullInterstitialSecondShower {
    private static final FullIntSlot SLOT = new FullIntSlot("FullInterstitialSecondShower", R.string.full_interstitial_second_code_id);

    public static void preLoad(Activity activity, ILoadListener loadListener) {
        SLOT.preLoad(activity, loadListener);
    }

    public static boolean isReady() {
        return SLOT.isReady();
    }
}
