/*
 * Null-tolerant delegate. Each of the three calls goes to the wrapped SwitchAccountNotifier when
 * one was given, and a null one turns every call into a no-op, so callers need no null check.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * 转发给游戏的 SwitchAccountNotifier；游戏给的是 null 时不转发
 */
public class SwitchAccountNotifierWrapper implements SwitchAccountNotifier {
	/**
	 * Fixed at construction and cannot be replaced later.
	 */
	private final SwitchAccountNotifier notifier;

	public SwitchAccountNotifierWrapper(SwitchAccountNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		if (notifier != null) {
			notifier.onSuccess(userInfo);
		}
	}

	@Override
	public void onCancel() {
		if (notifier != null) {
			notifier.onCancel();
		}
	}

	@Override
	public void onFailed(String message, String extra) {
		if (notifier != null) {
			notifier.onFailed(message, extra);
		}
	}
}
