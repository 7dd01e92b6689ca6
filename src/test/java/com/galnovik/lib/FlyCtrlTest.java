/*
 * Runs FlyCtrl with its send and receive threads started in setUp, then polls the frames FlyUart
 * records. awaitControl takes the latest control frame, strips its 5-byte header and last byte,
 * and checks the payload, whose 16-bit fields are read little-endian. Sticks come in as touch
 * events on a real Rudder whose listener writes FlyCtrl.rudderdata, and commands come through
 * ControlPara flags and FlyCtrl calls. Telemetry comes through a file named by the drone.telemetry
 * property, and the messages FlyCtrl posts to its Handler are kept by their what code. Trims,
 * ControlPara, the Applications flags and the route lists are static, so tests set and clear what
 * they use.
 */
package com.galnovik.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.uart_protol.ControlPara;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * FlyCtrl as LW93MainActivity drives it: new FlyCtrl(handler), startSendDataThread93 and
 * receiveData93 on resume, the stop calls on stop; what reaches the drone stand-in (FlyUart).
 */
@RunWith(RobolectricTestRunner.class)
public class FlyCtrlTest {
    /**
     * Keyed by Message.what, so a later message with the same code overwrites the earlier one;
     * only presence and the last value can be checked.
     */
    private final Map<Integer, String> messages = new HashMap<Integer, String>();
    private FlyCtrl flyCtrl;
    private ControlPara c;

