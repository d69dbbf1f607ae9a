/*
 * Holds the Context the SDK's plug-ins are set up with; HuoUnionSDK.onAppAttachBaseContext inits
 * it before any channel class is loaded.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.content.Context;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private Context context;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
