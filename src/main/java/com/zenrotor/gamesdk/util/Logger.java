/*
 * Log helper of the SDK: e() always logs, d() only when the app is debuggable (set by init).
 */
package com.zenrotor.gamesdk.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class Logger {
    private static final String TAG = "zenrotor";
    private static boolean debug = true;

    public static void init(Application application) {
        debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
