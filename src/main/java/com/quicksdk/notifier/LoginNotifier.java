/*
 * Login outcome callbacks with a separate onCancel, which SdkAdapter uses for channel code -2.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * 登录结果回调
 */
public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String extra);
}
