/*
 * Payment result callback: success receives a PaymentCallbackInfo, failure a PaymentErrorMsg.
 */
package com.zenrotor.gamesdk.listener;

import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;

/**
 * 支付监听
 */

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);
    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
