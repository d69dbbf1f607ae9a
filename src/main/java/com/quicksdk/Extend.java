/*
 * Entry point for extended functions and config lookups, shared as one lazily created instance.
 * The callFunction methods first notify the plugin manager at the AT_CALL_EXTEND_FUNCTION node and
 * then forward the same request to the channel adapter's extend object. The callPlugin methods go
 * to the plugin manager only. The adapter factory is fetched once in the constructor and reused by
 * every call, while other methods read channel codes, config values, device id and OAID or upload
 * a node.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.net.Connect;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.AdapterFactoryProvider;
import com.quicksdk.utility.DeviceIdProvider;

/**
 * 扩展参数类。 如官方论坛方法、切换账户功能方法、实名认证方法等等。
 *
 */
public class Extend {
	private static Extend instance = null;
	private IAdapterFactory adapterFactory = null;

	private Extend() {
		this.adapterFactory = AdapterFactoryProvider.getAdapterFactory();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static Extend getInstance() {
		if (instance == null) {
			instance = new Extend();
		}
		return instance;
	}

	/**
	 * Returns the channel adapter's string after plugins have been notified with the activity and
	 * funcType.
	 */
	public String callFunction(Activity activity, int funcType) {
		PluginManager.getInstance().callNode(PluginNode.AT_CALL_EXTEND_FUNCTION, activity,
				funcType);
		return this.adapterFactory.adtExtend()
				.callFunction(activity, funcType);
	}

	public void callFunctionWithParams(Activity activity, int funcType,
			Object... objParams) {
		PluginManager.getInstance().callNode(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType,
				objParams);
		this.adapterFactory.adtExtend().callFunctionWithParams(activity, funcType,
				objParams);
	}

	public void callFunctionWithParamsCallBack(Activity activity, int funcType,
			BaseCallBack baseCallBack, Object... objParams) {
		PluginManager.getInstance().callNode(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType,
				objParams);
		// For REAL_NAME_REGISTER, plugins get a second AT_CALL_EXTEND_FUNCTION call with function
		// value 10087 and the current user info before the adapter runs.
		if (funcType == FuncType.REAL_NAME_REGISTER) {

			PluginManager.getInstance().callNode(PluginNode.AT_CALL_EXTEND_FUNCTION, activity,
					10087, new Object[] { User.getInstance().getUserInfo() });
		}
		this.adapterFactory.adtExtend().callFunctionWithParamsCallBack(
				activity, funcType, baseCallBack, objParams);
	}

	/**
	 * 通过插件调用扩展功能，结果通过 callBack 返回
	 *
	 * @param activity
	 * @param funcType
	 * @param callBack
	 * @param objParams
	 */
	public void callPlugin(Activity activity, int funcType, BaseCallBack callBack,
			Object... objParams) {
		Log.d("BaseLib", "callPlugin  funcType : " + funcType);
		// Plugin-only path with no adapter call; the callback goes in as the first argument, ahead
		// of the activity.
		PluginManager.getInstance().callNode(PluginNode.AT_CALL_EXTEND_FUNCTION, callBack,
				activity, funcType, objParams);

	}

	public void callPlugin(Activity activity, int funcType, Object... objParams) {
		Log.d("channel.", "callPlugin  funcType : " + funcType);
		PluginManager.getInstance().callNode(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType,
				objParams);

	}

	public void callPluginAD(Activity activity, int funcType, BaseCallBack callBack,
			Object... objParams) {
		Log.d("BaseLib", "callPluginAD  funcType : " + funcType);
		// Same plugin call as callPlugin with a callback; only the log line differs.
		PluginManager.getInstance().callNode(PluginNode.AT_CALL_EXTEND_FUNCTION, callBack,
				activity, funcType, objParams);
	}

	public int getChannelType() {
		return AppConfig.getInstance().getCheckChannelType();
	}

	/**
	 * 获取设备id，出错时返回空字符串。
	 * @param activity Activity
	 * @return the device id
	 */
	public String getDeviceID(Activity activity) {
		String deviceId;
		try {
			deviceId = DeviceIdProvider.getInstance(activity).getDeviceId();
		} catch (Exception e) {
			Log.e("quick", "getDeviceID erro" + e.toString());
			deviceId = "";
		}
		return deviceId;
	}

	/**
	 * 读取扩展配置项
	 *
	 * @param param
	 */
	public String getExtrasConfig(String param) {
		return AppConfig.getInstance().getConfigValue(param);
	}

	/**
	 *
	 * @param activity
	 * @return oaid
	 */
	public String getOAID(Activity activity) {
		String oaid = "";
		try {
			// Any exception leaves the empty string as the result.
			oaid = AppConfig.getInstance().getOaid();
		} catch (Exception e) {
			Log.e("quick", "getOaid erro" + e.toString());
		}
		return oaid;
	}

	/**
	 * 配置了父渠道码时返回父渠道码，否则返回渠道类型
	 * @return the parent channel id.
	 */
	public int getParentChannelType() {
		// An empty value falls back to getChannelType; any other value must parse as an integer,
		// or Integer.valueOf throws NumberFormatException to the caller. Example: "8" gives 8.
		return AppConfig.getInstance().getConfigValue("parent_channelcode")
				.equals("") ? AppConfig.getInstance().getChannelType() : Integer
				.valueOf(AppConfig.getInstance().getConfigValue(
						"parent_channelcode"));
	}

	public boolean isFunctionSupported(int funcType) {
		boolean isFunctionSupport = true;
		// REAL_NAME_REGISTER (105) is reported as supported without asking the adapter; every
		// other code is answered by the adapter.
		if (funcType != FuncType.REAL_NAME_REGISTER) {
			isFunctionSupport = this.adapterFactory.adtExtend()
					.isFunctionSupported(funcType);
		}
		return isFunctionSupport;
	}

	public void uploadNode(Activity activity,String nodeStr,String extra){
		try{
			// Exceptions from the upload are logged and swallowed, so callers get no failure
			// signal.
			Connect.getInstance().uploadNode(activity,nodeStr,extra);
		}catch(Exception ex) {
			Log.e("BaseLib", "uploadNode ex:" + ex.toString());
		}
	}
}
