package com.quicksdk.apiadapter.channel.check;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The consent dialog as Sdk.showPrivace builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivacyDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();
    private PrivacyDialog dialog;
    private AgreementView view;

    private void show() {
        dialog = new PrivacyDialog.Builder(activity).setTitle("用户协议和隐私政策")
                .setPositiveButton("同意", listener("agree"))
                .setNegativeButton("不同意", listener("disagree")).create();
        dialog.setCancelable(false);
        dialog.show();
        view = (AgreementView) dialog.findViewById(AgreementView.AGREE_BUTTON_ID).getParent().getParent();
    }

    private DialogInterface.OnClickListener listener(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                calls.add(name);
            }
        };
    }

    @Test
    public void agreeRunsPositiveListener() {
        show();
        assertEquals("同意", view.agreeButton.getText().toString());
        view.agreeButton.performClick();
        assertEquals("[agree]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeRunsNegativeListener() {
        show();
        view.disagreeButton.performClick();
        assertEquals("[disagree]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachLinkOpensItsPageAndBackReturns() {
        show();
        Spanned text = (Spanned) view.contentText.getText();
        String[][] pages = {{"43", "用户协议", "file:///android_asset/qk_user.html"},
                {"50", "隐私政策", "file:///android_asset/qk_privacy.html"}};
        for (String[] page : pages) {
            int start = Integer.parseInt(page[0]);
            text.getSpans(start, start + 6, ClickableSpan.class)[0].onClick(view.contentText);
            assertEquals(page[1], view.titleView.getText().toString());
            assertEquals(page[2], shadowOf(view.webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, view.webView.getVisibility());
            assertEquals(View.GONE, view.disagreeButton.getVisibility());
            assertEquals("返回", view.agreeButton.getText().toString());
            view.agreeButton.performClick();
            assertEquals(View.GONE, view.webView.getVisibility());
            assertEquals(View.VISIBLE, view.scrollView.getVisibility());
            assertEquals(View.VISIBLE, view.disagreeButton.getVisibility());
            assertEquals("同意", view.agreeButton.getText().toString());
        }
        assertTrue(calls.isEmpty());
        assertTrue(dialog.isShowing());
    }
}
