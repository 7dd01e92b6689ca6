/*
 * Builds the countdown dialog with the static show factory, using an empty title and the digit
 * "3". It then sets a title and updates the digit with setMessage, once per tick. The last part
 * calls the factory again with a non-empty title and with an empty one to check how the title view
 * handles each.
 */
package com.galnovik.multiple.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Built once as the flight screen does, then titled, shown and ticked down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownDialogTest {

    @Test
    public void showsTitleAndEachTick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty title leaves the title view GONE, as the last check shows, so setTitle below
        // must make it visible again.
        LWCountDownDialog dialog = LWCountDownDialog.show(activity, "", "3", true, null);
        dialog.setTitle(activity.getString(R.string.lw_count_down_dialog_title_photo));
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.lw_count_down_dialog_title_txt);
        TextView digit = (TextView) dialog.findViewById(R.id.lw_count_down_dialog_message_txt);
        // "Photo in..." is the English text of the photo title resource, so this check depends on
        // the default locale.
        assertEquals("Photo in...", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("3", digit.getText().toString());
        dialog.setMessage("2");
        // Each tick replaces the digit, so only the last value stays.
        dialog.setMessage("1");
        assertEquals("1", digit.getText().toString());
        // Updating the digit does not dismiss the dialog.
        assertTrue(dialog.isShowing());

        // a title given to show is kept; an empty one stays hidden
        title = (TextView) LWCountDownDialog.show(activity, "Go", "3", true, null).findViewById(R.id.lw_count_down_dialog_title_txt);
        assertEquals("Go", title.getText().toString());
        title = (TextView) LWCountDownDialog.show(activity, "", "3", true, null).findViewById(R.id.lw_count_down_dialog_title_txt);
        assertEquals(View.GONE, title.getVisibility());
    }
}
