/*
 * Switch-account outcome callbacks; SdkAdapter sends only the login result that follows a
 * switch-account logout here.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * 切换账号结果回调
 */
public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String extra);
}
