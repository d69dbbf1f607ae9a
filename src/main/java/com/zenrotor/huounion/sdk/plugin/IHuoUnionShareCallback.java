/*
 * The game's callback of HuoUnionSDK.share.
 */
package com.zenrotor.huounion.sdk.plugin;

public interface IHuoUnionShareCallback {
    /**
     * @param code 0 the share sheet opened, 1 the share was refused (msg says why)
     */
    void onShareResult(int code, String msg);
}
