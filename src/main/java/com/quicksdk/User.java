/*
 * Keeps one process-wide object that sends game account calls (login, logout, role info, chat
 * filtering, scenario reports) to the channel adapter or to Connect. Each call runs in a try that
 * logs failures and reports them to ExCollector under a node for that action. Login state is only
 * the stored UserInfo: isLogin tests it for non-null, and only setUserInfo changes it. Login is
 * refused with a toast while AppConfig reports the server closed, and role updates reach Connect
 * only when a user is stored.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.LevelNode;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.net.Connect;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AdapterFactoryProvider;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.KeyProvider;

public class User {

	private static final String LOG_TAG = "BaseLib.User";
	private static User instance = null;
	private UserInfo userInfo = null;
	private IAdapterFactory adapterFactory = null;

	private boolean loginPending = true;
	public boolean paymentFlag = true;
	public boolean loggedFlag = true;
	public boolean logoutEnabled = true;
	private boolean logoutFirst = true;
	private boolean roleFirst = true;

	private User() {
		this.adapterFactory = AdapterFactoryProvider.getAdapterFactory();
	}

	public static User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	/**
	 * Forwards the call to Connect; failures are reported under CHATFILTER and not rethrown.
	 */
	public void chatfilter(Context context, String serverID, String roleID,
			GameRoleInfo roleinfo, String text) {
		try {
			Connect.getInstance().chatFilter(context, serverID, roleID, roleinfo, text);
		} catch (Exception e) {
			Log.e(LOG_TAG, "=>message Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.CHATFILTER);
		}
	}

	/**
	 * Connect.beforeLogin and the BEFORE_LOGIN plugins run even when the server is closed; only
	 * the adapter login depends on the server state.
	 */
	public void doLogin(final Activity activity) {
		try {
			Connect.getInstance().beforeLogin();
			PluginManager.getInstance().callPlugin(PluginNode.BEFORE_LOGIN, activity);
			if (!AppConfig.getInstance().getIsCloseServer()) {
				if (this.loginPending) {
					this.loginPending = false;
				}
				adapterFactory.adtUser().login(activity);
			} else {
				Log.e(LOG_TAG,
						"=>doLogin server colsed, msg = "
								+ AppConfig.getInstance().getColseServerMsg());
				// runOnUiThread lets the toast appear even when doLogin is called from a
				// background thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, AppConfig.getInstance()
								.getColseServerMsg(), Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "=>doLogin Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.LOGIN);
		}
	}

	public void gamescenario(Context context, String serverID, String roleID,
			GameRoleInfo roleinfo, String level, LevelNode levelNode, String scenario) {
		try {
			Connect.getInstance().gameScenario(context, serverID, roleID, roleinfo, level,
					levelNode, scenario);
		} catch (Exception e) {
			Log.e(LOG_TAG, "=>gamescenario Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.GAMESCENARIO);
		}
	}

	public UserInfo getUserInfo() {
		return this.userInfo;
	}

	/**
	 * The activity argument is ignored; the result is the same as getUserInfo().
	 */
	@Deprecated
	public UserInfo getUserInfo(Activity activity) {
		return this.userInfo;
	}

	/**
	 * True once setUserInfo has stored a non-null UserInfo; the activity argument is not used.
	 */
	public boolean isLogin(Activity activity) {
		return getInstance().getUserInfo() != null;
	}

	public void login(Activity activity) {
		try {
			doLogin(activity);
		} catch (Exception e) {
			Log.e(LOG_TAG, "=>User.login erro, msg = " + e.toString());
			doLogin(activity);
		}
	}

	/**
	 * Clears payedByChannel before the adapter logout runs, after the BEFORE_LOGOUT plugins.
	 */
	public void logout(Activity activity) {
		try {
			PluginManager.getInstance().callPlugin(PluginNode.BEFORE_LOGOUT, activity);
			if (this.logoutFirst) {
				Sdk.getInstance().getActivity();
				this.logoutFirst = false;
			}
			Payment.getInstance().payedByChannel = false;
			adapterFactory.adtUser().logout(activity);
		} catch (Exception e) {
			Log.e(LOG_TAG, "=>doLogout Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.LOGOUT);
		}
	}

	/**
	 * KeyProvider processes the info before anything else. Without a stored user, the server
	 * update is only logged as skipped, but the role still goes to the adapter and plugins.
	 * Failures are reported under ExNode.LOGIN.
	 */
	public void setGameRoleInfo(Activity activity, GameRoleInfo info,
			boolean isCreate) {
		try {
			KeyProvider.processRoleInfo(info);
			Log.d(LOG_TAG, "setGameRoleInfo: " + isCreate);
			UserInfo ui = getInstance().getUserInfo();
			if (ui != null) {
				Connect.getInstance().updateRoleInfo(activity, ui, info);
			} else {
				Log.e(LOG_TAG, "用户未登陆，无法更新RoleInfo");
			}
			// Info without a role name leaves the earlier name and id in ExCollector for later
			// error reports.
			if ((info != null) && (info.getGameRoleName() != null)) {
				ExCollector.gameRoleName = info.getGameRoleName();
				ExCollector.gameRoleId = info.getGameRoleID();
			}
			if ((isCreate) && (this.roleFirst)) {
				Sdk.getInstance().getActivity();
				this.roleFirst = false;
			}
			adapterFactory.adtUser().setGameRoleInfo(activity, info, isCreate);
			// Plugins receive the activity stored in Sdk, not the activity passed to this method.
			PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE,
					Sdk.getInstance().getActivity(), info, isCreate);
		} catch (Exception e) {
			Log.e(LOG_TAG, "=>setGameRoleInfo Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.LOGIN);
		}
	}

	public void setUserInfo(UserInfo ui) {
		this.userInfo = ui;
	}
}
