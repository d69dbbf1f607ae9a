/*
 * Builds, entirely in code, the body of a consent dialog. It has a bold title, a scrollable notice
 * with two tappable links and two permission rows, and a row with a decline button and an accept
 * button. Dialog width and height come from the screen size and orientation, and every band and
 * button size is a fraction of them. Tapping a link runs UserAgreementSpan or PrivacyPolicySpan,
 * which load a page into the hidden WebView, swap it in for the ScrollView, retitle the view and
 * relabel the accept button; showAgreementPage puts each of those back. The Context passed in must
 * be an Activity.
 */
package com.quicksdk.apiadapter.channel.check;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical LinearLayout whose three direct children, added in this order, are the title, the
 * content area and the button row. Its public view fields are read and changed directly by the
 * span classes in this package.
 */
public final class AgreementView extends LinearLayout {

    /**
     * Given to the two buttons with setId, so a click handler can tell them apart through
     * View.getId().
     */
    public static final int DISAGREE_BUTTON_ID = 10002;
    public static final int AGREE_BUTTON_ID = 10003;

    /**
     * Kept for creating every child view and for the Activity cast in the size calculations.
     */
    private Context context;
    /**
     * Every layout params object and the dialog background used in this class come from this
     * helper's factory methods.
     */
    private CheckUtils layoutHelper;

    /**
     * These fields are public so the span click handlers can switch visibility and text. The
     * constructor assigns each of them.
     */
    public TextView titleView;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public TextView contentText;
    public Button disagreeButton;
    public Button agreeButton;
    /**
     * Shares contentParent with scrollView at the same height. It starts GONE and is shown only
     * while a policy page is open.
     */
    public WebView webView;

    // Permission description rows
    public LinearLayout phoneInfoRow;
    /**
     * Second permission row, built the same way as phoneInfoRow but with a 15 px top margin
     * instead of 10.
     */
    public LinearLayout storageInfoRow;

    // Current dimensions
    public int dialogWidth;
    /**
     * Set in the constructor and again by computeLayoutParams: 90% by 50% of the screen in
     * portrait, otherwise 60% by 85%.
     */
    public int dialogHeight;

    /**
     * Builds the whole hierarchy once. Band heights and button sizes are fixed here from
     * dialogWidth and dialogHeight and do not follow a later computeLayoutParams call.
     */
    public AgreementView(Context context) {
        super(context);
        this.context = context;
        this.layoutHelper = new CheckUtils(context);

        this.setOrientation(VERTICAL);
        this.setLayoutParams(this.layoutHelper.createParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Rounded dialog background from the helper; the buttons get their own drawables further
        // down.
        this.setBackgroundDrawable(this.layoutHelper.createDialogBackground());

        // Calculate initial dimensions
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        Log.d("jdoe", "W  " + screenWidth + "    H    " + screenHeight);
        // The cast throws ClassCastException for any Context that is not an Activity, so this view
        // can only be built from an Activity.
        Configuration config = ((Activity) this.context).getResources().getConfiguration();
        // Example: a 1080 x 2340 portrait screen gives a 972 x 1170 dialog, and a 2340 x 1080
        // landscape screen gives 1404 x 918.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.dialogWidth = (int) (screenWidth * 0.9);
            this.dialogHeight = (int) (screenHeight * 0.5);
        } else {
            this.dialogWidth = (int) (screenWidth * 0.6);
            this.dialogHeight = (int) (screenHeight * 0.85);
        }

        // Build the view hierarchy
        this.titleView = new TextView(this.context);
        // The title band is 18% of dialogHeight (210 px for a 1170 px dialog), the content band
        // 60% and the button row 22%, so the three bands fill the whole height before margins.
        this.titleView.setLayoutParams(this.layoutHelper.createLinearParamsWithMargins(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.18), 0, 10, 0, 0));
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setText("用户协议和隐私政策");
        this.titleView.setTextColor(Color.parseColor("#303030"));
        this.titleView.setTextSize(22.0f);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Boldness comes from the bold typeface alone; the paint's fake-bold flag stays off.
        this.titleView.getPaint().setFakeBoldText(false);
        this.addView(this.titleView);

