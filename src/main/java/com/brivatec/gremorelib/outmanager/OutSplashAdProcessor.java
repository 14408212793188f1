/*
 * Drives the splash ads shown while a loading progress runs, deciding on each checkSplashAd call
 * whether to show an ad, move on, or end the progress. There are two flows: a risk flow using
 * RiskSplashShower, and a normal flow of up to two splash slots filled from SplashShower and
 * SplashSecondShower, with SplashShower preferred for the first slot. Along the way it starts each
 * splash and interstitial preload once and records load failures. It also pauses, resumes or
 * cancels the progress through the ISplashListener from the latest call. All of this state lives
 * in flags on the single shared instance and in static fields, and it persists until resetAdFlag
 * clears it.
 */
package com.brivatec.gremorelib.outmanager;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivatec.gremorelib.AdManager;
import com.brivatec.gremorelib.ILoadListener;
import com.brivatec.gremorelib.IShowListener;
import com.brivatec.gremorelib.helper.FullInterstitialSecondShower;
import com.brivatec.gremorelib.helper.FullInterstitialShower;
import com.brivatec.gremorelib.helper.RiskFullIntShower;
import com.brivatec.gremorelib.helper.RiskSplashShower;
import com.brivatec.gremorelib.helper.SplashSecondShower;
import com.brivatec.gremorelib.helper.SplashShower;
import com.brivatec.gremorelib.outmanager.listener.ISplashListener;
import com.brivatec.gremorelib.oututils.ThreadUtils;
import com.brivatec.gremorelib.risk.event.SelfEvents;
import com.brivatec.gremorelib.risk.event.TrackEvents;
import com.brivatec.gremorelib.risk.manager.RiskManager;

public class OutSplashAdProcessor {
    /**
     * Replaced on every checkSplashAd call; the ad callbacks read this field, so they report to
     * the most recent listener rather than the one current when the ad was shown.
     */
    private ISplashListener splashListener;

    /**
     * Set when SplashShower filled the first slot; checkShowSecondOpenAd then uses
     * SplashSecondShower for the second slot.
     */
    private boolean firstCodeOpen =false;
    /**
     * Set when the first slot fell back to SplashSecondShower; together with firstCodeOpen it
     * stops the first slot from being shown again.
     */
    private boolean secondCodeOpen=false;
    /**
     * Set from a first-slot onAdEnd; once it is true, checkSplashAd moves on to the second slot.
     */
    private boolean firstDisplayEnd=false;
    /**
     * The three PreLoad flags make each splash preload start at most once between resets.
     */
    private boolean isFirstSplashPreLoad=false;
    private boolean isSecondSplashPreLoad=false;
    private boolean isRiskSplashPreLoad=false;

    /**
     * Set once the matching interstitial preload has been started; both must be true, along with
     * both splash load failures, before the normal flow ends the progress early.
     */
    private static boolean isFirstIntHasPreLoad;
    private static boolean isSecondIntHasPreLoad;

    /**
     * Set by the preload failure callbacks and read by checkSplashAd so it stops waiting for ads
     * that will not load.
     */
    private static boolean isFirstSplashLoadFail;
    private static boolean isSecondSplashLoadFail;
    private static boolean isRiskSplashLoadFail;

    private static boolean isRiskIntHasPreLoad;

    /**
     * The instance is created when Holder is initialised on the first getInstance call, and JVM
     * class initialisation makes that creation happen once.
     */
    public static OutSplashAdProcessor getInstance(){
        return Holder.processor;
    }

    private OutSplashAdProcessor(){

    }

    static class Holder{
        static OutSplashAdProcessor processor=new OutSplashAdProcessor();
    }


