package com.quicksdk;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ChargeNotifier;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.notifier.ExitNotifierWrapper;
import com.quicksdk.notifier.InitNotifierWrapper;
import com.quicksdk.notifier.LoginNotifierWrapper;
import com.quicksdk.notifier.LogoutNotifierWrapper;
import com.quicksdk.notifier.PayNotifierWrapper;
import com.quicksdk.notifier.SwitchAccountNotifierWrapper;
import com.quicksdk.utility.AppConfig;

/**
 * QuickSDK 接口类，提供Sdk的核心API。您可以通过本类实现sdk的中的访问和控制。
 *
 */
public class QuickSDK {
	private static QuickSDK instance = null;
	private InitNotifier initNotifier = null;
	private LoginNotifier loginNotifier = null;
	private LogoutNotifier logoutNotifier = null;
	private ExitNotifier exitNotifier = null;
	private PayNotifier payNotifier = null;
	private ChargeNotifier chargeNotifier = null;
	private SwitchAccountNotifier switchAccountNotifier = null;

	/**
	 * 构造函数
	 */
	private QuickSDK() {
	}

	/**
	 * 单例调用获取实例
	 *
	 * @return 返回实例
	 */
	public static QuickSDK getInstance() {
		// Created on first call. Every setter returns this same instance so that calls can be
		// chained.
		if (instance == null) {
			instance = new QuickSDK();
		}
		return instance;
	}

	/**
	 * getChargeNotifier 获取提供给游戏的支付回调<br>
	 */
	public ChargeNotifier getChargeNotifier() {
		return this.chargeNotifier;
	}

	/**
	 * 获取提供给游戏的退出对象，c-参考 ExitNotifier 定义
	 *
	 * @return 返回 c-参考 ExitNotifier
	 */
	public ExitNotifier getExitNotifier() {
		return this.exitNotifier;
	}

	/**
	 * 获取提供给游戏的初始化对象，c-参考 InitNotifier 定义
	 *
	 * @return 返回 c-参考 InitNotifier
	 */
	public InitNotifier getInitNotifier() {
		return this.initNotifier;
	}

	/**
	 * 获取提供给游戏的登录对象，c-参考 LoginNotifier 定义
	 *
	 * @return 返回 c-参考 LoginNotifier
	 */
	public LoginNotifier getLoginNotifier() {
		return this.loginNotifier;
	}

	/**
	 * 获取提供给游戏的登出对象，c-参考 LogoutNotifier 定义
	 *
	 * @return 返回 c-参考 LogoutNotifier
	 */
	public LogoutNotifier getLogoutNotifier() {
		return this.logoutNotifier;
	}

	/**
	 * 获取提供给游戏的支付回调，c-参考 PayNotifier 定义
	 *
	 * @return 返回 c-参考 PayNotifier
	 */
	public PayNotifier getPayNotifier() {
		return this.payNotifier;
	}

	/**
	 * 获取提供给游戏的切换账号对象，c-参考 SwitchAccountNotifier 定义；
	 * 未设置时返回一个转发给登录回调的对象
	 *
	 * @return 返回 c-参考 SwitchAccountNotifier
	 */
	public SwitchAccountNotifier getSwitchAccountNotifier() {
		// The fallback is built once and cached. It reads loginNotifier when each callback fires,
		// so a login notifier set later is still used.
		if (this.switchAccountNotifier == null) {
			this.switchAccountNotifier = new SwitchAccountNotifier() {
				@Override
				public void onCancel() {
					if (loginNotifier != null) {
						loginNotifier.onCancel();
					}
				}

				@Override
				public void onFailed(String message, String extra) {
					if (loginNotifier != null) {
						loginNotifier.onFailed(message, extra);
					}
				}

				@Override
				public void onSuccess(UserInfo userInfo) {
					if (loginNotifier != null) {
						loginNotifier.onSuccess(userInfo);
					}
				}
			};
		}
		return this.switchAccountNotifier;
	}

	/**
	 * 获取SDK横竖屏界面设置
	 *
	 * @return 返回当前SDK横竖屏设置
	 */
	public Boolean isLandscape() {
		// Boxed Boolean taken straight from AppConfig.
		return AppConfig.getInstance().isLandScape();
	}
	
