/*
 * Click handler for the 【隐私政策】 link in the agreement notice. It loads the policy page into the
 * view's WebView, then switches the dialog to page mode: it hides the ScrollView and the decline
 * button, sets the title, and relabels the accept button as a back button.
 */
package com.quicksdk.apiadapter.channel.check;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quicksdk.utility.AppConfig;

final class PrivacyPolicySpan extends ClickableSpan {
    private final AgreementView agreementView;

    PrivacyPolicySpan(AgreementView agreementView) {
        this.agreementView = agreementView;
    }

    @Override
    public final void onClick(@NonNull View view) {
        // A non-empty PrivaceUrl config value is loaded; otherwise the page bundled under
        // android_asset is used.
        if (!AppConfig.getInstance().getConfigValue("PrivaceUrl").equals("")) {
            this.agreementView.webView.loadUrl(AppConfig.getInstance().getConfigValue("PrivaceUrl"));
        } else {
            this.agreementView.webView.loadUrl("file:///android_asset/qk_privacy.html");
        }
        this.agreementView.webView.setVisibility(View.VISIBLE);
        this.agreementView.scrollView.setVisibility(View.GONE);
        this.agreementView.titleView.setText("隐私政策");
        this.agreementView.disagreeButton.setVisibility(View.GONE);
        this.agreementView.agreeButton.setText("返回");
    }
}
