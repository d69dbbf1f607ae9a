/*
 * Abstract splash screen that plays bundled images one after another and then hands control to the
 * subclass through onSplashStop. onCreate either lets the channel adapter run its own splash
 * through Extend when SPLASH is supported, or calls startSplash. startSplash collects drawables
 * named splash_img_0, splash_img_1 and so on, builds a full-screen layout and starts
 * showSplashImage at index 0. Each image fades in over 500 ms, holds, and fades out from 1500 ms
 * to 2000 ms, after which the animation's end listener shows the next index until the list is
 * exhausted.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickSdkSplashActivity extends Activity {
	private RelativeLayout rootLayout;
	private ImageView splashImage;
	/**
	 * Drawable ids in display order; index i holds splash_img_i.
	 */
	private List<Integer> splashImageIds = new ArrayList<Integer>();
	/**
	 * True from the start of an image's animation until its end listener runs; while true,
	 * showSplashImage ignores new requests.
	 */
	private boolean splashRunning = false;

	private static Animation createFadeAnimation() {
		AlphaAnimation appearing = new AlphaAnimation(0.0F, 1.0F);
		appearing.setInterpolator(new DecelerateInterpolator());
		appearing.setDuration(500L);

		AlphaAnimation disappearing = new AlphaAnimation(1.0F, 0.0F);
		disappearing.setInterpolator(new AccelerateInterpolator());
		disappearing.setStartOffset(1500L);
		disappearing.setDuration(500L);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(appearing);
		set.addAnimation(disappearing);
		return set;
	}

	/**
	 * Background color of the root layout behind each image.
	 */
	public abstract int getBackgroundColor();

	private void setupLayout() {
		this.rootLayout = new RelativeLayout(this);
		this.rootLayout.setBackgroundColor(getBackgroundColor());
		// The root stays hidden until an animation starts.
		this.rootLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		this.splashImage = new ImageView(this);
		this.splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		RelativeLayout.LayoutParams splashImageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		this.rootLayout.addView(this.splashImage, splashImageParams);

		setContentView(this.rootLayout, rootLayoutParams);
	}

	private void setupLayoutAndShow() {
		this.rootLayout = new RelativeLayout(this);
		this.rootLayout.setBackgroundColor(getBackgroundColor());
		this.rootLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		this.splashImage = new ImageView(this);
		this.splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		RelativeLayout.LayoutParams splashImageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		this.rootLayout.addView(this.splashImage, splashImageParams);

		setContentView(this.rootLayout, rootLayoutParams);

		showSplashImage(0);
	}

	private void showSplashImage(final int index) {
		// Past the last image the subclass is told to stop: with two images, indices 0 and 1 play
		// for about 4 seconds and index 2 calls onSplashStop.
		if (this.splashImageIds.size() <= index) {
			onSplashStop();
		} else {
			if (!this.splashRunning) {
				this.splashRunning = true;

				this.splashImage.setImageResource(this.splashImageIds.get(index));

				AlphaAnimation appearing = new AlphaAnimation(0.0F, 1.0F);
				appearing.setInterpolator(new DecelerateInterpolator());
				appearing.setDuration(500L);

				AlphaAnimation disappearing = new AlphaAnimation(1.0F, 0.0F);
				disappearing.setInterpolator(new AccelerateInterpolator());
				disappearing.setStartOffset(1500L);
				disappearing.setDuration(500L);

				// AnimationSet(false) lets each child keep its own interpolator, decelerating in
				// and accelerating out.
				AnimationSet set = new AnimationSet(false);
				set.addAnimation(appearing);
				set.addAnimation(disappearing);
				set.setAnimationListener(new Animation.AnimationListener() {
					// The flag is cleared before recursing so the next index is not rejected by
					// the running check.
					public void onAnimationEnd(Animation animation) {
						QuickSdkSplashActivity.this.rootLayout.setVisibility(View.INVISIBLE);
						QuickSdkSplashActivity.this.splashRunning = false;
						QuickSdkSplashActivity.this
								.showSplashImage(index + 1);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				this.rootLayout.startAnimation(set);
				// The layout is hidden again at the end of each image.
				this.rootLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void startSplash() {
		boolean isContinue = true;
		int cntSplashImage = 0;
		// Cleared first so a repeated start, as from onActivityResult, does not append duplicate
		// ids.
		this.splashImageIds.clear();

		// collect drawables splash_img_0, splash_img_1, ... until one is missing
		while (isContinue) {
			int imgId = getResources().getIdentifier(
					"splash_img_" + cntSplashImage, "drawable",
					getPackageName());
			// getIdentifier returns 0 for an absent resource, so the first gap ends the scan:
			// splash_img_0 and splash_img_2 without splash_img_1 yield one image.
			if (imgId == 0) {
				isContinue = false;
				break;
			}
			cntSplashImage++;
			this.splashImageIds.add(imgId);
		}

		// With no images the subclass is told to stop at once, and no content view is set.
		if (cntSplashImage == 0) {
			onSplashStop();
		} else {
			this.rootLayout = new RelativeLayout(this);
			this.rootLayout.setBackgroundColor(getBackgroundColor());
			this.rootLayout.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			this.splashImage = new ImageView(this);
			this.splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			RelativeLayout.LayoutParams splashImageParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			this.rootLayout.addView(this.splashImage, splashImageParams);

			setContentView(this.rootLayout, rootLayoutParams);

			showSplashImage(0);
		}
	}

	/**
	 * Subclass hook reached when the sequence ends, when no images exist, or from stopSplash.
	 */
	public abstract void onSplashStop();

	public void stopSplash() {
		// A running image animation no longer advances, so onSplashStop runs once.
		if (this.rootLayout != null && this.rootLayout.getAnimation() != null) {
			this.rootLayout.getAnimation().setAnimationListener(null);
		}
		onSplashStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any returned result rebuilds the layout and replays the images from the first one.
		startSplash();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both must be set before any setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Log.d("BaseLib", "splashActivity onCreate");
		// When the adapter supports SPLASH, its callFunction handles the splash and the built-in
		// images are not started here.
		if(Extend.getInstance().isFunctionSupported(FuncType.SPLASH)){
			Extend.getInstance().callFunction(this,FuncType.SPLASH);
		}else{
			startSplash();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
