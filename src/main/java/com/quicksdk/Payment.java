/*
 * Runs a purchase in two stages on a single lazily created instance. pay requires a logged-in
 * user, notifies plugins at BEFORE_PAY and calls doPay, which normalizes the order's goods id,
 * description and unit price, records the role in KeyProvider and sends everything through
 * Connect.requestPay with an inner PayNotifier. That notifier's onSuccess notifies plugins at
 * BEFOER_CHANNEL_PAY and then either hands the order to the channel adapter's pay, optionally
 * scaling the amount by the trade_percent config, or routes it to plugins. onFailed and onCancel
 * forward to the game's notifier held by QuickSDK.
 */
package com.quicksdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.channel.check.AlertDialog;
import com.quicksdk.apiadapter.channel.check.LimitAlertDialogLayout;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.AdapterFactoryProvider;
import com.quicksdk.utility.KeyProvider;
import com.quicksdk.utility.CommonUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 充值类。 提供充值方法。
 *
 */
public class Payment {
	private static final String TAG = "BaseLib.Payment";
	private IAdapterFactory adapterFactory = null;
	private static Payment instance = null;
	/**
	 * Set to true when an order is handed to the channel adapter's pay.
	 */
	public boolean payedByChannel = false;
	private boolean firstPay = true;
	/**
	 * 充值成功回调标记，首次回调后置为 false
	 */
	private boolean successFlag = true;
	/**
	 * 充值失败回调标记，首次回调后置为 false
	 */
	private boolean failedFlag = true;
	/**
	 * 充值取消回调标记，首次回调后置为 false
	 */
	private boolean cancelFlag = true;
	public boolean enableCharge = true;
	public boolean enableRefund = true;
	public boolean enableOrderCheck = true;

	private Payment() {
		this.adapterFactory = AdapterFactoryProvider.getAdapterFactory();
	}

	public static Payment getInstance() {
		if (instance == null) {
			instance = new Payment();
		}
		return instance;
	}

