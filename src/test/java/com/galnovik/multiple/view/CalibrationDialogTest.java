/*
 * Shows the calibration dialog over a bare activity and checks that its title starts on the x-step
 * string. It then calls the three re-set methods for the y step, as the screen does. The title
 * must change, and the image view's background must be a running frame animation.
 */
package com.galnovik.multiple.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Compass calibration: opens on the x step, the screen re-texts it for the y step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalibrationDialogTest {

    @Test
    public void xStepThenYStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalibrationDialog dialog = new CalibrationDialog(activity, R.style.PopDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.lw_geo_dialog_title_txt);
        assertEquals(activity.getString(R.string.main_geo_x_title), title.getText().toString());
        dialog.reSetTitle(R.string.main_geo_y_title);
        dialog.reSetMessage(R.string.main_geo_y_message);
        dialog.reSetGifImageView(R.drawable.geo_y_list);
        assertEquals(activity.getString(R.string.main_geo_y_title), title.getText().toString());
        // The animation is read from the view's background, not from an image drawable, so the
        // test expects reSetGifImageView to set the background.
        AnimationDrawable turn = (AnimationDrawable) dialog.findViewById(R.id.lw_geo_gif).getBackground();
        assertTrue(turn.isRunning());
        // More than one frame tells a frame animation apart from a single still image.
        assertTrue(turn.getNumberOfFrames() > 1);
    }
}
