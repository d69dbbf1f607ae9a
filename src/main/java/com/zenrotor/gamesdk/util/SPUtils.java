/*
 * The SDK's own SharedPreferences file ("zenrotor_sdk_sp"), opened on the app context at each call.
 */
package com.zenrotor.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrotor.gamesdk.inner.InnerSdkManager;

public class SPUtils {
    private static final SPUtils instance = new SPUtils();

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * getSharedPreferences returns the same cached object for a name, so opening it on each call
     * stays cheap.
     */
    private SharedPreferences sp() {
        return InnerSdkManager.getInstance().getAppContext().getSharedPreferences("zenrotor_sdk_sp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply() updates memory at once, so a following getBoolean sees the value, and writes to
        // disk in the background.
        sp().edit().putBoolean(key, value).apply();
    }
}
