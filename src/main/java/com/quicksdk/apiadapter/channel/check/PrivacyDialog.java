/*
 * Builds the consent dialog. Builder collects a title, two button labels and two DialogInterface
 * listeners. create then puts them on a new AgreementView and makes that the content of a
 * titleless dialog. The constructor is private, so Builder.create is the only way to get an
 * instance. The buttons never dismiss the dialog themselves; closing it is left to the listeners.
 */
package com.quicksdk.apiadapter.channel.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * The consent dialog; its content is an AgreementView. The agree button runs the positive listener,
 * unless a document shows in the WebView: then it is the "返回" button and goes back to the intro.
 */
public class PrivacyDialog extends Dialog {

    private PrivacyDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and AgreementView, so one Builder can make several
         * dialogs. The click handlers call the listeners directly, so setPositiveButton and
         * setNegativeButton must have given listeners before the buttons are pressed.
         */
        public PrivacyDialog create() {
            final PrivacyDialog dialog = new PrivacyDialog(activity);
            final AgreementView view = new AgreementView(activity);
            view.titleView.setText(title);
            view.agreeButton.setText(positiveText);
            view.disagreeButton.setText(negativeText);
            view.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WebView visibility is checked at each click, so the same button alternates
                    // between back and agree as documents open and close. The positive listener
                    // gets this dialog and BUTTON_POSITIVE.
                    if (view.webView.getVisibility() == View.VISIBLE) {
                        view.showAgreementPage();
                    } else {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            view.disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No WebView check here: the disagree button calls the negative listener
                    // whether or not a document is showing.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // Android needs window features requested before content is added, so this precedes
            // setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // AgreementView draws its own rounded background, sized by computeLayoutParams.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(view, view.computeLayoutParams());
            return dialog;
        }
    }
}
