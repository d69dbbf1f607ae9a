/*
 * Runs initOther's module setup on the main thread, in the same order: pay, app fetcher, user,
 * then the init event. It stores the online log service connection on the SDK, so onDestroy can
 * unbind it whichever path ran.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.event.EventMannager;
import com.zenrotor.huounion.sdk.pay.HuoUnionPay;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.util.OnlineLogUtils;

class InitTask implements Runnable{
    final HuoUnionSDK sdk;

    InitTask(HuoUnionSDK  sdk) {
        this.sdk = sdk;
    }
    @Override
    public void run() {
        HuoUnionPay.getInstance().init();
        HuoUnionAppFetcher.init(false);
        HuoUnionUser.getInstance().init();
        EventMannager.getInstance().startEvent(EventMannager.EVENT_INIT, null);
        sdk.serviceConnection = OnlineLogUtils.bindOnlineService();
    }
}
