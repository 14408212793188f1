/*
 * Holds the Application passed to init; getApp returns null before init is called.
 */
package com.brivatec.gremorelib.utils;

import android.app.Application;

public class GlobalAppUtils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
