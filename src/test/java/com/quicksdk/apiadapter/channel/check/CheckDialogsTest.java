/*
 * Drives StateButton with hand-made touch events inside a Robolectric activity. It checks that the
 * background and text colours switch to the pressed pair on ACTION_DOWN and back on ACTION_UP, and
 * that a full press still delivers exactly one click. The touch helper builds each event at the
 * current uptime, so no test depends on real time passing between steps.
 */
package com.quicksdk.apiadapter.channel.check;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void stateButtonPressedAndReleasedLooks() {
        StateButton button = new StateButton(activity, 'c');
        final int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        // The button is placed in the activity's window before it is touched, so the press and
        // release run on an attached view.
        activity.setContentView(button);
        button.setNormalBgColor(0xff0000ff);
        // The pressed background is given as a hex string while the normal one is an int; the
        // assertion below expects the string form to end as the same ARGB value, 0xff00ff00.
        button.setPressedBgColorHex("#ff00ff00");
        button.setNormalTextColor(0xffffffff);
        button.setPressedTextColor(0xff000000);
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(0xff00ff00, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(0xff000000, button.getCurrentTextColor());
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(0xff0000ff, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(0xffffffff, button.getCurrentTextColor());
        // Release queues the click on the main looper rather than calling the listener at once, so
        // the count is only checked after the looper has been idled.
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
    }

    // With no normal colours set, release falls back to transparent and black; MOVE changes nothing.
    @Test
    public void stateButtonReleaseWithoutNormalColours() {
        StateButton button = new StateButton(activity, 'c');
        button.setPressedBgColor(0xff00ff00);
        button.setPressedTextColor(0xffff0000);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_MOVE);
        assertEquals(0xff00ff00, ((ColorDrawable) button.getBackground()).getColor());
        touch(button, MotionEvent.ACTION_UP);
        // With no normal background set, the colour read back after release is 0, which as ARGB
        // has alpha 0.
        assertEquals(0, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(0xff000000, button.getCurrentTextColor());
    }

    /**
     * Sends one event of the given action at (1, 1), with down time and event time both set to now
     * and no meta state, straight to the view's dispatchTouchEvent.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }
}
