/*
 * showPrivacyPolicyDialog posts this task to the main thread with an Activity and callback, and it
 * builds and shows a PrivacyDialog. The callback is null when the request came from
 * needShowPolicyDialog.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;

import com.zenrotor.huounion.sdk.plugin.IHuoUnionPrivacyCallback;
import com.zenrotor.huounion.sdk.view.PrivacyDialog;

class PrivacyDialogTask implements Runnable {
    final HuoUnionSDK sdk;
    final Activity activity;
    final IHuoUnionPrivacyCallback callback;

    PrivacyDialogTask(HuoUnionSDK sdk, Activity activity, IHuoUnionPrivacyCallback  callback) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        new PrivacyDialog(activity, callback).show();
    }
}
