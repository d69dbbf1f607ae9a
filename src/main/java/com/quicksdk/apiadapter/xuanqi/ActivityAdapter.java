/*
 * Forwards the host Activity's lifecycle, result, configuration, new-intent and permission
 * callbacks to the HuoUnionSDK singleton, and drops the Activity argument. onCreate and
 * onWindowFocusChanged do nothing. Pause and resume are also counted through CheckController.
 * Activity starts go through the Activity that Sdk currently holds. The class loader and resources
 * come from the Application stored at init.
 */
package com.quicksdk.apiadapter.xuanqi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.quicksdk.Sdk;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.channel.check.CheckController;
import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * Activity 生命周期、结果和新 Intent 交给 HuoUnionSDK；暂停和恢复也记入接入检查
 */
public class ActivityAdapter implements IActivityAdapter {

	/**
	 * Set only by onApplicationInit; getClassLoader and getResources throw NullPointerException if
	 * called before it.
	 */
	private Application application;

	public void onApplicationInit(Application application) {
		this.application = application;
	}

	public ClassLoader getClassLoader() {
		return application.getClassLoader();
	}

	public Resources getResources() {
		return application.getResources();
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		HuoUnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		HuoUnionSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onCreate(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		HuoUnionSDK.getInstance().onDestroy();
	}

	public void onNewIntent(Intent intent) {
		HuoUnionSDK.getInstance().onNewIntent(intent);
	}

	public void onPause(Activity activity) {
		HuoUnionSDK.getInstance().onPause();
		// Counted after HuoUnionSDK returns, so an exception thrown there skips this pause in the
		// check records.
		CheckController.getInstance().recordPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		HuoUnionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onRestart(Activity activity) {
		HuoUnionSDK.getInstance().onRestart();
	}

	public void onResume(Activity activity) {
		HuoUnionSDK.getInstance().onResume();
		// Counted after HuoUnionSDK returns, as with pause.
		CheckController.getInstance().recordResume();
	}

	public void onStart(Activity activity) {
		HuoUnionSDK.getInstance().onStart();
	}

	public void onStop(Activity activity) {
		HuoUnionSDK.getInstance().onStop();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Uses Sdk's current activity rather than a parameter, so Sdk must already hold an Activity.
	 * Both start methods run on whichever Activity that is at call time.
	 */
	public void startActivity(Intent intent) {
		Sdk.getInstance().getActivity().startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		Sdk.getInstance().getActivity().startActivityForResult(intent, requestCode);
	}
}
