package com.quicksdk.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * Layout helpers of the check views. createParams... take sizes in dp, createLinearParams... take
 * sizes already in px (the dialog fractions of AgreementView). Margins are dp in all four.
 * MATCH_PARENT and WRAP_CONTENT pass through unchanged.
 */
public final class CheckUtils {
    private Context context;

    public CheckUtils(Context context) {
        this.context = context;
    }

    /**
     * dp to px, rounded to nearest: at density 3.0, 20dp gives 60px.
     */
    public int dpToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int sizeToPx(int size) {
        // Negative sizes are MATCH_PARENT (-1) and WRAP_CONTENT (-2).
        return size < 0 ? size : dpToPx(size);
    }

    public LinearLayout.LayoutParams createParams(int width, int height) {
        return new LinearLayout.LayoutParams(sizeToPx(width), sizeToPx(height));
    }

    public LinearLayout.LayoutParams createParamsWithMargins(int width, int height,
                                                             int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = createParams(width, height);
        params.setMargins(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        return params;
    }

    public LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public LinearLayout.LayoutParams createLinearParamsWithMargins(int width, int height,
                                                                   int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = createLinearParams(width, height);
        params.setMargins(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        return params;
    }

    /**
     * White rounded card behind the consent dialog.
     */
    public Drawable createDialogBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dpToPx(10));
        return background;
    }
}
