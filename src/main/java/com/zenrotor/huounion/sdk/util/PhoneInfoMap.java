/*
 * The device and app information the SDK reports with its events, filled by initPhoneInfoMap.
 */
package com.zenrotor.huounion.sdk.util;

import android.os.Build;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.AppContextHelper;

import java.util.HashMap;

public class PhoneInfoMap extends HashMap<String, String> {
    /**
     * One map shared by the whole process; it stays empty until initPhoneInfoMap runs.
     */
    private static final PhoneInfoMap instance = new PhoneInfoMap();

    private PhoneInfoMap() {
    }

    public static PhoneInfoMap getInstance() {
        return instance;
    }

    /**
     * Writes a fixed set of keys, so a second call overwrites the same six entries with current
     * values.
     */
    public void initPhoneInfoMap() {
        put("brand", Build.BRAND);
        put("model", Build.MODEL);
        put("os_version", Build.VERSION.RELEASE);
        put("package_name", AppContextHelper.getApplication().getPackageName());
        // Stored as the String.valueOf form of whatever getCurrentPlatform returns.
        put("channel", String.valueOf(HuoUnionSDK.getInstance().getCurrentPlatform()));
        // Always "" here, because getOaId returns an empty string.
        put("oaid", PhoneUtil.getOaId());
    }
}
