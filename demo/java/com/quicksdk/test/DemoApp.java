package com.quicksdk.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The demo game run under Robolectric as its host, the way a user works it: the launcher activity
 * starts, every activity the app starts is shown on top, and steps press buttons, answer dialogs and
 * permission prompts. Used by the start command (DemoRunner) and the app's tests.
 */
public class DemoApp {

	private final List<Activity> stack = new ArrayList<Activity>();
	/** The shown activities that were started for a result, with their request, answered to the one below. */
	private final Map<Activity, Intent> forResult = new HashMap<Activity, Intent>();
	private int logsShown;

	/** Starts the stand-in servers and the launcher activity, up to the activity the splash opens. */
	public DemoApp start() throws Exception {
		DemoServers.start();
		show(SplashActivity.class, null, false);
		return this;
	}

	public Activity top() {
		return stack.get(stack.size() - 1);
	}

	/** The activities shown, bottom first. */
	public String activities() {
		StringBuilder names = new StringBuilder();
		for (Activity activity : stack) {
			names.append(names.length() == 0 ? "" : " > ").append(activity.getClass().getSimpleName());
		}
		return names.toString();
	}

	/**
	 * One step: an id of the top activity's layout (btn_login ...) is clicked; "click TEXT" clicks the
	 * view showing TEXT in the top window; "back"; "allow"/"deny" answer a permission prompt;
	 * "privacy" asks Sdk.showPrivace; "game N" picks item N of SelectGameDialog; "qksplash" starts
	 * com.quicksdk.SplashActivity.
	 */
	public DemoApp step(String step) throws Exception {
		if (step.equals("back")) {
			top().onBackPressed();
		} else if (step.equals("allow") || step.equals("deny")) {
			ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
			int[] results = new int[request.requestedPermissions.length];
			Arrays.fill(results, step.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			if (step.equals("allow")) {
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			}
			top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		} else if (step.equals("privacy")) {
			Sdk.getInstance().showPrivace(top(), new BaseCallBack() {
				public void onSuccess(Object... params) {
					System.out.println("privacy: onSuccess");
				}

				public void onFailed(Object... params) {
					System.out.println("privacy: onFailed");
				}
			});
		} else if (step.equals("qksplash")) {
			show(com.quicksdk.SplashActivity.class, null, false);
			return this;
		} else if (step.startsWith("game ")) {
			new SelectGameDialog(top()).show();
			int item = Integer.parseInt(step.substring(5).trim());
			((AlertDialog) topDialog()).getListView().performItemClick(null, item, item);
			System.out.println("game " + item + ": landscape " + QuickSDK.getInstance().isLandscape());
		} else if (step.startsWith("click ")) {
			View view = findByText(window(), step.substring(6).trim());
			if (view == null) {
				System.out.println("no view shows " + step.substring(6).trim());
			} else {
				click(view);
			}
		} else {
			View view = top().findViewById(top().getResources().getIdentifier(step, "id", top().getPackageName()));
			if (view == null) {
				throw new IllegalStateException("no view " + step + " on " + top().getClass().getSimpleName());
			}
			click(view);
		}
		settle(Duration.ofSeconds(1));
		return this;
	}

	/** A click whose exception nothing catches goes, as on a device, to the default handler. */
	private static void click(View view) {
		try {
			view.performClick();
		} catch (RuntimeException e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

	private void show(Class<? extends Activity> type, Intent intent, boolean started) throws Exception {
		// The activity is built on a copy, so the request keeps the form it was started in.
		stack.add(Robolectric.buildActivity(type, started ? new Intent(intent) : intent).setup().get());
		if (started) {
			forResult.put(top(), intent);
		}
		settle(Duration.ofSeconds(3));
	}

	/**
	 * Runs the main looper while the stand-ins and background threads answer, drops finished
	 * activities (handing a result on, then letting it be answered) and shows the ones the app started.
	 */
	private void settle(Duration clock) throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(clock.dividedBy(20));
			Thread.sleep(50);
		}
		while (stack.size() > 1 && top().isFinishing()) {
			Activity done = stack.remove(stack.size() - 1);
			Intent request = forResult.remove(done);
			if (request != null) {
				shadowOf(top()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				settle(clock);
				return;
			}
		}
		ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
		Intent next = started == null ? null : started.intent;
		ResolveInfo info = next == null ? null
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
		if (next != null && info == null) {
			System.out.println(next.getAction().endsWith("REQUEST_PERMISSIONS") ? "permission prompt (allow/deny)" : "no activity answers " + next);
		} else if (next != null) {
			if (stack.size() == 1 && stack.get(0).isFinishing()) {
				stack.remove(0);
			}
			show(Class.forName(info.activityInfo.name).asSubclass(Activity.class), next, started.requestCode >= 0);
		}
	}

	/** tv_userInfo of the nearest activity that has it. */
	public String info() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i);
			View view = activity.findViewById(activity.getResources().getIdentifier("tv_userInfo", "id",
					activity.getPackageName()));
			if (view != null) {
				return String.valueOf(((TextView) view).getText());
			}
		}
		return "";
	}

	/** The log lines written since the last call. */
	public List<String> newLogs() {
		List<String> lines = new ArrayList<String>();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsShown < logs.size(); logsShown++) {
			ShadowLog.LogItem item = logs.get(logsShown);
			if (!item.tag.matches("LifecycleMonitor|SystemFonts|OverlayConfig")) {
				lines.add(item.tag + ": " + item.msg);
			}
		}
		return lines;
	}

	public Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The top window: the last dialog still showing, else the top activity's. */
	public View window() {
		Dialog dialog = topDialog();
		return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	public static View findByText(View view, String text) {
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))
				&& view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A PNG of the top window. */
	public void shot(String file) throws Exception {
		View view = window();
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
