/*
 * Drives LW93MainActivity with its drone link fed by system properties. drone.camera is a folder
 * of JPEG frames or an H.264 file, drone.telemetry a key=value file, and drone.link is set to "23"
 * in one test. setUp restarts the link and builds the screen, and tearDown ends the screen and
 * clears those properties. Results come from the screen's texts, files under DCIM, FlyUart's log
 * of sent frames and private fields read with field. await, field and u16 are also used by
 * FilterScreenTest.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovik.fight.record.db.LWHeightDao;
import com.galnovik.fight.record.db.LWMileageDao;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.FlyUart;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.view.LWCountDownDialog;
import com.galnovik.multiple.view.MySurfaceView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ixrovik.lw065.R;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The flight screen with the drone stand-in: the video link, capture and telemetry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightScreenTest {
    /**
     * Holds the camera folder, telemetry files and H.264 streams. JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Replaced in theScreenComesBackWithLocationAndMap. tearDown ends whichever controller is
     * current.
     */
    private ActivityController<LW93MainActivity> controller;
    private LW93MainActivity screen;

    @Before
    public void setUp() throws Exception {
        // the link of an earlier test ends and starts again, as at the app's start
        LWAPIManeger.getInstance().unInit();
        // The 500 ms sleep sits between ending the earlier link and starting a new one.
        Thread.sleep(500);
        LWAPIManeger.getInstance().init(GalnovikLib.HD_flag);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(LW93MainActivity.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        // The screen's lifecycle ends before the properties are cleared.
        controller.pause().stop().destroy();
        System.clearProperty("drone.camera");
        System.clearProperty("drone.telemetry");
        System.clearProperty("drone.link");
    }

    /**
     * The condition is checked first, so one that is already true returns without a sleep. After
     * 20 s the assertion fails with what as its message. idleFor also moves the looper clock 20
     * ms, so delayed posts such as timers run.
     */
    static void await(Callable<Boolean> done, String what) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * A missing folder gives a null from list(), which counts as 0.
     */
    static int count(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the camera folder as the drone's frames, then waits until the connection text equals
     * the main_connect string.
     */
    private File connect() throws Exception {
        File camera = camera();
        System.setProperty("drone.camera", camera.getPath());
        await(() -> screen.getString(R.string.main_connect).equals(text(R.id.lw_main_connect_sta)), "connected");
        return camera;
    }

    /**
     * getDeclaredField looks only at o's runtime class, so a field declared on a superclass throws
     * NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A folder of one 320x240 picture, the camera's frames. */
    File camera() throws Exception {
        File dir = tmp.newFolder("camera");
        picture(dir, Color.BLUE);
        return dir;
    }

    /** What the camera sees: a picture of one colour. */
    static void picture(File camera, int color) throws Exception {
        // Written to 0001.tmp first and then renamed, so 0001.jpg appears only once the JPEG is
        // complete. The rename's result is asserted.
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File tmp = new File(camera, "0001.tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(tmp.renameTo(new File(camera, "0001.jpg")));
    }

    @Test
    public void photoAndRecordingSaveFilesWhileTheTimerRuns() throws Exception {
        connect();
        File photos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicPhotos");
        File videos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicVideos");
        // The counts are taken before the clicks, so files left by earlier tests do not satisfy
        // the waits.
        int nPhotos = count(photos);
        int nVideos = count(videos);
        screen.findViewById(R.id.main_take_photo_btn).performClick();
        await(() -> count(photos) > nPhotos, "a photo");

        // main_switch_btn switches from photo to video mode. The next take-photo click starts a
        // recording and the one after stops it.
        screen.findViewById(R.id.main_switch_btn).performClick();
        screen.findViewById(R.id.main_take_photo_btn).performClick();
        // The timer leaving "00:00" shows the recording is running before the stop click.
        await(() -> !"00:00".equals(text(R.id.tv_lw93main_record_time)), "the record timer");
        screen.findViewById(R.id.main_take_photo_btn).performClick();
        await(() -> count(videos) > nVideos, "a video");
    }

    @Test
    public void recordingFollowsThe23Link() throws Exception {
        // Set before connect, so the link is "23" from the start.
        System.setProperty("drone.link", "23");
        connect();
        // photos on the top button, one after another
        File photos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicPhotos");
        int nPhotos = count(photos);
        click(R.id.iv_lw93main_top_sdcard_capture_left);
        await(() -> count(photos) > nPhotos, "a photo");
        click(R.id.iv_lw93main_top_sdcard_capture_left);
        // Two photos in a row, waited for as nPhotos + 1 and then nPhotos + 2.
        await(() -> count(photos) > nPhotos + 1, "a second photo");
        File videos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicVideos");
        int nVideos = count(videos);
        click(R.id.main_switch_btn);
        click(R.id.main_take_photo_btn);
        await(() -> LWAPIManeger.getInstance().isRecording23(), "recording on the 23 link");
        // The recording runs for 500 ms before the stop click.
        Thread.sleep(500);
        click(R.id.main_take_photo_btn);
        await(() -> count(videos) > nVideos, "a video");
    }

    @Test
    public void telemetryShowsAndTheFlightIsLogged() throws Exception {
        File telemetry = tmp.newFile("telemetry.txt");
        // locked, then taking off: the flight is not open yet, so no sample is logged
        fly(telemetry, 0);
        fly(telemetry, 3);
        fly(telemetry, 2);
        await(() -> "H:12.5m".equals(text(R.id.main_plane_parameter_h)), "height");
        await(() -> text(R.id.tv_fly_mode).startsWith(screen.getString(R.string.str_point)), "mode");
        assertEquals("D:30.2m", text(R.id.main_plane_parameter_d));
        assertEquals("V.S:-1.5m", text(R.id.main_plane_parameter_vs));
        assertEquals("H.S:4.2m", text(R.id.main_plane_parameter_hs));
        assertEquals("9", text(R.id.top_satellite_number));
        assertEquals(screen.getString(R.string.str_unlock_fly), text(R.id.tv_fly_state));
        ImageView battery = screen.findViewById(R.id.top_ele);
        // BatVal1=80 is expected to pick the top_ele_4 drawable for the battery icon.
        assertEquals(R.drawable.top_ele_4, shadowOf(battery.getDrawable()).getCreatedFromResId());
        // taking off starts a flight record
        assertTrue(new LWMileageDao(screen).queryMileageList().size() > 0);
        int flight = new LWMileageDao(screen).getFinalId();
        // the record opens with the distance flown so far
        assertEquals(0, new LWMileageDao(screen).queryMileageList().stream()
                .filter(m -> m.getFly_number_id() == flight).findFirst().get().getMileage(), 0);
        LWHeightDao samples = new LWHeightDao(screen);
        // Waits for a sample to be logged under this flight's id while the state is 2.
        await(() -> samples.queryListByFlyNumberId(flight).size() > 0, "a sample in the air");
        fly(telemetry, 4);
        await(() -> samples.queryListByFlyNumberId(flight).stream().anyMatch(h -> h.getFly_state() == 4), "a sample landing");
        fly(telemetry, 0);

        // every sample of the flight is under its own id
        Set<Integer> states = new HashSet<>();
        samples.queryListByFlyNumberId(flight).forEach(h -> states.add(h.getFly_state()));
        assertEquals(new HashSet<>(Arrays.asList(2, 4)), states);
        // No id below the flight's has samples, so nothing was logged before the flight opened,
        // not even under id 0.
        for (int id = 0; id < flight; id++) {
            assertTrue(samples.queryListByFlyNumberId(id).isEmpty());
        }
    }

    /** The flight controller reports this flight state, with the rest of the telemetry, for a while. */
    private static void fly(File telemetry, int state) throws Exception {
        // FileWriter truncates the file, so each call replaces the whole telemetry with this one
        // state.
        try (FileWriter w = new FileWriter(telemetry)) {
            w.write("height=12.5\ndistant=30.2\nspeed=-1.5\nvelocity=4.2\nBatVal1=80\nGpsNum=9\n"
                    + "GpsFine=1\nmFlySate=" + state + "\nmFlyMode=2\nRemoteLink=1\n");
        }
        // The property is set only after the file is closed, so the first read finds a complete
        // file.
        System.setProperty("drone.telemetry", telemetry.getPath());
        // Waits until the parsed state reaches the bean, then about 1.2 s more in that state.
        await(() -> FlyCtrl.mLWUartProtolBean.mFlyInfo.mFlySate == state, "state " + state);
        long until = System.currentTimeMillis() + 1200;
        await(() -> System.currentTimeMillis() > until, "a second in state " + state);
    }

    static int u16(byte[] f, int at) {
        // the payload starts after the frame's 5-byte head
        return (f[5 + at] & 0xff) | (f[6 + at] & 0xff) << 8;
    }

    /** Waits for a control frame with the command bit set (FlyCtrl's command word). */
    private static void awaitCommand(int bit, String what) throws Exception {
        // The command word is the 16-bit value at payload offset 14. The wait ends once the latest
        // control frame has the given bit set.
        await(() -> {
            byte[] f = FlyUart.lastFrame(FlyCtrl.TYPE_CONTROL);
            return f != null && (u16(f, 14) & bit) != 0;
        }, what);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slides the confirm switch of the dialog just opened. */
    private static void slide() {
        slide(ShadowDialog.getLatestDialog());
    }

    private static void slide(Dialog dialog) {
        // The first idle lets the dialog lay out, so getWidth() is not 0. The swipe is a down at
        // half the width and an up at 90% of it, at y = 5 and the same event time.
        shadowOf(Looper.getMainLooper()).idle();
        View v = dialog.findViewById(R.id.lw_custom_dialog_slide_switch);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() * 0.9f, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void telemetry(File file, String flyState) throws Exception {
        try (FileWriter w = new FileWriter(file)) {
            // Unlike fly, this file has no height or speed lines. flyState is written as given, as
            // a string.
            w.write("RemoteLink=1\nRemoteBat=50\nBatVal1=80\nGpsNum=9\nGpsFine=1\nmFlyMode=2\nmFlySate=" + flyState + "\n");
        }
        System.setProperty("drone.telemetry", file.getPath());
    }

    @Test
    public void controlsReachTheDrone() throws Exception {
        connect();
        File file = tmp.newFile("telemetry.txt");
        telemetry(file, "0");
        // Both private flags must be true before the top buttons are tried.
        await(() -> (Boolean) field(screen, "hadRockerBal") && (Boolean) field(screen, "firstEle"), "remote linked");
        click(R.id.iv_lw93main_top_unlock);
        // Bit values: unlock is 1, takeoff 1 << 1 = 2 and gyro calibration 1 << 11 = 2048.
        awaitCommand(1, "unlock");
        click(R.id.iv_lw93main_fly_up);
        slide();
        awaitCommand(1 << 1, "takeoff");
        click(R.id.iv_lw93main_gyrocalibrate);
        awaitCommand(1 << 11, "gyro calibration");

        // trims move the sticks' centre by a step each
        int yaw = FlyCtrl.rudderdata[4];
        click(R.id.iv_lw93main_left_landscape_add);
        await(() -> u16(FlyUart.lastFrame(FlyCtrl.TYPE_CONTROL), 6) == yaw + FlyCtrl.TRIM_STEP, "trim");
        click(R.id.iv_lw93main_left_landscape_sub);

        // camera flip, speed level and altitude hold
        int flip = GalnovikLib.LW93SendGetCameraFlip();
        click(R.id.main_angle180_btn);
        // The flip toggles between 0 and 3: reading 0 before the click expects 3 after, and any
        // other value expects 0.
        assertEquals(flip == 0 ? 3 : 0, GalnovikLib.LW93SendGetCameraFlip());
        int level = Applications.speed_level;
        click(R.id.iv_lw93main_top_speed_level);
        assertTrue(level != Applications.speed_level);
        boolean hold = Applications.isLimitedHigh;
        click(R.id.iv_lw93main_top_limitedhigh);
        assertEquals(!hold, Applications.isLimitedHigh);

        // in the air: follow, orbit, landing and return
        telemetry(file, "2");
        // State "2" in the telemetry is expected to set isFlyUP.
        await(() -> (Boolean) field(screen, "isFlyUP"), "flying");
        click(R.id.main_follow_btn);
        slide();
        awaitCommand(1 << 12, "follow");
        // the orbit's radius is its own dialog's, whatever dialog opens after it
        click(R.id.main_circle_btn);
        Dialog orbit = ShadowDialog.getLatestDialog();
        ((SeekBar) orbit.findViewById(R.id.dialog_seek)).setProgress(20);
        // The fly-down click opens another dialog on top, and slide(orbit) slides the orbit dialog
        // itself. The radius must still be the orbit dialog's.
        click(R.id.iv_lw93main_fly_down);
        slide(orbit);
        awaitCommand(1 << 9, "orbit");
        assertEquals(25, FlyCtrl.mLWUartProtolBean.mControlPara.circlePara.radius, 0);
        click(R.id.iv_lw93main_fly_up);
        slide();
        // Landing is bit 1 << 2 = 4 and return is 1 << 4 = 16. Follow and orbit above are 1 << 12
        // = 4096 and 1 << 9 = 512.
        awaitCommand(1 << 2, "landing");
        click(R.id.iv_lw93main_fly_down);
        slide();
        awaitCommand(1 << 4, "return");
    }

    /** An Annex-B stream of one solid colour (jcodec), which the stand-in serves unit by unit. */
    File h264(int color) throws Exception {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        Picture pic = Picture.create(320, 240, ColorSpace.YUV420J);
        // Integer RGB-to-YUV conversion. + binds tighter than >>, so the whole sum is shifted. Y
        // gets +16 then -128, and U and V get no +128, so all three planes are centred on zero.
        // Red (255,0,0) gives Y = 66 + 16 - 128 = -46, U = -38 and V = 112.
        Arrays.fill(pic.getPlaneData(0), (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16 - 128));
        Arrays.fill(pic.getPlaneData(1), (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8)));
        Arrays.fill(pic.getPlaneData(2), (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8)));
        H264Encoder encoder = H264Encoder.createH264Encoder();
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Ten identical frames. Each is encoded into a fresh 320 * 240 * 3 = 230400-byte
            // buffer, and the encoded data is appended to the file.
            for (int i = 0; i < 10; i++) {
                out.getChannel().write(encoder.encodeFrame(pic, ByteBuffer.allocate(320 * 240 * 3)).getData());
            }
        }
        return file;
    }

    /**
     * BitmapFactory returns null when the bytes do not decode, so a half-written JPEG reads as
     * null and the caller keeps waiting.
     */
    private static Bitmap decode(Path jpeg) throws Exception {
        byte[] bytes = Files.readAllBytes(jpeg);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The drone's camera changes: the link starts again and the screen takes it on resume. */
    private void camera(File source) throws Exception {
        // unInit, a 500 ms sleep, the new camera property, then init. The pause and resume make
        // the screen take on the restarted link.
        LWAPIManeger.getInstance().unInit();
        Thread.sleep(500);
        System.setProperty("drone.camera", source.getPath());
        LWAPIManeger.getInstance().init(GalnovikLib.HD_flag);
        controller.pause().resume();
    }

    @Test
    public void gesturesCountDownAndCaptureAndTheVrView() throws Exception {
        File photos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicPhotos");
        File videos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicVideos");
        int nPhotos = count(photos);
        int nVideos = count(videos);
        // Gesture mode is turned on before the camera changes, so the red stream is seen with
        // gestures active.
        click(R.id.main_hand_btn);
        // the photo gesture (the stand-in tracker: a mostly red picture)
        camera(h264(Color.RED));
        // The count-down dialog must be both the latest dialog and showing before the photo is
        // waited for.
        await(() -> ShadowDialog.getLatestDialog() instanceof LWCountDownDialog
                && ShadowDialog.getLatestDialog().isShowing(), "the photo count down");
        await(() -> count(photos) > nPhotos, "a gesture photo");
        File[] saved = photos.listFiles();
        // Sorted by modification time, so the last file is the photo just taken.
        Arrays.sort(saved, Comparator.comparingLong(File::lastModified));
        Path photo = saved[saved.length - 1].toPath();
        await(() -> decode(photo) != null, "the photo written");
        Bitmap taken = decode(photo);
        int pixel = taken.getPixel(taken.getWidth() / 2, taken.getHeight() / 2);
        // The centre pixel must be strongly red (red > 200, blue < 60). On failure its hex value
        // is the message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        // the record gesture (mostly green)
        camera(h264(Color.GREEN));
        await(() -> LWAPIManeger.getInstance().isRecording93(), "a gesture recording");
        click(R.id.main_switch_btn);
        click(R.id.main_take_photo_btn);
        // The switch and take-photo clicks stop the gesture recording, and a new video file is
        // waited for.
        await(() -> count(videos) > nVideos, "the gesture video");

        // VR: the video view splits in two and back
        Object render = field(screen.findViewById(R.id.mSurfaceview), "render");
        click(R.id.main_vr_btn);
        // Each VR click flips isVR on the view's renderer, so two clicks return it to false.
        assertTrue((Boolean) field(render, "isVR"));
        click(R.id.main_vr_btn);
        assertFalse((Boolean) field(render, "isVR"));
        // released early: a switch and the release at detach do nothing
        ((MySurfaceView) screen.findViewById(R.id.mSurfaceview)).onReleaseData();
        click(R.id.main_vr_btn);
    }

    private static void tap(View v, float x, float y) {
        // Down and up at the same point and time, then an idle, so the map handles the tap as a
        // click.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapWaypointsAndRoute() throws Exception {
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.5);
        phone.setLongitude(113.9);
        phone.setTime(System.currentTimeMillis());
        // Places the phone at 22.5, 113.9 through the location manager, before waiting for the
        // screen's map.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
        await(() -> field(screen, "mMap") != null, "the map");
        GoogleMap map = (GoogleMap) field(screen, "mMap");
        // These waypoint lists are static, so they are emptied first and an earlier test's points
        // do not count.
        FlyCtrl.mapLatLngList.clear();
        FlyCtrl.mapTtrackPointSpeed.clear();
        FlyCtrl.mapTtrackPointStayTime.clear();

        click(R.id.main_track_btn);
        assertTrue(Applications.isMapMode);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.map_mSurfaceview).getVisibility());
        click(R.id.mian_map_type_iv_satellite);
        // The map type and centre are read from the map object's own fields.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, field(map, "mMapType"));
        click(R.id.iv_map_location);
        assertEquals(22.5, ((LatLng) field(map, "mCenter")).latitude, 1e-6);

        // a tap at the map's centre (the phone) adds a waypoint; one far away is refused
        View view = (View) field(map, "mView");
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        assertEquals(1, FlyCtrl.mapLatLngList.size());
        ((GoogleMap.OnMapClickListener) field(map, "mOnMapClick")).onMapClick(new LatLng(22.6, 113.9));
        assertEquals(1, FlyCtrl.mapLatLngList.size());
        click(R.id.iv_map_delete_p);
        assertEquals(0, FlyCtrl.mapLatLngList.size());
        // the waypoint's speed and stay time go with it
        assertEquals(0, FlyCtrl.mapTtrackPointSpeed.size() + FlyCtrl.mapTtrackPointStayTime.size());

        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        // The route frame count is taken before start, so the wait needs at least one new route
        // frame.
        int routes = FlyUart.frameCount(FlyCtrl.TYPE_ROUTE);
        click(R.id.iv_map_start);
        slide();
        await(() -> FlyUart.frameCount(FlyCtrl.TYPE_ROUTE) > routes, "the route sent");
        // Cleared so the waypoint does not carry into other tests.
        FlyCtrl.mapLatLngList.clear();
    }

    @Test
    public void settingsDialogMessagesAct() throws Exception {
        click(R.id.main_setting_btn);
        // The dialog is read from the screen's private field after the click.
        Dialog settings = (Dialog) field(screen, "settingDialog");
        assertTrue(settings.isShowing());

        // calibrations: the dialog's messages open the flight screen's confirm dialogs
        settings.findViewById(R.id.activity_setting_calibration_btn).performClick();
        settings.findViewById(R.id.setting_start_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        slide();
        // Accelerometer calibration is bit 1 << 5 = 32, and compass calibration 1 << 6 = 64.
        awaitCommand(1 << 5, "accelerometer calibration");
        click(R.id.main_setting_btn);
        // Read again after reopening, so the clicks go to the dialog the field now holds.
        settings = (Dialog) field(screen, "settingDialog");
        settings.findViewById(R.id.activity_setting_calibration_btn).performClick();
        settings.findViewById(R.id.setting_start_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        slide();
        awaitCommand(1 << 6, "compass calibration");
    }

    @Test
    public void liveVideoConnectsAndReachesTheVideoView() throws Exception {
        TextView state = screen.findViewById(R.id.lw_main_connect_sta);
        // With no camera property set, the state after 500 ms must still be main_connect_no.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.main_connect_no), state.getText().toString());

        System.setProperty("drone.camera", camera().getPath());
        await(() -> screen.getString(R.string.main_connect).contentEquals(state.getText()), "connected");
        MySurfaceView video = screen.findViewById(R.id.mSurfaceview);
        Object render = field(video, "render");
        // A positive mFrameWidth on the renderer shows a decoded frame reached the video view.
        await(() -> (Integer) field(render, "mFrameWidth") > 0, "a frame in the video view");

        // connectivity changes keep one Wi-Fi network request
        for (int i = 0; i < 3; i++) {
            screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // After three connectivity broadcasts exactly one network callback is registered.
        assertEquals(1, shadowOf(network).getNetworkCallbacks().size());
    }

    @Test
    public void theScreenComesBackWithLocationAndMap() throws Exception {
        LocationManager location = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        int requests = shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size();
        // A full pause, stop, restart and resume must leave the number of GPS location requests
        // unchanged.
        controller.pause().stop().restart().resume();
        assertEquals(requests, shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        // a screen opened while the language flag still says Chinese, then shown in English
        controller.pause().stop().destroy();
        Applications.isChinese = true;
        controller = Robolectric.buildActivity(LW93MainActivity.class).setup();
        screen = controller.get();
        // No telemetry is set in this test. The unlock tap is expected to toast
        // main_rocker_link_not, read from the current resources.
        click(R.id.iv_lw93main_top_unlock);
        assertEquals(screen.getString(R.string.main_rocker_link_not), ShadowToast.getTextOfLatestToast());
    }
}
