/*
 * Acts as a process-wide entry point that passes game startup, lifecycle, activity-result and
 * start-activity calls to the channel adapter from AdapterFactoryProvider, firing a PluginManager
 * hook after most lifecycle callbacks. Initialization stores the product code, key and
 * adapter-reported versions in AppConfig, then starts Connect and ExCollector before the adapter's
 * own init. The singleton keeps the last Activity passed to init or onStart, which User reads back
 * through getActivity for its plugin calls. A static connectivity receiver is registered once and
 * removed through the Context kept at registration, and a privacy dialog holds startup until the
 * user chooses.
 */
package com.quicksdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.channel.check.PrivacyDialog;
import com.quicksdk.receiver.ConnectivityReceiver;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.net.Connect;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AdapterFactoryProvider;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.CommonUtils;
import com.quicksdk.utility.SessionManager;

public class Sdk {

	private static final String LOG_TAG = "BaseLib.Sdk";
	/**
	 * Created lazily on the first getInstance call; the constructor resolves the adapter factory
	 * at that moment.
	 */
	private static Sdk instance = null;
	private IAdapterFactory adapterFactory = null;

	/**
	 * Written by initSdk and onStart, so getActivity returns whichever of the two ran last.
	 */
	private Activity activity;
	/**
	 * The Context used for registration, kept so that unregisterGlobalReceiver unregisters from
	 * the same one.
	 */
	private Context context = null;
	private boolean firstInit = true;

	// 网络监听器
	private static ConnectivityReceiver connectivityReceiver = null;

	public boolean restartPending = true;
	public boolean sdkEnabled = true;
	private boolean exitHandled = true;
	private boolean restartHandled = true;
	private boolean stopHandled = true;
	private boolean paymentRestartHandled = true;
	private boolean paymentStopHandled = true;

	private Sdk() {
		this.adapterFactory = AdapterFactoryProvider.getAdapterFactory();
	}

