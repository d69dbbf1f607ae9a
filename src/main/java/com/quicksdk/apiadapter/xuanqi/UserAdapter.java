/*
 * Forwards login and logout to InnerSdkManager; their results arrive through the listeners that
 * SdkAdapter.init registers. Also reports role data. toRoleInfo converts a GameRoleInfo into the
 * channel's RoleInfo and is shared with PayAdapter, which passes isCreate as false.
 */
package com.quicksdk.apiadapter.xuanqi;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.apiadapter.channel.check.CheckController;
import com.quicksdk.entity.GameRoleInfo;
import com.zenrotor.gamesdk.inner.InnerSdkManager;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.gamesdk.model.RoleType;

/**
 * 渠道登录、登出和角色上报
 */
public class UserAdapter implements IUserAdapter {

	private static final String TAG = "BaseLib.UserAdapter";

	public void login(Activity activity) {
		InnerSdkManager.getInstance().showLogin(true);
	}

	public void logout(Activity activity) {
		InnerSdkManager.getInstance().logout();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		// CheckController sees the role before the channel call. Submit results are only logged
		// and never reported to the game.
		CheckController.getInstance().onRoleInfo(roleInfo, isCreate);
		InnerSdkManager.getInstance().setRole(toRoleInfo(roleInfo, isCreate), new SubmitRoleInfoCallBack() {
			@Override
			public void submitSuccess() {
				Log.d(TAG, "submit role success");
			}

			@Override
			public void submitFail(String errorMsg) {
				Log.e(TAG, "submit role failed: " + errorMsg);
			}
		});
	}

	/**
	 * Parses the level and VIP strings to int and picks CREATE when isCreate is set, otherwise
	 * ONLINE; a null role throws NullPointerException at the first getter.
	 */
	static RoleInfo toRoleInfo(GameRoleInfo gameRoleInfo, boolean isCreate) {
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setServer_id(gameRoleInfo.getServerID());
		roleInfo.setServer_name(gameRoleInfo.getServerName());
		roleInfo.setRole_id(gameRoleInfo.getGameRoleID());
		roleInfo.setRole_name(gameRoleInfo.getGameRoleName());
		roleInfo.setRole_level(toInt(gameRoleInfo.getGameUserLevel()));
		roleInfo.setRole_vip(toInt(gameRoleInfo.getVipLevel()));
		roleInfo.setEvent(isCreate ? RoleType.CREATE : RoleType.ONLINE);
		return roleInfo;
	}

	/**
	 * Returns 0 for null, empty, non-numeric or out-of-int-range input: "12" gives 12, while
	 * "Lv12", "12.5" and "3000000000" each give 0.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
