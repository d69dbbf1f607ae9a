package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * 渠道支付
 */
public interface IPayAdapter {

	/**
	 * SDK 服务器下单成功后调用
	 */
	void pay(Activity activity, String cpOrderId, String code, OrderInfo orderInfo, GameRoleInfo roleInfo);

	/**
	 * 随下单请求上传的渠道支付参数，可为 null
	 */
	String getPayParams();
}
