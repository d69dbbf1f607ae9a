/*
 * Shows the splash screen on a white background, then starts the activity that handles the custom
 * main action inside this package and finishes itself.
 */
package com.quicksdk;

import android.content.Intent;
import android.graphics.Color;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        Intent intent = new Intent();
        intent.setAction("game.intent.action.qk.MAIN"); //SplashActivity需要跳转的Activity
        intent.setPackage(getPackageName());//指定你要跳转的包名
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
