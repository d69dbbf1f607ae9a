/*
 * Channel account calls on an Activity; setGameRoleInfo marks role creation with isCreate.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 渠道的登录、登出和角色上报
 */
public interface IUserAdapter {

	void login(Activity activity);

	void logout(Activity activity);

	void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate);
}
