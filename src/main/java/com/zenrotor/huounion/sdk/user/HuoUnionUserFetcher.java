/*
 * User-side calls of the SDK; onlineLogClose stops the online log service when the SDK exits.
 */
package com.zenrotor.huounion.sdk.user;

import android.content.Context;
import android.content.Intent;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.util.OnlineLogService;

public class HuoUnionUserFetcher {

    public static void onlineLogClose() {
        Context context = AppContextHelper.getApplication();
        context.stopService(new Intent(context, OnlineLogService.class));
    }
}
