/*
 * Wraps the callback the game passes to init, so SDK parts can always call the wrapper; a null game
 * callback turns the calls into no-ops.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;

public class CallbackForwardImpl implements IHuoUnionSDKCallback {
    private final IHuoUnionSDKCallback callback;

    public CallbackForwardImpl(IHuoUnionSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onExitResult(int code) {
        if (callback != null) {
            callback.onExitResult(code);
        }
    }
}
