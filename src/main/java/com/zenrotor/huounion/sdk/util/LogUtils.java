/*
 * The SDK's logger on android.util.Log. Info lines appear only in debug mode (HuoUnionLog), error
 * lines always; both only when their level passes the console filter. Lines without a tag of their
 * own use the global tag, and with the border switch on a message is framed by two rules.
 */
package com.zenrotor.huounion.sdk.util;

import android.util.Log;

public class LogUtils {
    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    public static void i(String msg) {
        if (HuoUnionLog.debug) {
            log(Log.INFO, config.globalTag, msg);
        }
    }

    public static void e(String msg) {
        log(Log.ERROR, config.globalTag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        if (level < config.consoleFilter) {
            return;
        }
        if (config.borderSwitch) {
            msg = "┌────────────────────────\n│ " + msg + "\n└────────────────────────";
        }
        Log.println(level, tag, msg);
    }

    public static class Config {
        private String globalTag = "huounion";
        private boolean borderSwitch = true;
        private int consoleFilter = Log.VERBOSE;

        public Config setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Config setConsoleFilter(int consoleFilter) {
            this.consoleFilter = consoleFilter;
            return this;
        }
    }
}
