/*
 * Status value handed to plugins; it holds a single constant, for application onCreate.
 */
package com.quicksdk.plugin;

/**
 * 随节点交给插件的状态
 */
public enum PluginStatus {
	ONAPPLICATION_ONCREATE
}
