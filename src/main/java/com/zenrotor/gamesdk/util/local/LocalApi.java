/*
 * Device data the SDK keeps locally ("zenrotor_local"): the OAID read last, and whether the OAID
 * is to be read through the OAID SDK (with its certificate) while none is kept.
 */
package com.zenrotor.gamesdk.util.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrotor.gamesdk.inner.InnerSdkManager;

public class LocalApi {
    private static final LocalApi instance = new LocalApi();

    public static LocalApi getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return InnerSdkManager.getInstance().getAppContext().getSharedPreferences("zenrotor_local", Context.MODE_PRIVATE);
    }

    public String getOaid() {
        return sp().getString("oaid", "");
    }

    public void setOaid(String oaid) {
        sp().edit().putString("oaid", oaid).apply();
    }

    public boolean getOaidReading() {
        return sp().getBoolean("oaid_reading", true);
    }
}
