/*
 * Hands out one adapter per concern: SDK, user, pay, extend and activity.
 */
package com.quicksdk.apiadapter;

/**
 * 渠道适配的入口：SDK 的各部分通过它拿到渠道的适配对象
 */
public interface IAdapterFactory {

	ISdkAdapter adtSdk();

	IUserAdapter adtUser();

	IPayAdapter adtPay();

	IExtendAdapter adtExtend();

	IActivityAdapter adtActivity();
}
