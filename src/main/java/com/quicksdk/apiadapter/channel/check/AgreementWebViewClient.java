/*
 * Keeps navigation from links inside the agreement WebView within that same WebView.
 */
package com.quicksdk.apiadapter.channel.check;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AgreementWebViewClient extends WebViewClient {
    private final AgreementView agreementView;

    AgreementWebViewClient(AgreementView agreementView) {
        this.agreementView = agreementView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells the WebView the navigation is already
        // handled.
        view.loadUrl(url);
        return true;
    }
}
