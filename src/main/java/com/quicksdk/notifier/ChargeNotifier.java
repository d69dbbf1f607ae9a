package com.quicksdk.notifier;

/**
 * 计费代理，由游戏设置（QuickSDK.setChargeNotifier）
 */
public interface ChargeNotifier {
}
