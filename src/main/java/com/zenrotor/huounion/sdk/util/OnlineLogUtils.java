/*
 * Binds the SDK's online log service (OnlineLogService, declared in the manifest) on the
 * Application context, and unbinds it with the connection bindOnlineService returned.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

public class OnlineLogUtils {

    /**
     * Each call makes a new connection and binds with BIND_AUTO_CREATE, which creates the service
     * if it is not running. The caller must keep the returned connection to unbind it later.
     */
    public static ServiceConnection bindOnlineService() {
        Context context = AppContextHelper.getApplication();
        // Both callbacks only log, so the binder the service returns is never used here.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.i("online log service connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.i("online log service disconnected");
            }
        };
        context.bindService(new Intent(context, OnlineLogService.class), connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    /**
     * Needs the connection object bindOnlineService returned; Android throws
     * IllegalArgumentException for one that is not bound. Once no client stays bound and the
     * service was not started, Android destroys it and OnlineLogService logs the session length.
     */
    public static void unBindOnlineService(ServiceConnection connection) {
        AppContextHelper.getApplication().unbindService(connection);
    }
}
