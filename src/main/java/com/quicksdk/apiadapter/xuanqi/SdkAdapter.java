/*
 * Initializes the channel SDKs and routes their results to the game's notifiers. init first
 * registers HuoUnionSDK with an exit callback. It then adds login and logout listeners to
 * InnerSdkManager and sets the screen orientation from QuickSDK's landscape flag. Last, it starts
 * InnerSdkManager.initSdk, whose outcome goes to the InitNotifier. The logout listener sets the
 * switching flag and the login listener reads it, so the login that follows a switch-account
 * logout is reported as an account switch.
 */
package com.quicksdk.apiadapter.xuanqi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;
import com.zenrotor.gamesdk.inner.InnerSdkManager;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.util.HuoPhoneUtil;
import com.zenrotor.huounion.sdk.BuildConfig;
import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;

/**
 * 渠道初始化和退出。渠道的登录、登出结果在这里转成 UserInfo，交给游戏设置的 Notifier
 */
public class SdkAdapter implements ISdkAdapter {

	private static final String TAG = "BaseLib.SdkAdapter";
	private static final String SDK_SUB_VERSION = "1.0.0";
	/**
	 * 插件的取消登录码，交给 Notifier 的 onCancel；其他码是失败
	 */
	private static final int LOGIN_CANCEL = -2;

	/**
	 * 切换账号登出后的下一次登录成功交给 SwitchAccountNotifier
	 */
	private boolean switching = false;

	public String getSdkSubVersion() {
		return SDK_SUB_VERSION;
	}

	public String getChannelSdkVersion() {
		return BuildConfig.VERSION_NAME;
	}

	public void init(final Activity activity) {
		HuoUnionSDK.getInstance().init(activity, new IHuoUnionSDKCallback() {
			@Override
			public void onExitResult(int code) {
				// Code 0 (cancel) and any unlisted code match none of the branches below, so the
				// ExitNotifier is not called for them.
				Log.d(TAG, "onExitResult " + code);
				// -2: 渠道没有处理退出，用 SDK 默认的退出弹窗；2: 玩家确认退出；1: 弹窗失败；0: 取消
				if (code == -2) {
					HuoUnionHelper.getInstance().showDefaultExitUI();
				} else if (code == 2) {
					QuickSDK.getInstance().getExitNotifier().onSuccess();
				} else if (code == 1) {
					QuickSDK.getInstance().getExitNotifier().onFailed("退出弹窗显示失败", "");
				}
			}
		}, QuickSDK.getInstance().isLandscape());
		InnerSdkManager.getInstance().addLoginListener(new OnLoginListener() {
			@Override
			public void loginSuccess(LogincallBack loginCallback) {
				UserInfo userInfo = new UserInfo();
				// The UID comes from the channel uid and the user name from mem_id; UserInfo has
				// no setter for platformUid, so it stays null.
				userInfo.setUID(loginCallback.uid);
				userInfo.setUserName(loginCallback.mem_id);
				userInfo.setToken(loginCallback.user_token);
				// Stored before notifying, so a game callback that reads User already sees the new
				// login.
				User.getInstance().setUserInfo(userInfo);
				// The flag is cleared before notifying, so only the first login after a
				// switch-account logout counts as a switch; later logins go to the LoginNotifier.
				if (switching) {
					switching = false;
					QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(userInfo);
				} else {
					QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
				}
			}

			@Override
			public void loginError(LoginErrorMsg msg) {
				// A failed or cancelled login after a switch also clears the flag, so the next
				// login is reported as an ordinary login.
				if (switching) {
					switching = false;
					if (msg.code == LOGIN_CANCEL) {
						QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
					} else {
						QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg.msg, String.valueOf(msg.code));
					}
				} else if (msg.code == LOGIN_CANCEL) {
					QuickSDK.getInstance().getLoginNotifier().onCancel();
				} else {
					QuickSDK.getInstance().getLoginNotifier().onFailed(msg.msg, String.valueOf(msg.code));
				}
			}
		});
		InnerSdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
			@Override
			public void logoutSuccess(int type, String uid, String msg) {
				// The user is cleared on every successful logout, including the one that starts an
				// account switch.
				User.getInstance().setUserInfo(null);
				// A switch-account logout sends nothing to the LogoutNotifier. The game hears
				// about it only through SwitchAccountNotifier, when the following login succeeds,
				// fails or is cancelled.
				if (type == TYPE_SWITCH_ACCOUNT) {
					// 渠道随后再次弹出登录
					switching = true;
				} else {
					QuickSDK.getInstance().getLogoutNotifier().onSuccess();
				}
			}

			@Override
			public void logoutError(int type, String uid, String msg) {
				// A failed logout leaves User and the switching flag unchanged.
				QuickSDK.getInstance().getLogoutNotifier().onFailed(msg, "");
			}
		});
		InnerSdkManager.getInstance().setScreenOrientation(QuickSDK.getInstance().isLandscape()
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		InnerSdkManager.getInstance().initSdk(activity, new OnInitSdkListener() {
			@Override
			public void initSuccess(String thirdType, String msg) {
				// The OAID is stored in AppConfig before the InitNotifier fires, so it is already
				// set when the game sees init succeed.
				AppConfig.getInstance().setOaid(HuoPhoneUtil.getOaid(activity));
				QuickSDK.getInstance().getInitNotifier().onSuccess();
			}

			@Override
			public void initError(String thirdType, String msg) {
				// The third-party type string is passed as the extra argument.
				QuickSDK.getInstance().getInitNotifier().onFailed(msg, thirdType);
			}
		}, true);
	}

	/**
	 * The activity is not finished here; the result arrives later in the onExitResult callback set
	 * up in init.
	 */
	public void exit(Activity activity) {
		HuoUnionSDK.getInstance().exitGame();
	}

	/**
	 * Always true; exit goes through the channel's dialog flow started by exitGame and answered in
	 * onExitResult.
	 */
	public boolean isShowExitDialog() {
		return true;
	}
}
