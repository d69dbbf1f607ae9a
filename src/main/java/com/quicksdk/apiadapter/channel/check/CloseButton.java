package com.quicksdk.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Button;

/**
 * The "×" in a dialog's title bar, drawn as two crossing lines on a transparent background.
 */
public class CloseButton extends Button {
    private int crossSize;
    private Paint paint;

    public CloseButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#999999"));
    }

    /**
     * width and height size the button, crossSize the square the cross fills, centred in it (px).
     */
    public void configure(int width, int height, int crossSize) {
        this.crossSize = crossSize;
        setMinWidth(width);
        setMinHeight(height);
        setMinimumWidth(width);
        setMinimumHeight(height);
        paint.setStrokeWidth(Math.max(1, crossSize / 6));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - crossSize) / 2f;
        float top = (getHeight() - crossSize) / 2f;
        canvas.drawLine(left, top, left + crossSize, top + crossSize, paint);
        canvas.drawLine(left + crossSize, top, left, top + crossSize, paint);
    }
}
