/*
 * Login result callback: success carries a LogincallBack, failure a LoginErrorMsg with a code.
 */
package com.zenrotor.gamesdk.listener;

import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;

/**
 * 用户登录监听
 */

public interface OnLoginListener {
    void loginSuccess(LogincallBack loginCallback);
    void loginError(LoginErrorMsg msg);
}
