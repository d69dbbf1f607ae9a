/*
 * The SDK's online log service: bound while the game runs (OnlineLogUtils), it logs when the
 * player's session opens and closes, with the session's length.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

public class OnlineLogService extends Service {
    private long startTime;

    @Override
    public IBinder onBind(Intent intent) {
        startTime = SystemClock.elapsedRealtime();
        LogUtils.i("online log open");
        return new Binder();
    }

    @Override
    public void onDestroy() {
        LogUtils.i("online log close, online " + (SystemClock.elapsedRealtime() - startTime) / 1000 + "s");
        super.onDestroy();
    }
}
