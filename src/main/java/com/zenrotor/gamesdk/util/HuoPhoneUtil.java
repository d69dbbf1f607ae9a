/*
 * Device identifiers: the OAID, read through the OAID SDK and kept by LocalApi.
 */
package com.zenrotor.gamesdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.oaid.sdk.OaidSdk;
import com.zenrotor.gamesdk.util.local.LocalApi;

public class HuoPhoneUtil {

    public static String getOaid(Activity activity) {
        String oaid = OaidSdk.getOaid(activity);
        Logger.d("oaid:" + oaid);
        if (!TextUtils.isEmpty(oaid)) {
            LocalApi.getInstance().setOaid(oaid);
        }
        return oaid;
    }
}
