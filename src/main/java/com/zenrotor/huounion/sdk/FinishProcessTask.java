/*
 * Finishes the given Activity and then kills the app's own process by its PID, so nothing runs
 * after run returns.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.os.Process;

class FinishProcessTask implements Runnable {
    final HuoUnionHelper helper;
    final Activity activity;

    FinishProcessTask(HuoUnionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
