/*
 * The game's callback passed to HuoUnionSDK.init.
 */
package com.zenrotor.huounion.sdk.plugin;

public interface IHuoUnionSDKCallback {
    /**
     * 退出结果: -2 the channel did not handle the exit (the game shows its own exit UI or
     * showDefaultExitUI), 1 the exit dialog could not be shown, 0 the player cancelled the exit,
     * 2 the player confirmed it (the game ends next).
     */
    void onExitResult(int code);
}
