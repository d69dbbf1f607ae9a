/*
 * Drives the consent dialog that showPrivace opens and checks its callbacks, the consent saved in
 * the BaseLib SharedPreferences, and the pages shown inside the dialog. Tests reach the dialog's
 * AgreementView through its agree button and press its buttons and link spans directly. calls
 * records the callback outcomes in order as success or failed.
 */
package com.quicksdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quicksdk.apiadapter.channel.check.AgreementView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Privacy consent through Sdk.showPrivace, as a game calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkPrivacyTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();
    private final BaseCallBack callback = new BaseCallBack() {
        public void onFailed(Object... params) {
            calls.add("failed");
        }

        public void onSuccess(Object... params) {
            calls.add("success");
        }
    };

    /**
     * Opens the dialog and returns its AgreementView, two parents up from the agree button.
     */
    private AgreementView show() {
        Sdk.getInstance().showPrivace(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AgreementView) dialog.findViewById(AgreementView.AGREE_BUTTON_ID).getParent().getParent();
    }

    private String stored() {
        // The saved consent value, or "" when nothing is saved.
        return activity.getSharedPreferences("BaseLib", 0).getString("showPrivace", "");
    }

    @Test
    public void agreeStoresConsentAndNextCallSucceedsAtOnce() {
        AgreementView view = show();
        assertEquals("同意", view.agreeButton.getText().toString());
        view.agreeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        // Agreeing saves "1" and reports success once.
        assertEquals("1", stored());
        assertEquals("[success]", calls.toString());
        Sdk.getInstance().showPrivace(activity, callback);
        // With consent saved, the second call succeeds at once and opens no new dialog, so the
        // latest dialog is still the first one.
        assertEquals("[success, success]", calls.toString());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeFailsAndStoresNothing() {
        show().disagreeButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[failed]", calls.toString());
        // Disagreeing closes the dialog and reports failure, but saves nothing, so the dialog
        // would open again next time.
        assertEquals("", stored());
    }

    @Test
    public void eachLinkOpensItsPageAndBackReturns() {
        AgreementView view = show();
        Spanned text = (Spanned) view.contentText.getText();
        // Each row holds a link's start offset, the page title and the URL. Each link label is 6
        // characters long, so the first covers 43 to 49, and after the one character 和 the second
        // starts at 50.
        String[][] pages = {{"43", "用户协议", "file:///android_asset/qk_user.html"},
                {"50", "隐私政策", "file:///android_asset/qk_privacy.html"}};
        for (String[] page : pages) {
            int start = Integer.parseInt(page[0]);
            text.getSpans(start, start + 6, ClickableSpan.class)[0].onClick(view.contentText);
            assertEquals(page[1], view.titleView.getText().toString());
            assertEquals(page[2], shadowOf(view.webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, view.webView.getVisibility());
            assertEquals(View.GONE, view.disagreeButton.getVisibility());
            // While a page is shown, disagree is hidden and the agree button acts as 返回 (back).
            assertEquals("返回", view.agreeButton.getText().toString());
            // Going back restores the text view, shows disagree again and relabels the button 同意.
            view.agreeButton.performClick();
            assertEquals(View.GONE, view.webView.getVisibility());
            assertEquals(View.VISIBLE, view.scrollView.getVisibility());
            assertEquals(View.VISIBLE, view.disagreeButton.getVisibility());
            assertEquals("同意", view.agreeButton.getText().toString());
        }
        // Opening pages and going back triggers no callback, and the dialog stays open.
        assertTrue(calls.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
