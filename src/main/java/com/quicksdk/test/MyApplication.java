/*
 * Application subclass that logs a debug line and then runs the SDK base class startup.
 */
package com.quicksdk.test;

import android.util.Log;

import com.quicksdk.QuickSdkApplication;

public class MyApplication extends QuickSdkApplication {
	@Override
	public void onCreate() {
		Log.d("test", "onCreate");
		super.onCreate();
	}

}
