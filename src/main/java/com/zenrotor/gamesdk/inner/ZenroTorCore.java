/*
 * Host side of the core plug-in: init creates the plug-in's entry class through the class loader
 * that ZenroTorDL handed to DLHostLinkPluginManager, and each method calls the entry's method of
 * the same name. The plug-in answers through SdkHostApi. Calls made before a plug-in was loaded
 * do nothing.
 */
package com.zenrotor.gamesdk.inner;

import android.app.Activity;

import com.zenrotor.gamesdk.dl.DLHostLinkPluginManager;
import com.zenrotor.gamesdk.util.ReflectUtils;

public class ZenroTorCore {
    /**
     * 核心插件的入口类
     */
    private static final String PLUGIN_ENTRY = "com.zenrotor.plugin.PluginEntry";
    private static final ZenroTorCore instance = new ZenroTorCore();
    private Object core;

    public static ZenroTorCore getInstance() {
        return instance;
    }

    private void call(String method, Object... args) {
        if (core != null) {
            ReflectUtils.reflect(core).method(method, args);
        }
    }

    public void init(Activity activity, boolean isApplyPermission) throws Exception {
        core = DLHostLinkPluginManager.getInstance().newInstance(PLUGIN_ENTRY);
        call("init", activity, isApplyPermission);
    }

    public void setScreenOrientation(int orientation) {
        call("setScreenOrientation", orientation);
    }

    public void setFloatInitXY(int x, int y) {
        call("setFloatInitXY", x, y);
    }

    public void callStartUpApi() {
        call("callStartUpApi");
    }

    public void showLogin(Activity activity, boolean isShowQuickLogin) {
        call("showLogin", activity, isShowQuickLogin);
    }

    public void loginTap(String json) {
        call("loginTap", json);
    }

    public void logout() {
        call("logout");
    }

    public void switchAccount() {
        call("switchAccount");
    }

    public void setRole(String json) {
        call("setRole", json);
    }

    public void showPay(Activity activity, String json) {
        call("showPay", activity, json);
    }

    public void openUcenter() {
        call("openUcenter");
    }

    public void showFloatView() {
        call("showFloatView");
    }

    public void removeFloatView() {
        call("removeFloatView");
    }

    public void exitGame() {
        call("exitGame");
    }

    public void recycle() {
        call("recycle");
    }
}
