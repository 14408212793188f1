/*
 * Loads a single splash ad through the ad SDK and places its view in a caller's container. preLoad
 * and loadAndShow both request an ad and keep it in the shared static useSplashAd, and isLoading
 * stops a second request from starting while one is in flight. isReady checks the stored ad and
 * show attaches it and wires its show and close callbacks. Closing the ad destroys it and clears
 * the slot, so a new load is needed before isReady is true again. getEcpm supplies the eCPM of the
 * displayed ad to the show callback.
 */
package com.brivatec.gremorelib.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.brivatec.gremorelib.AdManager;
import com.brivatec.gremorelib.ILoadListener;
import com.brivatec.gremorelib.IShowListener;
import com.brivatec.gremorelib.R;
import com.brivatec.gremorelib.utils.AdLogUtils;
import com.brivatec.gremorelib.utils.GlobalAppUtils;
import com.brivatec.gremorelib.utils.UIUtils;

public class SplashShower {
    private static final String TAG="SplashShower";
    /**
     * Shared by loadAndShow and preLoad: true from the moment a request is sent until that
     * request's success or failure callback clears it.
     */
    private static boolean isLoading;

    /**
     * The last ad that finished loading, read by isReady, show and getEcpm; it is cleared only in
     * the close callback.
     */
    private static CSJSplashAd useSplashAd;

    /**
     * Kept in a static field, so each preLoad call replaces the listener that an in-flight preLoad
     * request will report to.
     */
    private static ILoadListener loadListener;

