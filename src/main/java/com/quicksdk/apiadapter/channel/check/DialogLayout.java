/*
 * Abstract vertical LinearLayout on a rounded light-grey background that supplies the parts of a
 * small dialog: a title bar with a close button, grey content text, a thin parting line and a row
 * of two buttons split by a one-pixel divider. Each builder that takes a String makes new views,
 * stores them in the public fields and returns the container for a subclass to add. The plain
 * getters such as getLeftButton return those fields, so they hold null until the matching builder
 * has run, and the newest views after a repeat call. Corner radii and close-button sizes come from
 * checkUtils.dpToPx.
 */
package com.quicksdk.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class DialogLayout extends LinearLayout {
    private Context context;
    private CheckUtils checkUtils;

    /**
     * Fixed view ids given by the builders, so every dialog built from this class uses the same
     * three values.
     */
    public static final int left_btn = 10002;
    public static final int right_btn = 10003;
    public static final int close_btn = 10004;
    /**
     * Set by getTitle; null before that.
     */
    public CloseButton closeButton;
    public Button rightButton;
    /**
     * The divider between the two buttons, set by getLeftRightButton; views from getPartingLine
     * are not kept in any field.
     */
    public ImageView line;
    public Button leftButton;
    public TextView titleTextView;
    public TextView contentTextView;

    public DialogLayout(Context context) {
        super(context);
        this.context = context;
        checkUtils = new CheckUtils(context);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // All four corners rounded, as the body of the dialog.
        setBackgroundDrawable(createRoundedBackground("#fafafa", true));
    }

    /**
     * When all is false, setCornerRadii replaces the single radius set just before. Its eight
     * values are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
     * {r,r,r,r,0,0,0,0} rounds only the top two corners, as a title bar above the body needs.
     */
    private Drawable createRoundedBackground(String backgroundColor, boolean all) {
        int cornerRadius = checkUtils.dpToPx(5);
        int color = Color.parseColor(backgroundColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(cornerRadius);
        if (all) {
            gradientDrawable.setCornerRadius(cornerRadius);
        } else {
            gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0,0, 0});
        }
        return gradientDrawable;
    }

    /**
     * A pressed button shows an #EBEBEB fill whose one rounded corner matches its side of the
     * dialog's bottom edge: pair 4-5 is bottom-right for the right button, and pair 6-7 is
     * bottom-left for the left one.
     */
    private Drawable createButtonBackground(boolean isRight) {
        int cornerRadius = checkUtils.dpToPx(5);
        int colorOutLine = Color.parseColor("#00ffffff");
        int rectColor = Color.parseColor("#EBEBEB");

        GradientDrawable outLineGradientDrawable = new GradientDrawable();
        outLineGradientDrawable.setColor(colorOutLine);

        GradientDrawable rectGradientDrawable = new GradientDrawable();
        rectGradientDrawable.setColor(rectColor);
        if (isRight){
            rectGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0});
        }else {
            rectGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius});
        }

        // States are matched in the order added. An enabled button that is not pressed matches no
        // entry, so nothing is drawn behind it, and a disabled one gets the fully transparent
        // fill.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, rectGradientDrawable);//定义按下去的颜色
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, outLineGradientDrawable);//定义禁用时的颜色
        return stateListDrawable;
    }

    public Button getCloseButton() {
        return closeButton;
    }

    /**
     * Replaces contentTextView on each call; 12 is in sp for the one-argument setTextSize.
     */
    public TextView getContent(String content) {
        contentTextView = new TextView(context);
        LinearLayout.LayoutParams contentParams = checkUtils.createParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 0, 20, 0);
        contentTextView.setLayoutParams(contentParams);
        contentTextView.setTextColor(Color.parseColor("#757575"));
        contentTextView.setTextSize(12);
        contentTextView.setText(content);
        return contentTextView;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    /**
     * Both buttons have weight 1 and the same width spec, so they share the row width equally
     * around the 1-wide divider. 36 is passed straight to createParams as the height.
     */
    public LinearLayout getLeftRightButton(String left, String right) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(checkUtils.createParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        leftButton = new Button(context);
        leftButton.setId(left_btn);
        LinearLayout.LayoutParams leftPrams = checkUtils.createParams(LayoutParams.MATCH_PARENT, 36);
        leftPrams.weight = 1;
        leftButton.setLayoutParams(leftPrams);
        leftButton.setText(left);
        leftButton.setTextColor(Color.parseColor("#636363"));
        leftButton.setTextSize(12);
        leftButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        // This drawable replaces the transparent color set just above.
        leftButton.setBackgroundDrawable(createButtonBackground(false));
        layout.addView(leftButton);

        line = new ImageView(context);
        // Width 1 with the row's full height makes a vertical divider.
        line.setLayoutParams(checkUtils.createParamsWithMargins(1, LayoutParams.MATCH_PARENT, 0, 0, 0, 0));
        line.setBackgroundColor(Color.parseColor("#C2C2C2"));
        layout.addView(line);

        rightButton = new Button(context);
        rightButton.setId(right_btn);
        LinearLayout.LayoutParams rightPrams = checkUtils.createParams(LayoutParams.MATCH_PARENT, 36);
        rightPrams.weight = 1;
        rightButton.setLayoutParams(rightPrams);
        rightButton.setText(right);
        rightButton.setTextColor(Color.parseColor("#fe679a"));
        rightButton.setTextSize(12);
        rightButton.setBackgroundDrawable(createButtonBackground(true));
        layout.addView(rightButton);

        return layout;
    }

    public ImageView getLine() {
        return line;
    }

    /**
     * Returns a fresh params object on each call, so a caller can change it without affecting any
     * other view.
     */
    public LinearLayout.LayoutParams getMyLayoutParams() {
        return checkUtils.createParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes a new full-width rule of height 1 on each call and keeps it in no field, so it can be
     * used more than once in one layout.
     */
    public ImageView getPartingLine() {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(checkUtils.createParamsWithMargins(LayoutParams.MATCH_PARENT, 1, 0, 12, 0, 0));
        imageView.setBackgroundColor(Color.parseColor("#C2C2C2"));
        return imageView;
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * White title bar with only the top corners rounded, so it sits flush on the dialog body. The
     * title spans the width and centers its text, and the close button, added after it, is pinned
     * right and centered vertically on top of it.
     */
    public RelativeLayout getTitle(String title) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        relativeLayout.setBackgroundDrawable(createRoundedBackground("#FFFFFF", false));

        titleTextView = new TextView(context);
        // 140 is a raw pixel height, since RelativeLayout.LayoutParams takes pixels; unlike the
        // close-button size, it is not passed through dpToPx.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 140);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(titleParams);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.parseColor("#000000"));
        titleTextView.setTextSize(18);
        titleTextView.setText(title);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(checkUtils.dpToPx(20), checkUtils.dpToPx(20));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = checkUtils.dpToPx(15);
        closeButton = new CloseButton(context);
        closeButton.configure(checkUtils.dpToPx(20), checkUtils.dpToPx(20), checkUtils.dpToPx(10));
        closeButton.setLayoutParams(layoutParams);
        closeButton.setId(close_btn);

        relativeLayout.addView(titleTextView);
        relativeLayout.addView(closeButton);

        return relativeLayout;
    }
}
