/*
 * Null-tolerant delegate. Each call goes to the wrapped InitNotifier when one was given, and a
 * null one turns every call into a no-op.
 */
package com.quicksdk.notifier;

/**
 * 转发给游戏的 InitNotifier；游戏给的是 null 时不转发
 */
public class InitNotifierWrapper implements InitNotifier {
	/**
	 * Fixed at construction and cannot be replaced later.
	 */
	private final InitNotifier notifier;

	public InitNotifierWrapper(InitNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void onSuccess() {
		if (notifier != null) {
			notifier.onSuccess();
		}
	}

	@Override
	public void onFailed(String message, String extra) {
		if (notifier != null) {
			notifier.onFailed(message, extra);
		}
	}
}
