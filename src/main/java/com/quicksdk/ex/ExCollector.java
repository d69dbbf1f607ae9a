/*
 * Appends exception reports to a log file in the app's private files directory. Each report is
 * tagged with a node name and the role held in the two public static fields. init(Context) must
 * run first, because until it sets the context, write drops every report silently. init() puts an
 * uncaught-exception handler in front of the previous default handler, and reportError records
 * caught exceptions.
 */
package com.quicksdk.ex;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * 异常收集：SDK 流程中捕获的异常和未捕获的崩溃，连同当前角色，追加到应用私有目录的 qk_ex.log
 */
public class ExCollector {

	private static final String TAG = "BaseLib.ExCollector";
	private static final String FILE_NAME = "qk_ex.log";

	/**
	 * Set from outside and read at write time, so each report shows the role that is current when
	 * it is written.
	 */
	public static String gameRoleName = "";
	public static String gameRoleId = "";

	private static Context context = null;
	private static boolean handlerInstalled = false;

	public static void init(Context ctx) {
		context = ctx;
	}

	/**
	 * SDK 初始化时装上崩溃收集，崩溃记下后仍交给原来的处理器
	 */
	public static void init() {
		// The guard stops a second call from wrapping the handler again, which would log each
		// crash twice.
		if (handlerInstalled) {
			return;
		}
		handlerInstalled = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				write("CRASH", ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	public static void reportError(Exception e, ExNode node) {
		write(String.valueOf(node), e);
	}

	private static void write(String node, Throwable e) {
		if (context == null) {
			return;
		}
		try {
			// The true flag opens the file for appending, so it grows across runs.
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), FILE_NAME), true);
			writer.write(System.currentTimeMillis() + " " + node + " role=" + gameRoleName + "("
					+ gameRoleId + ")\n" + Log.getStackTraceString(e) + "\n");
			writer.close();
		} catch (Exception ex) {
			// Write failures are only logged and are never rethrown to the reporter.
			Log.e(TAG, "write error " + ex.getMessage());
		}
	}
}
