package com.dalvono.musichaoting;

import android.app.Application;

import com.brivatec.gremorelib.AdManager;

public class MusicApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.init(this);
        // Normal ads are open, risk ads are off.
        AdManager.setAdOpen(true, false);
    }
}
