/*
 * Generic success-or-failure callback whose methods take any number of untyped arguments.
 */
package com.quicksdk;

/**
 * 通用回调接口
 *
 */
public interface BaseCallBack {
	public void onFailed(Object... params);

	public void onSuccess(Object... params);
}
