/*
 * The pay module; init is its step of HuoUnionSDK.initOther.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.util.LogUtils;

public class HuoUnionPay {
    private static final HuoUnionPay instance = new HuoUnionPay();

    private HuoUnionPay() {
    }

    public static HuoUnionPay getInstance() {
        return instance;
    }

    public void init() {
        LogUtils.i("HuoUnionPay init");
    }
}
