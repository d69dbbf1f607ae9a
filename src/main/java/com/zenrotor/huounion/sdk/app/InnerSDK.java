/*
 * The SDK's own UI and share parts. share opens the system share sheet (or, for a given type, the
 * QQ, WeChat or Weibo app) with the Bundle's text from the current Activity, and tells the share
 * callback whether it could open. showExitDialog asks the player to confirm leaving the game:
 * confirm reports 2 and ends the game through HuoUnionHelper, cancel reports 0. destroy closes
 * the dialog.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback;

public class InnerSDK {
    private static final int SHARE_QQ = 1;
    private static final int SHARE_WECHAT = 2;
    private static final int SHARE_WEIBO = 3;

    private static final InnerSDK instance = new InnerSDK();

    private String qqAppId;
    private String wechatAppId;
    private String weiboAppKey;
    private AlertDialog exitDialog;

    private InnerSDK() {
    }

    public static InnerSDK getInstance() {
        return instance;
    }

    /**
     * 分享参数; a platform whose id is empty is not shared to.
     */
    public void initShareParams(String qqAppId, String wechatAppId, String weiboAppKey) {
        this.qqAppId = qqAppId;
        this.wechatAppId = wechatAppId;
        this.weiboAppKey = weiboAppKey;
    }

    /**
     * 系统分享
     */
    public void share(Bundle bundle) {
        share(0, bundle);
    }

    /**
     * type: 1 QQ, 2 WeChat, 3 Weibo, other values the system share sheet. Bundle keys: "title"
     * and "content" (text), "url" appended to the text.
     */
    public void share(int type, Bundle bundle) {
        IHuoUnionShareCallback callback = HuoUnionSDK.getInstance().getGameShareCallback();
        String pkg = null;
        String id = "";
        if (type == SHARE_QQ) {
            pkg = "com.tencent.mobileqq";
            id = qqAppId;
        } else if (type == SHARE_WECHAT) {
            pkg = "com.tencent.mm";
            id = wechatAppId;
        } else if (type == SHARE_WEIBO) {
            pkg = "com.sina.weibo";
            id = weiboAppKey;
        }
        if (pkg != null && (id == null || id.isEmpty())) {
            callback.onShareResult(1, "share id of type " + type + " not set");
            return;
        }
        String text = bundle.getString("content", "");
        if (bundle.containsKey("url")) {
            text = text + " " + bundle.getString("url");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (pkg != null) {
            intent.setPackage(pkg);
        } else {
            intent = Intent.createChooser(intent, bundle.getString("title"));
        }
        try {
            HuoUnionSDK.getInstance().getContext().startActivity(intent);
            callback.onShareResult(0, "");
        } catch (ActivityNotFoundException e) {
            callback.onShareResult(1, e.getMessage());
        }
    }

    /**
     * 退出弹窗, on the SDK's current Activity; throws when there is none.
     */
    public void showExitDialog() {
        final Activity activity = HuoUnionSDK.getInstance().getContext();
        exitDialog = new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HuoUnionAppFetcher.onExistResult(2);
                        HuoUnionHelper.getInstance().finishProcess(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HuoUnionAppFetcher.onExistResult(0);
                    }
                })
                .show();
    }

    public void destroy() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }
}