    @Before
    public void setUp() {
        // The trims are static and would otherwise carry over from the stick test, shifting the
        // values later tests see.
        FlyCtrl.trim_left_landscape = 0;
        FlyCtrl.trim_right_landscape = 0;
        FlyCtrl.trim_right_portrait = 0;
        c = FlyCtrl.mLWUartProtolBean.mControlPara;
        c.ctlmode = ControlPara.ControlMode.CTL_Joystick;
        // The Handler is on the main looper, so its callback runs only when awaitMessage idles
        // that looper; a null obj is stored as the empty string, and returning true marks the
        // message handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            messages.put(msg.what, msg.obj == null ? "" : msg.obj.toString());
            return true;
        });
        flyCtrl = new FlyCtrl(handler);
        flyCtrl.startSendDataThread93();
        flyCtrl.receiveData93();
    }

    @After
    public void tearDown() {
        // Both threads are stopped so they stop sending, and the property is cleared so the
        // telemetry file does not carry into the next test.
        flyCtrl.stopSendDataThread();
        flyCtrl.stopRecDataThread();
        System.clearProperty("drone.telemetry");
    }

    @Test
    public void sticksAndTrimsReachTheDrone() throws Exception {
        Applications.isLimitedHigh = true;
        Applications.isRightHandMode = false;
        Applications.isSensorOn = false;
        Rudder rudder = new Rudder(RuntimeEnvironment.getApplication(), null);
        rudder.layout(0, 0, 960, 540);   // radius 115, centres (250, 308) and (680, 308)
        rudder.setSpeedLevel(3);
        rudder.setOnRudderListener(new ScreenSticks());

        // The trims are set before the touches, so every frame checked below already includes
        // them.
        FlyCtrl.trim_left_landscape = -5;
        FlyCtrl.trim_right_landscape = 2;
        FlyCtrl.trim_right_portrait = 3;
        // Left stick full right (yaw) and right stick half up (pitch), two fingers.
        touch(rudder, MotionEvent.ACTION_DOWN, 250, 308);
        // << binds tighter than |, so the action is ACTION_POINTER_DOWN with pointer index 1
        // packed above the action bits; the event holds both pointers, the first still at its
        // centre.
        touch(rudder, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                250, 308, 680, 308);
        // 365 = 250 + 115 puts the left stick a full radius to the right; 251 = 308 - 57 puts the
        // right stick about half a radius up.
        touch(rudder, MotionEvent.ACTION_MOVE, 365, 308, 680, 251);
        // All four words must match in the same frame, so a frame sent before the move, or with
        // only some values updated, keeps the wait going.
        awaitControl(p -> u16(p, 0) == 1508 && u16(p, 2) == 1759 && u16(p, 4) == 1500
                && u16(p, 6) == 1980, "left-hand mode");

        // Right-hand mode: the left stick's height is pitch, the right one's throttle.
        Applications.isRightHandMode = true;
        // Both fingers are lifted, second pointer first, and the left stick is pressed again at
        // its centre, so the new mode applies to a fresh touch.
        touch(rudder, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                365, 308, 680, 251);
        touch(rudder, MotionEvent.ACTION_UP, 365, 308);
        touch(rudder, MotionEvent.ACTION_DOWN, 250, 308);
        // 285 = 308 - 23, a fifth of the 115 radius upward; in right-hand mode ScreenSticks writes
        // this height to rudderdata[2] instead of rudderdata[3].
        touch(rudder, MotionEvent.ACTION_MOVE, 250, 285);
        awaitControl(p -> u16(p, 2) == 1612 && u16(p, 6) == 1480, "right-hand mode");
        // The static flag is put back so later tests start in left-hand mode.
        Applications.isRightHandMode = false;
    }

    @Test
    public void commandsShowForTheirWindowThenClear() throws Exception {
        // Orbit and one-shot commands, the way the screen's buttons and dialogs give them.
        c.saveCommandTime = System.currentTimeMillis();
        // The command time is stamped first, then each one-shot flag is raised; FlyCtrl is
        // expected to send them and then clear them itself.
        c.unlock = 1;
        c.autoTakeoff = 1;
        c.homeward = 1;
        c.hover = 1;
        c.accCalibrate = 1;
        c.geoCalibrate = 1;
        c.ctlmode = ControlPara.ControlMode.CTL_Circle;
        c.circlePara.radius = 20;
        c.circleSendFlag = 1;
        flyCtrl.setOenKeyJiaozheng();
        flyCtrl.setOenKeyStop();
        // Every bit of 0x0e7b must be set in the word at offset 14, while other bits may also be
        // on; byte 13 must be 2 and the word at offset 20 the radius of 20.
        awaitControl(p -> (u16(p, 14) & 0x0e7b) == 0x0e7b && p[13] == 2 && u16(p, 20) == 20,
                "commands sent");
        // Clearing means all low 13 bits of the word (0x1fff) are zero, and the sum below shows
        // the ControlPara flags themselves were reset, not only the frame.
        awaitControl(p -> (u16(p, 14) & 0x1fff) == 0, "commands cleared");
        assertEquals(0, c.unlock + c.autoTakeoff + c.homeward + c.hover + c.accCalibrate
                + c.geoCalibrate + c.circleSendFlag);
        awaitMessage(133);

        // Waypoint route, then landing and follow.
        FlyCtrl.mapLatLngList.clear();
        // The points and heights pair up by index; both lists are static and are cleared at the
        // end.
        FlyCtrl.mapLatLngList.add(new LatLng(22.5, 113.9));
        FlyCtrl.mapLatLngList.add(new LatLng(22.5001, 113.9002));
        FlyCtrl.mapTtrackPointHeight.add(30);
        FlyCtrl.mapTtrackPointHeight.add(40);
        // The route is built statically from these lists; landing is then raised and follow
        // started, and one control frame must carry both.
        FlyCtrl.getTrackRouteControlData();
        c.saveCommandTime = System.currentTimeMillis();
        c.autoLanding = 1;
        flyCtrl.setFollowTime();
        flyCtrl.getFlyFollowControlData();
        awaitControl(p -> (u16(p, 14) & 0x1004) == 0x1004 && p[13] == 1, "landing and follow");
        byte[] route = FlyUart.lastFrame(FlyCtrl.TYPE_ROUTE);
        assertNotNull(route);
        // Byte 5, the first after the header, is the point count 2; the 32-bit value at 6 is 22.5
        // * 10^7 = 225000000, the first latitude; 5 + 1 + 12 + 8 = 26 lands 8 bytes into the
        // second 12-byte point, where its height of 40 is expected.
        assertEquals(2, route[5]);
        assertEquals(225000000, i32(route, 6));
        assertEquals(40, u16(route, 5 + 1 + 12 + 8));
        // Byte 13 stays 1 after the one-shot bits clear, so following lasts past the clearing.
        awaitControl(p -> (u16(p, 14) & 0x1fff) == 0 && p[13] == 1, "cleared, still following");
        // Counts are taken once the route was sent; more than three further control frames with no
        // new route frame show the route is not resent with each control frame.
        int routes = FlyUart.frameCount(FlyCtrl.TYPE_ROUTE);
        int controls = FlyUart.frameCount(FlyCtrl.TYPE_CONTROL);
        await(() -> FlyUart.frameCount(FlyCtrl.TYPE_CONTROL) > controls + 3, "more frames");
        assertEquals(routes, FlyUart.frameCount(FlyCtrl.TYPE_ROUTE));
        FlyCtrl.mapLatLngList.clear();
        FlyCtrl.mapTtrackPointHeight.clear();
    }

    @Test
    public void telemetryReachesTheScreen() throws Exception {
        // One key=value pair per line; deleteOnExit removes the file when the JVM ends.
        File file = File.createTempFile("telemetry", ".txt");
        file.deleteOnExit();
        try (FileWriter w = new FileWriter(file)) {
            w.write("height=12.5\ndistant=30.2\nspeed=-1.5\nvelocity=4.2\nBatVal1=80\nGpsNum=9\n"
                    + "GpsFine=1\nmFlySate=2\nmFlyMode=2\nRemoteLink=1\nRemoteBat=50\n");
        }
        // The receive thread started in setUp is already running, so it has to find the file
        // through the property while it runs.
        System.setProperty("drone.telemetry", file.getPath());
        // Once 8090 has arrived, the earlier messages of that frame are in the map, so the asserts
        // below need no waits of their own.
        awaitMessage(8090);                   // the last of a frame's messages
        // The height 12.5 is posted under two codes, 7006 and 8003, as the same string.
        assertEquals("12.5", messages.get(7006));
        assertEquals("12.5", messages.get(8003));
        assertEquals("30.2", messages.get(8004));
        assertEquals("-1.5", messages.get(8005));
        assertEquals("4.2", messages.get(8006));
        assertEquals("9", messages.get(8024));
        assertTrue(messages.containsKey(7004));      // battery 80 %: fourth of five levels
        assertTrue(messages.containsKey(8033));      // flying
        assertTrue(messages.containsKey(8041));      // position hold
        assertTrue(messages.containsKey(8089));      // GPS good
        assertTrue(messages.containsKey(8092));      // remote linked
        assertTrue(messages.containsKey(8080));      // remote battery 50 %
        // Besides the Handler messages, the parsed values land in the shared FlyInfo and in the
        // maximum altitude, which equals the file's one height, 12.5.
        assertEquals(4.2f, FlyCtrl.mLWUartProtolBean.mFlyInfo.velocity, 0.001f);
        assertEquals(12.5f, flyCtrl.getMaxAltitude(), 0.001f);
    }

    /** What LW93MainActivity.OnLeftRudder / OnRightRudder do with the sticks (sensor off). */
    private static class ScreenSticks implements Rudder.OnRudderListener {
        @Override
        public void OnLeftRudder(int leftDir, int leftHeight) {
            // In right-hand mode the left stick's height goes to slot 2, otherwise to slot 3; its
            // direction goes to slot 4 either way.
            if (Applications.isRightHandMode) {
                FlyCtrl.rudderdata[2] = leftHeight;
                FlyCtrl.rudderdata[4] = leftDir;
            } else {
                FlyCtrl.rudderdata[3] = leftHeight;
                FlyCtrl.rudderdata[4] = leftDir;
            }
        }

        @Override
        public void OnRightRudder(int rightDir, int rightHeight, boolean isTouch) {
            // The right stick's direction always goes to slot 1; its height goes to slot 3 in
            // right-hand mode and slot 2 otherwise, swapping with the left stick's.
            if (Applications.isRightHandMode) {
                FlyCtrl.rudderdata[1] = rightDir;
                FlyCtrl.rudderdata[3] = rightHeight;
            } else {
                FlyCtrl.rudderdata[1] = rightDir;
                FlyCtrl.rudderdata[2] = rightHeight;
            }
        }

        /**
         * Nothing happens on release; the test lifts its fingers only to change mode.
         */
        @Override
        public void OnRightRudderUp() {
        }
    }

    /**
     * A check on the control payload, the frame without its 5-byte header and last byte.
     */
    private interface FrameCheck {
        boolean ok(byte[] payload);
    }

    /** A touch event with one pointer per (x, y) pair, ids 0, 1, ... */
    private static void touch(Rudder rudder, int action, float... xy) {
        // Pointer i gets id i and position (xy[2i], xy[2i+1]); the integer division ignores an odd
        // trailing value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time equals event time; the rest are meta state and button state 0, x and y
        // precision 1, and zero device id, edge flags, source and flags.
        rudder.onTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void awaitControl(FrameCheck check, String what) throws Exception {
        await(() -> {
            // Only the latest control frame is checked, so the wait ends at the first frame sent
            // after the inputs take effect; payload index 0 is frame byte 5.
            byte[] f = FlyUart.lastFrame(FlyCtrl.TYPE_CONTROL);
            if (f == null) {
                return false;
            }
            byte[] p = new byte[f.length - 6];
            System.arraycopy(f, 5, p, 0, p.length);
            return check.ok(p);
        }, what);
    }

    private void awaitMessage(int what) throws Exception {
        await(() -> {
            // Idling on the test thread runs the Handler callback for each message FlyCtrl's
            // threads have posted, filling messages.
            shadowOf(Looper.getMainLooper()).idle();
            return messages.containsKey(what);
        }, "message " + what);
    }

    private static void await(Callable<Boolean> done, String what) throws Exception {
        // Polls every 20 ms for up to 10 s; the assertion fails on the first check after the
        // deadline.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    private static int u16(byte[] b, int at) {
        // Little-endian: the bytes 0xdc, 0x05 give 0x05dc = 1500.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    private static int i32(byte[] b, int at) {
        // Low word first; a high word of 0x8000 or more shifts into the sign bit, so the result is
        // the signed 32-bit value.
        return u16(b, at) | u16(b, at + 2) << 16;
    }
}
