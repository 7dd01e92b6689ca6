/*
 * Opens the settings dialog over a bare activity, with one flight record already inserted and a
 * handler that records msg.what. The tests share static state: FlyCtrl's control parameters,
 * Applications.isWifiConnected and the drone.camera and drone.version system properties. @Before
 * sets the parameters and @After resets the rest. The tests cover the tabs, history and
 * calibration messages, beginner mode and saved limits with a timeout, and the module version read
 * through a live stream.
 */
package com.galnovik.multiple.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovik.fight.record.db.FlyMileage;
import com.galnovik.fight.record.db.LWMileageDao;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.multiple.app.Applications;
import com.galnovik.uart_protol.ControlPara;
import com.ixrovik.lw065.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings dialog opened as the flight screen's settings button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Integer> posted = new ArrayList<>();
    private Activity activity;
    private SettingDialog dialog;
    private final ControlPara para = FlyCtrl.mLWUartProtolBean.mControlPara;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlyMileage flight = new FlyMileage();
        flight.setMileageTime("2026-01-02 10:00");
        flight.setDuration("02:00");
        // Inserting the record before querMileageData runs lets the history list include it.
        new LWMileageDao(activity).insertMil(flight);

        dialog = new SettingDialog(activity, new Handler(Looper.getMainLooper(), m -> posted.add(m.what)),
                R.style.PopDialog22);
        // These are set before show because show reads the parameters; the first show turns
        // beginner mode on.
        para.pointset = 0;
        para.pointget = 1;
        dialog.show();
        dialog.querMileageData();
    }

    @After
    public void close() {
        // Stops any stream and clears the properties and the Wi-Fi flag so the next test starts
        // from a clean state.
        GalnovikLib.LW93StopLiveStream();
        System.clearProperty("drone.camera");
        System.clearProperty("drone.version");
        Applications.isWifiConnected = false;
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsHistoryAndCalibration() {
        // The titles are English resource strings, so the checks depend on the default locale.
        assertEquals("Parameters", text(R.id.activity_setting_title));
        dialog.findViewById(R.id.activity_setting_history_btn).performClick();
        assertEquals("Flight records", text(R.id.activity_setting_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.activity_setting_parameter_layout).getVisibility());
        ListView records = (ListView) dialog.findViewById(R.id.listview_flight_record);
        assertEquals(View.VISIBLE, records.getVisibility());
        // The count is compared with the DAO's own query, so the check holds however many rows the
        // database has.
        assertEquals(new LWMileageDao(activity).queryMileageList().size(), records.getAdapter().getCount());
        assertEquals("2026-01-02 10:00", ((FlyMileage) records.getAdapter().getItem(0)).getMileageTime());

        dialog.findViewById(R.id.activity_setting_calibration_btn).performClick();
        dialog.findViewById(R.id.setting_start_2).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.setting_start_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only one idle runs after both clicks, and the order of delivery shows that start_2
        // posted compassAccurate and start_1 posted gyroAccurate.
        assertEquals(List.of(SettingDialog.compassAccurate, SettingDialog.gyroAccurate), posted);
    }

    @Test
    public void beginnerModeAndLimits() {
        // the first show turns beginner mode on
        assertEquals(1, para.beginnerMode);
        // The height shown in beginner mode is 30.
        assertEquals("30", text(R.id.setting_fly_height_txt));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.setting_new_sel_view).getVisibility());
        dialog.findViewById(R.id.setting_new_btn).performClick();
        assertEquals(0, para.beginnerMode);
        assertEquals(120, para.flyParaInfo.limitedHeight);
        // Leaving beginner mode raises the height limit to 120 and shows a distance of 800.
        assertEquals("800", text(R.id.setting_fly_distance_txt));

        ((SeekBar) dialog.findViewById(R.id.setting_fly_distance)).setProgress(470);
        ((SeekBar) dialog.findViewById(R.id.setting_fly_height)).setProgress(50);
        para.pointset = 0;
        dialog.findViewById(R.id.setting_save_btn).performClick();
        assertEquals(0, para.pointset);
        // Without Wi-Fi the save sends nothing: pointset stays 0 and the radius keeps 800.
        assertEquals(800, para.flyParaInfo.limitedRadius);

        Applications.isWifiConnected = true;
        dialog.findViewById(R.id.setting_save_btn).performClick();
        assertEquals(1, para.pointset);
        assertEquals(500, para.flyParaInfo.limitedRadius);
        // With Wi-Fi both limits are stored 30 above their bars' progress: 470 gives 500 and 50
        // gives 80. pointset 1 marks the save as pending.
        assertEquals(80, para.flyParaInfo.limitedHeight);
        // no aircraft reported the height back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // 1600 ms of looper time lets the pending save time out, which resets pointset and shows
        // the failure toast.
        assertEquals(0, para.pointset);
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moduleVersionFromTheDrone() throws Exception {
        File camera = tmp.newFolder("camera");
        Files.write(new File(camera, "0001.jpg").toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8});
        // The stream reads its camera folder and version string from these properties, which
        // @After clears.
        System.setProperty("drone.camera", camera.getPath());
        System.setProperty("drone.version", "V2.07");
        assertEquals(1, GalnovikLib.LW93StartLiveStream(1, 0));

        dialog.findViewById(R.id.tv_module_version).performClick();
        // The version arrives asynchronously, so the loop sleeps and idles the main looper until
        // the text ends with it or 10 seconds pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (!text(R.id.tv_module_version).endsWith("V2.07") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Module version : V2.07", text(R.id.tv_module_version));
        // Reading the module version leaves the dialog open.
        assertTrue(dialog.isShowing());
    }
}
