/*
 * Button that swaps its background and text colors while touched. Its own touch listener calls
 * applyState with each event's action, switching to the pressed settings on down and back to the
 * normal ones on up or cancel. Each color can be given as an int or a hex string; the int wins,
 * and 0 or "" means unset. Backgrounds are painted straight onto the view or, after
 * setUseGradient(true), into a shared GradientDrawable whose shape and radius that call applies.
 * Only the char constructor is public, and it chains through the byte one to the private base
 * constructor.
 */
package com.quicksdk.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class StateButton extends Button {
    /**
     * Hex form of the normal background; "" means unset, and the int field below takes priority
     * when nonzero.
     */
    String normalBgColorHex = "";
    /**
     * 0 means unset, so Color.TRANSPARENT, whose value is 0, cannot be stored as an explicit
     * color.
     */
    int normalBgColor = 0;
    String pressedBgColorHex = "";
    int pressedBgColor = 0;
    int normalBgResId = 0;
    int pressedBgResId = 0;
    String normalTextColorHex = "";
    int normalTextColor = 0;
    String pressedTextColorHex = "";
    int pressedTextColor = 0;
    /**
     * Applied only inside setUseGradient(true), which therefore also undoes any radius set earlier
     * through setCornerRadius.
     */
    private float cornerRadius = 8;
    private int shape = GradientDrawable.RECTANGLE;
    GradientDrawable gradient;
    Boolean useGradient = false;

    private StateButton(Context context) {
        super(context,null,0);
        // Field initializers have already run, so useGradient is false here and this always sets a
        // transparent background color.
        if (useGradient) {
            if(gradient == null) {
                gradient = new GradientDrawable();
            }
            gradient.setColor(Color.TRANSPARENT);
        }else{
            this.setBackgroundColor(Color.TRANSPARENT);
        }

        this.setGravity(Gravity.CENTER);
        // Returning false hands each touch on to Button's own press handling and click listener.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                applyState(event.getAction());
                return false;
            }
        });
    }

    /**
     * The marker parameters only select a constructor; their values are ignored.
     */
    private StateButton(Context context, byte marker) {
        this(context);
    }

    public StateButton(Context context, char marker) {
        this(context, (byte) 0);
    }

    /**
     * Apply default style to this button
     */
    private void applyDefaultStyle() {
        if (useGradient) {
            if(gradient == null) {
                gradient = new GradientDrawable();
            }
            gradient.setColor(Color.TRANSPARENT);
        }else{
            this.setBackgroundColor(Color.TRANSPARENT);
        }

        this.setGravity(Gravity.CENTER);
        this.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                applyState(event.getAction());
                return false;
            }
        });
    }

    /**
     * Apply a new state to this button
     */
    private void applyState(int action) {
        // Logs every action at debug level, including moves.
        Log.d("quicksdk button", "state:" + action);
        // Only DOWN, UP and CANCEL change the look. MOVE leaves it unchanged.
        if (action == MotionEvent.ACTION_DOWN) {// set pressed state style
            // Tries the int color first, then the hex string; if both are unset, the background
            // stays as it is.
            if (pressedBgColor != 0) {
                if (useGradient) {
                    if(gradient == null) {
                        gradient = new GradientDrawable();
                    }
                    gradient.setColor(pressedBgColor);
                }else{
                    this.setBackgroundColor(pressedBgColor);
                }
            } else if (!pressedBgColorHex.equals("")) {
                if (useGradient) {
                    if(gradient == null) {
                        gradient = new GradientDrawable();
                    }
                    gradient.setColor(Color.parseColor(pressedBgColorHex));
                }else{
                    this.setBackgroundColor(Color.parseColor(pressedBgColorHex));
                }
            }

            if (pressedTextColor != 0) {
                this.setTextColor(pressedTextColor);
            } else if (!pressedTextColorHex.equals("")) {
                this.setTextColor(Color.parseColor(pressedTextColorHex));
            }

            // A pressed resource is applied after the colors, so it replaces whatever background
            // they set.
            if (pressedBgResId != 0) {
                this.setBackgroundResource(pressedBgResId);
            }
        }
        // Unlike the pressed branch, this always sets both colors, falling back to a transparent
        // background and black text when no normal color is stored. For example, with only
        // pressedBgColor set, a release leaves a transparent background and black text.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {// set normal state style
            if (normalBgColor != 0 || !normalBgColorHex.equals("")) {
                if (normalBgColor != 0) {
                    if (useGradient) {
                        if(gradient == null) {
                            gradient = new GradientDrawable();
                        }
                        gradient.setColor(normalBgColor);
                    }else{
                        this.setBackgroundColor(normalBgColor);
                    }
                } else {
                    if (useGradient) {
                        if(gradient == null) {
                            gradient = new GradientDrawable();
                        }
                        gradient.setColor(Color.parseColor(normalBgColorHex));
                    }else{
                        this.setBackgroundColor(Color.parseColor(normalBgColorHex));
                    }
                }
            } else {
                if (useGradient) {
                    if(gradient == null) {
                        gradient = new GradientDrawable();
                    }
                    gradient.setColor(Color.TRANSPARENT);
                }else{
                    this.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            if (normalTextColor != 0 || !normalTextColorHex.equals("")) {
                if (normalTextColor != 0) {
                    this.setTextColor(normalTextColor);
                } else {
                    this.setTextColor(Color.parseColor(normalTextColorHex));
                }
            }else{
                this.setTextColor(Color.BLACK);
            }
            // A normal resource again overrides the color just applied.
            if (normalBgResId != 0) {
                this.setBackgroundResource(normalBgResId);
            }
        }
    }

    /**
     * Set corner radius of this button
     */
    public void setCornerRadius(float radius) {
        // Changes the gradient even when useGradient is off and does not update cornerRadius, so a
        // later setUseGradient(true) puts the radius back to that field's value, 8 by default.
        if(gradient == null){
            gradient = new GradientDrawable();
        }
        gradient.setCornerRadius(radius);
    }

    /**
     * Set normal background color
     */
    public void setNormalBgColor(int color) {
        normalBgColor = color;
        if(normalBgColor == 0){
            if (useGradient) {
                if(gradient == null) {
                    gradient = new GradientDrawable();
                }
                gradient.setColor(Color.TRANSPARENT);
            }else{
                this.setBackgroundColor(Color.TRANSPARENT);
            }
        }else{
            if (useGradient) {
                if(gradient == null) {
                    gradient = new GradientDrawable();
                }
                gradient.setColor(color);
            }else{
                this.setBackgroundColor(color);
            }
        }
    }

    /**
     * Only true has an effect here: it installs the gradient as the background with the stored
     * shape and radius. False only stores the flag, and later color calls then use
     * setBackgroundColor, which replaces the gradient with a plain color.
     */
    public void setUseGradient(Boolean bool) {
        this.useGradient = bool;
        if(bool){
            if(gradient == null){
                gradient = new GradientDrawable();
            }
            gradient.setShape(shape);
            gradient.setCornerRadius(cornerRadius);
            setBackgroundDrawable(gradient);
        }
    }


    /**
     * Set normal background color by hex string
     */
    public void setNormalBgColorHex(String hex) {
        normalBgColorHex = hex;
        // An empty string clears the setting and paints transparent. Any other value must parse,
        // since Color.parseColor throws IllegalArgumentException on bad input.
        if (hex.equals("")) {
            if (useGradient) {
                if(gradient == null) {
                    gradient = new GradientDrawable();
                }
                gradient.setColor(Color.TRANSPARENT);
            }else{
                this.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if (useGradient) {
                if(gradient == null) {
                    gradient = new GradientDrawable();
                }
                gradient.setColor(Color.parseColor(hex));
            }else{
                this.setBackgroundColor(Color.parseColor(hex));
            }
        }
    }

    /**
     * Set pressed background color
     */
    public void setPressedBgColor(int color) {
        // Pressed setters only store the value; it shows on the next ACTION_DOWN.
        pressedBgColor = color;
    }

    /**
     * Set pressed background color by hex string
     */
    public void setPressedBgColorHex(String hex) {
        pressedBgColorHex = hex;
    }

    /**
     * Set normal background resource
     */
    public void setNormalBgResId(int resid) {
        normalBgResId = resid;
        // 0 means unset and leaves the current background alone.
        if (resid != 0) {
            this.setBackgroundResource(resid);
        }
    }

    /**
     * Set normal text color by hex string
     */
    public void setNormalTextColorHex(String hex) {
        normalTextColorHex = hex;
        // Parsed at once, so an empty or malformed string throws here, whereas setNormalBgColorHex
        // treats "" as unset.
        this.setTextColor(Color.parseColor(hex));
    }

    /**
     * Set pressed background resource
     */
    public void setPressedBgResId(int resid) {
        pressedBgResId = resid;
    }

    /**
     * Set pressed text color by hex string
     */
    public void setPressedTextColorHex(String hex) {
        pressedTextColorHex = hex;
    }

    /**
     * Set normal text color
     */
    public void setNormalTextColor(int color) {
        normalTextColor = color;
        this.setTextColor(color);
    }

    /**
     * Set pressed text color
     */
    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    public void setShape(int shape) {
        // Stored only; it takes effect the next time setUseGradient(true) runs.
        this.shape = shape;
    }
}
