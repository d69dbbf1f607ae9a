/*
 * Stand-in for the Java side of the device OAID SDK (the one using libmsaoaidsec.so): the device's
 * OAID is a random id made once and kept in the device's own storage, as a phone keeps its own.
 */
package com.oaid.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OaidSdk {
    public static String getOaid(Context context) {
        SharedPreferences device = context.getSharedPreferences("oaid_device", Context.MODE_PRIVATE);
        String oaid = device.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            device.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
