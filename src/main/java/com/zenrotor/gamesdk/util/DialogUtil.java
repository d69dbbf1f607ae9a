/*
 * The SDK's single waiting dialog (a spinner with a message); a new one replaces the old one.
 */
package com.zenrotor.gamesdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Activity activity, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
