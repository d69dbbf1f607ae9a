/*
 * The privacy-policy dialog: a message linking the user agreement and privacy policy pages
 * (Constants' two URLs) and two buttons. Agree stores "2" through LocalApi, closes the dialog and
 * then calls agreePrivacy when a callback was given, or starts the SDK modules (initOther) when
 * there was none, that is when init asked for the dialog. Disagree only closes it.
 */
package com.zenrotor.huounion.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.Constants;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.local.LocalApi;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionPrivacyCallback;

public class PrivacyDialog extends AlertDialog {

    public PrivacyDialog(Activity activity, final IHuoUnionPrivacyCallback callback) {
        super(activity);
        setTitle("用户协议与隐私政策");
        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用！请您仔细阅读");
        appendLink(message, "《用户协议》", Constants.USER_PROTOCOL_URL);
        message.append("和");
        appendLink(message, "《隐私政策》", Constants.USER_POLICY_URL);
        message.append("，点击“同意”即表示您已阅读并同意全部条款。");
        setMessage(message);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocalApi.getInstance().setPrefUnionPrivacyPolicy("2");
                if (callback != null) {
                    callback.agreePrivacy();
                } else {
                    HuoUnionSDK.getInstance().initOther();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "不同意", (OnClickListener) null);
    }

    private static void appendLink(SpannableStringBuilder text, String label, String url) {
        int start = text.length();
        text.append(label);
        text.setSpan(new URLSpan(url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void show() {
        super.show();
        ((TextView) findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
