package com.quicksdk.apiadapter.channel.check;

import android.app.Activity;

/**
 * The notice shown when the server refuses an order for a limit (pay answer 80001): a title with
 * the close button, the server's message and a button row.
 */
public class LimitAlertDialogLayout extends DialogLayout {

    public LimitAlertDialogLayout(Activity activity) {
        super(activity);
        addView(getTitle("温馨提示"));
        addView(getContent(""));
        addView(getPartingLine());
        addView(getLeftRightButton("取消", "确定"));
    }

    public void setContent(String content) {
        contentTextView.setText(content);
    }
}
