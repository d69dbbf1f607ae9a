/*
 * The SDK's debug switch, from the debug_mode param: LogUtils.i writes only while it is on.
 */
package com.zenrotor.huounion.sdk.util;

public class HuoUnionLog {
    static boolean debug = false;

    public static void initialize(boolean isDebug) {
        debug = isDebug;
    }
}
