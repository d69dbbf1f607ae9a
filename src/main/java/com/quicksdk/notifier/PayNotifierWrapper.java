/*
 * Null-tolerant delegate. Each of the three calls goes to the wrapped PayNotifier when one was
 * given, and a null one turns every call into a no-op, so callers need no null check.
 */
package com.quicksdk.notifier;

/**
 * 转发给游戏的 PayNotifier；游戏给的是 null 时不转发
 */
public class PayNotifierWrapper implements PayNotifier {
	/**
	 * Fixed at construction and cannot be replaced later.
	 */
	private final PayNotifier notifier;

	public PayNotifierWrapper(PayNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void onSuccess(String cpOrderId, String message, String code) {
		if (notifier != null) {
			notifier.onSuccess(cpOrderId, message, code);
		}
	}

	@Override
	public void onFailed(String cpOrderId, String message, String code) {
		if (notifier != null) {
			notifier.onFailed(cpOrderId, message, code);
		}
	}

	@Override
	public void onCancel(String cpOrderId) {
		if (notifier != null) {
			notifier.onCancel(cpOrderId);
		}
	}
}
