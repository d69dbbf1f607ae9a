/*
 * Builds one of each xuanqi adapter when the factory is constructed, and every accessor returns
 * that same object. State kept in an adapter, such as the Application in ActivityAdapter, is
 * therefore shared by all callers of one factory.
 */
package com.quicksdk.apiadapter.xuanqi;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

/**
 * 本渠道的适配工厂：每种适配对象只有一个
 */
public class AdapterFactory implements IAdapterFactory {

	/**
	 * The adapters are per factory instance: a second AdapterFactory would create and keep its own
	 * set.
	 */
	private final SdkAdapter sdkAdapter = new SdkAdapter();
	private final UserAdapter userAdapter = new UserAdapter();
	private final PayAdapter payAdapter = new PayAdapter();
	private final ExtendAdapter extendAdapter = new ExtendAdapter();
	private final ActivityAdapter activityAdapter = new ActivityAdapter();

	public ISdkAdapter adtSdk() {
		return sdkAdapter;
	}

	public IUserAdapter adtUser() {
		return userAdapter;
	}

	public IPayAdapter adtPay() {
		return payAdapter;
	}

	public IExtendAdapter adtExtend() {
		return extendAdapter;
	}

	public IActivityAdapter adtActivity() {
		return activityAdapter;
	}
}
