/*
 * Writes ad log lines at debug level under the caller's tag.
 */
package com.brivatec.gremorelib.utils;

import android.util.Log;

public class AdLogUtils {
    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
