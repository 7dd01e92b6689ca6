/*
 * Builds the orbit confirmation dialog with a slide switch, a radius seek bar and a cancel button,
 * shows it on a plain Activity, and drives it with synthetic touches and clicks. The test expects
 * the slide listener to report each state change once, the seek bar to set the builder's value,
 * and the negative button to close the dialog.
 */
package com.galnovik.multiple.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The slide-to-confirm dialog as the flight screen builds it (orbit: with the radius bar). */
@RunWith(RobolectricTestRunner.class)
public class SlideDialogTest {

    /**
     * Presses at the view's horizontal centre and releases at x, both at y 5 with one timestamp;
     * the test expects a release near the right edge to turn the switch on and one near the left
     * edge to turn it off.
     */
    private static void release(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void slideRightConfirmsLeftTakesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> states = new ArrayList<>();
        final LWCustomDialog.Builder builder = new LWCustomDialog.Builder(activity);
        builder.setTitle(R.string.main_around_dialog_title);
        builder.setMessage(R.string.main_around_dialog_message);
        builder.setSeekBarIcon(1);
        builder.setSlideButton(R.string.main_around_dialog_slide_button, (dialog, state) -> states.add(state));
        builder.setNegativeButton(R.string.lw_custom_dialog_cancel, (dialog, which) -> builder.cancelDialog());
        LWCustomDialog dialog = builder.create();
        dialog.show();
        // Running queued main-looper work lays the dialog out, so the slide has a real width for
        // release to measure from.
        shadowOf(Looper.getMainLooper()).idle();

        View slide = dialog.findViewById(R.id.lw_custom_dialog_slide_switch);
        assertTrue(slide.getWidth() > 0);
        release(slide, slide.getWidth() * 0.9f);
        // This repeated right release adds nothing to states, so the expected list shows the
        // listener firing only when the state changes.
        release(slide, slide.getWidth() * 0.9f);
        release(slide, slide.getWidth() * 0.1f);
        assertEquals(List.of(true, false), states);

        ((SeekBar) dialog.findViewById(R.id.dialog_seek)).setProgress(10);
        // The test expects a progress of 10 to read back as 15 through the builder.
        assertEquals(15, builder.getAroundNumber());
        // No positive button was set on the builder, so its container is expected to stay hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.lw_custom_dialog_positive_button_rel).getVisibility());

        // The negative listener calls builder.cancelDialog, which must dismiss the dialog that is
        // showing.
        dialog.findViewById(R.id.lw_custom_dialog_negative_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
