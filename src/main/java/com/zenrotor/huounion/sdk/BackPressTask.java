/*
 * Offers a back press to the channel's activity listener; exitGame posts this task to the main
 * thread. With no listener set, or when the listener returns false, it reports -2 through
 * HuoUnionAppFetcher.onExistResult.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;

class BackPressTask implements Runnable {
    final HuoUnionSDK sdk;

    BackPressTask(HuoUnionSDK  sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
            //返回键 还给SDK 由SDK来判断如何处理
        //若无法处理 返回-2
        boolean handled = false;
        if (null != sdk.activityListener) {
            handled = sdk.activityListener.onBackPressed();
        }

        if (!handled) {
            HuoUnionAppFetcher.onExistResult(-2);
        }
    }
}
