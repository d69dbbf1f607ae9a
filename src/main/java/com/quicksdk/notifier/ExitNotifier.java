/*
 * Exit outcome callbacks; onFailed carries a message and an extra string.
 */
package com.quicksdk.notifier;

/**
 * 退出结果回调
 */
public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String extra);
}
