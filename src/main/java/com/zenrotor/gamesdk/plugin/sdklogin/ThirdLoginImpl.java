/*
 * Third-party login through the third-party login SDK: initShareSdk starts it, initThirdType
 * turns a platform type on, loginByThird signs in there and hands the account to the core
 * plug-in as ThirdLoginRequestBean JSON ("" on failure or cancel, as for the client app's login).
 */
package com.zenrotor.gamesdk.plugin.sdklogin;

import android.app.Activity;

import com.google.gson.Gson;
import com.thirdlogin.sdk.ThirdLoginSdk;
import com.zenrotor.gamesdk.inner.ZenroTorCore;
import com.zenrotor.gamesdk.model.ThirdLoginRequestBean;
import com.zenrotor.gamesdk.util.Logger;

public class ThirdLoginImpl {
    private Activity activity;

    public void initShareSdk(Activity activity) {
        this.activity = activity;
        ThirdLoginSdk.init(activity);
    }

    public void initThirdType(String type) {
        ThirdLoginSdk.enablePlatform(Integer.parseInt(type));
    }

    public void loginByThird(final int type) {
        ThirdLoginSdk.authorize(activity, type, new ThirdLoginSdk.AuthListener() {
            @Override
            public void onComplete(String openid, String accessToken, String nickname, String headImg, String expiresDate) {
                ThirdLoginRequestBean bean = new ThirdLoginRequestBean();
                bean.setOpenid(openid);
                bean.setAccess_token(accessToken);
                bean.setNickname(nickname);
                bean.setHead_img(headImg);
                bean.setExpires_date(expiresDate);
                bean.setType(type);
                ZenroTorCore.getInstance().loginTap(new Gson().toJson(bean));
            }

            @Override
            public void onError(String msg) {
                Logger.d("第三方登录失败：" + msg);
                ZenroTorCore.getInstance().loginTap("");
            }
        });
    }
}
