/*
 * The user module; init is its step of HuoUnionSDK.initOther.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.util.LogUtils;

public class HuoUnionUser {
    private static final HuoUnionUser instance = new HuoUnionUser();

    private HuoUnionUser() {
    }

    public static HuoUnionUser getInstance() {
        return instance;
    }

    public void init() {
        LogUtils.i("HuoUnionUser init");
    }
}
