/*
 * The game's callback of HuoUnionSDK.share.
 */
package com.zenrotor.huounion.sdk.plugin;

public interface IHuoUnionShareCallback {
    /**
     * @param code 0 the share page opened, 1 it could not open (msg says why)
     */
    void onShareResult(int code, String msg);
}
