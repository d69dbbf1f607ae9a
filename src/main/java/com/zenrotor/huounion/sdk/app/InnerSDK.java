/*
 * The SDK's own UI and share parts. share opens the system share sheet with the Bundle's text from
 * the current Activity and tells the share callback; a platform type without its share id is
 * refused. showExitDialog asks the player to confirm leaving the game: confirm reports 2 and ends
 * the game through HuoUnionHelper, cancel reports 0. destroy closes the dialog.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.HuoUnionSDK;

public class InnerSDK {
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
     * 分享参数
     */
    public void initShareParams(String qqAppId, String wechatAppId, String weiboAppKey) {
        this.qqAppId = qqAppId;
        this.wechatAppId = wechatAppId;
        this.weiboAppKey = weiboAppKey;
    }

    /**
     * 系统分享: the Bundle's "title" and "content" (text) in the system share sheet
     */
    public void share(Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("content"));
        HuoUnionSDK.getInstance().getContext().startActivity(Intent.createChooser(intent, bundle.getString("title")));
        HuoUnionSDK.getInstance().getGameShareCallback().onShareResult(0, "");
    }

    /**
     * type: 1, 2, 3 (the order of initShareParams' ids); a platform whose id is empty
     * is refused, otherwise the system share sheet opens.
     */
    public void share(int type, Bundle bundle) {
        String[] ids = {qqAppId, wechatAppId, weiboAppKey};
        if (type >= 1 && type <= 3 && TextUtils.isEmpty(ids[type - 1])) {
            HuoUnionSDK.getInstance().getGameShareCallback().onShareResult(1, "share id of type " + type + " not set");
            return;
        }
        share(bundle);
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
