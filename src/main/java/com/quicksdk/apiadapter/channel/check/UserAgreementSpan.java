/*
 * Click handler for the 【用户协议】 link in the agreement notice. It loads the user agreement into the
 * view's WebView, shows the WebView in place of the ScrollView, hides the decline button, sets the
 * title and relabels the accept button as a back button.
 */
package com.quicksdk.apiadapter.channel.check;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quicksdk.utility.AppConfig;

final class UserAgreementSpan extends ClickableSpan {
    private final AgreementView agreementView;

    UserAgreementSpan(AgreementView agreementView) {
        this.agreementView = agreementView;
    }

    @Override
    public final void onClick(@NonNull View view) {
        // A non-empty UserUrl config value is loaded; otherwise the page bundled under
        // android_asset is used.
        if (!AppConfig.getInstance().getConfigValue("UserUrl").equals("")) {
            this.agreementView.webView.loadUrl(AppConfig.getInstance().getConfigValue("UserUrl"));
        } else {
            this.agreementView.webView.loadUrl("file:///android_asset/qk_user.html");
        }
        this.agreementView.webView.setVisibility(View.VISIBLE);
        this.agreementView.titleView.setText("用户协议");
        this.agreementView.scrollView.setVisibility(View.GONE);
        this.agreementView.disagreeButton.setVisibility(View.GONE);
        this.agreementView.agreeButton.setText("返回");
    }
}
