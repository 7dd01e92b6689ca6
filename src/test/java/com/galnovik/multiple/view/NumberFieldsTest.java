/*
 * Three custom number fields each take a region (a maximum and a second value) and then have
 * setTextWatcher called. Text above the maximum is replaced. The speed field clamps to its maximum
 * and reports when the keyboard finishes composing. The stay time field puts its second value back
 * and reports at once. The height field puts half its maximum back.
 */
package com.galnovik.multiple.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Over-limit input is replaced and reported; the next keyboard commit is then not reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberFieldsTest {

    @Test
    public void overLimitInputIsClampedAndReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> reports = new ArrayList<>();

        MySpeedEditText speed = new MySpeedEditText(activity);
        speed.setRegion(6, 0);
        speed.setTextWatcher();
        speed.setOnFinishComposingListener(reports::add);
        // The input connection is created before the text is set, so the finishComposingText calls
        // go through the field's own connection and listener.
        InputConnection ic = speed.onCreateInputConnection(new EditorInfo());
        speed.setText("9");
        assertEquals("6", speed.getText().toString());
        ic.finishComposingText();
        ic.finishComposingText();
        // Trace: 9 is clamped to 6 and marks the field, the first finish reports true and clears
        // the mark, and the second reports false.
        assertEquals(List.of(true, false), reports);

        // the stay time field puts its minimum back instead
        reports.clear();
        MyStayTimeEditText stay = new MyStayTimeEditText(activity);
        stay.setRegion(60, 0);
        stay.setTextWatcher();
        stay.setOnFinishComposingListener_stayTime(reports::add);
        stay.setText("75");
        assertEquals("0", stay.getText().toString());
        stay.setText("30");
        assertEquals("30", stay.getText().toString());
        // Only the replaced 75 is reported, with no composing call, while 30 fits the range and is
        // kept without a report.
        assertEquals(List.of(true), reports);

        // the waypoint height field puts half its maximum back
        RegionNumberEditText height = new RegionNumberEditText(activity);
        height.setRegion(100, 5);
        height.setTextWatcher();
        height.setText("150");
        // Trace: 150 is above 100, so 100 / 2 = 50 replaces it.
        assertEquals("50", height.getText().toString());
    }
}
