/*
 * Logs each connectivity broadcast. It reads the active network from the connectivity service and
 * writes a debug line naming that network's type, or a disconnected line otherwise.
 */
package com.quicksdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络状态监听：记录网络连上或断开
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private static final String TAG = "BaseLib.Net";

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like having no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		Log.d(TAG, info != null && info.isConnected() ? "network connected: " + info.getTypeName()
				: "network disconnected");
	}
}
