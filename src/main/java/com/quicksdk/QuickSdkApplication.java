/*
 * Application class that prepares SDK-wide services as the process starts. attachBaseContext
 * initializes AppConfig and ExCollector with the raw base context before the superclass attaches
 * it, then installs MultiDex. onCreate lets the channel adapter and the plugin manager initialize
 * and fires the ONAPPLICATION_ONCREATE node before super.onCreate runs, and only then loads the
 * optional native check library.
 */
package com.quicksdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.xuanqi.ChannelApplication;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.plugin.PluginStatus;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.AdapterFactoryProvider;

import java.io.File;
import java.util.List;

/**
 * SDK 的 Application，负责初始化配置、异常收集、渠道适配和插件
 *
 */
public class QuickSdkApplication extends ChannelApplication {

	private IAdapterFactory adapterFactory = null;

	private static String getProcessName(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processInfos = manager
					.getRunningAppProcesses();
			if (processInfos == null)
				return null;
			for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
				if (processInfo.pid == Process.myPid()) {
					if (processInfo.processName != null)
						return processInfo.processName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void attachBaseContext(Context base) {
		Log.d("BaseLib", "QuickSdkApplication attachBaseContext");
		

		// These run before super.attachBaseContext, so they receive the base context directly
		// rather than this application.
		AppConfig.getInstance().init(base);
		ExCollector.init(base);
		super.attachBaseContext(base);
		try {
			// MultiDex.install needs the attached context, so it must follow
			// super.attachBaseContext; a failure is only logged.
			MultiDex.install(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("BaseLib", "QuickSdkApplication attachBaseContext");
		}
	}

	public void loadLib(){
		File libqkcheck = new File(this.getApplicationInfo().nativeLibraryDir
				+ File.separator + "libqkcheck.so");
		// The library is loaded only when libqkcheck.so is in the app's native library directory,
		// so its absence causes no load error.
		if (libqkcheck.exists()){
			System.loadLibrary("qkcheck");
		}
	}
	
	@Override
	public void onCreate() {
		Log.d("BaseLib", "QuickSdkApplication onCreate");
		this.adapterFactory = AdapterFactoryProvider.getAdapterFactory();
		this.adapterFactory.adtActivity().onApplicationInit(this);
		PluginManager.getInstance().init(this);
		PluginManager.getInstance().callNode(PluginNode.ONAPPLICATION_ONCREATE, this,
				PluginStatus.ONAPPLICATION_ONCREATE);
		super.onCreate();
		
		loadLib();

	}

}