        // Hosts both the ScrollView and the WebView at the same 60% height; the spans and
        // showAgreementPage keep only one of them visible at a time.
        LinearLayout contentParent = new LinearLayout(this.context);
        contentParent.setOrientation(VERTICAL);
        contentParent.setLayoutParams(this.layoutHelper.createLinearParams(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.6)));
        this.addView(contentParent);

        this.scrollView = new ScrollView(this.context);
        this.scrollView.setLayoutParams(this.layoutHelper.createLinearParams(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.6)));
        this.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentParent.addView(this.scrollView);

        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(VERTICAL);
        this.contentLayout.setLayoutParams(this.layoutHelper.createParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A ScrollView takes a single direct child, so the notice text and both permission rows
        // all go into contentLayout.
        this.scrollView.addView(this.contentLayout);

        this.webView = new WebView(this.context);
        this.webView.setLayoutParams(this.layoutHelper.createLinearParamsWithMargins(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.6),
                20, 10, 20, 0));
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.getSettings().setUserAgentString(
                this.webView.getSettings().getUserAgentString() + "QuickSDKAndroid");
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setBuiltInZoomControls(false);
        // Keeps links clicked inside a loaded page within this WebView.
        this.webView.setWebViewClient(new AgreementWebViewClient(this));
        contentParent.addView(this.webView);
        // Hidden at start, so the dialog opens on the scrollable notice.
        this.webView.setVisibility(View.GONE);

        this.contentText = new TextView(this.context);
        // 20 px side margins line the notice up with the permission rows below it.
        this.contentText.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                20, 10, 20, 0));
        // The span offsets below index into this exact string. 43 to 49 covers 【用户协议】 with its
        // brackets and 50 to 56 covers 【隐私政策】, each with an exclusive end. Any edit to the text
        // before or inside these ranges must shift those numbers.
        SpannableStringBuilder span = new SpannableStringBuilder(
                "   亲爱的玩家，我们非常重视您的个人信息和隐私保护,在您进入游戏前，请您务必谨慎阅读【用户协议】和【隐私政策】,"
                + "并请点击“同意”开始使用我们的服务,我们将严格按照您同意的各项条款使用您的个人信息,以便为您提供更好的服务。\n\n权限使用目的说明");
        // Each clickable span holds this view so that its onClick can reach webView, scrollView,
        // titleView and the buttons.
        UserAgreementSpan agreementSpan = new UserAgreementSpan(this);
        PrivacyPolicySpan policySpan = new PrivacyPolicySpan(this);
        span.setSpan(agreementSpan, 43, 49, 0);
        span.setSpan(policySpan, 50, 56, 0);
        // Laid over the same ranges as the clickable spans to turn off their underline.
        span.setSpan(new NoUnderlineSpan(), 43, 49, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new NoUnderlineSpan(), 50, 56, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both link ranges are also given the same orange as the accept button.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 43, 49, 0);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 50, 56, 0);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would do nothing.
        this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        this.contentText.setTextColor(Color.parseColor("#000000"));
        this.contentText.setText(span);
        this.contentText.setTextSize(16.0f);
        this.contentLayout.addView(this.contentText);

        // Each permission row is an icon beside a column holding a bold title and a short
        // description. The rows are added below the notice inside the scrolling area.
        this.phoneInfoRow = new LinearLayout(this.context);
        this.phoneInfoRow.setOrientation(HORIZONTAL);
        this.phoneInfoRow.setLayoutParams(this.layoutHelper.createParamsWithMargins(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 10, 20, 0));
        ImageView phoneIcon = new ImageView(this.context);
        phoneIcon.setLayoutParams(this.layoutHelper.createParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The icon is looked up by name in the host package at runtime; getIdentifier returns 0
        // when no drawable by that name exists.
        phoneIcon.setImageResource(this.context.getResources().getIdentifier(
                "permission_icon_phone", "drawable", this.context.getPackageName()));
        LinearLayout phoneTextContainer = new LinearLayout(this.context);
        phoneTextContainer.setOrientation(VERTICAL);
        phoneTextContainer.setLayoutParams(this.layoutHelper.createParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView phoneTitle = new TextView(this.context);
        phoneTitle.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                10, 10, 0, 0));
        phoneTitle.setText("设备信息");
        phoneTitle.setTextSize(18.0f);
        phoneTitle.setTextColor(Color.parseColor("#000000"));
        phoneTitle.getPaint().setFakeBoldText(true);
        TextView phoneDesc = new TextView(this.context);
        phoneDesc.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                10, 5, 0, 0));
        phoneDesc.setText("读取唯一设备标识符,保障账号使用安全");
        phoneTextContainer.addView(phoneTitle);
        phoneTextContainer.addView(phoneDesc);
        this.phoneInfoRow.addView(phoneIcon);
        this.phoneInfoRow.addView(phoneTextContainer);
        this.contentLayout.addView(this.phoneInfoRow);

        this.storageInfoRow = new LinearLayout(this.context);
        this.storageInfoRow.setOrientation(HORIZONTAL);
        this.storageInfoRow.setLayoutParams(this.layoutHelper.createParamsWithMargins(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 15, 20, 0));
        ImageView storageIcon = new ImageView(this.context);
        storageIcon.setLayoutParams(this.layoutHelper.createParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        storageIcon.setImageResource(this.context.getResources().getIdentifier(
                "permission_icon_read", "drawable", this.context.getPackageName()));
        LinearLayout storageTextContainer = new LinearLayout(this.context);
        storageTextContainer.setOrientation(VERTICAL);
        storageTextContainer.setLayoutParams(this.layoutHelper.createParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView storageTitle = new TextView(this.context);
        storageTitle.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                10, 10, 0, 0));
        storageTitle.setText("存储空间");
        storageTitle.setTextSize(18.0f);
        storageTitle.setTextColor(Color.parseColor("#000000"));
        storageTitle.getPaint().setFakeBoldText(true);
        TextView storageDesc = new TextView(this.context);
        storageDesc.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                10, 5, 0, 0));
        storageDesc.setText("实现应用程序相关文件的缓存与取用");
        storageTextContainer.addView(storageTitle);
        storageTextContainer.addView(storageDesc);
        this.storageInfoRow.addView(storageIcon);
        this.storageInfoRow.addView(storageTextContainer);
        this.contentLayout.addView(this.storageInfoRow);

        // Disagree button
        this.disagreeButton = new Button(this.context);
        this.disagreeButton.setId(DISAGREE_BUTTON_ID);
        // Each button starts at 35% of dialogWidth and 11% of dialogHeight (340 x 128 px for a 972
        // x 1170 dialog). Weight 1 on both splits any leftover row width equally between them.
        LayoutParams disagreeParams = this.layoutHelper.createLinearParamsWithMargins(
                (int) (this.dialogWidth * 0.35), (int) (this.dialogHeight * 0.11),
                0, 0, 20, 0);
        disagreeParams.weight = 1.0f;
        this.disagreeButton.setLayoutParams(disagreeParams);
        this.disagreeButton.setPadding(0, 0, 0, 0);
        this.disagreeButton.setText("不同意");
        this.disagreeButton.setTextColor(Color.parseColor("#cecfcf"));
        this.disagreeButton.setTextSize(14.0f);
        this.disagreeButton.setBackgroundDrawable(createGrayButtonBackground());

        // Agree button
        this.agreeButton = new Button(this.context);
        this.agreeButton.setId(AGREE_BUTTON_ID);
        LayoutParams agreeParams = this.layoutHelper.createLinearParamsWithMargins(
                (int) (this.dialogWidth * 0.35), (int) (this.dialogHeight * 0.11),
                2, 0, 0, 0);
        agreeParams.weight = 1.0f;
        this.agreeButton.setLayoutParams(agreeParams);
        this.agreeButton.setText("同意");
        this.agreeButton.setPadding(0, 0, 0, 0);
        this.agreeButton.setTextColor(Color.parseColor("#FFFFFF"));
        this.agreeButton.setTextSize(14.0f);
        this.agreeButton.setBackgroundDrawable(createOrangeButtonBackground());

        // The decline button is added first, so it sits to the left of the accept button.
        LinearLayout buttonRow = new LinearLayout(this.context);
        buttonRow.setLayoutParams(this.layoutHelper.createLinearParamsWithMargins(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.22), 20, 5, 20, 3));
        buttonRow.setOrientation(HORIZONTAL);
        buttonRow.addView(this.disagreeButton);
        buttonRow.addView(this.agreeButton);
        this.addView(buttonRow);
    }

    private void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Repeats the constructor's build steps one by one. Each call appends another title, content
     * area and button row to this layout and points the public fields at the new views.
     */
    private void buildViews() {
        this.titleView = new TextView(this.context);
        this.titleView.setLayoutParams(this.layoutHelper.createLinearParamsWithMargins(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.18), 0, 10, 0, 0));
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setText("用户协议和隐私政策");
        this.titleView.setTextColor(Color.parseColor("#303030"));
        this.titleView.setTextSize(22.0f);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView.getPaint().setFakeBoldText(false);
        this.addView(this.titleView);

        LinearLayout contentParent = new LinearLayout(this.context);
        contentParent.setOrientation(VERTICAL);
        contentParent.setLayoutParams(this.layoutHelper.createLinearParams(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.6)));
        this.addView(contentParent);

        this.scrollView = new ScrollView(this.context);
        this.scrollView.setLayoutParams(this.layoutHelper.createLinearParams(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.6)));
        this.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentParent.addView(this.scrollView);

        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(VERTICAL);
        this.contentLayout.setLayoutParams(this.layoutHelper.createParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.scrollView.addView(this.contentLayout);

        this.webView = new WebView(this.context);
        this.webView.setLayoutParams(this.layoutHelper.createLinearParamsWithMargins(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.6),
                20, 10, 20, 0));
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.getSettings().setUserAgentString(
                this.webView.getSettings().getUserAgentString() + "QuickSDKAndroid");
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.setWebViewClient(new AgreementWebViewClient(this));
        contentParent.addView(this.webView);
        this.webView.setVisibility(View.GONE);

        this.contentText = new TextView(this.context);
        this.contentText.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                20, 10, 20, 0));
        SpannableStringBuilder span = new SpannableStringBuilder(
                "   亲爱的玩家，我们非常重视您的个人信息和隐私保护,在您进入游戏前，请您务必谨慎阅读【用户协议】和【隐私政策】,"
                + "并请点击“同意”开始使用我们的服务,我们将严格按照您同意的各项条款使用您的个人信息,以便为您提供更好的服务。\n\n权限使用目的说明");
        UserAgreementSpan agreementSpan = new UserAgreementSpan(this);
        PrivacyPolicySpan policySpan = new PrivacyPolicySpan(this);
        span.setSpan(agreementSpan, 43, 49, 0);
        span.setSpan(policySpan, 50, 56, 0);
        span.setSpan(new NoUnderlineSpan(), 43, 49, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new NoUnderlineSpan(), 50, 56, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 43, 49, 0);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 50, 56, 0);
        this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        this.contentText.setTextColor(Color.parseColor("#000000"));
        this.contentText.setText(span);
        this.contentText.setTextSize(16.0f);
        this.contentLayout.addView(this.contentText);

        this.phoneInfoRow = new LinearLayout(this.context);
        this.phoneInfoRow.setOrientation(HORIZONTAL);
        this.phoneInfoRow.setLayoutParams(this.layoutHelper.createParamsWithMargins(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 10, 20, 0));
        ImageView phoneIcon = new ImageView(this.context);
        phoneIcon.setLayoutParams(this.layoutHelper.createParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        phoneIcon.setImageResource(this.context.getResources().getIdentifier(
                "permission_icon_phone", "drawable", this.context.getPackageName()));
        LinearLayout phoneTextContainer = new LinearLayout(this.context);
        phoneTextContainer.setOrientation(VERTICAL);
        phoneTextContainer.setLayoutParams(this.layoutHelper.createParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView phoneTitle = new TextView(this.context);
        phoneTitle.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                10, 10, 0, 0));
        phoneTitle.setText("设备信息");
        phoneTitle.setTextSize(18.0f);
        phoneTitle.setTextColor(Color.parseColor("#000000"));
        phoneTitle.getPaint().setFakeBoldText(true);
        TextView phoneDesc = new TextView(this.context);
        phoneDesc.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                10, 5, 0, 0));
        phoneDesc.setText("读取唯一设备标识符,保障账号使用安全");
        phoneTextContainer.addView(phoneTitle);
        phoneTextContainer.addView(phoneDesc);
        this.phoneInfoRow.addView(phoneIcon);
        this.phoneInfoRow.addView(phoneTextContainer);
        this.contentLayout.addView(this.phoneInfoRow);

        this.storageInfoRow = new LinearLayout(this.context);
        this.storageInfoRow.setOrientation(HORIZONTAL);
        this.storageInfoRow.setLayoutParams(this.layoutHelper.createParamsWithMargins(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 15, 20, 0));
        ImageView storageIcon = new ImageView(this.context);
        storageIcon.setLayoutParams(this.layoutHelper.createParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        storageIcon.setImageResource(this.context.getResources().getIdentifier(
                "permission_icon_read", "drawable", this.context.getPackageName()));
        LinearLayout storageTextContainer = new LinearLayout(this.context);
        storageTextContainer.setOrientation(VERTICAL);
        storageTextContainer.setLayoutParams(this.layoutHelper.createParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView storageTitle = new TextView(this.context);
        storageTitle.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                10, 10, 0, 0));
        storageTitle.setText("存储空间");
        storageTitle.setTextSize(18.0f);
        storageTitle.setTextColor(Color.parseColor("#000000"));
        storageTitle.getPaint().setFakeBoldText(true);
        TextView storageDesc = new TextView(this.context);
        storageDesc.setLayoutParams(this.layoutHelper.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                10, 5, 0, 0));
        storageDesc.setText("实现应用程序相关文件的缓存与取用");
        storageTextContainer.addView(storageTitle);
        storageTextContainer.addView(storageDesc);
        this.storageInfoRow.addView(storageIcon);
        this.storageInfoRow.addView(storageTextContainer);
        this.contentLayout.addView(this.storageInfoRow);

        // Disagree button
        this.disagreeButton = new Button(this.context);
        this.disagreeButton.setId(DISAGREE_BUTTON_ID);
        LayoutParams disagreeParams = this.layoutHelper.createLinearParamsWithMargins(
                (int) (this.dialogWidth * 0.35), (int) (this.dialogHeight * 0.11),
                0, 0, 20, 0);
        disagreeParams.weight = 1.0f;
        this.disagreeButton.setLayoutParams(disagreeParams);
        this.disagreeButton.setPadding(0, 0, 0, 0);
        this.disagreeButton.setText("不同意");
        this.disagreeButton.setTextColor(Color.parseColor("#cecfcf"));
        this.disagreeButton.setTextSize(14.0f);
        this.disagreeButton.setBackgroundDrawable(createGrayButtonBackground());

        // Agree button
        this.agreeButton = new Button(this.context);
        this.agreeButton.setId(AGREE_BUTTON_ID);
        LayoutParams agreeParams = this.layoutHelper.createLinearParamsWithMargins(
                (int) (this.dialogWidth * 0.35), (int) (this.dialogHeight * 0.11),
                2, 0, 0, 0);
        agreeParams.weight = 1.0f;
        this.agreeButton.setLayoutParams(agreeParams);
        this.agreeButton.setText("同意");
        this.agreeButton.setPadding(0, 0, 0, 0);
        this.agreeButton.setTextColor(Color.parseColor("#FFFFFF"));
        this.agreeButton.setTextSize(14.0f);
        this.agreeButton.setBackgroundDrawable(createOrangeButtonBackground());

        LinearLayout buttonRow = new LinearLayout(this.context);
        buttonRow.setLayoutParams(this.layoutHelper.createLinearParamsWithMargins(
                LayoutParams.MATCH_PARENT, (int) (this.dialogHeight * 0.22), 20, 5, 20, 3));
        buttonRow.setOrientation(HORIZONTAL);
        buttonRow.addView(this.disagreeButton);
        buttonRow.addView(this.agreeButton);
        this.addView(buttonRow);
    }

    /**
     * Sets plain text, which replaces the spanned notice and with it the clickable link ranges.
     */
    private void setContent(String content) {
        this.contentText.setText(content);
    }

    private Button getDisagreeButton() {
        return this.disagreeButton;
    }

    private void setDisagreeText(String text) {
        this.disagreeButton.setText(text);
    }

    private Button getAgreeButton() {
        return this.agreeButton;
    }

    private void setAgreeText(String text) {
        this.agreeButton.setText(text);
    }

    /**
     * Undoes each change the two span click handlers make: it restores the main title, shows the
     * decline button and the scroll area, hides the WebView and restores the accept label. It also
     * sets the phone row visible.
     */
    void showAgreementPage() {
        this.titleView.setText("用户协议和隐私政策");
        this.disagreeButton.setVisibility(View.VISIBLE);
        this.phoneInfoRow.setVisibility(View.VISIBLE);
        this.scrollView.setVisibility(View.VISIBLE);
        this.webView.loadUrl("");
        this.webView.setVisibility(View.GONE);
        this.agreeButton.setText("同意");
    }

    /**
     * Converts 23 dp to whole pixels. At density 3.0 that is 23 * 3 + 0.5 = 69.5, truncated to 69.
     */
    private int getCornerRadius() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (23.0f * dm.density + 0.5f);
    }

    /**
     * Pill-shaped StateListDrawable. The pressed-state entry is a solid gray fill. The entry for
     * the not-enabled state is a white fill with a 1 px gray outline.
     */
    private Drawable createGrayButtonBackground() {
        int radius = getCornerRadius();
        int grayColor = Color.parseColor("#969696");
        int whiteColor = Color.parseColor("#ffffff");

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(grayColor);
        pressed.setCornerRadius(radius);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(whiteColor);
        normal.setCornerRadius(radius);
        normal.setStroke(1, Color.parseColor("#969696"));
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return selector;
    }

    /**
     * Built the same way as the gray selector, but both entries are filled with the same orange
     * and neither has an outline.
     */
    private Drawable createOrangeButtonBackground() {
        int radius = getCornerRadius();
        int orangeColor = Color.parseColor("#ff774e");
        int darkOrangeColor = Color.parseColor("#ff774e");

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(orangeColor);
        pressed.setCornerRadius(radius);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(darkOrangeColor);
        normal.setCornerRadius(radius);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return selector;
    }

    /**
     * Applies the constructor's orientation rule to the current configuration, overwrites
     * dialogWidth and dialogHeight, and returns params of exactly that size. Child views keep the
     * sizes they were given at construction.
     */
    public final LayoutParams computeLayoutParams() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        Configuration config = ((Activity) this.context).getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.dialogWidth = (int) (screenWidth * 0.9);
            this.dialogHeight = (int) (screenHeight * 0.5);
        } else {
            this.dialogWidth = (int) (screenWidth * 0.6);
            this.dialogHeight = (int) (screenHeight * 0.85);
        }
        return this.layoutHelper.createLinearParams(this.dialogWidth, this.dialogHeight);
    }

    /**
     * Draws the covered text in the paint's link color and switches the underline off.
     */
    final class NoUnderlineSpan extends UnderlineSpan {
        NoUnderlineSpan() {
        }

        @Override
        public final void updateDrawState(TextPaint tp) {
            tp.setColor(tp.linkColor);
            tp.setUnderlineText(false);
        }
    }
}
