/*
 * Channel version strings, init and exit on an Activity, and whether an exit dialog shows.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

/**
 * 渠道的初始化和退出
 */
public interface ISdkAdapter {

	String getSdkSubVersion();

	String getChannelSdkVersion();

	void init(Activity activity);

	void exit(Activity activity);

	boolean isShowExitDialog();
}
