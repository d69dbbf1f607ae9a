/*
 * The plug-in update dialog: the update text and a download button; once pressed, the button is
 * disabled and a progress bar (id android.R.id.progress) shows the download in percent.
 */
package com.zenrotor.gamesdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

public class DialogSDKUpdateUtil {
    /**
     * Static, so the one open dialog outlives this call and dismissDialog can close it from
     * anywhere.
     */
    private static AlertDialog dialog;
    /**
     * Kept static so setProgress can reach the bar of the latest dialog without a handle to it.
     */
    private static ProgressBar progressBar;

    public interface OnDownListener {
        void down();
    }

    public static void showDialog(Activity activity, String desc, final OnDownListener listener) {
        // Closes any earlier update dialog first, so at most one is on screen.
        dismissDialog();
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(android.R.id.progress);
        // With a maximum of 100, setProgress takes a percent: passing 45 fills 45 of 100 steps.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(desc)
                .setView(progressBar)
                .setCancelable(false)
                .setPositiveButton("立即下载", null)
                .create();
        dialog.show();
        // 按钮点击后对话框不关闭，改为显示下载进度
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second press from starting a second download.
                v.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // Runs on the main thread; the listener must not be null.
                listener.down();
            }
        });
    }

    public static void setProgress(int progress) {
        if (progressBar != null) {
            // ProgressBar keeps the value within 0 to the maximum of 100.
            progressBar.setProgress(progress);
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
