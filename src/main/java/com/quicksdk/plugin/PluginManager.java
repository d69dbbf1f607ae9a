/*
 * Holds one instance per configured plugin class and dispatches calls to them by reflection, in
 * list order. init must run before any call; until then, or when every class fails to load, calls
 * reach no plugin.
 */
package com.quicksdk.plugin;

import android.content.Context;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 插件管理：渠道配置的 string-array "plugins" 列出插件类名（需有无参构造）。
 * callPlugin / callNode 把节点和参数交给每个插件的同名方法 (PluginNode, Object[])；
 * 没有该方法的插件跳过，一个插件出错不影响其他插件。
 */
public class PluginManager {

	private static final String TAG = "BaseLib.Plugin";
	private static PluginManager instance = null;

	/**
	 * Filled only by init; classes that fail to load are left out.
	 */
	private final ArrayList<Object> plugins = new ArrayList<Object>();

	private PluginManager() {
	}

	public static PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	/**
	 * 按渠道配置加载插件，重复调用时重新加载
	 */
	public void init(Context context) {
		plugins.clear();
		for (String className : AppConfig.getInstance().getConfigArrays("plugins")) {
			try {
				// trim allows spaces around names in the config. The class is initialized and
				// created through its no-argument constructor, and any failure, e.g. a class that
				// is not found, is logged and skipped.
				plugins.add(Class.forName(className.trim(), true, context.getClassLoader())
						.newInstance());
			} catch (Exception e) {
				Log.e(TAG, "load plugin " + className + " failed: " + e);
			}
		}
	}

	/**
	 * SDK 流程（初始化、登录、生命周期等）中的插件调用
	 */
	public void callPlugin(PluginNode node, Object... args) {
		call("callPlugin", node, args);
	}

	/**
	 * 支付、扩展功能等节点的插件调用
	 */
	public void callNode(PluginNode node, Object... args) {
		call("callNode", node, args);
	}

	private void call(String methodName, PluginNode node, Object[] args) {
		for (Object plugin : plugins) {
			try {
				// getMethod finds public methods only, and the parameter types must be exactly
				// PluginNode and Object[].
				Method method = plugin.getClass().getMethod(methodName, PluginNode.class,
						Object[].class);
				// Exceptions thrown inside the plugin arrive wrapped in InvocationTargetException
				// and are logged by the second catch.
				method.invoke(plugin, node, args);
			} catch (NoSuchMethodException e) {
				// 插件不处理这类调用
			} catch (Exception e) {
				Log.e(TAG, methodName + " " + node + " " + plugin.getClass().getName() + ": " + e);
			}
		}
	}
}
