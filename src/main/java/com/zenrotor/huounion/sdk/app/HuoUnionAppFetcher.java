/*
 * App-side entry of the SDK modules: init is the app module's step of HuoUnionSDK.initOther, and
 * onExistResult hands an exit result to the game's callback (see IHuoUnionSDKCallback for the
 * codes).
 */
package com.zenrotor.huounion.sdk.app;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.util.LogUtils;

public class HuoUnionAppFetcher {

    /**
     * @param isReInit true when the modules are started again, false on the first init
     */
    public static void init(boolean isReInit) {
        LogUtils.i("HuoUnionAppFetcher init, reInit: " + isReInit);
    }

    /**
     * 退出结果回调给游戏; before init or after exitSdk there is no callback to tell.
     */
    public static void onExistResult(int code) {
        IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
        if (callback != null) {
            callback.onExitResult(code);
        }
    }
}
