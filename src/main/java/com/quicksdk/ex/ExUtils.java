/*
 * Logs an exception's full stack trace at error level under the BaseLib.Ex tag.
 */
package com.quicksdk.ex;

import android.util.Log;

/**
 * 异常信息输出
 */
public class ExUtils {

	private static final String TAG = "BaseLib.Ex";

	public static void printThrowableInfo(Exception e) {
		Log.e(TAG, Log.getStackTraceString(e));
	}
}
