package com.quicksdk.apiadapter.channel.check;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog that shows a DialogLayout. The close button and the two buttons, where the layout built
 * them, dismiss it; each dismissal then calls onDismiss.
 */
public abstract class AlertDialog extends Dialog {

    public AlertDialog(DialogLayout layout) {
        super(layout.getContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout draws its own rounded background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(layout, layout.getMyLayoutParams());
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        View[] buttons = {layout.getCloseButton(), layout.getLeftButton(), layout.getRightButton()};
        for (View button : buttons) {
            if (button != null) {
                button.setOnClickListener(dismissListener);
            }
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AlertDialog.this.onDismiss();
            }
        });
    }

    public abstract void onDismiss();
}
