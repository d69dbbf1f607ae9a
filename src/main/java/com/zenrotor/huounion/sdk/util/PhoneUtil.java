/*
 * Device helpers: the process name, and the OAID, which needs the device's OAID service that this
 * SDK does not reach, so it stays empty (unknown).
 */
package com.zenrotor.huounion.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

public class PhoneUtil {
    public static String getOaId() {
        return "";
    }

    /**
     * @return the name of this process, or null when the system does not list it
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * @return value, or defaultValue when value is empty
     */
    public static String getString(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
