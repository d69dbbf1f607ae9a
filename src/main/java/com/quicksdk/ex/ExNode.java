package com.quicksdk.ex;

/**
 * 出错时所在的 SDK 流程
 */
public enum ExNode {
	INIT, LOGIN, LOGOUT, PAY, CHATFILTER, GAMESCENARIO
}
