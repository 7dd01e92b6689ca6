/*
 * Seeds three flights in the record database through the DAOs and opens the record screen from the
 * home screen's title icon. It then works the list: select all and none, a mixed selection whose
 * delete removes one flight, a single delete, and a share of the database. Finally it opens the
 * remaining flight's samples and deletes them. Rows are tapped through tap, and each screen
 * started by an intent is built through open, which first checks the target class.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;


import com.galnovik.fight.record.db.FlyHeight;
import com.galnovik.fight.record.db.FlyMileage;
import com.galnovik.fight.record.db.LWHeightDao;
import com.galnovik.fight.record.db.LWMileageDao;
import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Flight records, opened from the home screen's title icon: list, select, delete, share, samples. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FlightRecordsTest {

    /** A flight with two samples, stored the way the flight screen stores them. */
    private static int flight(Context c, String time) {
        FlyMileage m = new FlyMileage();
        m.setMileageTime(time);
        m.setMileage(12.5f);
        m.setHeight(30);
        m.setDuration("00:42");
        LWMileageDao mileages = new LWMileageDao(c);
        mileages.insertMil(m);
        // getFinalId is read right after the insert and taken as the new flight's id. Both samples
        // are stored under it, and the same id is returned.
        int id = mileages.getFinalId();
        for (int i = 0; i < 2; i++) {
            FlyHeight h = new FlyHeight();
            h.setFly_number_id(id);
            // Gives two samples per flight: times "10:20:00" and "10:21:00", heights 10 and 11.
            h.setHeightTime("10:2" + i + ":00");
            h.setHeight(10 + i);
            new LWHeightDao(c).insertHeight(h);
        }
        return id;
    }

    /**
     * Fails first if the intent targets another class, then builds and sets up that activity with
     * the intent.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(ListView list, int position) {
        // populateItems lays out the ListView's children, so getChildAt(position) returns a row
        // view for the click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listSelectDeleteShareAndSamples() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        flight(c, "2026-01-01 09:10");
        flight(c, "2026-01-02 10:20");
        int kept = flight(c, "2026-01-03 11:30");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 5; i++) { // every fifth tap
            home.findViewById(R.id.title_icon).performClick();
        }
        FlightRecordActivity records = open(shadowOf(home).getNextStartedActivity(), FlightRecordActivity.class);
        ListView list = records.findViewById(R.id.listview_flight_record);
        TextView all = records.findViewById(R.id.tv_all_election);
        // The three seeded flights, one row each.
        assertEquals(3, list.getAdapter().getCount());

        // select all, then none
        all.performClick();
        assertEquals(records.getString(R.string.str_playback_cancle_select_photo), all.getText().toString());
        all.performClick();
        assertEquals(records.getString(R.string.str_playback_select_photo), all.getText().toString());

        // a row checked by hand, then all, then it and the newest unchecked: only the oldest goes
        records.findViewById(R.id.iv_delete).performClick();
        tap(list, 1);
        all.performClick();
        tap(list, 1);
        tap(list, 0);
        records.findViewById(R.id.iv_delete).performClick();
        assertEquals(2, new LWMileageDao(c).queryMileageList().size());

        // delete the older flight (the list is newest first)
        records.findViewById(R.id.iv_delete).performClick();
        // After the first delete the list holds the second and third flights, newest first. Row 1
        // is the second flight, so the third, kept, stays.
        tap(list, 1);
        records.findViewById(R.id.iv_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new LWMileageDao(c).queryMileageList().size());

        // share the record database
        FileProviderRoots.drop();
        records.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(records).getNextStartedActivity();
        // The share goes through a chooser. The ACTION_SEND intent is carried in the chooser's
        // EXTRA_INTENT, and the database URI is its EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri db = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixrovik.lw065.fileprovider", db.getAuthority());

        // open the flight left: its samples, then delete them
        tap(list, 0);
        assertTrue(records.isFinishing());
        FlightParameterActivity2 samples = open(shadowOf(records).getNextStartedActivity(),
                FlightParameterActivity2.class);
        ListView rows = samples.findViewById(R.id.listView_parameter);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(((TextView) samples.findViewById(R.id.tv_parameter_title)).getText().toString()
                .endsWith("20260103 11:301020"));
        samples.findViewById(R.id.iv_parameter_delete).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming with tv_yes closes the dialog and clears the sample list. It also leaves no
        // rows for kept's id in the height table.
        dialog.findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, new LWHeightDao(c).queryListByFlyNumberId(kept).size());
    }
}
