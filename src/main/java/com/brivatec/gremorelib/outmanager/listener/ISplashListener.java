package com.brivatec.gremorelib.outmanager.listener;

/** The loading screen's progress, as the launch sequence drives it. */
public interface ISplashListener {
    void cancelProgressLoading();

    void pauseProgressLoading();

    void resumeProgressLoading();
}
