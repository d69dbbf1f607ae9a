/*
 * Starts a channel payment for a game order. The order is recorded with CheckController, then its
 * fields and the role are copied into a CustomPayParam and handed to InnerSdkManager.showPay. The
 * listener passed there reports the channel's outcome to the game's PayNotifier.
 */
package com.quicksdk.apiadapter.xuanqi;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.channel.check.CheckController;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.zenrotor.gamesdk.inner.InnerSdkManager;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;

/**
 * 渠道支付：SDK 服务器下单后交给 InnerSdkManager.showPay，结果回到游戏的 PayNotifier
 */
public class PayAdapter implements IPayAdapter {

	public void pay(Activity activity, final String cpOrderId, final String code, OrderInfo orderInfo,
			GameRoleInfo roleInfo) {
		CheckController.getInstance().onOrder(code, orderInfo, roleInfo);
		CustomPayParam payParam = new CustomPayParam();
		payParam.cp_order_id = cpOrderId;
		// OrderInfo keeps the amount as a double and the channel field takes a float, so for
		// example 6.0 becomes 6.0f.
		payParam.product_price = (float) orderInfo.getAmount();
		payParam.product_count = orderInfo.getCount();
		payParam.product_id = orderInfo.getGoodsID();
		payParam.product_name = orderInfo.getGoodsName();
		payParam.product_desc = orderInfo.getGoodsDesc();
		payParam.ext = orderInfo.getExtrasParams();
		// isCreate is false, so the role reaches the channel with the ONLINE event type.
		payParam.roleinfo = UserAdapter.toRoleInfo(roleInfo, false);
		InnerSdkManager.getInstance().showPay(payParam, new OnPaymentListener() {
			@Override
			public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
				QuickSDK.getInstance().getPayNotifier().onSuccess(code, cpOrderId, "");
			}

			@Override
			public void paymentError(PaymentErrorMsg paymentErrorMsg) {
				// The channel's numeric error code is turned into a string for the third argument,
				// e.g. 1001 becomes "1001".
				QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderId, paymentErrorMsg.msg,
						String.valueOf(paymentErrorMsg.code));
			}
		});
	}

	public String getPayParams() {
		return "";
	}
}