    /**
     * Cancels the progress only when more than 5000 ms have passed since StepProcessor's start
     * time, or when the clock reads earlier than that start. With a start of 10,000 ms, a call at
     * 16,000 cancels (6,000 > 5,000), while a call at 13,000 does nothing and the progress keeps
     * running.
     */
    private void cancelProgressLoading(){
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis-StepProcessor.getStartLoadingTime()>5000 ||
                (currentTimeMillis<StepProcessor.getStartLoadingTime())){
            //以防错过广告的关闭操作
            if (splashListener!=null){
                splashListener.cancelProgressLoading();
            }
        }
    }


    /**
     * Meant to be called repeatedly; each call re-checks the state and takes at most one step:
     * ending the progress, running the risk flow, or trying the first or second slot. Calls made
     * before the ad SDK is ready do nothing.
     */
    public void checkSplashAd(Activity activity,ViewGroup adContainer,ISplashListener splashListener){

        this.splashListener=splashListener;

        if (!AdManager.isHasAdOpen()){
            if (RiskManager.isFinalAdjust()){
                // With no ads enabled, the time-gated cancel is posted 100 ms later on the UI
                // thread, and only when RiskManager.isFinalAdjust holds.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgressLoading();
                    }
                },100);
            }
            return;
        }

        if (!AdManager.isAdSdkReady()){
            return;
        }

        if (AdManager.isRiskAdOpen()){
            // A failed risk preload means no risk ad will arrive, so the progress is ended,
            // subject to the 5-second gate.
            if (isRiskSplashLoadFail){
                cancelProgressLoading();
                return;
            }
            checkRiskOpenAd(activity,adContainer);
            return;
        }

        //防止提前结束进度条
        if (isFirstSplashLoadFail && isSecondSplashLoadFail
                &&isFirstIntHasPreLoad && isSecondIntHasPreLoad){
            // If either splash load is still pending, or an interstitial preload has not started,
            // the flow keeps trying instead.
            cancelProgressLoading();
            return;
        }


        if (isFirstDisplayEnd()){
            //第一个广告已经关闭或者加载失败
            checkShowSecondOpenAd(activity,adContainer);
        }else{
            checkShowFirstOpenAd(activity,adContainer);
        }
    }

    /**
     * Returns once either code flag is set, so the first slot is filled at most once per reset
     * even though checkSplashAd keeps being called.
     */
    private void checkShowFirstOpenAd(Activity activity,ViewGroup adContainer){

        if (firstCodeOpen ||secondCodeOpen){
            return;
        }
        checkShowFirstOpen(activity,adContainer);
    }

    /**
     * Starts the preloads, then fills the first slot from whichever splash shower is ready. When
     * neither is ready, no flag is set and the next checkSplashAd call tries again.
     */
    private void checkShowFirstOpen(Activity activity,ViewGroup adContainer){

        //first
        preSplashLoad(activity);
        // The flag stops repeat interstitial preloads even while the first one is still in flight.
        if (!FullInterstitialShower.isReady() && !isFirstIntHasPreLoad){
            isFirstIntHasPreLoad=true;
            FullInterstitialShower.preLoad(activity,null);
        }

        // splash
        // SplashShower is preferred for the first slot, with SplashSecondShower as the fallback.
        // Which one was used decides the second slot.
        if (SplashShower.isReady()){
            // The flag is set before show, so later checkSplashAd calls cannot start the first
            // slot again while this ad is up. SplashShower.show calls onAdEnd at once when normal
            // ads are off, which still marks the first slot done.
            firstCodeOpen=true;
            SplashShower.show(adContainer, new IShowListener() {
                @Override
                public void onAdShow(String ecpm) {
                    if (splashListener!=null){
                        splashListener.pauseProgressLoading();
                    }
                    RiskManager.reportSelfLog(SelfEvents.show_kp_1,"page_loading",ecpm);
                }

                // Resumes the progress and chains straight into the second slot rather than
                // waiting for the next checkSplashAd call.
                @Override
                public void onAdEnd() {
                    firstDisplayEnd=true;
                    if (splashListener!=null){
                        splashListener.resumeProgressLoading();
                    }
                    checkShowSecondOpenAd(activity,adContainer);
                }
            });
        }else{
            //second
            if (SplashSecondShower.isReady()){
                secondCodeOpen=true;
                SplashSecondShower.show(adContainer, new IShowListener() {
                    @Override
                    public void onAdShow(String ecpm) {
                        if (splashListener!=null){
                            splashListener.pauseProgressLoading();
                        }
                        RiskManager.reportSelfLog(SelfEvents.show_kp_1,"page_loading",ecpm);
                    }

                    @Override
                    public void onAdEnd() {
                        firstDisplayEnd=true;
                        if (splashListener!=null){
                            splashListener.resumeProgressLoading();
                        }
                        checkShowSecondOpenAd(activity,adContainer);
                    }
                });
            }
        }
    }

    /**
     * Risk flow: a single risk splash, preloaded once, with the progress paused before show rather
     * than in onAdShow, and cancelled when the ad ends.
     */
    private void checkRiskOpenAd(Activity activity,ViewGroup adContainer){
        //risk open
        preRiskSplash(activity);

        if (!RiskFullIntShower.isReady() && !isRiskIntHasPreLoad){
            isRiskIntHasPreLoad=true;
            RiskFullIntShower.preLoad(activity,null);
        }

        if (RiskSplashShower.isReady()){
            if (splashListener!=null){
                splashListener.pauseProgressLoading();
            }
            RiskSplashShower.show(adContainer, new IShowListener() {
                @Override
                public void onAdEnd() {
                    if (splashListener!=null){
                        // Calls the listener directly, without the 5-second gate of the private
                        // cancelProgressLoading.
                        splashListener.cancelProgressLoading();
                    }
                }

                @Override
                public void onAdShow(String ecpm) {
                    RiskManager.reportSelfLog(SelfEvents.show_kp_risk,"page_loading",ecpm);
                }
            });
        }
    }

    /**
     * The second slot takes the shower the first slot did not use. For example, if the first slot
     * fell back to SplashSecondShower, firstCodeOpen is false and SplashShower is tried here. When
     * that shower is not ready nothing happens, and checkSplashAd retries on its next call because
     * firstDisplayEnd stays true.
     */
    private void checkShowSecondOpenAd(Activity activity,ViewGroup adContainer){
        //second
        preSplashLoad(activity);
        if (!FullInterstitialSecondShower.isReady() && !isSecondIntHasPreLoad){
            isSecondIntHasPreLoad=true;
            FullInterstitialSecondShower.preLoad(activity,null);
        }
        if (firstCodeOpen){
            if (SplashSecondShower.isReady()){
                if (splashListener!=null){
                    splashListener.pauseProgressLoading();
                }
                SplashSecondShower.show(adContainer, new IShowListener() {
                    @Override
                    public void onAdEnd() {
                        // The second ad's end cancels the progress rather than resuming it, since
                        // no further slot follows.
                        if (splashListener!=null) {
                            splashListener.cancelProgressLoading();
                        }
                    }

                    @Override
                    public void onAdShow(String ecpm) {
                        RiskManager.reportSelfLog(SelfEvents.show_kp_2,"page_loading",ecpm);
                    }
                });
            }
        }else{
            if (SplashShower.isReady()){
                if (splashListener!=null){
                    splashListener.pauseProgressLoading();
                }
                SplashShower.show(adContainer, new IShowListener() {
                    @Override
                    public void onAdEnd() {
                        if (splashListener!=null) {
                            splashListener.cancelProgressLoading();
                        }
                    }

                    @Override
                    public void onAdShow(String ecpm) {
                        if (splashListener!=null){
                            splashListener.pauseProgressLoading();
                        }
                        RiskManager.reportSelfLog(SelfEvents.show_kp_2,"page_loading",ecpm);
                    }
                });
            }
        }
    }


    /**
     * Starts the risk splash preload once per reset, and only after the ad SDK is ready. A failure
     * sets isRiskSplashLoadFail so that checkSplashAd ends the progress instead of waiting.
     */
    public void preRiskSplash(Activity activity){

        if (!AdManager.isAdSdkReady()){
            return;
        }

        if (!isRiskSplashPreLoad){
            isRiskSplashPreLoad=true;
            RiskSplashShower.preLoad(activity, new ILoadListener() {
                @Override
                public void onLoadSuccess() {
                    RiskManager.reportTrackLog(TrackEvents.risk_splash_ad_load_result,"success");
                }

                @Override
                public void onLoadFail() {
                    isRiskSplashLoadFail=true;
                    RiskManager.reportTrackLog(TrackEvents.risk_splash_ad_load_result,"fail");
                }
            });
        }
    }

    /**
     * Starts each of the two splash preloads once per reset, and only after the ad SDK is ready.
     * Their failure callbacks set the flags checkSplashAd uses to end the progress early, and
     * every result is reported as a track event.
     */
    public void preSplashLoad(Activity activity){

        if (!AdManager.isAdSdkReady()){
            return;
        }

        if (!isFirstSplashPreLoad){
            isFirstSplashPreLoad=true;
            SplashShower.preLoad(activity, new ILoadListener() {
                @Override
                public void onLoadSuccess() {
                    RiskManager.reportTrackLog(TrackEvents.splash1_ad_load_result,"success");
                }

                @Override
                public void onLoadFail() {
                    isFirstSplashLoadFail=true;
                    RiskManager.reportTrackLog(TrackEvents.splash1_ad_load_result,"fail");
                }
            });
        }
        if (!isSecondSplashPreLoad){
            isSecondSplashPreLoad=true;
            SplashSecondShower.preLoad(activity, new ILoadListener() {
                @Override
                public void onLoadSuccess() {
                    RiskManager.reportTrackLog(TrackEvents.splash2_ad_load_result,"success");
                }

                @Override
                public void onLoadFail() {
                    isSecondSplashLoadFail=true;
                    RiskManager.reportTrackLog(TrackEvents.splash2_ad_load_result,"fail");
                }
            });
        }
    }

    public boolean isFirstDisplayEnd() {
        return firstDisplayEnd;
    }

    /**
     * Clears every instance and static flag so that the next checkSplashAd runs the whole sequence
     * again with new preloads; splashListener is left unchanged.
     */
    public void resetAdFlag() {
        firstDisplayEnd = false;
        firstCodeOpen = false;
        secondCodeOpen = false;
        isFirstSplashPreLoad = false;
        isSecondSplashPreLoad = false;
        isFirstIntHasPreLoad = false;
        isSecondIntHasPreLoad = false;
        isFirstSplashLoadFail = false;
        isSecondSplashLoadFail = false;
        isRiskSplashPreLoad = false;
        isRiskIntHasPreLoad = false;
        isRiskSplashLoadFail = false;
    }
}
