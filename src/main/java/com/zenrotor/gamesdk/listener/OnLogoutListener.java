/*
 * Logout result callback whose int type pairs with the constants below: 1 normal logout, 2 account
 * switch, 3 invalid token.
 */
package com.zenrotor.gamesdk.listener;

/**
 * 注销登录监听
 */

public interface OnLogoutListener {
    int TYPE_NORMAL_LOGOUT = 1;
    int TYPE_SWITCH_ACCOUNT = 2;
    int TYPE_TOKEN_INVALID = 3;

    void logoutSuccess(int type,String uid,String msg);
    void logoutError(int type,String uid,String msg);
}