	/**
	 * 充 值.
	 *
	 * @param activity
	 * @param orderInfo
	 */
	public void doPay(final Activity activity, final OrderInfo orderInfo,
			final GameRoleInfo roleInfo, final UserInfo userInfo) {
		try {
			// These callbacks run when requestPay reports back and capture the activity, order,
			// role and user from this call.
			PayNotifier paynotifier = new PayNotifier() {
				@Override
				public void onCancel(String cpOrderId) {
					Log.d(TAG, "qk pay cancel");
					if (cancelFlag) {
						cancelFlag = false;
					}
	
					if (QuickSDK.getInstance().getPayNotifier() != null) {
						QuickSDK.getInstance().getPayNotifier()
								.onCancel(cpOrderId);
					}
				}
	
				@Override
				public void onFailed(String cpOrderId, String message, String code) {
					Log.d(TAG, "qk pay failed");
					if (failedFlag) {
						failedFlag = false;
					}
	
					// Code 80001 shows a cancelable dialog with the formatted message and 80000 a
					// long toast; other codes show nothing, and the game's notifier is told in
					// every case.
					if (code.equals("80001")) {
						LimitAlertDialogLayout layout = new LimitAlertDialogLayout(
								activity);
						layout.setContent(CommonUtils.formatMessage(message));
						AlertDialog dialog = new AlertDialog(layout) {
							public void onDismiss() {
							};
						};
						dialog.setCancelable(true);
						dialog.show();
					} else if (code.equals("80000")) {
						Toast.makeText(activity, message,
								Toast.LENGTH_LONG).show();
					}
					if (QuickSDK.getInstance().getPayNotifier() != null) {
						QuickSDK.getInstance().getPayNotifier()
								.onFailed(cpOrderId, message, code);
					}
				}
	
				@Override
				public void onSuccess(String cpOrderId, String message, String code) {
					Log.d(TAG, "qk pay success, call channel pay");
					if (successFlag) {
						successFlag = false;
					}
	
					/*
					 * call channel pay
					 */
	
					PluginManager.getInstance().callNode(PluginNode.BEFOER_CHANNEL_PAY, activity,
							userInfo, orderInfo, roleInfo, cpOrderId, message,
							code);
					// Plugins see the order before either branch; users whose getIsQGPay is true
					// skip the adapter and go to plugins with the marker argument
					// switchToQkGamePay.
					boolean isQGPay = userInfo.getIsQGPay();
					if (isQGPay == false) {
						payedByChannel = true;
						// An empty trade_percent leaves the amount alone. Otherwise amount 100
						// with trade_percent 0.8 gives 80, formatted as 80.000 and parsed back to
						// 80.0; Locale.CHINA formats with a dot as the decimal separator, which
						// Double.valueOf can parse.
						if(!AppConfig.getInstance().getConfigValue("trade_percent").isEmpty()){
							double amount = orderInfo.getAmount()*Double.valueOf(AppConfig.getInstance().getConfigValue("trade_percent"));
							DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance(Locale.CHINA);  
							df.applyPattern("#.000");
							orderInfo.setAmount(Double.valueOf(df.format(amount)));
							Log.e("BaseLib", amount+
									"    "+Double.valueOf(AppConfig.getInstance().getConfigValue("trade_percent"))+"  "+orderInfo.getAmount());
						}
						// The adapter receives cpOrderId and code from this callback, plus the
						// order as possibly scaled above.
						adapterFactory.adtPay().pay(activity, cpOrderId, code,
								orderInfo, roleInfo);
						return;
					} else {
						PluginManager.getInstance().callNode(PluginNode.BEFOER_CHANNEL_PAY,
								activity, "switchToQkGamePay", orderInfo,
								roleInfo, userInfo, cpOrderId, message, code);
						return;
					}
				}
			};
	
			// A null payParams, or the text "null" in any letter case, becomes an empty string
			// before it is sent.
			String payParams = adapterFactory.adtPay().getPayParams();
			payParams = (payParams == null
					|| payParams.equalsIgnoreCase("null") ? "" : payParams);
	
			// A null order skips all normalization, is only logged, and is still passed to
			// requestPay.
			if (orderInfo != null) {
				// The trimmed goods id, Base64-encoded with NO_WRAP, is the config key
				// for a mapped id, and the stored value is Base64 as well. An empty or "0" mapping
				// keeps the raw id.
				String rawGoodsID = orderInfo.getGoodsID().trim();
	
				String encodeGoodsIDKey = Base64.encodeToString(
						rawGoodsID.getBytes(), Base64.NO_WRAP);
				String encodeGoodsIDValue = AppConfig.getInstance()
						.getConfigValue(encodeGoodsIDKey);
	
				String formartGoodsID = new String(Base64.decode(
						encodeGoodsIDValue, Base64.NO_WRAP));
				orderInfo
						.setGoodsID(TextUtils.isEmpty(formartGoodsID)
								|| "0".equalsIgnoreCase(formartGoodsID) ? rawGoodsID
								: formartGoodsID);
	
				String rawGoodsDesc = orderInfo.getGoodsDesc();
				// An absent description (null, empty or the text "null") is rebuilt from count and
				// name: count 3 with name Gem gives 3Gem, count 1 gives just Gem.
				String formatGoodsDesc = (orderInfo.getCount() == 1 ? ""
						: String.valueOf(orderInfo.getCount()))
								+ orderInfo.getGoodsName();
				orderInfo
						.setGoodsDesc(rawGoodsDesc == null
								|| rawGoodsDesc.equalsIgnoreCase("null")
								|| TextUtils.isEmpty(rawGoodsDesc) ? formatGoodsDesc
								: rawGoodsDesc);
	
				// Price is amount / count rounded HALF_UP to 2 places, with a floor of
				// 1.0. For example, 10 / 3 gives 3.33 and 0.5 / 1 gives 1.0. A non-positive amount
				// or count gives 1.0.
				double amount = orderInfo.getAmount();
				int count = orderInfo.getCount();
				if(amount <= 0.0 || count <= 0 ) {
					amount = 1.0;
					count = 1;
				}
				BigDecimal priceB = new BigDecimal(amount/count);
				amount = priceB.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				if(amount < 1.0) amount = 1.0;
				orderInfo.setPrice(amount);
			} else {
				Log.e("BaseLib.PUs", "=>checkOrderInfo, roleInfo null error");
			}
			
			// The role is recorded in KeyProvider before the request is made.
			KeyProvider.setRoleInfo(roleInfo);
			// userInfo is dereferenced here and in onSuccess, so callers must pass a non-null
			// user; pay checks this before calling.
			Connect.getInstance().requestPay(activity, userInfo.getUID(),
					userInfo.getPlatformUid(), userInfo.getUserName(),
					userInfo.getToken(), orderInfo, roleInfo, payParams,
					paynotifier);
		} catch (Exception e) {
			// Any exception here is logged, reported under ExNode.PAY and handed to the game's pay
			// notifier as a failure.
			Log.e(TAG,"=>doPay Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
		    ExCollector.reportError(e, ExNode.PAY);
			if (QuickSDK.getInstance().getPayNotifier() != null) {
				QuickSDK.getInstance().getPayNotifier().onFailed(
						orderInfo == null ? "" : orderInfo.getCpOrderID(), e.getMessage(), "");
			}
		}
	}

	/**
	 * 充 值.
	 *
	 * @param activity
	 *            调用SDK的Activity。
	 * @param orderInfo
	 *            充值对象，存放充值参数
	 * @param roleInfo
	 *            充值对象，存放角色参数，如游戏角色ID、游戏角色名称、角色等级
	 */
	public void pay(Activity activity, OrderInfo orderInfo,
			GameRoleInfo roleInfo) {
		// Without a logged-in user, the game's notifier gets onFailed with a not-logged-in
		// message, and no plugin node or request runs.
		UserInfo userInfo = User.getInstance().getUserInfo();
		if (userInfo == null) {
			if (QuickSDK.getInstance().getPayNotifier() != null) {
				QuickSDK.getInstance()
						.getPayNotifier()
						.onFailed(orderInfo.getCpOrderID(), "用户未登录", "");
			}
		} else {

			/*
			 * call channel before pay
			 */
			PluginManager.getInstance().callNode(PluginNode.BEFORE_PAY, activity, orderInfo,
					roleInfo, userInfo);
			

			
			if (firstPay == true) {
				firstPay = false;
			}
			// Plugins have already been notified at BEFORE_PAY with order, role and user before
			// the order is prepared.
			doPay(activity, orderInfo, roleInfo, userInfo);
		}
	}
}