	/**
	 * BEFORE_INIT plugins run outside the try block, so their exceptions reach the caller. Any
	 * exception inside the try is logged and reported under ExNode.INIT, and every step after the
	 * failing one, including the adapter init, is skipped.
	 */
	@SuppressLint("HandlerLeak")
	private void initSdk(Activity activity, String _productCode,
			String _productKey) {
		this.activity = activity;
		PluginManager.getInstance().callPlugin(PluginNode.BEFORE_INIT, activity);
		try {
			// The landscape flag is taken from the passed activity's orientation at init time
			// only.
			QuickSDK.getInstance().setIsLandScape(
					activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			AppConfig.getInstance().setProductCode(_productCode);
			AppConfig.getInstance().setProductKey(_productKey);
			AppConfig.getInstance().setSdkSubVersion(
					adapterFactory.adtSdk().getSdkSubVersion());
			AppConfig.getInstance().setChannelSdkVersion(
					adapterFactory.adtSdk().getChannelSdkVersion());
			if (this.firstInit) {
				this.firstInit = false;
			}
			// Networking and error collection start before the channel adapter's init, which is
			// the last step.
			Connect.getInstance().init();
			ExCollector.init();
			adapterFactory.adtSdk().init(this.activity);
		} catch (Exception e) {
			Log.e(LOG_TAG, "=>init Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.INIT);
		}
	}

	public static Sdk getInstance() {
		if (instance == null) {
			instance = new Sdk();
		}
		return instance;
	}

	/**
	 * Plugins and the session exit run before the adapter exit. Failures are only logged here, not
	 * reported to ExCollector as they are in init.
	 */
	public void exit(Activity context) {
		try {
			PluginManager.getInstance().callPlugin(PluginNode.BEFORE_EXIT, context);
			SessionManager.getInstance().onExit();
			if (this.exitHandled) {
				this.exitHandled = false;
			}
			adapterFactory.adtSdk().exit(context);
		} catch (Exception e) {
			Log.e(LOG_TAG, "exit Exception = " + e.getMessage());
			ExUtils.printThrowableInfo(e);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public ClassLoader getClassLoader() {
		return adapterFactory.adtActivity().getClassLoader();
	}

	public Resources getResources() {
		return adapterFactory.adtActivity().getResources();
	}

	/**
	 * Uses whatever product code and key AppConfig already holds.
	 */
	public void init(Activity activity) {
		initSdk(activity, AppConfig.getInstance().getProductCode(), AppConfig
				.getInstance().getProductKey());
	}

	/**
	 * Arguments are replaced only when AppConfig holds a non-empty value and the channel type is
	 * non-zero. For example, with channel type 0 both arguments are kept; with type 2, a stored
	 * code and an empty stored key, the stored code wins but the passed key is kept.
	 */
	public void init(Activity activity, String _productCode, String _productKey) {
		if ((!TextUtils.isEmpty(AppConfig.getInstance().getProductCode()))
				&& (AppConfig.getInstance().getChannelType() != 0))
			_productCode = AppConfig.getInstance().getProductCode();
		if ((!TextUtils.isEmpty(AppConfig.getInstance().getProductKey()))
				&& (AppConfig.getInstance().getChannelType() != 0))
			_productKey = AppConfig.getInstance().getProductKey();
		initSdk(activity, _productCode, _productKey);
	}

	public boolean isSDKShowExitDialog() {
		return adapterFactory.adtSdk().isShowExitDialog();
	}

	/**
	 * The adapter handles the result first; the plugin hook receives only the activity, not the
	 * request or result codes.
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		adapterFactory.adtActivity().onActivityResult(activity, requestCode,
				resultCode, data);
		PluginManager.getInstance().callPlugin(PluginNode.ON_ACTIVITY_RESULT, activity);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		adapterFactory.adtActivity().onConfigurationChanged(newConfig);
	}

	public void onCreate(Activity activity) {
		adapterFactory.adtActivity().onCreate(activity);
		PluginManager.getInstance().callPlugin(PluginNode.ON_CREATE, activity);
	}

	public void onDestroy(Activity activity) {
		adapterFactory.adtActivity().onDestroy(activity);
		PluginManager.getInstance().callPlugin(PluginNode.ON_DESTROY, activity);
	}

	public void onNewIntent(Intent intent) {
		adapterFactory.adtActivity().onNewIntent(intent);
		// No activity is available here, so the plugin hook is given an empty string instead.
		PluginManager.getInstance().callPlugin(PluginNode.ON_NEW_INTENT, "");
	}

	public void onPause(Activity activity) {
		adapterFactory.adtActivity().onPause(activity);
		PluginManager.getInstance().callPlugin(PluginNode.ON_PAUSE, activity);
	}

	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		adapterFactory.adtActivity().onRequestPermissionsResult(requestCode,
				permissions, grantResults);
	}

	/**
	 * payedByChannel is reset to false on every restart, whatever its earlier value, before the
	 * adapter and plugins run; onStop reads the flag but leaves it set.
	 */
	public void onRestart(Activity activity) {
		if (this.restartHandled) {
			this.restartHandled = false;
		}
		if (Payment.getInstance().payedByChannel && this.paymentRestartHandled) {
			this.paymentRestartHandled = false;
		}
		Payment.getInstance().payedByChannel = false;
		adapterFactory.adtActivity().onRestart(activity);
		PluginManager.getInstance().callPlugin(PluginNode.ON_RESTART, activity);
	}

	public void onResume(Activity activity) {
		adapterFactory.adtActivity().onResume(activity);
		PluginManager.getInstance().callPlugin(PluginNode.ON_RESUME, activity);
	}

	/**
	 * Refreshes the stored activity so that getActivity follows the activity that started most
	 * recently.
	 */
	public void onStart(Activity activity) {
		this.activity = activity;
		adapterFactory.adtActivity().onStart(activity);
		PluginManager.getInstance().callPlugin(PluginNode.ON_START, activity);
	}

	public void onStop(Activity activity) {
		if (this.stopHandled) {
			this.stopHandled = false;
		}
		if ((Payment.getInstance().payedByChannel) && (this.paymentStopHandled)) {
			this.paymentStopHandled = false;
		}
		adapterFactory.adtActivity().onStop(activity);
		PluginManager.getInstance().callPlugin(PluginNode.ON_STOP, activity);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		adapterFactory.adtActivity().onWindowFocusChanged(hasFocus);
	}

	/**
	 * Registration happens only while the static receiver is null. A second call with another
	 * Context is ignored, and the first Context stays stored.
	 */
	public void registerGlobalReceiver(Context context) {
		if ((context != null) && (Sdk.connectivityReceiver == null)) {
			this.context = context;
			Sdk.connectivityReceiver = new ConnectivityReceiver();
			// 注册网络监听器
			IntentFilter filter = new IntentFilter();
			// This action string is the platform's connectivity-change broadcast.
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(Sdk.connectivityReceiver, filter);
		}
	}

	/**
	 * The dialog appears only when CommonUtils.getString returns an empty string for
	 * "showPrivace"; otherwise onSuccess fires at once. Agreeing stores a value under that key and
	 * then calls onSuccess. Declining stores nothing and calls onFailed.
	 */
	public void showPrivace(final Activity activity, final BaseCallBack callback) {
		if (CommonUtils.getString(activity, "showPrivace").equals("")) {
			PrivacyDialog dialog = new PrivacyDialog.Builder(activity)
					.setTitle("用户协议和隐私政策")
					.setPositiveButton("同意", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// 用户点击了同意
							dialogInterface.dismiss();
							// Stores "1" under "showPrivace" in the "BaseLib" preferences.
							SharedPreferences preferences = activity
									.getSharedPreferences("BaseLib", Context.MODE_PRIVATE);
							preferences.edit().putString("showPrivace", "1").apply();
							callback.onSuccess("");
						}
					}).setNegativeButton("不同意", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.dismiss();
							callback.onFailed("");
						}

					}).create();
			// Because the dialog is not cancelable, the back key cannot close it; it closes only
			// through one of its two buttons, each of which invokes the callback.
			dialog.setCancelable(false);
			dialog.show();
		} else {
			callback.onSuccess("");
		}

	}

	public void startActivity(Intent intent) {
		adapterFactory.adtActivity().startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		adapterFactory.adtActivity().startActivityForResult(intent,
				requestCode);
	}

	/**
	 * The receiver reference is cleared even when unregistering throws, so registerGlobalReceiver
	 * can register again afterwards.
	 */
	public void unregisterGlobalReceiver() {
		if ((context != null) && (Sdk.connectivityReceiver != null)) {
			try {
				context.unregisterReceiver(Sdk.connectivityReceiver);
				Sdk.connectivityReceiver = null;
			} catch (Exception e) {
				Sdk.connectivityReceiver = null;
			}
		}
	}
}
