package com.quicksdk.apiadapter.xuanqi;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

import java.lang.reflect.Proxy;

/**
 * PLACEHOLDER until the channel-adapter issue writes the real factory: every adapter call does
 * nothing (false / null answers).
 */
public class AdapterFactory implements IAdapterFactory {

	@SuppressWarnings("unchecked")
	private static <T> T none(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
	}

	public ISdkAdapter adtSdk() {
		return none(ISdkAdapter.class);
	}

	public IUserAdapter adtUser() {
		return none(IUserAdapter.class);
	}

	public IPayAdapter adtPay() {
		return none(IPayAdapter.class);
	}

	public IExtendAdapter adtExtend() {
		return none(IExtendAdapter.class);
	}

	public IActivityAdapter adtActivity() {
		return none(IActivityAdapter.class);
	}
}
