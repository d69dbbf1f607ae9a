/*
 * Maps four extension function codes to InnerSdkManager calls, and isFunctionSupported reports
 * exactly those four codes. The parameter and callback variants ignore their extra arguments and
 * delegate to callFunction.
 */
package com.quicksdk.apiadapter.xuanqi;

import android.app.Activity;

import com.quicksdk.BaseCallBack;
import com.quicksdk.FuncType;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.zenrotor.gamesdk.inner.InnerSdkManager;

/**
 * 渠道扩展功能：用户中心、悬浮窗和切换账号
 */
public class ExtendAdapter implements IExtendAdapter {

	/**
	 * Returns an empty string for every code; unsupported codes reach default and do nothing.
	 */
	public String callFunction(Activity activity, int funcType) {
		switch (funcType) {
		case FuncType.ENTER_PLATFORM:
			InnerSdkManager.getInstance().openUcenter();
			break;
		case FuncType.SHOW_TOOLBAR:
			InnerSdkManager.getInstance().showFloatView();
			break;
		case FuncType.HIDE_TOOLBAR:
			InnerSdkManager.getInstance().removeFloatView();
			break;
		case FuncType.SWITCH_ACCOUNT:
			InnerSdkManager.getInstance().switchAccount();
			break;
		default:
			break;
		}
		return "";
	}

	public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
		callFunction(activity, funcType);
	}

	public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack,
			Object... params) {
		callFunction(activity, funcType);
	}

	/**
	 * Must stay in step with the cases handled in callFunction.
	 */
	public boolean isFunctionSupported(int funcType) {
		return funcType == FuncType.ENTER_PLATFORM || funcType == FuncType.SHOW_TOOLBAR
				|| funcType == FuncType.HIDE_TOOLBAR || funcType == FuncType.SWITCH_ACCOUNT;
	}
}
