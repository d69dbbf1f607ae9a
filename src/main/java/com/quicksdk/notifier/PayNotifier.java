/*
 * Pay outcome callbacks keyed by the game's order id; on success Connect.requestPay passes the
 * server order id as code.
 */
package com.quicksdk.notifier;

/**
 * 支付结果回调
 */
public interface PayNotifier {
	void onSuccess(String cpOrderId, String message, String code);

	void onFailed(String cpOrderId, String message, String code);

	void onCancel(String cpOrderId);
}
