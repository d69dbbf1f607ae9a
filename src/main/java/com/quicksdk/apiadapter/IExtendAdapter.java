/*
 * Runs channel extras chosen by an integer type, returning a string, taking parameters, or taking
 * parameters and a callback.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

/**
 * 渠道扩展功能，funcType 见 FuncType
 */
public interface IExtendAdapter {

	String callFunction(Activity activity, int funcType);

	void callFunctionWithParams(Activity activity, int funcType, Object... params);

	void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params);

	boolean isFunctionSupported(int funcType);
}
