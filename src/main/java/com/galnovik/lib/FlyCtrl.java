package com.galnovik.lib;

import android.os.Handler;
import android.util.Log;

import com.galnovik.multiple.app.Applications;
import com.galnovik.uart_protol.ControlPara;
import com.galnovik.uart_protol.FlyInfo;
import com.galnovik.uart_protol.LWUartProtolBean;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Flight-controller link: a sending thread turns the sticks, trims and mControlPara into control
 * frames; a receiving thread decodes telemetry into mFlyInfo and posts the screen's messages.
 * Frames go through FlyUart (the drone's serial channel).
 *
 * Frame: 0xA5 0x5A, type (1 byte), payload length (2 bytes), payload, checksum (low byte of the
 * sum of type, length bytes and payload). Numbers are little-endian; u = unsigned, i = signed.
 *
 * 0x10 control, app -> drone, every 50 ms, 34 bytes:
 *   0 roll u16, 2 pitch u16, 4 throttle u16, 6 yaw u16 (1000..2000, centre 1500; rudderdata[1..4]
 *   with the trims added, TRIM_STEP per trim step: roll + right landscape, pitch + right portrait,
 *   yaw + left landscape), 8 rudderdata[13] u16, 10 rudderdata[14] u16 (gimbal),
 *   12 serialdata[8], 13 ctlmode (ControlMode ordinal), 14 command bits u16,
 *   16 circle height u16 (m), 18 circle speed u16, 20 circle radius u16 (m),
 *   22 user latitude i32, 26 user longitude i32 (1e-7 degree),
 *   30 limit radius u16 (m), 32 limit height u16 (m).
 *   Command bits: 0 unlock, 1 take off, 2 land, 3 hover, 4 return home, 5 accelerometer
 *   calibration, 6 compass calibration, 7 read limits, 8 write limits, 9 orbit here,
 *   10 emergency stop, 11 gyro calibration, 12 follow start - each sent for COMMAND_WINDOW_MS
 *   after it was given, then cleared; held: 13 recording, 14 sticks on, 15 beginner mode.
 * 0x11 route, app -> drone, for COMMAND_WINDOW_MS after getTrackRouteControlData():
 *   0 point count u8, then per point: latitude i32, longitude i32, height u16 (m),
 *   speed u8 (m/s), stay u8 (s).
 * 0x12 orbit, app -> drone, for COMMAND_WINDOW_MS after getFlyCircleControlData():
 *   0 latitude i32, 4 longitude i32, 8 height u16 (m), 10 speed u8, 11 radius u16 (m), 13 cycles u8.
 * 0x90 telemetry, drone -> app, 40 bytes:
 *   0 mode, 1 state, 2 battery %, 3 remote battery %, 4 satellites, 5 GPS good (1), 6 auto landing,
 *   7 GeoCalib, 8 compass calibration step, 9 model type (u8 each);
 *   10 flags: 0 remote linked, 1 magnetic interference, 2 compass initialised, 3 limit reached,
 *   4 follow key, 5 beginner mode; 11 reserved;
 *   12 height i16, 14 distance u16, 16 vertical speed i16, 18 horizontal speed u16 (0.1 m, 0.1 m/s),
 *   20 pitch i16, 22 yaw i16 (0.1 degree), 24 latitude i32, 28 longitude i32 (1e-7 degree),
 *   32 GPS accuracy u16 (0.1 m), 34 limit radius u16, 36 limit height u16 (m), 38 reserved.
 *   Modes: 0 attitude, 1 altitude hold, 2 position hold, 3 return, 4 landing, 5 point,
 *   6 waypoint, 7 follow, 8 orbit, 9 self-level, 10 GPS, 11 indoor.
 *   States: 0 locked, 1 unlocked on the ground, 2 flying, 3 taking off, 4 landing, 5 landed,
 *   6 failsafe return, 7 return stage 1, 8 return stage 2, 9 one-key return, 10 low-voltage
 *   return, 11 returning, 12 return climbing, 13 return flying back, 14 return descending.
 *   Compass steps: 1 x axis, 2 y axis, 3 done, 4 failed, 5 closed, 6 refused (unlocked),
 *   7 accelerometer calibration refused (unlocked).
 */
public class FlyCtrl {
    private static final String TAG = "FlyCtrl";

    public static final int TYPE_CONTROL = 0x10;
    public static final int TYPE_ROUTE = 0x11;
    public static final int TYPE_ORBIT = 0x12;
    public static final int TYPE_TELEMETRY = 0x90;
    public static final int COMMAND_WINDOW_MS = 1000;
    public static final int TRIM_STEP = 4;
    private static final int SEND_PERIOD_MS = 50;

    private static final int CMD_UNLOCK = 1;
    private static final int CMD_TAKEOFF = 1 << 1;
    private static final int CMD_LANDING = 1 << 2;
    private static final int CMD_HOVER = 1 << 3;
    private static final int CMD_HOMEWARD = 1 << 4;
    private static final int CMD_ACC_CALIBRATE = 1 << 5;
    private static final int CMD_GEO_CALIBRATE = 1 << 6;
    private static final int CMD_POINT_GET = 1 << 7;
    private static final int CMD_POINT_SET = 1 << 8;
    private static final int CMD_CIRCLE = 1 << 9;
    private static final int CMD_STOP = 1 << 10;
    private static final int CMD_GYRO_CALIBRATE = 1 << 11;
    private static final int CMD_FOLLOW = 1 << 12;
    private static final int CMD_RECORDING = 1 << 13;
    private static final int CMD_JOYSTICK = 1 << 14;
    private static final int CMD_BEGINNER = 1 << 15;

    public static LWUartProtolBean mLWUartProtolBean = new LWUartProtolBean();
    /**
     * Index 1 is roll, 2 is pitch, 3 is throttle and 4 is yaw. Indexes 13 and 14 are the gimbal,
     * and the other indexes are never sent.
     */
    public static int[] rudderdata = new int[16];
    public static byte[] serialdata = new byte[16];
    public static int trim_left_landscape;
    public static int trim_right_landscape;
    public static int trim_right_portrait;

    public static LatLng google_mAirLatlng;
    public static List<LatLng> mapLatLngList = new ArrayList<LatLng>();
    public static List<Integer> mapTtrackPointHeight = new ArrayList<Integer>();
    public static List<Integer> mapTtrackPointSpeed = new ArrayList<Integer>();
    public static List<Integer> mapTtrackPointStayTime = new ArrayList<Integer>();
    public static int mapCirclePointHeight = 10;
    public static int mapCirclePointRadius = 3;
    public static int mapCirclePointSpeed;
    public static int mapCirclePointCycles;

    static {
        // Every channel starts centred at 1500. This includes the gimbal channels, which are sent
        // without clamping.
        for (int i = 0; i < rudderdata.length; i++) {
            rudderdata[i] = 1500;
        }
    }

    // Commands given outside mControlPara, and the mission being sent.
    private static long stopTime;
    private static long calibrateTime;
    private static long followTime;
    private static byte[] missionFrame;
    private static long missionTime;
    private static float maxAltitude;

    // Only one sending and one receiving thread at a time, whichever instance started it.
    private static FlyCtrl sender;
    private static FlyCtrl receiver;

    private Handler mHandler;
    private volatile boolean sending;
    private volatile boolean receiving;
    private Thread sendThread;
    private Thread recThread;

    // Last telemetry values, to post changes only.
    private int lastState = -1;
    private int lastMode = -1;
    private int lastCalib;
    private int lastFlags = -1;
    private int lastBattery = -1;
    private long lastLogTick;
    private boolean flightOpen;

    public FlyCtrl(Handler activityHandler) {
        mHandler = activityHandler;
    }

    /**
     * Starts the thread that sends a control frame every 50 ms.
     */
    public void startSendDataThread93() {
        // Claiming the slot under the class lock means two instances starting at once end up with
        // one sender. The old sender stops at its next loop check.
        synchronized (FlyCtrl.class) {
            if (sender != null && sender != this) {
                sender.stopSendDataThread();
            }
            sender = this;
        }
        // This runs after the claim, so a second call on the running sender keeps its thread and
        // does not start another.
        if (sending) {
            return;
        }
        sending = true;
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The buffer is reused on every pass. A control frame needs 40 bytes: 34 of
                // payload and 6 of framing.
                byte[] frame = new byte[512];
                while (sending) {
                    sendOnce(frame);
                    try {
                        // An interrupt from stopSendDataThread ends the sleep and the loop at
                        // once.
                        Thread.sleep(SEND_PERIOD_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, "FlyCtrl-send");
        sendThread.start();
    }

    /**
     * Starts the thread that decodes telemetry and posts it to the handler.
     */
    public void receiveData93() {
        synchronized (FlyCtrl.class) {
            if (receiver != null && receiver != this) {
                receiver.stopRecDataThread();
            }
            receiver = this;
        }
        if (receiving) {
            return;
        }
        receiving = true;
        recThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[512];
                while (receiving) {
                    int n = FlyUart.receive(buf, 100);
                    // The flag is checked again after receive returns, so data read during a stop
                    // is dropped and not decoded.
                    if (n > 0 && receiving) {
                        decode(buf, n);
                    }
                }
            }
        }, "FlyCtrl-receive");
        recThread.start();
    }

    public void stopSendDataThread() {
        sending = false;
        if (sendThread != null) {
            sendThread.interrupt();
        }
    }

    public void stopRecDataThread() {
        // The thread is not interrupted, so it ends only after its current receive call returns.
        receiving = false;
    }

    /**
     * One-key gyro calibration; message 133 follows when it has been sent.
     */
    public void setOenKeyJiaozheng() {
        // The sending thread sends the gyro bit until COMMAND_WINDOW_MS after this time. It then
        // clears the bit and posts 133. Calling again restarts the window.
        calibrateTime = System.currentTimeMillis();
    }

    /**
     * Emergency motor stop.
     */
    public void setOenKeyStop() {
        // The stop bit goes out from the next frame until COMMAND_WINDOW_MS after this time,
        // independent of saveCommandTime.
        stopTime = System.currentTimeMillis();
    }

    public void setFollowTime() {
        // Restarts the follow window. While it runs, the follow bit is sent, and Follow mode is
        // forced if Applications.isFollowing is set.
        followTime = System.currentTimeMillis();
    }

    /**
     * Follow this phone: mControlPara.userCoordinate goes with every frame.
     */
    public void getFlyFollowControlData() {
        mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Follow;
        // This sets the start time only while followTime is still 0. Nothing in this class sets it
        // back to 0, so later windows come from setFollowTime.
        if (followTime == 0) {
            followTime = System.currentTimeMillis();
        }
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public void cleanRecrodData() {
        // Only heights seen in a flying state count toward the maximum.
        maxAltitude = 0;
    }

    /**
     * Sends the waypoint route of mapLatLngList and the mapTtrackPoint* lists.
     */
    public static void getTrackRouteControlData() {
        int n = mapLatLngList.size();
        byte[] p = new byte[1 + n * 12];
        // The count is one byte, so 256 points go out as 0 and 300 as 44. The payload still holds
        // every point (1 + 12 per point; 3 points give 37 bytes).
        p[0] = (byte) n;
        for (int i = 0; i < n; i++) {
            LatLng point = mapLatLngList.get(i);
            int at = 1 + i * 12;
            // The value is in 1e-7 degree: 22.5431234 becomes 225431234. Math.round of a double
            // gives a long, which put32 takes directly.
            put32(p, at, Math.round(point.latitude * 1e7));
            put32(p, at + 4, Math.round(point.longitude * 1e7));
            // A height, speed or stay list may be shorter than mapLatLngList. Missing or null
            // entries are sent as 0.
            put16(p, at + 8, valueAt(mapTtrackPointHeight, i));
            // Speed and stay keep only their low byte, so 300 goes out as 44.
            p[at + 10] = (byte) valueAt(mapTtrackPointSpeed, i);
            p[at + 11] = (byte) valueAt(mapTtrackPointStayTime, i);
        }
        setMission(TYPE_ROUTE, p);
    }

    /**
     * Sends the orbit around the first point of mapLatLngList with the mapCirclePoint* values.
     */
    public static void getFlyCircleControlData() {
        // With no points nothing is sent, and a mission still in its window keeps going out.
        if (mapLatLngList.isEmpty()) {
            return;
        }
        LatLng centre = mapLatLngList.get(0);
        byte[] p = new byte[14];
        put32(p, 0, Math.round(centre.latitude * 1e7));
        put32(p, 4, Math.round(centre.longitude * 1e7));
        put16(p, 8, mapCirclePointHeight);
        p[10] = (byte) mapCirclePointSpeed;
        // The payload is packed, so the radius starts at the odd offset 11 and the whole payload
        // is 14 bytes.
        put16(p, 11, mapCirclePointRadius);
        p[13] = (byte) mapCirclePointCycles;
        setMission(TYPE_ORBIT, p);
    }

    /**
     * Height limit reached: stop climbing and hover.
     */
    public static void stopHighMethod() {
        // Index 3 is throttle, so this centres the climb stick.
        rudderdata[3] = 1500;
        hoverNow();
    }

    /**
     * Distance limit reached: stop flying out and hover.
     */
    public static void stopFarMethod() {
        // Index 2 is pitch, so this centres the forward stick.
        rudderdata[2] = 1500;
        hoverNow();
    }

    private static void hoverNow() {
        ControlPara c = mLWUartProtolBean.mControlPara;
        c.ctlmode = ControlPara.ControlMode.CTL_Joystick;
        // Restarting saveCommandTime keeps the hover bit for a full window. It also extends every
        // other pending one-shot flag.
        c.saveCommandTime = System.currentTimeMillis();
        c.hover = 1;
    }

    private static int valueAt(List<Integer> list, int i) {
        // A null or missing entry reads as 0.
        return i < list.size() && list.get(i) != null ? list.get(i) : 0;
    }

    /**
     * This uses the same class lock as the thread claims. A new route or orbit replaces one still
     * in its window, so only one mission goes out at a time.
     */
    private static synchronized void setMission(int type, byte[] payload) {
        missionFrame = new byte[payload.length + 6];
        frame(missionFrame, type, payload, payload.length);
        missionTime = System.currentTimeMillis();
    }

    private static synchronized byte[] mission(long now) {
        // The mission frame rides along with each 50 ms control frame, about 20 times, until the
        // window passes.
        if (missionFrame != null && now - missionTime > COMMAND_WINDOW_MS) {
            missionFrame = null;
        }
        return missionFrame;
    }

    private static int channel(int value) {
        // Clamps to 1000..2000: 1980 plus 10 trim steps of 4 gives 2020, which is sent as 2000.
        return Math.max(1000, Math.min(2000, value));
    }

    private void sendOnce(byte[] frame) {
        long now = System.currentTimeMillis();
        ControlPara c = mLWUartProtolBean.mControlPara;
        // Outside the follow window ctlmode is left as last set. It is not reset here.
        if (Applications.isFollowing && now - followTime < COMMAND_WINDOW_MS) {
            c.ctlmode = ControlPara.ControlMode.CTL_Follow;
        }

        int cmd = 0;
        if (c.unlock != 0) cmd |= CMD_UNLOCK;
        if (c.autoTakeoff != 0) cmd |= CMD_TAKEOFF;
        if (c.autoLanding != 0) cmd |= CMD_LANDING;
        if (c.hover != 0) cmd |= CMD_HOVER;
        if (c.homeward != 0) cmd |= CMD_HOMEWARD;
        if (c.accCalibrate != 0) cmd |= CMD_ACC_CALIBRATE;
        if (c.geoCalibrate != 0) cmd |= CMD_GEO_CALIBRATE;
        // The Applications request flags are consumed by this one frame and cleared below. The
        // ControlPara fields last for the whole window.
        if (c.pointget != 0 || Applications.isGetFlyInfo) cmd |= CMD_POINT_GET;
        if (c.pointset != 0 || Applications.isSetFlyInfo) cmd |= CMD_POINT_SET;
        if (c.circleSendFlag != 0) cmd |= CMD_CIRCLE;
        // Stop and gyro bits depend only on their own timestamps, not on saveCommandTime.
        if (stopTime != 0) cmd |= CMD_STOP;
        if (calibrateTime != 0) cmd |= CMD_GYRO_CALIBRATE;
        if (followTime != 0 && now - followTime < COMMAND_WINDOW_MS) cmd |= CMD_FOLLOW;
        if (c.recording != 0) cmd |= CMD_RECORDING;
        if (c.joystickOn != 0) cmd |= CMD_JOYSTICK;
        if (c.beginnerMode != 0) cmd |= CMD_BEGINNER;
        Applications.isGetFlyInfo = false;
        Applications.isSetFlyInfo = false;

        byte[] p = new byte[34];
        put16(p, 0, channel(rudderdata[1] + trim_right_landscape * TRIM_STEP));
        put16(p, 2, channel(rudderdata[2] + trim_right_portrait * TRIM_STEP));
        put16(p, 4, channel(rudderdata[3]));
        put16(p, 6, channel(rudderdata[4] + trim_left_landscape * TRIM_STEP));
        // Gimbal channels go out as stored, with no clamping or trim.
        put16(p, 8, rudderdata[13]);
        put16(p, 10, rudderdata[14]);
        p[12] = serialdata[8];
        // The wire value is the enum's ordinal, so reordering ControlMode changes what the drone
        // receives.
        p[13] = (byte) c.ctlmode.ordinal();
        put16(p, 14, cmd);
        put16(p, 16, Math.round(c.circlePara.height));
        put16(p, 18, Math.round(c.circlePara.speed));
        put16(p, 20, Math.round(c.circlePara.radius));
        put32(p, 22, Math.round(c.userCoordinate.latitude * 1e7));
        put32(p, 26, Math.round(c.userCoordinate.longitude * 1e7));
        put16(p, 30, c.flyParaInfo.limitedRadius);
        put16(p, 32, c.flyParaInfo.limitedHeight);
        // The control frame goes before any mission frame, in the same 50 ms pass.
        int len = frame(frame, TYPE_CONTROL, p, p.length);
        FlyUart.send(frame, len);

        byte[] m = mission(now);
        if (m != null) {
            FlyUart.send(m, m.length);
        }

        // The window is over: clear what was sent.
        if (now - c.saveCommandTime > COMMAND_WINDOW_MS) {
            if ((cmd & CMD_UNLOCK) != 0) c.unlock = 0;
            if ((cmd & CMD_TAKEOFF) != 0) c.autoTakeoff = 0;
            if ((cmd & CMD_LANDING) != 0) c.autoLanding = 0;
            if ((cmd & CMD_HOVER) != 0) c.hover = 0;
            if ((cmd & CMD_HOMEWARD) != 0) c.homeward = 0;
            if ((cmd & CMD_ACC_CALIBRATE) != 0) c.accCalibrate = 0;
            if ((cmd & CMD_GEO_CALIBRATE) != 0) c.geoCalibrate = 0;
            if ((cmd & CMD_POINT_GET) != 0) c.pointget = 0;
            if ((cmd & CMD_POINT_SET) != 0) c.pointset = 0;
            if ((cmd & CMD_CIRCLE) != 0) c.circleSendFlag = 0;
        }
        if (stopTime != 0 && now - stopTime > COMMAND_WINDOW_MS) {
            stopTime = 0;
        }
        if (calibrateTime != 0 && now - calibrateTime > COMMAND_WINDOW_MS) {
            calibrateTime = 0;
            // Posted from the sending thread to this instance's handler.
            post(133, null);
        }
    }

    private void decode(byte[] buf, int n) {
        // The bound i + 6 <= n fits a header, a length and a checksum for an empty payload.
        for (int i = 0; i + 6 <= n; i++) {
            if ((buf[i] & 0xff) != 0xA5 || (buf[i + 1] & 0xff) != 0x5A) {
                continue;
            }
            int type = buf[i + 2] & 0xff;
            int len = u16(buf, i + 3);
            // A frame cut off by the end of the read is dropped. The next read starts with a fresh
            // buffer, so a split frame is lost.
            if (i + 6 + len > n) {
                return;
            }
            int sum = 0;
            // The sum runs from the type byte through the last payload byte, the same span that
            // frame() sums.
            for (int k = i + 2; k < i + 5 + len; k++) {
                sum += buf[k] & 0xff;
            }
            if ((sum & 0xff) != (buf[i + 5 + len] & 0xff)) {
                Log.e(TAG, "bad checksum");
                // After a bad checksum the scan resumes one byte later. A 0xA5 0x5A inside a
                // payload can then be taken as a frame start.
                continue;
            }
            // Frames of other types, or telemetry shorter than 40 bytes, are skipped but still
            // consumed.
            if (type == TYPE_TELEMETRY && len >= 40) {
                telemetry(buf, i + 5);
            }
            // Together with the loop's i++, this moves to i + 6 + len, just past the checksum.
            i += 5 + len;
        }
    }

    private void telemetry(byte[] b, int at) {
        FlyInfo f = mLWUartProtolBean.mFlyInfo;
        f.mFlyMode = b[at] & 0xff;
        f.mFlySate = b[at + 1] & 0xff;
        f.BatVal1 = b[at + 2] & 0xff;
        f.RemoteBat = b[at + 3] & 0xff;
        f.GpsNum = b[at + 4] & 0xff;
        f.GpsFine = b[at + 5] & 0xff;
        f.AutoLand = b[at + 6] & 0xff;
        f.GeoCalib = b[at + 7] & 0xff;
        f.CalibState = b[at + 8] & 0xff;
        f.ModelType = b[at + 9] & 0xff;
        int flags = b[at + 10] & 0xff;
        f.RemoteLink = flags & 1;
        f.MagWarning = (flags >> 1) & 1;
        f.MagInitOk = (flags >> 2) & 1;
        f.LimitStop = (flags >> 3) & 1;
        f.FollowKey = (flags >> 4) & 1;
        f.flyBeginnerMode = (flags >> 5) & 1;
        // The short cast sign-extends: the bytes F6 FF give -10, which becomes -1.0 m.
        f.height = (short) u16(b, at + 12) / 10f;
        f.distant = u16(b, at + 14) / 10f;
        f.speed = (short) u16(b, at + 16) / 10f;
        f.velocity = u16(b, at + 18) / 10f;
        f.attitude.pitch = (short) u16(b, at + 20) / 10f;
        f.attitude.yaw = (short) u16(b, at + 22) / 10f;
        // The high half is shifted into the sign bit, so southern and western values come out
        // negative. For example, 225431234 becomes 22.5431234.
        f.coordinate.latitude = i32(b, at + 24) / 1e7;
        f.coordinate.longitude = i32(b, at + 28) / 1e7;
        f.GPSAccuracy = u16(b, at + 32) / 10f;
        f.paraInfo.limitedRadius = u16(b, at + 34);
        f.paraInfo.limitedHeight = u16(b, at + 36);
        // The model type reported by the drone is copied into the outgoing control parameters.
        mLWUartProtolBean.mControlPara.enumType = f.ModelType;
        post(f);
    }

    // The screen's messages for one telemetry frame.
    private void post(FlyInfo f) {
        long now = System.currentTimeMillis();
        int state = f.mFlySate;
        int mode = f.mFlyMode;
        // States 2 to 14 count as flying, except 5 (landed). States 0 and 1 are on the ground.
        boolean flying = state >= 2 && state != 5;
        if (flying && f.height > maxAltitude) {
            maxAltitude = f.height;
        }

        // Battery and height.
        post(7000, null);
        // The battery message is one of 7001..7005 (see battery()).
        post(battery(f.BatVal1, 7001), null);
        post(7006, one(f.height));
        boolean low = f.BatVal1 < 20;
        if (low) {
            post(7007, null);
        } else if (lastBattery != 0) {
            post(7008, null);
        }
        lastBattery = low ? 1 : 0;

        // Values.
        post(8000, String.valueOf(f.coordinate.latitude));
        post(8001, String.valueOf(f.coordinate.longitude));
        post(8002, one(f.GPSAccuracy));
        post(8003, one(f.height));
        post(8004, one(f.distant));
        post(8005, one(f.speed));
        post(8006, one(f.velocity));
        post(8007, one(f.attitude.pitch));
        post(8008, one(f.attitude.yaw));
        post(8009, String.valueOf(f.paraInfo.limitedRadius));
        post(8010, String.valueOf(f.paraInfo.limitedHeight));
        post(8024, String.valueOf(f.GpsNum));
        post(8065, String.valueOf(f.ModelType));
        // A position of 0,0 is taken as no fix, and the marker is left where it was.
        if (f.coordinate.latitude != 0 || f.coordinate.longitude != 0) {
            google_mAirLatlng = new LatLng(f.coordinate.latitude, f.coordinate.longitude);
            post(8050, null);
        }

        // Lock and flight state.
        if (lastState == 0 && state != 0) {
            post(8012, null);
        } else if (lastState > 0 && state == 0) {
            post(8011, null);
        }
        // The array is indexed by state 0..14. Higher states post no state message.
        int[] states = {8031, 8032, 8033, 8049, 8039, 8061, 8034, 8035, 8036, 8037, 8038,
                8056, 8057, 8058, 8059};
        if (state < states.length) {
            post(states[state], null);
        }
        lastState = state;

        // Mode.
        int[] modes = {8043, 8040, 8041, 8042, 8044, 8045, 8051, 8046, 8047, 8048, 8055, 8040};
        if (mode < modes.length) {
            post(modes[mode], null);
        }
        // 8052 is posted once, on entering orbit mode.
        if (mode == 8 && lastMode != 8) {
            post(8052, null);
        }
        lastMode = mode;

        // Link text and GPS icon.
        boolean gps = f.GpsFine == 1;
        // Failsafe and low-voltage returns take precedence over any mode text.
        if (state == 10) {
            post(8083, null);
            post(gps ? 8099 : 8100, null);
        } else if (state == 6) {
            post(8084, null);
            post(gps ? 8099 : 8100, null);
        } else if (mode == 7) {
            post(8085, null);
        } else if (mode == 8) {
            post(8086, null);
        } else if (mode == 6) {
            post(8087, null);
        } else if (mode == 3) {
            post(8088, null);
        } else if (mode == 11) {
            post(8098, null);
            post(gps ? 8099 : 8100, null);
        } else {
            post(gps ? 8089 : 8091, null);
        }

        // Remote controller.
        if (f.RemoteLink == 1) {
            post(8092, null);
            post(battery(f.RemoteBat, 8078), null);
        } else {
            post(8093, null);
        }

        // Compass calibration.
        int calib = f.CalibState;
        // Steps 1 to 3 are posted on every frame. Steps 4 to 7 are posted only when the step
        // changes, and lastCalib starts at 0 so a first 4 is posted.
        if (calib == 1) {
            post(8067, null);
        } else if (calib == 2) {
            post(8068, null);
        } else if (calib == 3) {
            post(8029, null);
        } else if (calib != lastCalib) {
            if (calib == 4) {
                post(8030, null);
            } else if (calib == 5) {
                post(8095, null);
            } else if (calib == 6) {
                post(8023, null);
            } else if (calib == 7) {
                post(8025, null);
            }
        }
        lastCalib = calib;

        // Flags: post on change.
        int flags = f.MagWarning << 1 | f.MagInitOk << 2 | f.LimitStop << 3 | f.FollowKey << 4;
        if (lastFlags < 0 || f.MagWarning != ((lastFlags >> 1) & 1)) {
            post(8096, String.valueOf(f.MagWarning));
        }
        if (lastFlags < 0 || f.MagInitOk != ((lastFlags >> 2) & 1)) {
            post(8097, String.valueOf(f.MagInitOk));
        }
        // The limit and follow-key messages are posted only on a rise from 0 to 1.
        if (f.LimitStop == 1 && (lastFlags < 0 || ((lastFlags >> 3) & 1) == 0)) {
            post(8103, "1");
        }
        if (f.FollowKey == 1 && (lastFlags < 0 || ((lastFlags >> 4) & 1) == 0)) {
            post(8077, null);
        }
        lastFlags = flags;

        // Flight log, once a second in the air, from the flight's state 2 (its record opens there) on.
        flightOpen = state == 2 || flightOpen && flying;
        if (flightOpen && now - lastLogTick >= 1000) {
            lastLogTick = now;
            post(8090, null);
        }
    }

    // Five levels from the lowest message up: below 20, 45, 70, 90 %, and above.
    private static int battery(int percent, int first) {
        // Examples: 19 gives first + 0, 50 gives first + 2 and 95 gives first + 4.
        int[] steps = {20, 45, 70, 90};
        int level = 0;
        while (level < steps.length && percent >= steps[level]) {
            level++;
        }
        return first + level;
    }

    private static String one(float v) {
        // Locale.US keeps '.' as the decimal mark whatever the device locale.
        return String.format(Locale.US, "%.1f", v);
    }

    private void post(int what, Object obj) {
        // Without a handler every message is dropped.
        if (mHandler != null) {
            mHandler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /**
     * out must hold len + 6 bytes. The checksum is the low byte of type + length bytes + payload.
     */
    private static int frame(byte[] out, int type, byte[] payload, int len) {
        out[0] = (byte) 0xA5;
        out[1] = (byte) 0x5A;
        out[2] = (byte) type;
        out[3] = (byte) len;
        out[4] = (byte) (len >> 8);
        // The length takes two bytes, so len must stay below 65536.
        int sum = type + (len & 0xff) + (len >> 8);
        for (int i = 0; i < len; i++) {
            out[5 + i] = payload[i];
            sum += payload[i] & 0xff;
        }
        out[5 + len] = (byte) sum;
        return len + 6;
    }

    /**
     * Takes a long so Math.round(double) results need no cast. Only the low 16 bits are kept:
     * 70000 is sent as 4464.
     */
    private static void put16(byte[] p, int at, long v) {
        p[at] = (byte) v;
        p[at + 1] = (byte) (v >> 8);
    }

    private static void put32(byte[] p, int at, long v) {
        put16(p, at, v);
        put16(p, at + 2, v >> 16);
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    private static int i32(byte[] b, int at) {
        return u16(b, at) | u16(b, at + 2) << 16;
    }
}
