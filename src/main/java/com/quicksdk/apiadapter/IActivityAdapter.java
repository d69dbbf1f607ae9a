/*
 * Declares the callbacks a channel gets from the host: one Application-level init, then
 * per-Activity lifecycle, result, permission, configuration, new-intent and focus events, plus two
 * ways to start an activity on the channel's behalf.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 渠道对应用和 Activity 生命周期的处理
 */
public interface IActivityAdapter {

	/**
	 * In the xuanqi ActivityAdapter this stores the Application that getClassLoader and
	 * getResources read, so it has to come first.
	 */
	void onApplicationInit(Application application);

	ClassLoader getClassLoader();

	Resources getResources();

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onCreate(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onPause(Activity activity);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onWindowFocusChanged(boolean hasFocus);

	void startActivity(Intent intent);

	void startActivityForResult(Intent intent, int requestCode);
}
