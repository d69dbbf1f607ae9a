/*
 * Host service in which a plug-in service runs: the class named by the extra "extra.class" of the
 * first start is made through the plug-in's class loader and gets onCreate(Service),
 * onStartCommand(Intent) and onDestroy().
 */
package com.zenrotor.gamesdk.dl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrotor.gamesdk.util.ReflectUtils;

public class DLProxyService extends Service {
    private Object remote;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (remote == null) {
            try {
                remote = DLHostLinkPluginManager.getInstance().newInstance(intent.getStringExtra(DLProxyActivity.EXTRA_CLASS));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ReflectUtils.reflect(remote).method("onCreate", this);
        }
        ReflectUtils.reflect(remote).method("onStartCommand", intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (remote != null) {
            ReflectUtils.reflect(remote).method("onDestroy");
        }
    }
}
