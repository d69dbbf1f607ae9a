/*
 * Shows the SDK splash screen on a white background in full screen. When the splash ends, it opens
 * MainActivity and finishes itself, so Back from the main screen does not return here. On Android
 * P and later, the window may also extend into the display cutout along the short edges.
 */
package com.quicksdk.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

	//获取启动画面的背景色
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	//启动画面结束后执行的方法
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		// Finishing right after startActivity removes the splash from the back stack.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHideVirtualKey(getWindow());
	}
	
	/**
	 * 设置视图隐藏虚拟按钮
	 */
	@SuppressLint("NewApi")
	public void setHideVirtualKey(Window window) {

		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | //
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// for new api versions.
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else { // lower api
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		// The second setSystemUiVisibility call below replaces this value rather than adding to
		// it. The final flags keep a full-screen layout and hide only the status bar, so the
		// navigation bar stays visible.
		window.getDecorView().setSystemUiVisibility(uiOptions);
		// 启动页不隐藏底部虚拟按钮
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE //
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// P 开始支持刘海屏
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// SHORT_EDGES lets the window draw into the cutout area along the short edges of the
			// screen.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
	}
}
