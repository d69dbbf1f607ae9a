package com.quicksdk.apiadapter.xuanqi;

import android.app.Application;

/**
 * PLACEHOLDER until the channel-adapter issue writes the real channel application.
 */
public class ChannelApplication extends Application {
}