	/**
	 * 获取SDK是否显示退出游戏对话框
	 *
	 * @return 返回是否需要显示退出游戏对话框
	 */
	public boolean isShowExitDialog() {
		// Reads from Sdk, not from the AppConfig value that setShowExitDialog writes.
		return Sdk.getInstance().isSDKShowExitDialog();
	}

	/**
	 * 以链式调用设置计费代理对象，c-参考ChargeNotifier 定义
	 *
	 * @param chargeNotifier
	 * @return 返回SDK类实例
	 */
	public QuickSDK setChargeNotifier(ChargeNotifier chargeNotifier) {
		// Stored as given, unlike the other notifiers, which are wrapped.
		this.chargeNotifier = chargeNotifier;
		return instance;
	}

	/**
	 * 以链式调用设置SDK的调试模式，debug=true，将打开调试信息。
	 */
	public QuickSDK setDebugMode(boolean debug) {
		AppConfig.getInstance().setDebugMode(debug);
		return instance;
	}

	/**
	 * 以链式调用设置退出代理对象，c-参考 ExitNotifier 定义
	 *
	 * @param exitNotifier
	 * @return 返回SDK类实例
	 */
	public QuickSDK setExitNotifier(ExitNotifier exitNotifier) {
		// The stored object is always a new wrapper, so the getter is non-null after this call
		// even when null was passed.
		this.exitNotifier = new ExitNotifierWrapper(
				exitNotifier);

		return instance;
	}

	/**
	 * 以链式调用设置初始代理对象，c-参考 InitNotifier 定义
	 *
	 * @param initNotifier
	 * @return 返回实例
	 */
	public QuickSDK setInitNotifier(InitNotifier initNotifier) {
		// Wrapped like the exit notifier, so getInitNotifier returns the wrapper and never the
		// object passed in.
		this.initNotifier = new InitNotifierWrapper(
				initNotifier);
		return instance;
	}

	/**
	 * 以链式调用设置SDK横竖屏界面，
	 * isLandscape为true时，SDK界面设置为横屏显示，否则SDK界面设置为竖屏显示
	 */
	public QuickSDK setIsLandScape(boolean isLandscape) {
		AppConfig.getInstance().setIsLandScape(isLandscape);
		return instance;
	}

	/**
	 * 以链式调用设置登录代理对象，c-参考 LoginNotifier 定义
	 *
	 * @param loginNotifier
	 * @return 返回SDK类实例
	 */
	public QuickSDK setLoginNotifier(LoginNotifier loginNotifier) {
		// The wrapper, not the caller's object, is what the switch-account fallback forwards to.
		this.loginNotifier = new LoginNotifierWrapper(
				loginNotifier);
		return instance;
	}

	/**
	 * 以链式调用设置登出代理对象，c-参考 LogoutNotifier 定义
	 *
	 * @param logoutNotifier
	 * @return 返回SDK类实例
	 */
	public QuickSDK setLogoutNotifier(LogoutNotifier logoutNotifier) {
		this.logoutNotifier = new LogoutNotifierWrapper(
				logoutNotifier);
		return instance;
	}

	/**
	 * 以链式调用设置游戏支付代理对象，c-参考 PayNotifier 定义
	 *
	 * @param payNotifier
	 * @return 返回SDK类实例
	 */
	public QuickSDK setPayNotifier(PayNotifier payNotifier) {
		// Wrapped even when the argument is null. Payment's null checks on getPayNotifier
		// therefore pass after any call to this setter.
		this.payNotifier = new PayNotifierWrapper(
				payNotifier);
		return instance;
	}

	/**
	 * 已废弃，设置是否显示退出对话框
	 *
	 * @param isShowExitDialog
	 * @return 返回SDK类实例
	 */
	@Deprecated
	public QuickSDK setShowExitDialog(boolean isShowExitDialog) {
		AppConfig.getInstance().setShowExistDialog(isShowExitDialog);
		return instance;
	}

	/**
	 * 以链式调用设置切换账号代理对象，c-参考 SwitchAccountNotifier 定义
	 *
	 * @param switchAccountNotifier
	 * @return 返回SDK类实例
	 */
	public QuickSDK setSwitchAccountNotifier(
			SwitchAccountNotifier switchAccountNotifier) {
		// Replaces the login-forwarding fallback, and the fallback is not recreated afterwards.
		this.switchAccountNotifier = new SwitchAccountNotifierWrapper(
				switchAccountNotifier);
		return instance;
	}
}
