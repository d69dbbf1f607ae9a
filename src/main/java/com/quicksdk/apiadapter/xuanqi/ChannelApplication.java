/*
 * Forwards each application lifecycle event to HuoUnionSDK just after the framework's own
 * handling; onCreate also starts CheckController with this application.
 */
package com.quicksdk.apiadapter.xuanqi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.quicksdk.apiadapter.channel.check.CheckController;
import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * 渠道的 Application：把应用的生命周期交给 HuoUnionSDK，并初始化接入检查
 */
public class ChannelApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super so the base context is already attached when the channel SDK receives
		// it.
		HuoUnionSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HuoUnionSDK.getInstance().onAppCreate(this);
		// Called after the channel SDK's onAppCreate, so the check controller starts once that SDK
		// has seen the application.
		CheckController.getInstance().init(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		HuoUnionSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		HuoUnionSDK.getInstance().onAppTerminate();
	}
}
