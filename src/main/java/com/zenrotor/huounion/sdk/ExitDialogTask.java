/*
 * Shows the InnerSDK exit dialog on whichever thread runs this task. If showing it throws, the
 * error is logged and 1 is reported through HuoUnionAppFetcher.onExistResult, so the exit flow
 * still gets a result.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.util.LogUtils;

class ExitDialogTask implements Runnable {
    final HuoUnionHelper helper;

    ExitDialogTask(HuoUnionHelper  helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            InnerSDK.getInstance().showExitDialog();
        } catch (Exception e) {
            LogUtils.e("call HuoUnionSDK showDefaultExitUI Exception"  + e.getMessage());
            e.printStackTrace();
            HuoUnionAppFetcher.onExistResult(1);
        }
    }
}