    /**
     * Shows the stored ad at once if it is ready, otherwise loads one and shows it when it
     * arrives. Every early exit (null activity or container, normal ads off, a load already
     * running) calls onAdEnd so the caller's flow carries on instead of waiting.
     */
    public static void loadAndShow(Activity activity, ViewGroup adContainer,IShowListener showListener){
        if (activity==null||adContainer==null){
            if (showListener!=null){
                showListener.onAdEnd();
            }
            return;
        }

        if (!AdManager.isNormalAdOpen()){
            if (showListener!=null){
                showListener.onAdEnd();
            }
            return;
        }

        if (isReady()){
            show(adContainer,showListener);
        }else{
            // No second request is started, so a caller arriving during a preLoad gets onAdEnd
            // right away rather than the ad that preLoad is fetching.
            if (isLoading){
                if (showListener!=null){
                    showListener.onAdEnd();
                }
                return;
            }
            // 创建开屏广告请求参数 AdSlot,具体参数含义参考文档
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(GlobalAppUtils.getApp().getString(R.string.splash_code_id))//广告位id
                    .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.getScreenHeightInPx(activity))
                    .build();
            TTAdNative adNative = AdManager.get().createAdNative(activity);
            // Set just before the request so that a concurrent preLoad or loadAndShow sees it;
            // both load callbacks reset it.
            isLoading=true;
            // The trailing 3500 is passed to the SDK as the load timeout in milliseconds.
            adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                    isLoading=false;
                    useSplashAd=ad;
                    // If the activity was destroyed during the load, the ad stays stored for a
                    // later show, but onAdLoadEnd(true) is still reported.
                    if (activity!=null && !activity.isDestroyed()){
                        show(adContainer,showListener);
                    }
                    if (showListener!=null){
                        showListener.onAdLoadEnd(true);
                    }
                    AdLogUtils.Log(TAG,"onSplashLoadSuccess:");
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    isLoading=false;
                    if (showListener!=null){
                        showListener.onAdLoadEnd(false);
                    }
                    AdLogUtils.Log(TAG,"onSplashLoadFail:"+error.getCode()+":"+error.getMsg());
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {

                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    AdLogUtils.Log(TAG,"onSplashRenderFail:"+error.getCode()+":"+error.getMsg());
                }
            }, 3500);
        }
    }

    /**
     * Loads an ad without displaying it. If one is already ready, onLoadSuccess fires at once. If
     * a request is running, the call returns silently, yet its listener still receives that
     * request's result because the callbacks read the static field.
     */
    public static void preLoad(Activity activity,ILoadListener loadListener){

        if (activity==null){
            return;
        }
        SplashShower.loadListener=loadListener;

        if (isReady()){
            if (SplashShower.loadListener!=null){
                SplashShower.loadListener.onLoadSuccess();
            }
        }else{
            if (isLoading){
                return;
            }
            // 创建开屏广告请求参数 AdSlot,具体参数含义参考文档
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(GlobalAppUtils.getApp().getString(R.string.splash_code_id))//广告位id
                    .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.getScreenHeightInPx(activity))
                    .build();
            TTAdNative adNative = AdManager.get().createAdNative(activity);
            isLoading=true;
            adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                    isLoading=false;
                    useSplashAd=ad;
                    if (SplashShower.loadListener!=null){
                        SplashShower.loadListener.onLoadSuccess();
                    }
                    AdLogUtils.Log(TAG,"onSplashLoadSuccess:");
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    isLoading=false;
                    if (SplashShower.loadListener!=null){
                        SplashShower.loadListener.onLoadFail();
                    }
                    AdLogUtils.Log(TAG,"onSplashLoadFail:"+error.getCode()+":"+error.getMsg());
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {

                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    AdLogUtils.Log(TAG,"onSplashRenderFail:"+error.getCode()+":"+error.getMsg());
                }
            }, 3500);
        }
    }


    /**
     * True only when an ad is stored, it has a mediation manager, and that manager reports ready;
     * false once the close callback has cleared useSplashAd.
     */
    public static boolean isReady(){
        if (useSplashAd==null){
            return false;
        }

        if (useSplashAd.getMediationManager()==null){
            return false;
        }

        return useSplashAd.getMediationManager().isReady();
    }

    /**
     * Attaches the stored ad's view to adContainer. When normal ads are off or no ad is ready, it
     * calls onAdEnd immediately, so callers can treat that the same as an ad that has finished.
     */
    public static void show(ViewGroup adContainer,IShowListener showListener){

        if (!AdManager.isNormalAdOpen()){
            if (showListener!=null){
                showListener.onAdEnd();
            }
            return;
        }

        if (isReady()){
            // Setting the listener replaces the one from any earlier show, so only this call's
            // showListener receives the show and close events.
            useSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    if (showListener!=null){
                        showListener.onAdShow(getEcpm());
                    }
                    AdLogUtils.Log(TAG,"onSplashAdShow:");
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {

                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    // Closing hides the container, reports the end, then destroys and drops the ad
                    // so that isReady turns false and the next display needs a fresh load.
                    adContainer.setVisibility(View.GONE);
                    if(showListener!=null){
                        showListener.onAdEnd();
                    }
                    if (useSplashAd!=null){
                        useSplashAd.getMediationManager().destroy();
                        useSplashAd=null;
                    }
                }
            });
            if (adContainer.getVisibility()!=View.VISIBLE){
                adContainer.setVisibility(View.VISIBLE);
            }
            View splashView = useSplashAd.getSplashView();
            // A view can have only one parent and addView throws IllegalStateException otherwise,
            // so the view is detached from any earlier container first; removeAllViews then clears
            // whatever this container held.
            UIUtils.removeFromParent(splashView);
            adContainer.removeAllViews();
            adContainer.addView(splashView);
        }else{
            if (showListener!=null){
                showListener.onAdEnd();
            }
        }
    }

    /**
     * Returns an empty string when there is no ad or no mediation manager, otherwise the eCPM the
     * manager reports for the shown ad.
     */
    private static String getEcpm(){
        if (useSplashAd==null) {
            return "";
        }
        MediationBaseManager mediationManager = useSplashAd.getMediationManager();
        if (mediationManager != null) {
            return mediationManager.getShowEcpm().getEcpm();
        }
        return "";
    }
}
