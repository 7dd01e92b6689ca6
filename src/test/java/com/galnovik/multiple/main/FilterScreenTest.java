/*
 * Opens the filter screen from the intent the flight screen starts, then drives it with clicks.
 * Results are read from the LWFilterFactory singleton, from FlyUart's log of sent frames and from
 * the files under DCIM. Fields that are not exposed are read by reflection: parent reads a field
 * declared on a named class, and FlightScreenTest's field reads one declared on the object's own
 * class. Recording is driven by calling LWFilterView3's GL callbacks by hand. At the end the test
 * checks that the count of control frames stops growing once the screen is stopped.
 */
package com.galnovik.multiple.main;

import static com.galnovik.multiple.main.FlightScreenTest.await;
import static com.galnovik.multiple.main.FlightScreenTest.field;
import static com.galnovik.multiple.main.FlightScreenTest.u16;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.filter.LWFilterFactory;
import com.galnovik.filter.LW9x9_2;
import com.galnovik.filter.LWGPUImageFilter2;
import com.galnovik.filter.LWGPUImageRGBFilter;
import com.galnovik.filter.widget.LWFilterView3;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.FlyUart;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.ParamsConfig;
import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The filter screen, opened from the flight screen: effects, split, rotate, sticks, album and a
 * filtered recording with music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterScreenTest {

    /**
     * Looks the field up on the given class instead of o's runtime class, so a field declared on
     * LW9x9_2 can be read from an instance of a subclass.
     */
    private static Object parent(Object o, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void effectsSplitRotateSticksAndAlbum() throws Exception {
        // Granted before the flight screen is built, so its setup runs with location access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<LW93MainActivity> flight = Robolectric.buildActivity(LW93MainActivity.class).setup();
        flight.get().findViewById(R.id.main_mv_btn).performClick();
        Intent intent = shadowOf(flight.get()).getNextStartedActivity();
        assertEquals(LWPlayFilterActivity.class.getName(), intent.getComponent().getClassName());
        // Only paused and stopped, as when another activity covers it; it is destroyed at the very
        // end.
        flight.pause().stop();
        ActivityController<LWPlayFilterActivity> controller = Robolectric.buildActivity(LWPlayFilterActivity.class, intent).setup();
        LWPlayFilterActivity filter = controller.get();
        LWFilterFactory factory = LWFilterFactory.getInstance();

        filter.findViewById(R.id.le_filter_fb_11_btn).performClick();
        List<LWGPUImageFilter2> chain = factory.getGPUImageFilterGroupFilter().getFilters();
        // Effect 11 puts an LWGPUImageRGBFilter at index 1 of the group's chain.
        assertTrue(chain.get(1) instanceof LWGPUImageRGBFilter);
        filter.findViewById(R.id.le_filter_fb_07_btn).performClick();
        assertEquals(3, factory.getGPUImageFilterGroupFilter().getFilters().size());

        filter.findViewById(R.id.screen4_btn).performClick();
        chain = factory.getGPUImageFilterGroupFilter().getFilters();
        LWGPUImageFilter2 tiles = chain.get(chain.size() - 1);
        // The split is the chain's last filter. Two parts each way make a 2x2 grid, and reflection
        // returns the ints boxed, so the comparison is with Integer 2.
        assertEquals(2, parent(tiles, LW9x9_2.class, "horizontalPart"));
        assertEquals(2, parent(tiles, LW9x9_2.class, "verticalPart"));

        float angle = (Float) field(factory, "angle_Z");
        filter.findViewById(R.id.iv_rotate).performClick();
        // Each rotate click lowers angle_Z by 20. The expected value comes from the same float
        // subtraction, so a delta of 0 holds.
        assertEquals(angle - 20f, (Float) field(factory, "angle_Z"), 0f);

        // the sticks reach the drone while the screen is shown, and sending stops when it goes
        Applications.isRightHandMode = false;
        filter.OnLeftRudder(1500, 1700);
        // 1700 is looked for as the 16-bit value at payload offset 4 of the latest control frame.
        await(() -> {
            byte[] f = FlyUart.lastFrame(FlyCtrl.TYPE_CONTROL);
            return f != null && u16(f, 4) == 1700;
        }, "the stick in a control frame");

        filter.findViewById(R.id.le_filter_folder2).performClick();
        Intent album = shadowOf(filter).getNextStartedActivity();
        assertEquals(PlaybackActivityOther.class.getName(), album.getComponent().getClassName());
        assertEquals("fromFilter", album.getStringExtra("fromFilter"));

        // filtered recording with the music chosen on the music screen
        filter.findViewById(R.id.mv_music1).performClick();
        Intent music = shadowOf(filter).getNextStartedActivity();
        LWMusicActivity musicScreen = Robolectric.buildActivity(LWMusicActivity.class, music).setup().get();
        ViewGroup tracks = (ViewGroup) ((ViewGroup) musicScreen.findViewById(R.id.lw_music_listview)).getChildAt(0);
        tracks.getChildAt(0).findViewById(R.id.lw_music_use_btn).performClick();
        // Pausing and resuming the filter screen makes it show the music name that ParamsConfig
        // now holds.
        controller.pause().resume();
        assertEquals(ParamsConfig.readMusicName(filter), ((TextView) filter.findViewById(R.id.mv_music2)).getText().toString());
        File videos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicVideos");
        // list() returns null for a folder that does not exist yet, which counts as no videos.
        int nVideos = videos.list() == null ? 0 : videos.list().length;
        LWFilterView3 view = filter.findViewById(R.id.lw_filter_view);
        // The surface callbacks are called directly, with a null GL object and config and a
        // 1280x720 size, because no GL thread runs here.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 1280, 720);
        filter.findViewById(R.id.main_switch_btn).performClick();
        filter.findViewById(R.id.main_take_photo_btn).performClick();
        await(() -> {
            view.onDrawFrame(null);    // the GL thread's draws, which Robolectric does not run
            return LWAPIManeger.getInstance().isRecording93();
        }, "recording");
        for (int i = 0; i < 20; i++) {
            // 64 * 36 * 3 / 2 = 3456 bytes, the size of a 64x36 YUV 4:2:0 frame. Twenty frames 50
            // ms apart give about one second of video.
            view.setVideoBuffer(new byte[64 * 36 * 3 / 2], 64, 36);
            view.onDrawFrame(null);
            Thread.sleep(50);
        }
        filter.findViewById(R.id.main_take_photo_btn).performClick();
        await(() -> videos.list() != null && videos.list().length > nVideos, "the filtered video");

        controller.pause().stop();
        // The 200 ms wait after stopping lets any frame already being sent go out. The count taken
        // then must still be the same 300 ms later.
        Thread.sleep(200);
        int sent = FlyUart.frameCount(FlyCtrl.TYPE_CONTROL);
        Thread.sleep(300);
        assertEquals(sent, FlyUart.frameCount(FlyCtrl.TYPE_CONTROL));
        controller.destroy();
        flight.destroy();
    }
}
