/*
 * Owns the SDK's default exit flow: showDefaultExitUI posts ExitDialogTask, which shows InnerSDK's
 * exit dialog, and finishProcess posts FinishProcessTask, which finishes the Activity and ends the
 * process. Both run on the main thread.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;

public class HuoUnionHelper {
    private static final HuoUnionHelper instance = new HuoUnionHelper();

    private HuoUnionHelper() {
    }

    public static HuoUnionHelper getInstance() {
        return instance;
    }

    /**
     * 显示SDK默认的退出弹窗
     */
    public void showDefaultExitUI() {
        HuoUnionSDK.getInstance().runOnMainThread(new ExitDialogTask(this));
    }

    /**
     * 结束游戏并退出进程
     */
    public void finishProcess(Activity activity) {
        HuoUnionSDK.getInstance().runOnMainThread(new FinishProcessTask(this, activity));
    }
}
