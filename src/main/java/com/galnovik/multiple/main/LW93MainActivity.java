/*
 * Runs the flight screen of a camera aircraft linked over Wi-Fi. Stick, tilt, trim and seek-bar
 * input becomes channel values in the static FlyCtrl.rudderdata and FlyCtrl.serialdata arrays.
 * Buttons and slide-to-confirm dialogs set command fields of the shared control parameters. Link,
 * battery, GPS, calibration and flight-state reports reach handler as numbered messages from
 * FlyCtrl, the library threads, the Timers and the frame callbacks. Its cases keep flags such as
 * isUnlock, isFlyUP and isReturn, which later clicks test. Takeoff and landing messages open and
 * close a flight record in a local database, and lifecycle calls attach and stop the threads and
 * callbacks.
 */
package com.galnovik.multiple.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.galnovik.fight.record.db.FlyHeight;
import com.galnovik.fight.record.db.FlyMileage;
import com.galnovik.fight.record.db.LWDBManager;
import com.galnovik.fight.record.db.LWHeightDao;
import com.galnovik.fight.record.db.LWMileageDao;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.OnTcpListener;
import com.galnovik.lib63.GalnovikLib63;
import com.galnovik.lib63.Stream63;
import com.galnovik.lib63.WiFiConfig;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Media;
import com.galnovik.multiple.app.RotationObserver;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.RudderUtils;
import com.galnovik.multiple.app.Sensors;
import com.galnovik.multiple.utils.DateUtils;
import com.galnovik.multiple.utils.LWLogUtils;
import com.galnovik.multiple.utils.MyAnimationDrawable;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.utils.RecordTimer;
import com.galnovik.multiple.utils.VibratorUtil;
import com.galnovik.multiple.view.BrightImageView;
import com.galnovik.multiple.view.CalibrationDialog;
import com.galnovik.multiple.view.LWCountDownDialog;
import com.galnovik.multiple.view.LWCustomDialog;
import com.galnovik.multiple.view.LocationDialog;
import com.galnovik.multiple.view.LockDialog;
import com.galnovik.multiple.view.MainWarningDialog;
import com.galnovik.multiple.view.MainWarningFromeAirDialog;
import com.galnovik.multiple.view.MySurfaceView;
import com.galnovik.multiple.view.MySurfaceView_old;
import com.galnovik.multiple.view.SettingDialog;
import com.galnovik.multiple.view.SlideSwitch;
import com.galnovik.multiple.view.VerticalSeekBar;
import com.galnovik.uart_protol.ControlPara;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ixrovik.lw065.R;
import com.tony.drawing.Drawer;

import java.io.File;
import java.math.BigDecimal;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main flight screen. It receives stick, sensor, seek-bar, click and data callbacks, and turns the
 * numbered status messages posted to handler into UI changes and control flags. Control commands
 * are not sent from here directly. They are written into FlyCtrl.mLWUartProtolBean.mControlPara,
 * and saveCommandTime is stamped each time one is written.
 *
 * Serves as the listener for joystick, sensor, seek-bar, click and device-data callbacks, so those
 * callbacks all land on this one activity instance.
 *
 * Main flight-control screen. It wires the on-screen sticks (Rudder), the device sensors, the trim
 * controls and the top and bottom button bars, and it receives data callbacks from LWAPIManeger.
 * All views are laid out in code as fractions of a 960-unit reference, scaled to the real screen
 * size.
 *
 * Main screen activity: creation, resume, pause and teardown of the screen, the dialogs,
 * the top button views and the plane/VR view switch.
 *
 * Main flight screen: fly up and down, flight mode, camera, tracking and map controls.
 */
public class LW93MainActivity extends FragmentActivity implements Rudder.OnRudderListener, Sensors.OnSensorValue,
        Rudder.ActionMoving, VerticalSeekBar.OnStateChangeListener, View.OnClickListener, LWAPIManeger.DataCb {

    private static final String TAG = "LW93Main";
    public static final int ONEKEYFIP = 1;
    public static final int ONEKEYHEADLESS = 2;
    public static final int SHANGDIAN = 4;
    public static final int HIGHTANDLOW = 8;
    private LinearLayout layout_left_fm;
    private ImageView iv_Left_Rudder;// 左摇杆
    private RelativeLayout relative_left_btn;

    // 右摇杆区域控件
    private LinearLayout layout_right_btn;
    private RelativeLayout relative_right_btn;
    private ImageView iv_Right_Rudder;// 右摇杆
    private ImageView iv_lw93main_left_landscape_trimbg;
    private ImageView iv_Main_Left_Landscape_TrimBall;
    private ImageView iv_Main_Left_Landscape_Add;
    private ImageView iv_Main_Left_Landscape_Sub;

    private ImageView iv_Main_Right_Landscape_Add;
    private ImageView iv_lw93main_right_landscape_trimbg;
    private ImageView iv_Main_Right_Landscape_TrimBall;
    private ImageView iv_Main_Right_Landscape_Sub;
    private ImageView iv_Main_Right_Portrait_Add;
    private ImageView iv_Right_Portrait_TrimBg;
    private ImageView iv_Main_Right_Portrait_TrimBall;
    private ImageView iv_Main_Right_Portrait_Sub;
    /**
     * Last wall-clock second seen by setTime. recTime advances only when the current second
     * differs from this one, so calls made within the same second do not count twice.
     */
    private int second;

    private LinearLayout linear93_right_visibility;
    private LinearLayout layout_Right_Portrait_Trim;
    private RelativeLayout layout_Main_All_Ctrl;
    // 设置
    private ImageView settingBtn;
    private SettingDialog settingDialog;
    // top
    private ImageView iv_lw93main_top_unlock;
    private BrightImageView iv_lw93main_top_reverse;
    private BrightImageView iv_lw93main_top_setting_hd;
    private BrightImageView iv_lw93main_top_sdcard_capture_right;
    private ImageView iv_lw93main_top_sdcard_record_left;
    private ImageView iv_lw93main_top_sdcard_record_right;
    private ImageView iv_lw93main_top_playback_left;
    private ImageView iv_lw93main_top_playback_right;
    private ImageView iv_lw93main_top_playback_bottom_right;
    private RelativeLayout layout_lw93main_top_2_btn;
    private ImageView iv_lw93main_map_click;
    private ImageView iv_lw93main_splitscreen_hd_left;
    private ImageView iv_lw93main_splitscreen_hd_right;

    // 底部功能区按钮
    private ImageView iv_Main_Background;
    private ImageView iv_Main_Background_left;
    private ImageView iv_Main_Background_map;
    private ImageView iv_Main_LimitedHigh;
    private ImageView iv_Main_PlayBack;
    private ImageView iv_Main_Reverse;

    private WiFiConfig mWiFiConfig;

    //摇操摇杆部分
    private TextView tv_thruder;
    private TextView tv_rudder;

    /**
     * Message codes posted by the gesture callbacks onTakePhotoHand and onTakeRecordHand. In
     * handler they start the 3-2-1 countdown for a photo or for a recording, and they are ignored
     * while that countdown is already running.
     */
    public static final int HandPhoto = 0x1f5;
    public static final int HandRecode = 0x1f6;

    /**
     * Accelerometer access used only to choose between landscape and reverse landscape. It is
     * registered in onResume and removed in onPause, separately from sensors, which feeds tilt
     * into setValue.
     */
    private SensorManager sensorManager;
    /**
     * Created in onCreate before onResume registers it. It must exist before the first onResume,
     * or the registerListener call there has nothing to register.
     */
    private MySensorEventListener sensorEventListener;
    int a;
    int b;
    int m;
    int n;
    private ImageView iv_Main_Speed_Level;
    /**
     * Task scheduled on showTimerCalibration. It is kept in a field so startShowCalibration and
     * cancelTimer can cancel it along with its Timer.
     */
    private ShowTimerTaskCalibration showTimerTaskCalibration;
    private ImageView lw_main_plane_view_btn;

    /**
     * Measured after layout in initTrimBar. touchListener_right splits taps at half of this width,
     * so while it is still 0 a tap at x 0 counts as the left half and any tap further right counts
     * as the right half.
     */
    private int right_landscape_trimbg_width;// 进度条的长度
    private int right_landscape_trimbg_length;

    /**
     * Assigned as a side effect of isOPen, which gps() calls just before it requests updates.
     * onStop removes the location updates and sets this back to null, and onRestart gets it again
     * through gps().
     */
    private LocationManager gpsManager;

    private LinearLayout mian_map_type_lin;
    private RelativeLayout layout_map_waypoint;
    private ImageView iv_satellite;
    private ImageView iv_standard;
    private LinearLayout re_standard;
    private ImageView iv_map_location;
    private ImageView iv_map_type_switch;
    private ImageView mian_map_type_iv_satellite;
    private ImageView mian_map_type_iv_standard;
    private RelativeLayout rel_map_gaode;
    RelativeLayout.LayoutParams rl;
    RelativeLayout.LayoutParams rl_left;
    RelativeLayout.LayoutParams rl_bg;
    RelativeLayout.LayoutParams rl_bg_left;

    private RelativeLayout rel_surface_bg;
    private MySurfaceView_old mSurfaceView63;
    private MySurfaceView_old mSurfaceview_left63;
    private ImageView top_ele_c;
    private ImageView top_satellite;

    private TextView mainHighBtn;
    private TextView mainFarBtn;

    /**
     * True while state messages report the aircraft airborne (8033, 8046, 8047, 8049, 8051), and
     * false after 8031, 8034 and 8039. The fly-up button then offers landing instead of takeoff,
     * and follow, circle and return refuse to start while it is false.
     */
    private boolean isFlyUP = false;

    /**
     * Follows the lock reports: 8031 and 8011 clear it, while 8032, 8033, 8012, 8046, 8047 and
     * 8051 set it. touchListener_flyup sends nothing on release while it is false.
     */
    private boolean isUnlock = false;

    private TextView tv_lat_lon;
    private TextView tv_lat_lon1;
    private TextView tv_lat_lon2;

    private MainWarningDialog warningDialog;
    private MainWarningFromeAirDialog airwarningDialog;

    private LockDialog mLockDialog = null;
    /**
     * True while a return-home is running. Confirming the return dialog or message 8042 sets it. A
     * second press on the return button then sends homeward again and clears it, and the follow
     * and circle buttons refuse to start while it is true.
     */
    private boolean isReturn = false;

    /**
     * Location listener handed to gpsManager by gps(). onStop removes it from the manager and
     * nulls it, so each gps() call makes a fresh one.
     */
    private MyLocationListener mLocation = null;
    /**
     * Makes sure the vibration thread is started only once per low-battery spell. Message 7008 and
     * onStop clear it.
     */
    private boolean isShake = false;

    private static boolean isEnterVRorPlayback;

    /**
     * 界面横竖方向
     */
    private int screenOrientation = 0;

    private ImageView backBtn;

    private boolean isHeadless = false;

    private boolean isLowSpeed = false;

    private ImageView main_mv_btn;

    /**
     * Guards the start of a flight record. The first 8033 with this false stamps startFlyTime,
     * inserts the record and loads its id. 8031 and 8032 clear it, so the next takeoff opens a new
     * record.
     */
    private boolean isStartFly;

    private static boolean isNativeInit;

    private int iv_Right_Portrait_TrimBg_length = 0;
    private TextView main_plane_parameter_d;

    private ImageView main_follow_btn;
    private ImageView main_circle_btn;

    private ImageView main_angle180_btn;
    private ImageView main_vr_btn;

    private long FlyTime;
    /**
     * Set by every 8033. When 8031 or 8032 arrives with it set, upParameterData runs once to close
     * the record, and the flag drops so later lock messages do not close it again.
     */
    private boolean isFlyState;

    /**
     * Set in the constructor and cleared by the first 8083, so the low-battery-return toast shows
     * at most once for each instance of this screen.
     */
    private boolean first_low_ele_back;
    /**
     * Second of the two timestamps that countMileage alternates between. A value of 0 means it has
     * not been taken yet in this flight, so the first interval is skipped.
     */
    long countTime2;

    /**
     * Length of the latest interval in seconds, as a double, taken from the difference of the two
     * timestamps divided by 1000.0.
     */
    double intervalSeconds;
    /**
     * Holds 0 or 1 and picks which timestamp countMileage takes on its next call. upParameterData
     * sets it back to 0 at the end of a flight.
     */
    private int mileageToggle;

    double mMileage1;
    double mMileage2;
    double intervalMileage;
    /**
     * Running sum of interval distances for the current flight. countMileage returns it rounded to
     * one decimal, and upParameterData resets it to 0.
     */
    double totalMileage;

    /**
     * Epoch milliseconds of takeoff, set by the first 8033. getTimeDuration measures from it, and
     * lock, unlock-on-ground and onStop set it back to 0.
     */
    private long startFlyTime;

    /**
     * Last text built by getTimeDuration, such as 2.1min. setFightRecord stores whatever it holds
     * at takeoff, which is "0" on the first flight of this instance.
     */
    private String timeDuration;
    private RelativeLayout main_hand_tip_rel;
    private RelativeLayout new_know_btn;

    private ImageView main_track_btn;

    private ImageView main_hand_btn;

    private boolean handTrack = false;

    private boolean bodyTrack = false;

    private int FollowType = 0;

    private RelativeLayout re_fly_mode_and_state;

    private boolean selFar = false;

    private boolean selHigh = false;

    /**
     * True while the VR view is shown. main_vr_btn toggles between VR and plane view on it, and
     * the plane-view button clears it.
     */
    private boolean vsSel = false;

    /**
     * True means the map-type list is hidden. showMapType flips it each time and shows or hides
     * re_standard to match.
     */
    private boolean isOpenSwitch = true;

    private ImageView iv_hybrid;

    /**
     * Keeps disturbDialog from opening a second copy. It is set when the dialog opens and cleared
     * 500 ms after either button closes it.
     */
    private boolean disturbDialogShowing = false;

    /**
     * Switch from the settings dialog. When false, 8050 position updates no longer draw the
     * aircraft marker, and SHOW_AIR_MAP_NO removes the marker already on the map.
     */
    private boolean isShowAirPlan = true;
    /**
     * Mirrors whether follow mode was started from this screen. Message 8077 and followModelMethod
     * set it, and the 8077 toggle clears it when follow ends.
     */
    private boolean isStartFollow = false;
    /**
     * Number of 7007 low-battery messages after which the battery icon is hidden and batteryCount
     * restarts. With 18 the icon goes away on every eighteenth message and comes back through
     * 7000, so it blinks.
     */
    private int batteryTime = 18;
    /**
     * Toggle used by topSetting. It is true after topSetting has opened the setting dialog and
     * asked for the flight parameters. The next topSetting call or the dismiss listener reads the
     * parameters back and clears it.
     */
    private boolean isSetFlyInfo = false;
    private boolean isShowDialog = true;
    /**
     * True while the reverse-camera and gyro-calibrate buttons are hidden. A click on
     * iv_lw93main_top_setting_hd flips it and shows or hides both buttons.
     */
    private boolean isShowRightMoreBtn = true;
    private boolean isShowLimitedBtn = true;
    int change = 0;
    private boolean isChangePosition = false;

    /**
     * Runs on the Timer's background thread, so it only sends message 0X0A and leaves all view
     * work to the handler's thread.
     *
     * 显示的定时器 task
     */
    private class ShowTimerTask extends TimerTask {

        @Override
        public void run() {
            // 0X0A is 10, the handler case that advances the recording clock through setTime when
            // an SD card is reported.
            handler.sendEmptyMessage(0X0A);
        }
    }

    /**
     * Posts message 80 from the calibration Timer's thread once per tick. handler counts these
     * messages and stops the timer after 60 of them, which is about one minute at the 1 s period
     * set by startShowCalibration.
     */
    private class ShowTimerTaskCalibration extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(80);
        }
    }
    /**
     * These two flags alternate between messages 8092 and 8093, so the linked and not-linked
     * toasts show once per change of link state rather than on every message. Both start true in
     * the constructor.
     */
    private boolean rocker_link_first;
    private boolean rocker_link_not_first;
    /**
     * True from the start of a photo countdown until onFinish takes the photo. While it is true,
     * further HandPhoto messages are ignored.
     */
    private boolean handTakePhotoing;
    /**
     * Set during a recording countdown, and for 2 s after takeRec stops a recording. A gesture in
     * either window therefore does not start another countdown.
     */
    private boolean handTakeVideoing;
    /**
     * takeRec's own recording toggle. When it is true, showVideoCountDownDialog stops the
     * recording at once instead of counting down.
     */
    private boolean handRecing;
    /**
     * Ticks of the calibration timer counted by case 80. It is reset to 0 by cancelTimer and when
     * the count reaches 60.
     */
    int countCali;
    private Runnable oneKeyTimeRunnable;
    private Runnable oneKeyStopTimeRunnable;
    private Runnable oneKeyFlipTimeRunnable;
    /**
     * Hides the no-card label. Messages 53 and 54 post it 1.2 s after they show the label.
     */
    private Runnable no_sdcard;
    /**
     * Clears Applications.isShowWaring. Message 7013 schedules it for 2.5 s later, and 7012
     * cancels a pending run.
     */
    private Runnable clearShowWaring;
    /**
     * True after the weak-phone-signal toast has been shown, so the toast appears once. A good fix
     * in follow mode, or most flight-mode messages, clear it and let the toast show again.
     */
    private boolean isCheckGPSSignal;
    /**
     * Set by the first received frame so that message 1 is posted only once. Every frame,
     * including the first, still posts 144.
     */
    private boolean firstReve;
    long onTakeRecordHandTime;
    /**
     * True while a shot is pending. takePhoto ignores further calls until it is cleared.
     */
    private boolean photo_complete_state;
    private ImageView iv_lw93main_fly_up;
    private ImageView iv_lw93main_fly_down;

    private RelativeLayout main_after_geo;

    // 顶部功能区按钮
    private ImageView top_ele;
    private ImageView top_wifi;
    private TextView top_satellite_number;
    private ImageView iv_lw93main_gyrocalibrate;
    private ImageView iv_lw93main_top_flightmode;
    private ImageView main_switch_btn;
    private ImageView main_take_photo_btn;

    // 地图
    private MySurfaceView map_mSurfaceview;
    /**
     * Wrapper around the Google map. It is only created when openMap is set and the locale is not
     * Chinese, so each use here sits behind those checks or a null check.
     */
    private GooglesMap mGoogleMap;
    // 地磁校准dialog
    private CalibrationDialog mCalibrationDialog;
    // 拍照录像
    private Media media;
    /**
     * Drives the recording clock text. It is created in onCreate after initWidget, because it
     * needs tv_Main_Record_Time, and the handler cases 1, 2, 3, 17, 19 and 145 call it.
     */
    private RecordTimer mRecordTimer;
    // 传感器控制
    private Sensors sensors;
    // 位置权限未打开提示dialog
    private LocationDialog mLocationDialog;
    // 轨迹绘制
    private Drawer mDrawer;

    // 定时拍照 录像倒计时
    private LWCountDownDialog mLWCountDownDialog;
    /**
     * Time of the last follow toggle handled by message 8077. Repeats that arrive within 1 s of it
     * are dropped.
     */
    private long firstSetFollowTime = 0;
    /**
     * Tutorial overlay. While it is visible most warning, calibration and battery messages are
     * skipped, so nothing pops up over it. new_know_btn, the from_filter extra and
     * Applications.isFilterActivity hide it.
     */
    private RelativeLayout new_know_rel;
    private ImageView connectBg;
    private TextView connectSta;
    private TextView mian_disturb_txt;
    private TextView tv_no_insert;
    private ImageView iv_lw93main_battery;
    private ImageView iv_lw93main_hight_bg1;
    private ImageView iv_lw93main_battery_bg;
    private ImageView mian_disturb_txt_bg;
    private ImageView iv_lw93main_record_bg;
    /**
     * Message 7000 shows the battery icon only after this many low-battery messages since the last
     * reset. With 5, the icon comes back on the fifth 7007.
     */
    private int batteryTime_show = 5;
    private TextView tv_lw93main_hight;

    /**
     * The on-screen stick view. initWidget finds it and registers this activity for its stick and
     * touch-point callbacks, and mDrawer is built on it in onCreate.
     */
    private Rudder rudder = null;

    /**
     * trim tray
     */
    private int right_portrait_trimbg_height;
    /**
     * Current left margin in pixels of each landscape trim ball, with the top margin for the
     * portrait one. initTrimBar sets them from the laid-out position plus the stored trim times
     * TRIM_OFFSET. Each trim step then moves them by TRIM_OFFSET.
     */
    private int margin_left_landscape_trim = 0;
    private int margin_right_landscape_trim = 0;
    private int margin_right_portrait_trim = 0;
    /**
     * Pixel-free integer offset used alongside the margin_*_trim fields; changing it shifts every
     * trim ball position that uses it.
     */
    // trim offset
    private int TRIM_OFFSET = 4;  // of the margin

    private boolean isFlip = false;

    private WifiInfo wifiInfo = null;

    //记录wifi的强弱
    private int level;
    /**
     * System Wi-Fi service. Message 144 reads the RSSI of the current connection from it to pick
     * the signal icon, and 147 reads it as well.
     */
    private WifiManager wifiManager = null;
    private TextView tv_aileren;
    private TextView tv_elevator;
    private TextView tv_fly_state;
    private TextView tv_fly_mode;
    private TextView tv_Main_Record_Time;

    private TextView tv_lw93main_top_emergency;

    private ImageView home_star = null;

    /**
     * switch & take photo
     */
    private boolean photoSwitch = true;
    /**
     * Chosen by whoever opens the compass dialog: disturbDialog sets it true and the settings path
     * sets it false. When it is true, a finished compass calibration shows main_after_geo for 3 s
     * and may then offer accelerometer calibration.
     */
    private boolean showGeoAfter = true;

    private final int takeRecCB = 0x278;

    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgType = msg.what;

        }
    };

    /**
     * Callbacks from the library's command thread, registered in initLib93. Only the remote-key
     * and photo-done callbacks act, and they pass view work to the UI thread or to handler.
     */
    private OnTcpListener tcpListener = new OnTcpListener() {

        @Override
        public void TcpReceive(byte[] tcpData, int size) {
        }

        @Override
        public void onSDCardTakeReceivePhotoData(int all_bytes, int got_bytes, int bytes_lost) {
        }

        @Override
        public void TcpRemoteKeyListener(int key_value, int key_index, int key_status) {
            LWLogUtils.e("Tom_key_value=" + key_value + ",key_index=" + key_index + ",key_status=" + key_status);
            // Key values: 1 plays the shutter sound only, 2 starts recording if none is running, 3
            // stops a running one, and 4 toggles. Keys 2 and 3 make the recorder call through
            // runOnUiThread, while key 4 makes it directly on the thread that delivered the key.
            if (key_value == 1) {   // 拍照
                media.playShutter();
            } else if (key_value == 2) {    // 开始录像
                uiHandler.sendEmptyMessage(takeRecCB);

                // The state check and the start both run on the UI thread, so a key-2 press while
                // a recording is already running changes nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!LWAPIManeger.getInstance().isRecording93()) {
                            LWAPIManeger.getInstance().startRecord93();
                        }

                        Log.e("LW93Main", "key_value == 2");
                    }
                });
            } else if (key_value == 3) {    // 停止录像

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (LWAPIManeger.getInstance().isRecording93()) {
                            LWAPIManeger.getInstance().stopRecord93();
                        }

                        Log.e("LW93Main", "key_value == 3");
                    }
                });
            } else if (key_value == 4) {    // 录像、停止

                // Key 4 toggles on the recorder's current state, on the callback's own thread.
                if (!LWAPIManeger.getInstance().isRecording93()) {
                    LWAPIManeger.getInstance().startRecord93();
                } else {
                    if (LWAPIManeger.getInstance().isRecording93()) {
                        LWAPIManeger.getInstance().stopRecord93();
                    }

                }

            }
        }

        @Override
        public void OnCameraOk(int films_id, int movies_id) {
            Log.e("LW93Main", "LW93TakePhoto==CameraOk==" + films_id);
        }

        @Override
        public void OnTakePhotoOk(int result, String filename) {

            // Only result 1 counts as success. The file goes to the media scanner before the
            // animation is requested. Message 56 is sent even when filename is null, and case 56
            // then skips the animation.
            if (result == 1) {
                if (filename != null) {
                    updatePhotoToAlbum(filename);
                    Log.e("LW93Main", "path====" + filename);
                }
                Message msg = Message.obtain();
                msg.what = 56;
                msg.obj = filename;
                handler.sendMessage(msg);

            }
        }

        @Override
        public void OnTakeSDCardRecordOk(int result) {

        }

        @Override
        public void TcpConnected() {

        }

        @Override
        public void TcpDisconnected() {

        }
    };

    /**
     * 隐藏屏幕反馈信息状态控件
     */
    private Runnable mRunnableHideStatus = new Runnable() {
        @Override
        public void run() {
            tv_Main_Device_Status.setVisibility(View.GONE);
        }
    };

    /**
     * Handles taps on the right landscape trim bar. Only ACTION_DOWN acts, so each tap moves the
     * trim one step however long it is held, and returning true keeps the rest of the gesture. The
     * range is -24 to 24, and a tap at a limit does nothing.
     */
    private View.OnTouchListener touchListener_right = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {

            if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) arg1.getX();
                int y = (int) arg1.getY();
                // Tapping the left half of the trim bar lowers the trim and the right half raises
                // it. The split is half of right_landscape_trimbg_width, the width of this bar.
                if (x <= right_landscape_trimbg_width / 2) {
                    Log.e("LW93Main", "x111=" + x);
                    // Lower bound check. With trim at -23 a tap gives -24, and the next tap on
                    // this half is ignored.
                    if (FlyCtrl.trim_right_landscape > -24) {
                        margin_right_landscape_trim -= TRIM_OFFSET;
                        // New params are built each time, so any other margin or gravity the ball
                        // had is dropped. Only leftMargin and vertical centring remain.
                        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        parm.gravity = Gravity.CENTER_VERTICAL;
                        parm.leftMargin = margin_right_landscape_trim;
                        margin_right_landscape_trim = parm.leftMargin;
                        iv_Main_Right_Landscape_TrimBall.setLayoutParams(parm);
                        FlyCtrl.trim_right_landscape--;
                        // Key 2 stores the right landscape trim, so initTrimBar and
                        // initTrimBarReset read it back later.
                        ParamsConfig.writeTrimOffset(getApplicationContext(),
                                2, FlyCtrl.trim_right_landscape);
                        // A separate sound marks the return to the centre position, trim 0.
                        if (FlyCtrl.trim_right_landscape == 0) {
                            media.playBtnMiddle();
                        } else {
                            media.playBtnTurn();
                        }
                    }
                }
                if (x > right_landscape_trimbg_width / 2) {
                    Log.e("LW93Main", "x222=" + x);
                    if (FlyCtrl.trim_right_landscape < 24) {
                        margin_right_landscape_trim += TRIM_OFFSET;
                        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        parm.gravity = Gravity.CENTER_VERTICAL;
                        parm.leftMargin = margin_right_landscape_trim;
                        margin_right_landscape_trim = parm.leftMargin;
                        iv_Main_Right_Landscape_TrimBall.setLayoutParams(parm);
                        FlyCtrl.trim_right_landscape++;
                        ParamsConfig.writeTrimOffset(getApplicationContext(),
                                2, FlyCtrl.trim_right_landscape);
                        if (FlyCtrl.trim_right_landscape == 0) {
                            media.playBtnMiddle();
                        } else {
                            media.playBtnTurn();
                        }
                    }
                }
            }
            return true;
        }

    };

    /**
     * The upper half of the portrait trim bar raises the trim and moves the ball up by lowering
     * topMargin, and the lower half does the reverse. With TRIM_OFFSET 5 and trim 0, a tap in the
     * top half gives trim 1 and a topMargin 5 px smaller.
     */
    private View.OnTouchListener touchListener_right_up = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {

            if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) arg1.getX();
                int y = (int) arg1.getY();
                // The split point is half of right_portrait_trimbg_height, which initTrimBar
                // measures after layout.
                if (y <= right_portrait_trimbg_height / 2) {
                    if (FlyCtrl.trim_right_portrait < 24) {
                        margin_right_portrait_trim -= TRIM_OFFSET;
                        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        parm.gravity = Gravity.CENTER_HORIZONTAL;
                        parm.topMargin = margin_right_portrait_trim;
                        margin_right_portrait_trim = parm.topMargin;
                        iv_Main_Right_Portrait_TrimBall.setLayoutParams(parm);
                        FlyCtrl.trim_right_portrait++;

                        // Key 3 stores the portrait trim, the same key initTrimBar reads back.
                        ParamsConfig.writeTrimOffset(getApplicationContext(),
                                3, FlyCtrl.trim_right_portrait);
                        if (FlyCtrl.trim_right_portrait == 0) {
                            media.playBtnMiddle();
                        } else {
                            media.playBtnTurn();
                        }

                        Log.e("LW93Main", "trim portrait " + FlyCtrl.trim_right_portrait + " margin " + margin_right_portrait_trim);
                    }
                }
                if (y > right_portrait_trimbg_height / 2) {
                    if (FlyCtrl.trim_right_portrait > -24) {
                        margin_right_portrait_trim += TRIM_OFFSET;
                        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        parm.gravity = Gravity.CENTER_HORIZONTAL;
                        parm.topMargin = margin_right_portrait_trim;
                        margin_right_portrait_trim = parm.topMargin;
                        iv_Main_Right_Portrait_TrimBall.setLayoutParams(parm);
                        FlyCtrl.trim_right_portrait--;
                        ParamsConfig.writeTrimOffset(getApplicationContext(),
                                3, FlyCtrl.trim_right_portrait);
                        if (FlyCtrl.trim_right_portrait == 0) {
                            media.playBtnMiddle();
                        } else {
                            media.playBtnTurn();
                        }

                        Log.e("LW93Main", "trim portrait " + FlyCtrl.trim_right_portrait + " margin " + margin_right_portrait_trim);
                    }
                }
            }
            return true;
        }
    };

    /**
     * Emergency stop. ACTION_DOWN only blanks the label as feedback, and setOenKeyStop is called
     * on ACTION_UP. ACTION_CANCEL restores the label without sending, so a gesture taken over by a
     * parent view sends no stop.
     */
    private View.OnTouchListener touchListener_stop = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tv_lw93main_top_emergency.setTextColor(Color.TRANSPARENT);
                    break;
                case MotionEvent.ACTION_UP:
                    tv_lw93main_top_emergency.setTextColor(Color.RED);
                    mFlyCtrl.setOenKeyStop();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tv_lw93main_top_emergency.setTextColor(Color.RED);
                    break;
            }
            return true;
        }
    };

    boolean isFly = false;
    /**
     * 一键起降
     */
    private View.OnTouchListener touchListener_flyup = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {

            // Acts only on release and only when unlocked; the image is restored either way. It
            // sets autoLanding or autoTakeoff to 1 and the other to 0, so the two requests are
            // never raised together.
            switch (arg1.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_down_un_sel);
                    break;
                case MotionEvent.ACTION_UP:
                    Log.e("LW93Main", "isUnlock=" + isUnlock + ",isFlyUP=" + isFlyUP);
                    if (isUnlock) {
                        if (isFlyUP) {
                            // 一键降落
                            if (Applications.isFollowing) {
                                Applications.isFollowing = false;
                            }
                            // The timestamp is written before the flags, in the same order as
                            // every command written in this class.
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoLanding = 1;
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff = 0;
                        } else {
                            // 一键起飞
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff = 1;
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoLanding = 0;
                        }
                    }
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_up);
                    break;
            }

            return true;
        }

    };

    /**
     * One-shot flags for the compass dialog. x_one lets the first 8067 switch the dialog to the
     * X-axis step, and y_one lets 8068 switch it to the Y-axis step once. Messages 8030 and 8095
     * set both back to true.
     */
    private boolean CalibrationDialog_x_one = true;

    private boolean CalibrationDialog_y_one = true;

    /**
     * 按钮的监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Any click handled by this listener first hides the map through setINVISIBLE when the
            // Google map is in use, before the switch runs.
            if (Applications.openMap && !Applications.isChinese) {
                Log.e("LW93Main", "mGoogeMap=" + mGoogleMap);
                mGoogleMap.setINVISIBLE();
                Log.e("LW93Main", "222mGoogeMap=" + mGoogleMap);
            }
            switch (arg0.getId()) {
                case R.id.iv_lw93main_top_playback:
                case R.id.iv_lw93main_top_playback_left:
                case R.id.iv_lw93main_top_playback_right:// 回放
                    // A running recording is stopped before the playback screen starts.
                    if (LWAPIManeger.getInstance().isRecording93()) {
                        LWAPIManeger.getInstance().stopRecord93();
                    }

                    Intent intent_ui = new Intent(LW93MainActivity.this, PlaybackActivityOther.class);
                    startActivity(intent_ui);
                    break;
                case R.id.iv_lw93main_top_unlock:// 解锁
                    // Unlock needs a controller report first. hadRockerBal is set by messages 8078
                    // to 8082 and by 8092, and cleared by 8093. Without it a toast explains and
                    // nothing is sent.
                    if (hadRockerBal) {
                        FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                        FlyCtrl.mLWUartProtolBean.mControlPara.unlock = 1;
                    } else {
                        Toast.makeText(LW93MainActivity.this, R.string.main_rocker_link_not, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_lw93main_gyrocalibrate:// 陀螺仪校准
                    // The icon switches to its active state here, and message 133 sets it back
                    // when calibration ends.
                    mFlyCtrl.setOenKeyJiaozheng();
                    iv_lw93main_gyrocalibrate.setImageResource(R.drawable.top_gyrocalibrate_h);
                    break;
                case R.id.iv_lw93main_top_sdcard_capture:
                case R.id.iv_lw93main_top_sdcard_capture_left:
                case R.id.iv_lw93main_top_sdcard_capture_right:// 拍照

                    // takePhoto drops the click if a previous shot has not completed.
                    takePhoto();
                    break;
                case R.id.iv_lw93main_top_sdcard_record:  //录像切换
                case R.id.iv_lw93main_top_sdcard_record_left:
                case R.id.iv_lw93main_top_sdcard_record_right:
                    takeRec();
                    break;
                case R.id.iv_lw93main_top_setting_hd:
                    //更多里面的 反向摄像头和陀螺仪校准按钮出现和消失
                    if (isShowRightMoreBtn) {
                        isShowRightMoreBtn = false;
                        iv_lw93main_top_reverse.setVisibility(View.VISIBLE);
                        iv_lw93main_gyrocalibrate.setVisibility(View.VISIBLE);
                    } else {
                        isShowRightMoreBtn = true;
                        iv_lw93main_top_reverse.setVisibility(View.GONE);
                        iv_lw93main_gyrocalibrate.setVisibility(View.GONE);
                    }
                    break;
                case R.id.iv_lw93main_top_reverse:
                    // mRunGalnovikLibType is a bit mask. Bit 4 selects the LW93 stream and bit 1 the
                    // LW63 stream. The LW93 flip toggles between 0 and 3.
                    if ((Applications.mRunGalnovikLibType & 4) > 0) {
                        if (GalnovikLib.LW93SendGetCameraFlip() == 0) {
                            GalnovikLib.LW93SendSetCameraFlip(3);
                        } else {
                            GalnovikLib.LW93SendSetCameraFlip(0);
                        }
                    } else if ((Applications.mRunGalnovikLibType & 1) > 0) {
                        GalnovikLib63.LW63SetMirrorCamera();
                    }
                    break;
                case R.id.iv_lw93main_top_speed_level:
                    onSpeedButtonClick();

                    break;
                case R.id.iv_lw93main_top_limitedhigh:
                    onHighLimitButtonClick();

                    break;

                case R.id.iv_map_type_switch:// 标准地图和卫星地图的切换
                    showMapType();
                    break;
                case R.id.iv_standard:
                    // With a Chinese locale no Google map exists, so these clicks return before
                    // mGoogleMap is touched.
                    if (Applications.isChinese)
                        return;
                    mGoogleMap.map_standard();
                    break;
                case R.id.iv_satellite:
                    if (Applications.isChinese)
                        return;
                    mGoogleMap.map_satellite();
                    break;
                case R.id.iv_hybrid:
                    if (Applications.isChinese)
                        return;
                    mGoogleMap.map_hybrid();
                    break;
                case R.id.iv_map_location:// 地图中心移到自己的位置
                    // mGoogleMap can also still be null, so this case checks it as well.
                    if (Applications.isChinese || mGoogleMap == null)
                        return;
                    mGoogleMap.setMapPointCenter();
                    break;
                case R.id.iv_lw93main_track:
                    // Switching track mode on or off first turns tilt input off, so tilt and the
                    // drawn path are not left active together.
                    if (Applications.isSensorOn) {
                        Applications.isSensorOn = false;
                        sensors.unregister();
                    }
                    // Stopping: the controls are hidden, bit 0x04 of serialdata[8] is cleared, and
                    // bytes 1 and 2 are set to -128. That is 0x80 as a signed byte, the same
                    // centre value onGravityButtonClick writes.
                    if (Applications.isStartDrawing) {
                        Applications.isStartDrawing = false;
                        rudder.setRightRudderVisible(false);
                        mDrawer.stopDrawing();
                        layout_right_btn.setVisibility(View.INVISIBLE);

                        iv_lw93main_fly_down.setVisibility(View.INVISIBLE);
                        iv_lw93main_fly_up.setVisibility(View.INVISIBLE);

                        iv_Left_Rudder.setVisibility(View.INVISIBLE);
                        layout_Right_Portrait_Trim
                                .setVisibility(View.INVISIBLE);

                        iv_Right_Rudder.setVisibility(View.INVISIBLE);
                        rudder.setVisibility(View.INVISIBLE);
                        Applications.isHandTrack = false;
                        FlyCtrl.serialdata[8] &= ~0x04;

                        FlyCtrl.serialdata[1] = -128;
                        FlyCtrl.serialdata[2] = -128;
                        Applications.isShowWaring = false;
                    } else {
                        // Starting: the same 0x04 bit is set, the controls are marked hidden for
                        // the orientation listener, and the sticks are shown while Drawer records
                        // the path.
                        FlyCtrl.serialdata[8] |= 0x04;

                        Applications.isAllCtrlHide = true;
                        Applications.isStartDrawing = true;
                        iv_Right_Rudder.setVisibility(View.INVISIBLE);
                        layout_Right_Portrait_Trim
                                .setVisibility(View.INVISIBLE);
                        rudder.setRightRudderVisible(true);
                        mDrawer.startDrawing();
                        layout_right_btn.setVisibility(View.VISIBLE);

                        iv_lw93main_fly_down.setVisibility(View.VISIBLE);
                        iv_lw93main_fly_up.setVisibility(View.VISIBLE);

                        boolean showFlip = Applications.isShowFlip;
                        iv_Left_Rudder.setVisibility(View.VISIBLE);

                        rudder.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.iv_lw93main_map_click:   //放大地图
                    enlargeMap();
                    break;
                case R.id.iv_lw93main_background_map:
                case R.id.map_mSurfaceview:
                    narrowMap();
                    break;
                case R.id.mSurfaceview:
                    // In split-screen view a tap on the video toggles isClick and hides or shows
                    // the two recording clocks, but only while Stream63 reports that recording is
                    // on.
                    if (Applications.isSplitscreen) {
                        if (!isClick) {
                            isClick = true;
                            if (Stream63.is_recording_now) {
                                tv_lw93main_record_time_left.setVisibility(View.GONE);
                                tv_lw93main_record_time_right.setVisibility(View.GONE);
                            }
                        } else {
                            isClick = false;
                            if (Stream63.is_recording_now) {
                                tv_lw93main_record_time_left.setVisibility(View.VISIBLE);
                                tv_lw93main_record_time_right.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;

                //left
                case R.id.iv_lw93main_left_landscape_add:
                    // Left landscape trim, within -24 to 24. Add and sub move the ball by
                    // TRIM_OFFSET and store the value under key 1. At a limit the click does
                    // nothing and plays no sound.
                    if (FlyCtrl.trim_left_landscape >= 24) {
                        break;
                    }
                    margin_left_landscape_trim += TRIM_OFFSET;
                    FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parm.gravity = Gravity.CENTER_VERTICAL;
                    parm.leftMargin = margin_left_landscape_trim;
                    margin_left_landscape_trim = parm.leftMargin;
                    iv_Main_Left_Landscape_TrimBall.setLayoutParams(parm);
                    FlyCtrl.trim_left_landscape++;

                    ParamsConfig.writeTrimOffset(getApplicationContext(),
                            1, FlyCtrl.trim_left_landscape);
                    if (FlyCtrl.trim_left_landscape == 0) {
                        media.playBtnMiddle();
                    } else {
                        media.playBtnTurn();
                    }

                    Log.e("LW93Main", "trim left " + FlyCtrl.trim_left_landscape + " margin " + margin_left_landscape_trim);

                    break;
                case R.id.iv_lw93main_left_landscape_sub:
                    if (FlyCtrl.trim_left_landscape <= -24) {
                        break;
                    }
                    margin_left_landscape_trim -= TRIM_OFFSET;
                    FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    param1.gravity = Gravity.CENTER_VERTICAL;
                    param1.leftMargin = margin_left_landscape_trim;
                    margin_left_landscape_trim = param1.leftMargin;
                    iv_Main_Left_Landscape_TrimBall.setLayoutParams(param1);
                    FlyCtrl.trim_left_landscape--;

                    ParamsConfig.writeTrimOffset(getApplicationContext(),
                            1, FlyCtrl.trim_left_landscape);
                    if (FlyCtrl.trim_left_landscape == 0) {
                        media.playBtnMiddle();
                    } else {
                        media.playBtnTurn();
                    }

                    Log.e("LW93Main", "trim left " + FlyCtrl.trim_left_landscape + " margin " + margin_left_landscape_trim);
                    break;

                case R.id.iv_lw93main_right_landscape_add:
                    // Right landscape trim buttons, the same steps and limits as a tap on
                    // touchListener_right, stored under key 2.
                    if (FlyCtrl.trim_right_landscape >= 24) {
                        break;
                    }

                    margin_right_landscape_trim += TRIM_OFFSET;
                    FrameLayout.LayoutParams parm2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parm2.gravity = Gravity.CENTER_VERTICAL;
                    parm2.leftMargin = margin_right_landscape_trim;
                    margin_right_landscape_trim = parm2.leftMargin;
                    iv_Main_Right_Landscape_TrimBall.setLayoutParams(parm2);
                    FlyCtrl.trim_right_landscape++;

                    ParamsConfig.writeTrimOffset(getApplicationContext(),
                            2, FlyCtrl.trim_right_landscape);
                    if (FlyCtrl.trim_right_landscape == 0) {
                        media.playBtnMiddle();
                    } else {
                        media.playBtnTurn();
                    }

                    Log.e("LW93Main", "trim right " + FlyCtrl.trim_right_landscape + " margin " + margin_right_landscape_trim);

                    break;
                case R.id.iv_lw93main_right_landscape_sub:
                    if (FlyCtrl.trim_right_landscape <= -24) {
                        break;
                    }
                    margin_right_landscape_trim -= TRIM_OFFSET;
                    FrameLayout.LayoutParams parm3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parm3.gravity = Gravity.CENTER_VERTICAL;
                    parm3.leftMargin = margin_right_landscape_trim;
                    margin_right_landscape_trim = parm3.leftMargin;
                    iv_Main_Right_Landscape_TrimBall.setLayoutParams(parm3);
                    FlyCtrl.trim_right_landscape--;

                    ParamsConfig.writeTrimOffset(getApplicationContext(),
                            2, FlyCtrl.trim_right_landscape);
                    if (FlyCtrl.trim_right_landscape == 0) {
                        media.playBtnMiddle();
                    } else {
                        media.playBtnTurn();
                    }
                    Log.e("LW93Main", "trim right " + FlyCtrl.trim_right_landscape + " margin " + margin_right_landscape_trim);

                    break;

                case R.id.iv_lw93main_right_portrait_add:
                    // Portrait add raises the trim but subtracts from topMargin, because a higher
                    // ball sits closer to the top, and sub does the opposite. With trim 0,
                    // topMargin 120 and TRIM_OFFSET 5, add gives trim 1 and topMargin 115.
                    if (FlyCtrl.trim_right_portrait >= 24) {
                        break;
                    }
                    margin_right_portrait_trim -= TRIM_OFFSET;
                    FrameLayout.LayoutParams parm3_1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parm3_1.gravity = Gravity.CENTER_HORIZONTAL;
                    parm3_1.topMargin = margin_right_portrait_trim;
                    margin_right_portrait_trim = parm3_1.topMargin;
                    iv_Main_Right_Portrait_TrimBall.setLayoutParams(parm3_1);
                    FlyCtrl.trim_right_portrait++;

                    ParamsConfig.writeTrimOffset(getApplicationContext(),
                            3, FlyCtrl.trim_right_portrait);
                    if (FlyCtrl.trim_right_portrait == 0) {
                        media.playBtnMiddle();
                    } else {
                        media.playBtnTurn();
                    }

                    Log.e("LW93Main", "trim portrait " + FlyCtrl.trim_right_portrait + " margin " + margin_right_portrait_trim);

                    break;
                case R.id.iv_lw93main_right_portrait_sub:
                    if (FlyCtrl.trim_right_portrait <= -24) {
                        break;
                    }
                    margin_right_portrait_trim += TRIM_OFFSET;
                    FrameLayout.LayoutParams parm4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parm4.gravity = Gravity.CENTER_HORIZONTAL;
                    parm4.topMargin = margin_right_portrait_trim;
                    margin_right_portrait_trim = parm4.topMargin;
                    iv_Main_Right_Portrait_TrimBall.setLayoutParams(parm4);
                    FlyCtrl.trim_right_portrait--;

                    ParamsConfig.writeTrimOffset(getApplicationContext(),
                            3, FlyCtrl.trim_right_portrait);
                    if (FlyCtrl.trim_right_portrait == 0) {
                        media.playBtnMiddle();
                    } else {
                        media.playBtnTurn();
                    }
                    Log.e("LW93Main", "trim portrait " + FlyCtrl.trim_right_portrait + " margin " + margin_right_portrait_trim);

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * True once the controller reports a battery level or a link (8078 to 8082, 8092), and 8093
     * clears it. The unlock button only works while it is true.
     */
    private boolean hadRockerBal = false;
    /**
     * Count of 8029 messages since the last 8067 or 8068. The compass dialog closes only when more
     * than ten success reports have come in without a new axis message.
     */
    private int calibratting_ok_count = 0;
    /**
     * False while the aircraft battery is at its lowest level (7001), and 7002 to 7005 set it
     * back. Follow and circle refuse to start while it is false, and it limits the low-battery
     * toast to once per low spell.
     */
    private boolean firstEle = true;
    /**
     * Same role for the controller battery. Message 8078 clears it after its toast, so the toast
     * shows once, and 8080 to 8082 set it back.
     */
    private boolean firstEleControl = true;
    /**
     * Main dispatcher for numbered status messages. It runs on the looper of the thread that
     * created the activity. It always returns true, so a message is never passed on to another
     * handler.
     *
     * ShowTimerTask and ShowTimerTaskCalibration post through this handler from a Timer thread, so
     * it must be assigned before either task is scheduled, or run() throws a NullPointerException.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            switch (arg0.what) {

                // Message 1 comes with the first frame: it selects the stream bit of the link that
                // connected (93 -> bit 4, 23 -> bit 8); cases 2 and 3 select bits 1 and 8. The mask
                // is zeroed before each OR, so exactly one stream bit is ever set.
                case 1: // 连接上飞控
                    Log.e("LW93Main", "tom_连接上了");
                    connectSta.setText(R.string.main_connect);
                    iv_Main_Background.setVisibility(View.GONE);
                    iv_Main_Background_left.setVisibility(View.GONE);
                    iv_Main_Background_map.setVisibility(View.GONE);
                    // Stops mDevice63's login thread. Case 2 leaves that thread running.
                    Applications.mDevice63.stopLoginThread();
                    Applications.mRunGalnovikLibType = 0;
                    Applications.mRunGalnovikLibType |= LWAPIManeger.connectType == LWAPIManeger.connectType23 ? 8 : 4;
                    // mRecordTimer gets the same stream bit that takeRec and the flip buttons
                    // test.
                    mRecordTimer.setStreamType(Applications.mRunGalnovikLibType);
                    break;

                case 2:
                    iv_Main_Background.setVisibility(View.GONE);
                    iv_Main_Background_left.setVisibility(View.GONE);
                    iv_Main_Background_map.setVisibility(View.GONE);
                    Applications.mRunGalnovikLibType = 0;
                    Applications.mRunGalnovikLibType |= 1;
                    mRecordTimer.setStreamType(1);
                    break;

                case 3:
                    iv_Main_Background.setVisibility(View.GONE);
                    iv_Main_Background_left.setVisibility(View.GONE);
                    iv_Main_Background_map.setVisibility(View.GONE);
                    Applications.mDevice63.stopLoginThread();
                    Applications.mRunGalnovikLibType = 0;
                    Applications.mRunGalnovikLibType |= 8;
                    mRecordTimer.setStreamType(8);
                    break;

                case 145: // 断开连接
                    // A lost link stops a running recording, restarts the count used for sending
                    // the time, and resets the recording clock to 00:00.
                    if (LWAPIManeger.getInstance().isRecording93()) {
                        LWAPIManeger.getInstance().stopRecord93();
                    }

                    Applications.connectCount = 0;

                    connectSta.setText(R.string.main_connect_no);
                    tv_Main_Record_Time.setText("00:00");
                    if (mRecordTimer != null) {
                        mRecordTimer.cancelShowTimer();
                    }

                    break;

                // Arrives once per received frame from onFrameRecv. The fortieth after a connect
                // sends the phone's UTC offset in seconds, for example 28800 for UTC+8. That
                // happens once, because setConnectTime stays true until disConectWifi or the next
                // onCreate.
                case 144: // 连接中
                    Applications.connectCount++;
                    if (Applications.connectCount == 40 && !Applications.setConnectTime) {
                        Applications.setConnectTime = true;
                        Applications.connectCount = 0;
                        // 时区 秒
                        GalnovikLib.LW93SendSetRemoteTime2(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
                        Log.e("LW93Main", " 设置===wifi连接 发送设置时间");
                    }

                    connectBg.setImageResource(R.drawable.main_connect_bg);

                    if (Applications.isHandTrack) {
                        Applications.isHandTrack = false;
                    }

                    if (Applications.isStartDrawing) {
                        // Channel bytes from 0 to 255 are shown as 0 to 200 percent. For example,
                        // 128 gives 128 * 200 / 255 = 100.
                        int aileren = FlyCtrl.rudderdata[1] & 0xff;
                        int elevator = FlyCtrl.rudderdata[2] & 0xff;
                        tv_aileren.setText("A:" + (aileren * 200) / 255 + "%");
                        tv_elevator.setText("E:" + (elevator * 200) / 255 + "%");
                    }
                    wifiInfo = wifiManager.getConnectionInfo();
                    level = wifiInfo.getRssi();
                    // RSSI buckets in dBm: -50 to 0 shows five bars, down to -70 four, down to -80
                    // three, and down to -100 two, so -65 gives four. Anything below -100 or above
                    // 0 shows one bar.
                    if ((level <= 0) && (level >= -50)) {
                        top_wifi.setImageResource(R.drawable.top_wifi_5);
                    } else if ((level < -50) && (level >= -70)) {
                        top_wifi.setImageResource(R.drawable.top_wifi_4);
                    } else if ((level < -70) && (level >= -80)) {
                        top_wifi.setImageResource(R.drawable.top_wifi_3);
                    } else if ((level < -80) && (level >= -100)) {
                        top_wifi.setImageResource(R.drawable.top_wifi_2);
                    } else {
                        top_wifi.setImageResource(R.drawable.top_wifi_1);
                    }
                    break;

                case HandPhoto: // 定时拍照
                    // Ignored while a photo countdown is already running.
                    if (!handTakePhotoing) {
                        showPhotoCountDownDialog();
                    }
                    break;

                case HandRecode: // 定时录像
                    if (!handTakeVideoing) {
                        showVideoCountDownDialog();
                    }
                    break;

                case SettingDialog.gyroAccurate:
                    gyroAccurateDialog();
                    break;

                case SettingDialog.compassAccurate:
                    compassAccurateDialog(false);
                    break;

                case 7012:
                    // 7012 cancels a pending clear of isShowWaring, and 7013 schedules one for 2.5
                    // s later.
                    handler.removeCallbacks(clearShowWaring);
                    break;

                case 7013:
                    handler.postDelayed(clearShowWaring, 2500);
                    break;

                case 10:
                    // Sent every 500 ms by ShowTimerTask. The clock advances only while an SD card
                    // is reported.
                    if (GalnovikLib.getSdcardStatus() > 0) {
                        setTime();
                    }
                    break;

                case 17: // 开始录像
                    // Sent by onRecordStart on success. The capture button switches to video mode,
                    // and in split screen the clock moves to the left and right labels.
                    photoSwitch = false;
                    main_switch_btn.setImageDrawable(getResources().getDrawable(R.drawable.main_switch_rec));
                    mRecordTimer.startShowTimer();
                    iv_lw93main_top_sdcard_record_left.setImageResource(R.drawable.videoen);
                    iv_lw93main_top_sdcard_record_right.setImageResource(R.drawable.videoen);
                    main_take_photo_btn.setImageDrawable(getResources().getDrawable(R.drawable.main_take_photo));

                    if (Applications.isSplitscreen) {
                        tv_Main_Record_Time.setVisibility(View.INVISIBLE);
                        iv_lw93main_record_bg.setVisibility(View.INVISIBLE);
                        tv_lw93main_record_time_right.setVisibility(View.VISIBLE);
                        tv_lw93main_record_time_left.setVisibility(View.VISIBLE);
                    } else {
                        tv_lw93main_record_time_left.setVisibility(View.GONE);
                        tv_lw93main_record_time_right.setVisibility(View.GONE);
                        tv_Main_Record_Time.setVisibility(View.VISIBLE);
                        iv_lw93main_record_bg.setVisibility(View.VISIBLE);
                        Log.e("LW93Main", "----录像-----" + Applications.isSplitscreen);

                    }
                    break;

                case 19: // 停止录像
                    Log.e("LW93Main", "录像==停止录像22222");

                    iv_lw93main_top_sdcard_record_left.setImageResource(R.drawable.videodis);
                    iv_lw93main_top_sdcard_record_right.setImageResource(R.drawable.videodis);
                    main_take_photo_btn.setImageDrawable(getResources().getDrawable(R.drawable.main_take_photo_un));
                    tv_Main_Record_Time.setVisibility(View.INVISIBLE);
                    iv_lw93main_record_bg.setVisibility(View.INVISIBLE);
                    tv_lw93main_record_time_left.setVisibility(View.INVISIBLE);
                    tv_lw93main_record_time_right.setVisibility(View.INVISIBLE);
                    // clearTime resets mRecordTimer, so the next recording starts again at 00:00.
                    mRecordTimer.clearTime();
                    break;

                case 80:
                    // Counts calibration ticks. On the sixtieth the count restarts and the
                    // calibration timer stops.
                    countCali++;
                    if (countCali == 60) {
                        countCali = 0;
                        cancelTimer();
                    }
                    break;

                case 84: // 打开位置设置
                    // Opens the system location settings and then closes the location dialog.
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivity(intent);
                    if (mLocationDialog != null) {
                        mLocationDialog.cancel();
                    }
                    break;

                case 133: // 陀螺仪校准结束，恢复图标
                    iv_lw93main_gyrocalibrate.setImageResource(R.drawable.top_gyrocalibrate);
                    break;

                case 147:
                    if (Applications.isHandTrack) {
                        Applications.isHandTrack = false;
                    }
                    if (Applications.isStartDrawing) {
                        int aileren = FlyCtrl.rudderdata[1] & 0xff;
                        int elevator = FlyCtrl.rudderdata[2] & 0xff;
                        tv_aileren.setText("A:" + (aileren * 200) / 255 + "%");
                        tv_elevator.setText("E:" + (elevator * 200) / 255 + "%");
                    }
                    wifiInfo = wifiManager.getConnectionInfo();
                    level = wifiInfo.getRssi();
                    break;

                case 153:
                    // Puts the trim balls back on their stored base positions without changing the
                    // channel values.
                    initTrimBarReset();
                    break;

                case SettingDialog.CR_HEAD_RESET:
                    // Centres channels 13 and 14 at 1500, the middle of the 1000 to 2000 range
                    // that OnStateChangeListener writes, then puts the trim balls back.
                    FlyCtrl.rudderdata[14] = 1500;
                    FlyCtrl.rudderdata[13] = 1500;
                    initTrimBarReset();
                    break;

                case SettingDialog.CACAMERA_INV: // 摄像头翻转
                    // Unlike the top reverse button, this case leaves the flip unchanged when the
                    // value read back is neither 0 nor 3.
                    if ((Applications.mRunGalnovikLibType & 4) > 0) {
                        int flip = GalnovikLib.LW93SendGetCameraFlip();
                        if (flip == 0) {
                            GalnovikLib.LW93SendSetCameraFlip(3);
                        } else if (flip == 3) {
                            GalnovikLib.LW93SendSetCameraFlip(0);
                        }
                    } else if ((Applications.mRunGalnovikLibType & 1) > 0) {
                        GalnovikLib63.LW63SetMirrorCamera();
                    }
                    break;

                case SettingDialog.STANDARD:
                    if (Applications.isChinese)
                        break;
                    mGoogleMap.map_standard();
                    break;

                case SettingDialog.SATELLITE:
                    if (Applications.isChinese)
                        break;
                    mGoogleMap.map_satellite();
                    break;

                case SettingDialog.HYBRID:
                    if (Applications.isChinese)
                        break;
                    mGoogleMap.map_hybrid();
                    break;

                case SettingDialog.SHOW_AIR_MAP_YES:
                    isShowAirPlan = true;
                    break;

                case SettingDialog.SHOW_AIR_MAP_NO:
                    isShowAirPlan = false;
                    if (Applications.openMap && !Applications.isChinese) {
                        mGoogleMap.removeAirMarker();
                    }
                    break;

                case SettingDialog.SPEED_HIGHT:
                    // Only levels 3 and 1 arrive here from the settings dialog. setValue passes
                    // tilt through only at level 3.
                    Applications.speed_level = 3;
                    rudder.setSpeedLevel(Applications.speed_level);
                    break;

                case SettingDialog.SPEED_LOW:
                    Applications.speed_level = 1;
                    rudder.setSpeedLevel(Applications.speed_level);
                    break;

                case SettingDialog.RIGHT_HAND: // 右手模式
                    // Only the stick images are swapped here. The channel mapping follows
                    // isRightHandMode in OnLeftRudder and OnRightRudder.
                    Applications.isRightHandMode = true;
                    iv_Left_Rudder.setImageResource(R.drawable.main_fly_rudder_ranger);
                    iv_Right_Rudder
                            .setImageResource(R.drawable.main_fly_rudder_power);
                    break;

                case SettingDialog.LEFT_HAND: // 左手模式
                    Applications.isRightHandMode = false;
                    iv_Left_Rudder.setImageResource(R.drawable.main_fly_rudder_power);
                    iv_Right_Rudder
                            .setImageResource(R.drawable.main_fly_rudder_ranger);
                    break;

                case SettingDialog.GRAVITY_YES:
                    if (!Applications.isSensorOn) {
                        // Registers tilt input only if it is not already on, so repeated messages
                        // do not register twice.
                        Applications.isSensorOn = true;
                        sensors.register();
                    }
                    break;

                case SettingDialog.GRAVITY_NO:
                    if (Applications.isSensorOn) {
                        Applications.isSensorOn = false;
                        // In left-hand mode the right stick is the one that tilt moves, so its
                        // point is re-centred when tilt input stops.
                        if (!Applications.isRightHandMode) {
                            Rudder.p_right.x = Rudder.p_right_default.x;
                            Rudder.p_right.y = Rudder.p_right_default.y;
                        }
                        sensors.unregister();
                    }
                    break;

                case SettingDialog.ACC_Calibrate:
                    // Accelerometer and compass calibration requests from the settings dialog,
                    // written like every other command.
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.accCalibrate = 1;
                    break;

                case SettingDialog.GEO_Calibrate:
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
                    break;

                case 8029: // 地磁校准完成
                    // Success reports are counted, and the dialog closes only on the eleventh one
                    // after the last axis message. The calibration timer stops with it.
                    calibratting_ok_count = calibratting_ok_count + 1;
                    if (mCalibrationDialog.isShowing() && calibratting_ok_count > 10) {
                        mCalibrationDialog.cancel();
                        cancelTimer();
                        if (showGeoAfter) {
                            main_after_geo.setVisibility(View.VISIBLE);
                            // After 3 s the notice hides. If GeoCalib is not 4 by then, the
                            // accelerometer calibration dialog follows.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    main_after_geo.setVisibility(View.GONE);
                                    if (FlyCtrl.mLWUartProtolBean.mFlyInfo.GeoCalib != 4) {
                                        gyroAccurateDialog();
                                    }
                                }
                            }, 3000);
                        }
                    }
                    break;

                case 8030: // 地磁校准失败
                    // Failure closes the dialog, re-arms both axis flags, and offers calibration
                    // again through disturbDialog.
                    if (mCalibrationDialog != null) {
                        mCalibrationDialog.cancel();
                        CalibrationDialog_x_one = true;
                        CalibrationDialog_y_one = true;
                    }
                    disturbDialog();
                    Log.e("LW93Main", "校准地磁失败\t");
                    break;

                case 8031: // 已上锁
                    // Locked: the flight buttons return to takeoff and return-home images, and the
                    // airborne and return flags drop.
                    tv_fly_state.setText(getString(R.string.str_locked));
                    isUnlock = false;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    isReturn = false;
                    isFlyUP = false;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_up);
                    // Lock or unlock-on-ground with a flight record open closes it once.
                    // upParameterData writes the duration, distance and height and resets the
                    // mileage state.
                    if (isFlyState) {
                        isFlyState = false;
                        upParameterData();
                    }
                    isStartFly = false;
                    startFlyTime = 0;
                    break;

                case 8032: // 已解锁未起飞
                    tv_fly_state.setText(getString(R.string.str_unlock_noFly));
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_up);
                    isUnlock = true;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    Log.e("LW93Main", "已解锁未起飞");
                    if (isFlyState) {
                        isFlyState = false;
                        upParameterData();
                    }
                    isStartFly = false;
                    startFlyTime = 0;
                    break;

                case 8033: // 已解锁已起飞
                    // setFightRecord inserts the record row before initId reads the last id, so
                    // fly_number_id is taken after the insert, and insertParameterData tags its
                    // rows with it.
                    isFlyState = true;
                    if (!isStartFly) {
                        isStartFly = true;
                        startFlyTime = System.currentTimeMillis();
                        timeDate = DateUtils.getStringDate();
                        setFightRecord();
                        initId();
                    }
                    tv_fly_state.setText(getString(R.string.str_unlock_fly));
                    isFlyUP = true;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_down_un_sel);
                    isUnlock = true;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    Log.e("LW93Main", "已解锁已起飞");
                    break;

                case 8034:
                    // This state clears isFlyUP, so the fly-up button offers takeoff again.
                    tv_fly_state.setText(getString(R.string.str_shikong_return));
                    isFlyUP = false;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_up);
                    break;

                case 8035:
                    tv_fly_state.setText(getString(R.string.str_one_return));
                    break;
                case 8036:
                    tv_fly_state.setText(getString(R.string.str_two_return));
                    break;

                case 8037:
                    tv_fly_state.setText(getString(R.string.str_return));
                    Log.e("LW93Main", "一键返航");
                    break;

                case 8038:
                    tv_fly_state.setText(getString(R.string.str_diya_return));
                    break;

                case 8039: // 一键降落
                    tv_fly_state.setText(getString(R.string.str_fly_down));
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_up);
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    isFlyUP = false;
                    isReturn = false;
                    if (Applications.isFollowing) {
                        Applications.isFollowing = false;
                    }
                    Log.e("LW93Main", "一键降落");
                    break;

                case 8040:
                    // Flight-mode messages. Each sets the mode label, and most clear
                    // isCheckGPSSignal so the weak-signal toast can show again.
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    tv_fly_mode.setText(getString(R.string.str_height) + "/");
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    isCheckGPSSignal = false;
                    break;

                case 8041:
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    tv_fly_mode.setText(getString(R.string.str_point) + "/");
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    isReturn = false;
                    isCheckGPSSignal = false;
                    break;

                case 8042:
                    tv_fly_mode.setText(getString(R.string.str_return_mode) + "/");
                    // Return mode sets isReturn, so the next press on the return button cancels
                    // it.
                    isReturn = true;
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return_pre);
                    isCheckGPSSignal = false;
                    break;

                case 8043:
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    tv_fly_mode.setText(getString(R.string.str_fly_mode) + "/");
                    isCheckGPSSignal = false;
                    break;

                case 8044:
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    tv_fly_mode.setText(getString(R.string.str_down_mode) + "/");
                    isCheckGPSSignal = false;
                    break;

                case 8045:
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    tv_fly_mode.setText(getString(R.string.str_point_mode) + "/");
                    isCheckGPSSignal = false;
                    break;

                case 8046:
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    tv_fly_mode.setText(getString(R.string.str_follow_mode) + "/");
                    // Follow, circle and waypoint modes mean an unlocked aircraft in the air, so
                    // both flags and both buttons are set to match.
                    isUnlock = true;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    isFlyUP = true;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_down_un_sel);
                    break;

                case 8047: // 环绕模式
                    tv_fly_mode.setText(getString(R.string.str_huanyao_mode) + "/");
                    isUnlock = true;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    isFlyUP = true;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_down_un_sel);
                    isCheckGPSSignal = false;
                    Log.e("LW93Main", "环绕模式");
                    break;

                case 8048:
                    tv_fly_mode.setText(getString(R.string.str_zw_mode) + "/");
                    isCheckGPSSignal = false;
                    break;

                case 8049: // 一键起飞
                    // The first image set here is replaced at once by fly_down_un_sel below.
                    tv_fly_state.setText(getString(R.string.str_fly_up));
                    iv_lw93main_fly_up.setImageResource(R.drawable.main_takeoff_sel);
                    isFlyUP = true;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_down_un_sel);
                    Log.e("LW93Main", "一键起飞");
                    break;

                case 8050: // 更新飞机在地图上的位置
                    // The marker moves only when the user allows it, the Google map is in use, and
                    // a position has been received.
                    if (isShowAirPlan && Applications.openMap && !Applications.isChinese
                            && FlyCtrl.google_mAirLatlng != null) {
                        mGoogleMap.setAirMarker();
                    }
                    break;

                case 8051: // 航点模式
                    // setStartDisabled keeps the map's start control from sending again while the
                    // mode runs.
                    if (Applications.openMap && !Applications.isChinese) {
                        mGoogleMap.setStartDisabled();
                    }
                    tv_fly_mode.setText(getString(R.string.str_hangdian_mode) + "/");
                    isUnlock = true;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    isFlyUP = true;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_down_un_sel);
                    Log.e("LW93Main", "收到航点指令，设置按钮不能再发送数据");
                    break;

                case 8052:
                    if (Applications.openMap && !Applications.isChinese) {
                        mGoogleMap.setStartDisabled();
                    }
                    Log.e("LW93Main", "收到环绕指令，设置按钮不能再发送数据");
                    break;

                case 8055:
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    tv_fly_mode.setText(getString(R.string.str_gps) + "/");
                    break;

                case 8056:
                    tv_fly_state.setText(getString(R.string.str_return_back));
                    break;
                case 8057:
                    tv_fly_state.setText(getString(R.string.str_return_up));
                    break;
                case 8058:
                    tv_fly_state.setText(getString(R.string.str_return_fly));
                    break;
                case 8059:
                    tv_fly_state.setText(getString(R.string.str_return_down));
                    break;
                case 8061:
                    tv_fly_state.setText(getString(R.string.str_fly_down_finish));
                    break;

                case 8065:
                    arg0.obj.toString();
                    break;

                case 8067: // 地磁x轴校准
                    // Calibration prompts are skipped while the tutorial overlay is visible. The
                    // first 8067 with the dialog open switches it to the X step. Otherwise the
                    // dialog is shown and y_one is re-armed.
                    if (new_know_rel.getVisibility() == View.VISIBLE) {
                        break;
                    }

                    calibratting_ok_count = 0;
                    if (mCalibrationDialog.isShowing() && CalibrationDialog_x_one) {
                        Log.e("LW93Main", "111地磁开始x轴校验");
                        mCalibrationDialog.reSetTitle(R.string.main_geo_x_title);
                        mCalibrationDialog.reSetMessage(R.string.main_geo_x_message);
                        mCalibrationDialog.reSetGifImageView(R.drawable.geo_x_list);
                        CalibrationDialog_x_one = false;
                    } else {
                        Log.e("LW93Main", "111地磁开始x轴校验2222");
                        CalibrationDialog_y_one = true;
                        mCalibrationDialog.show();
                    }
                    break;

                case 8068: // 地磁y轴校准
                    if (new_know_rel.getVisibility() == View.VISIBLE) {
                        break;
                    }

                    calibratting_ok_count = 0;
                    // With the dialog open, the first 8068 switches it to the Y step and re-arms
                    // x_one. With it closed, the dialog is shown at the Y step if y_one allows.
                    if (mCalibrationDialog.isShowing()) {
                        if (CalibrationDialog_y_one) {
                            Log.e("LW93Main", "111地磁开始y轴校验44444");

                            CalibrationDialog_x_one = true;
                            CalibrationDialog_y_one = false;
                            mCalibrationDialog.reSetTitle(R.string.main_geo_y_title);
                            mCalibrationDialog.reSetMessage(R.string.main_geo_y_message);
                            mCalibrationDialog.reSetGifImageView(R.drawable.geo_y_list);

                        }
                    } else {
                        if (CalibrationDialog_y_one) {
                            Log.e("LW93Main", "111地磁开始Y轴校验55555");

                            mCalibrationDialog.show();
                            mCalibrationDialog.reSetTitle(R.string.main_geo_y_title);
                            mCalibrationDialog.reSetMessage(R.string.main_geo_y_message);
                            mCalibrationDialog.reSetGifImageView(R.drawable.geo_y_list);
                        }
                    }

                    break;

                case 8077: // 跟随开关，1秒内只处理一次
                    // Drops a repeat within 1 s of the last handled toggle.
                    if (System.currentTimeMillis() - firstSetFollowTime > 1000) {
                        firstSetFollowTime = System.currentTimeMillis();
                        // Toggle: if already in follow mode, this requests hover and returns to
                        // joystick control. Otherwise it starts follow, and taskMode is set to 2
                        // alongside it.
                        if (FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode == ControlPara.ControlMode.CTL_Follow) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
                            FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
                            Applications.isFollowing = false;
                            isStartFollow = false;
                            isCheckGPSSignal = false;
                        } else {
                            mFlyCtrl.setFollowTime();
                            Applications.taskMode = 2;
                            Applications.isFollowing = true;
                            isStartFollow = true;
                        }
                    }
                    break;

                case 8078: // 遥控器电量
                    // Lowest controller battery level. The toast shows once until a higher level
                    // sets firstEleControl again.
                    if (new_know_rel.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    if (firstEleControl) {
                        firstEleControl = false;
                        // The from_filter extra on the start intent suppresses these toasts.
                        if (!getIntent().getBooleanExtra("from_filter", false)) {
                            Toast.makeText(LW93MainActivity.this, getResources().getString(
                                    R.string.main_ele_low_control), Toast.LENGTH_SHORT).show();
                        }
                    }
                    hadRockerBal = true;
                    top_ele_c.setImageDrawable(getResources().getDrawable(R.drawable.top_c_ele_1));
                    break;

                case 8079:
                    if (firstEleControl) {
                        firstEleControl = true;
                        top_ele_c.setImageDrawable(getResources().getDrawable(R.drawable.top_c_ele_2));
                    }
                    hadRockerBal = true;
                    top_ele_c.setImageDrawable(getResources().getDrawable(R.drawable.top_c_ele_2));
                    break;

                case 8080:
                    firstEleControl = true;
                    top_ele_c.setImageDrawable(getResources().getDrawable(R.drawable.top_c_ele_3));
                    hadRockerBal = true;
                    break;

                case 8081:
                    firstEleControl = true;
                    top_ele_c.setImageDrawable(getResources().getDrawable(R.drawable.top_c_ele_4));
                    hadRockerBal = true;
                    break;

                case 8082:
                    firstEleControl = true;
                    top_ele_c.setImageDrawable(getResources().getDrawable(R.drawable.top_c_ele_4));
                    hadRockerBal = true;
                    break;

                case 8083: // 低电返航
                    // Sets the state text on every message, while the toast shows at most once for
                    // this instance.
                    if (first_low_ele_back) {
                        first_low_ele_back = false;
                        if (!getIntent().getBooleanExtra("from_filter", false)) {
                            Toast.makeText(LW93MainActivity.this, getResources().getString(
                                    R.string.main_low_ele_back), Toast.LENGTH_SHORT).show();
                        }
                    }
                    connectSta.setText(R.string.main_recv_state_one_home_word);
                    break;

                case 8084:
                    connectSta.setText(R.string.main_recv_state_out_of_control);
                    break;

                case 8085:
                    connectSta.setText(R.string.main_recv_state_follow);
                    selFunction = true;
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.main_follow_sel));
                    break;

                case 8086:
                    selFunction = true;
                    connectSta.setText(R.string.main_recv_state_circle);
                    selFunction = true;
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.main_around_sel));
                    break;

                case 8087:
                    selFunction = true;
                    connectSta.setText(R.string.main_recv_state_poi);
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.main_track_sel));
                    selFunction = true;
                    break;

                case 8088:
                    connectSta.setText(R.string.main_recv_state_home_ward);
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));
                    break;

                case 8089:
                    connectSta.setText(R.string.main_recv_state_gps_fine);
                    top_satellite.setImageResource(R.drawable.top_satellite_h);
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));
                    selFunction = false;
                    break;

                case 8090:
                    countMileage();
                    insertParameterData();
                    break;

                case 8091:
                    connectSta.setText(R.string.main_recv_state_connct);
                    top_satellite.setImageResource(R.drawable.top_satellite);
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));
                    selFunction = false;
                    break;

                case 8092: // 摇杆已连接
                    if (new_know_rel.getVisibility() == View.VISIBLE) {
                        return true;
                    }

                    // For enumType 25 the link state shows in the on-screen text instead of a
                    // toast. That text reads GPS searching until GpsFine is 1.
                    if (FlyCtrl.mLWUartProtolBean.mControlPara.enumType == 25) {
                        mian_disturb_txt.setVisibility(View.VISIBLE);
                        Log.e("LW93Main", "interpretingData-1111144444999999991000022222");
                        if (FlyCtrl.mLWUartProtolBean.mFlyInfo.GpsFine == 1) {
                            mian_disturb_txt.setText("");
                        } else {
                            mian_disturb_txt.setText(getResources().getString(
                                    R.string.main_gps_signal_searching));
                        }
                    }

                    // The toast fires only on the first 8092 after an 8093, or on the very first
                    // 8092, because the two flags hand over to each other.
                    if (rocker_link_first) {
                        rocker_link_first = false;
                        rocker_link_not_first = true;
                        if (FlyCtrl.mLWUartProtolBean.mControlPara.enumType == 25) {
                            mian_disturb_txt.setVisibility(View.VISIBLE);
                            Log.e("LW93Main", "interpretingData-1111144444999999991000022222");
                            if (FlyCtrl.mLWUartProtolBean.mFlyInfo.GpsFine == 1) {
                                mian_disturb_txt.setText("");
                            } else {
                                mian_disturb_txt.setText("");
                            }
                        } else {
                            if (!getIntent().getBooleanExtra("from_filter", false)) {
                                Toast.makeText(LW93MainActivity.this, getResources().getString(
                                        R.string.main_rocker_link), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    hadRockerBal = true;
                    break;

                /**
                 * 摇杆未连接
                 */
                case 8093:
                    // Cleared before the overlay check, so unlock is blocked even while the
                    // tutorial is showing.
                    hadRockerBal = false;

                    if (new_know_rel.getVisibility() == View.VISIBLE) {
                        return true;
                    }

                    LWLogUtils.e("RECV_state_gps_rocker_link_not");
                    if (FlyCtrl.mLWUartProtolBean.mControlPara.enumType == 25) {
                        LWLogUtils.e("RECV_state_gps_rocker_link_not_11111222222");
                        mian_disturb_txt.setVisibility(View.VISIBLE);
                        mian_disturb_txt.setText(getResources().getString(
                                R.string.main_rocker_link_not));
                    }

                    if (rocker_link_not_first) {
                        rocker_link_not_first = false;
                        rocker_link_first = true;
                        LWLogUtils.e("RECV_state_gps_rocker_link_not_11111");
                        if (FlyCtrl.mLWUartProtolBean.mControlPara.enumType == 25) {
                            LWLogUtils.e("RECV_state_gps_rocker_link_not_11111222222");
                            mian_disturb_txt.setVisibility(View.VISIBLE);
                            mian_disturb_txt.setText(getResources().getString(
                                    R.string.main_rocker_link_not));
                        } else {
                            LWLogUtils.e("RECV_state_gps_rocker_link_not_11111333333333");
                            if (!getIntent().getBooleanExtra("from_filter", false)) {
                                Toast.makeText(LW93MainActivity.this, getResources().getString(
                                        R.string.main_rocker_link_not), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                case 8094:
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_down);
                    break;

                case 8095:
                    if (mCalibrationDialog != null) {
                        mCalibrationDialog.cancel();
                        CalibrationDialog_x_one = true;
                        CalibrationDialog_y_one = true;
                    }
                    break;

                case 8096: // 地磁干扰提示
                    // obj must hold a numeric string. Integer.parseInt throws
                    // NumberFormatException otherwise, and a null obj throws NullPointerException.
                    // A value of 1 shows the interference text and any other value hides it. The
                    // background is dropped for enumType 25.
                    int magcalibrate_waring = Integer.parseInt(arg0.obj.toString());
                    if (new_know_rel.getVisibility() != View.VISIBLE) {
                        if (magcalibrate_waring == 1) {
                            if (FlyCtrl.mLWUartProtolBean.mControlPara.enumType == 25) {
                                mian_disturb_txt_bg.setVisibility(View.GONE);
                            } else {
                                mian_disturb_txt_bg.setVisibility(View.VISIBLE);
                            }
                            mian_disturb_txt.setVisibility(View.VISIBLE);
                            mian_disturb_txt.setText(R.string.mian_disturb_txt_string);
                        } else {
                            Log.e("LW93Main", "interpretingData-11111444449999999910000");
                            mian_disturb_txt.setVisibility(View.GONE);
                            mian_disturb_txt_bg.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 8097: // 地磁初始化完成提示
                    // Same parsing and rules as 8096, but for the compass-ready text.
                    int value_magnetic_tips = Integer.parseInt(arg0.obj.toString());
                    if (new_know_rel.getVisibility() != View.VISIBLE) {
                        if (value_magnetic_tips == 1) {
                            Log.e("LW93Main", "interpretingData-1111144444888888");
                            if (FlyCtrl.mLWUartProtolBean.mControlPara.enumType == 25) {
                                mian_disturb_txt_bg.setVisibility(View.GONE);
                            } else {
                                mian_disturb_txt_bg.setVisibility(View.VISIBLE);
                            }
                            mian_disturb_txt.setVisibility(View.VISIBLE);
                            mian_disturb_txt.setText(R.string.mian_FLY_MagInitOk_tips);
                        } else {
                            Log.e("LW93Main", "interpretingData-111114444499999999");
                            mian_disturb_txt.setVisibility(View.GONE);
                            mian_disturb_txt_bg.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 8098:
                    connectSta.setText(R.string.main_recv_state_indoor_mode);
                    break;

                case 8099:
                    top_satellite.setImageResource(R.drawable.top_satellite_h);
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));
                    selFunction = false;
                    break;

                case 8100:
                    top_satellite.setImageResource(R.drawable.top_satellite);
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));
                    selFunction = false;
                    break;

                case 8101:
                    connectSta.setText(R.string.main_recv_state_gps_fine);
                    break;

                case 8102:
                    connectSta.setText(R.string.main_recv_state_connct);
                    break;

                case 8103: // 限高/限远时停止
                    // A value of 1 ends a height-limit or distance-limit climb, depending on the
                    // current control mode. Other modes are left alone.
                    if (Integer.parseInt(arg0.obj.toString()) == 1) {
                        if (FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode == ControlPara.ControlMode.CTL_Recess) {
                            FlyCtrl.stopHighMethod();
                        } else if (FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode == ControlPara.ControlMode.CTL_Towering) {
                            FlyCtrl.stopFarMethod();
                        }
                    }
                    break;

                case 53: // 无SD卡
                    // No card: the record icons are disabled and the label shows for 1.2 s through
                    // no_sdcard.
                    iv_lw93main_top_sdcard_record_left.setImageResource(R.drawable.videodis);
                    iv_lw93main_top_sdcard_record_right.setImageResource(R.drawable.videodis);
                    tv_no_insert.setVisibility(View.VISIBLE);
                    handler.postDelayed(no_sdcard, 1200);
                    break;

                case 54:
                    // With a card, the record icons and clock are shown and the case ends. Without
                    // one, the label shows for 1.2 s but the icons are still enabled.
                    if (GalnovikLib.getSdcardStatus() > 0) {
                        iv_lw93main_top_sdcard_record_left.setImageResource(R.drawable.videoen);
                        iv_lw93main_top_sdcard_record_right.setImageResource(R.drawable.videoen);
                        tv_Main_Record_Time.setVisibility(View.VISIBLE);
                        iv_lw93main_record_bg.setVisibility(View.VISIBLE);
                        break;
                    }
                    tv_no_insert.setVisibility(View.VISIBLE);
                    handler.postDelayed(no_sdcard, 1200);
                    Log.e("LW93Main", "6333333");
                    iv_lw93main_top_sdcard_record_left.setImageResource(R.drawable.videoen);
                    iv_lw93main_top_sdcard_record_right.setImageResource(R.drawable.videoen);
                    break;

                case 55:
                    iv_lw93main_top_sdcard_record_left.setImageResource(R.drawable.videodis);
                    iv_lw93main_top_sdcard_record_right.setImageResource(R.drawable.videodis);
                    tv_Main_Record_Time.setVisibility(View.INVISIBLE);
                    iv_lw93main_record_bg.setVisibility(View.INVISIBLE);
                    break;

                case 56: // 拍照完成动画
                    // A null obj, which OnTakePhotoOk sends when the file name is null, skips the
                    // animation.
                    if (arg0.obj == null) {
                        break;
                    }
                    arg0.obj.toString();
                    MyAnimationDrawable.animateRawManuallyFromXML(R.anim.star, home_star, new Runnable() {
                        @Override
                        public void run() {
                            home_star.setVisibility(View.VISIBLE);
                            Log.e("LW93Main", "动画开始时回调");
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            home_star.setVisibility(View.GONE);
                            Log.e("", "end");
                        }
                    });
                    break;

                case 7000:
                    // In split screen the height and battery overlays are hidden. Otherwise they
                    // are shown, and the battery icon shows only once batteryCount has reached
                    // batteryTime_show.
                    if (Applications.isSplitscreen) {
                        iv_lw93main_hight_bg1.setVisibility(View.INVISIBLE);
                        tv_lw93main_hight.setVisibility(View.INVISIBLE);
                        iv_lw93main_battery_bg.setVisibility(View.INVISIBLE);
                        break;
                    }
                    iv_lw93main_hight_bg1.setVisibility(View.VISIBLE);
                    tv_lw93main_hight.setVisibility(View.VISIBLE);
                    iv_lw93main_battery_bg.setVisibility(View.VISIBLE);
                    if (batteryCount >= batteryTime_show) {
                        iv_lw93main_battery.setVisibility(View.VISIBLE);
                    }
                    break;

                case 7001: // 飞机电量
                    // Lowest aircraft battery level. It also clears firstEle, which blocks follow
                    // and circle until a higher level arrives.
                    if (new_know_rel.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    if (firstEle) {
                        firstEle = false;
                        if (!getIntent().getBooleanExtra("from_filter", false)) {
                            Toast.makeText(LW93MainActivity.this, getResources().getString(
                                    R.string.main_ele_low), Toast.LENGTH_SHORT).show();
                        }
                    }
                    top_ele.setImageDrawable(getResources().getDrawable(R.drawable.top_ele_1));
                    break;

                case 7002:
                    firstEle = true;
                    top_ele.setImageDrawable(getResources().getDrawable(R.drawable.top_ele_2));
                    break;

                case 7003:
                    firstEle = true;
                    top_ele.setImageDrawable(getResources().getDrawable(R.drawable.top_ele_3));
                    break;

                case 7004:
                    firstEle = true;
                    top_ele.setImageDrawable(getResources().getDrawable(R.drawable.top_ele_4));
                    break;

                case 7005:
                    firstEle = true;
                    top_ele.setImageDrawable(getResources().getDrawable(R.drawable.top_ele_4));
                    break;

                case 7006:
                    // obj is shown as the height in metres, and a null obj throws
                    // NullPointerException.
                    String hight = arg0.obj.toString();
                    tv_lw93main_hight.setText("H:" + hight + "m");
                    break;

                case 7007: // 低电量
                    // Each low-battery message is counted. On the eighteenth the icon hides and
                    // the count restarts, and 7000 shows it again once five have come in, which
                    // makes it blink. The vibration thread starts on the first message.
                    batteryCount++;
                    if (batteryCount >= batteryTime) {
                        batteryCount = 0;
                        iv_lw93main_battery.setVisibility(View.INVISIBLE);
                    }
                    if (!isShake) {
                        startThreakShake();
                        Log.e("LW93Main", "111111111");
                        isShake = true;
                    }
                    break;

                case 7008:
                    // The battery is back to normal: the count restarts, the icon stays visible
                    // unless in split screen, and the vibration loop ends at its next check.
                    batteryCount = 0;
                    if (Applications.isSplitscreen) {
                        iv_lw93main_battery.setVisibility(View.INVISIBLE);
                    } else {
                        iv_lw93main_battery.setVisibility(View.VISIBLE);
                    }
                    stopShakeThread = true;
                    isShake = false;
                    VibratorUtil.stopVibrate();
                    break;

                //以下为回传数据
                case 8000:
                case 8001:
                case 8002:
                case 8007:
                case 8008:
                case 8009:
                case 8010:
                    arg0.obj.toString();
                    break;

                case 8003:
                    // The four telemetry texts (8003 to 8006) show obj as given, so the units in
                    // their labels are fixed here.
                    String higth = arg0.obj.toString();
                    main_plane_parameter_h.setText("H:" + higth + "m");
                    break;

                case 8004:
                    String currentHome = arg0.obj.toString();
                    main_plane_parameter_d.setText("D:" + currentHome + "m");
                    Log.e("LW93Main", "D:" + currentHome + "m");
                    break;

                case 8005:
                    String vs = arg0.obj.toString();
                    main_plane_parameter_vs.setText("V.S:" + vs + "m");
                    break;

                case 8006:
                    String homespeed = arg0.obj.toString();
                    main_plane_parameter_hs.setText("H.S:" + homespeed + "m");
                    Log.e("LW93Main", "S:" + homespeed + "m");
                    break;

                case 8011:
                    isUnlock = false;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    Log.e("LW93Main", "收到上锁命令");
                    break;

                case 8012:
                    isUnlock = true;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    Log.e("LW93Main", "收到解锁命令");
                    break;

                case 8023:
                    Log.e("LW93Main", "已解锁，不允许校准地磁\t");
                    break;

                case 8024:
                    // Satellite count as sent, shown without formatting.
                    String satenum = arg0.obj.toString();
                    top_satellite_number.setText("" + satenum);
                    break;

                case 8025:
                    Log.e("LW93Main", "已解锁，不允许校准加速度计");
                    break;

                default:
                    break;
            }

            return true;
        }
    });

    /**
     * 成员变量
     */
    String timeDate = "";

    /**
     * Runs before onCreate, so it only creates objects that touch no views. The countdown timer
     * and the runnables read their views only when they run.
     */
    public LW93MainActivity() {
        rocker_link_first = true;
        rocker_link_not_first = true;
        first_low_ele_back = true;

        // A 4 s countdown with 1 s ticks. Ticks with 3, 2 or 1 whole seconds left update the
        // dialog text, and other values leave it unchanged. onFinish closes the dialog and fires
        // whichever photo or video request is pending.
        handCountDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long tempStamp = millisUntilFinished / 1000;
                if (tempStamp == 3) {
                    mLWCountDownDialog.setMessage("3");
                } else if (tempStamp == 2) {

                    mLWCountDownDialog.setMessage("2");
                } else if (tempStamp == 1) {
                    mLWCountDownDialog.setMessage("1");
                }
            }

            @Override
            public void onFinish() {
                mLWCountDownDialog.dismiss();
                // Both flags are checked, but showPhotoCountDownDialog and
                // showVideoCountDownDialog each set only one of them.
                if (handTakePhotoing) {
                    takePhoto();
                    handTakePhotoing = false;
                }
                if (handTakeVideoing) {
                    takeRec();
                    handTakeVideoing = false;
                }
            }
        };

        handTakePhotoing = false;
        handTakeVideoing = false;
        handRecing = false;

        isFlyState = false;
        isStartFly = false;

        FlyTime = 0;

        mileageToggle = 0;
        countTime1 = 0;
        countTime2 = 0;

        intervalSeconds = 0;
        mMileage1 = 0;
        mMileage2 = 0;
        intervalMileage = 0;
        totalMileage = 0;
        startFlyTime = 0;
        timeDuration = "0";

        countCali = 0;

        oneKeyTimeRunnable = new Runnable() {

            @Override
            public void run() {
                iv_lw93main_fly_down.setImageResource(R.drawable.fly_down_un_sel);
                iv_lw93main_fly_up.setImageResource(R.drawable.fly_up);
            }
        };

        oneKeyStopTimeRunnable = new Runnable() {

            @Override
            public void run() {

            }
        };

        oneKeyFlipTimeRunnable = new Runnable() {

            @Override
            public void run() {
                isFlip = false;
            }
        };

        no_sdcard = new Runnable() {

            @Override
            public void run() {
                tv_no_insert.setVisibility(View.GONE);
            }
        };

        clearShowWaring = new Runnable() {

            @Override
            public void run() {
                Applications.isShowWaring = false;
            }
        };

        isCheckGPSSignal = false;
        firstReve = false;
        onTakeRecordHandTime = 0;
        photo_complete_state = false;
    }

    private GoogleMap mMap;
    private int batteryCount = 0;

    /*顶部悬浮按钮*/
    private BrightImageView iv_lw93main_top_sdcard_capture_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Views are looked up first, the dialogs exist before gps() may
        // show mLocationDialog, and mDrawer, mRecordTimer and media are built after the views they
        // use.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        setContentView(R.layout.activity_main);

        // Width and height are swapped when needed so that screenWidth is the longer side. A 1080
        // x 2340 portrait metric gives 2340 x 1080 for the landscape layout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth < screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }

        Applications.isSplitscreen = false;

        // View lookups must run before anything that reads the view fields; init3D registers the
        // listener field.
        initWidget();
        init3D();

        // initTrimBar posts its work, so the trim balls are placed after the first layout pass
        // rather than here.
        initTrimBar();
        initParamsSetting();

        initDialog();
        initLib93();
        initLib63();
        initNetwork();

        mDrawer = new Drawer(this, rudder);

        mRecordTimer = new RecordTimer(this, tv_Main_Record_Time);
        media = new Media(this);

        Applications.isConnect = false;
        Applications.isPlayback = false;
        Applications.isShowWaring = false;
        Applications.isHandMove = false;
        Applications.isGPSLocationSuccess = true;
        Applications.isMapMode = false;

        // Shared Timer for ShowTimerTask, which startShowTimer schedules on.
        showTimer = new Timer();
        mWiFiConfig = new WiFiConfig();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Log.e("LW93Main", "HD_flag=" + GalnovikLib.HD_flag);

        sensorEventListener = new MySensorEventListener();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        Applications.screen_orientation = 0;
        // The rotation observer gets handler, so its reports arrive as messages. onResume starts
        // it and onDestroy stops it.
        mRotationObserver = new RotationObserver(this, handler);

        // The flag follows this screen's locale, as onResume sets it, so the map is made whenever
        // the clicks and messages below use it.
        Applications.isChinese = getResources().getConfiguration().locale.getLanguage().endsWith("zh");
        if (Applications.openMap) {
            if (Applications.isChinese) {
            } else {
                // On a new instance mMap is still null here. mGoogleMap is therefore made at once
                // with a null map, then made again with the real one in onMapReady.
                if (mMap == null) {
                    // 创建地图
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map_google);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            mMap = googleMap;
                            mGoogleMap = new GooglesMap(LW93MainActivity.this, mMap);
                        }
                    });
                }
                mGoogleMap = new GooglesMap(this, mMap);
            }
        }
        // Asks for GPS updates, or shows the location dialog if GPS is off.
        gps();
        home_star = findViewById(R.id.home_star);
        home_star.setOnClickListener(listener);

        // The countdown dialog must exist before any gesture message can start a countdown.
        setHand();
        // Resetting these lets message 144 send the phone time again on this connection.
        Applications.setConnectTime = false;
        Applications.connectCount = 0;
    }

    /**
     * Builds the shared countdown dialog once, and the photo and video countdowns retitle and
     * reshow it. It cannot be cancelled, so a countdown always ends through onFinish.
     */
    private void setHand() {
        mLWCountDownDialog = LWCountDownDialog.show(this, getResources().getString(R.string.lw_count_down_dialog_title_photo), "3", true, null);
        mLWCountDownDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the filter screen skips the tutorial overlay.
        if (Applications.isFilterActivity) {
            new_know_rel.setVisibility(View.GONE);
        }
        photo_complete_state = false;
        String language = getResources().getConfiguration().locale.getLanguage();
        LWLogUtils.e("HomeActivity=language=" + language);
        // The locale is read again on every resume, and the map branches across the class follow
        // this flag.
        if (language.endsWith("zh")) {
            Applications.isChinese = true;
        } else {
            Applications.isChinese = false;
        }
        ParamsConfig.writeChineseMode(this, Applications.isChinese);
        LWLogUtils.e("Andy_Main_onResume");
        // Frame and record callbacks reach this activity only between here and onPause, where
        // setDataCbNull detaches it.
        LWAPIManeger.getInstance().setDataCb(this);
        // Registered again on each resume because onPause removes it.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        mRotationObserver.startObserver();
        isChangePosition = false;
        Applications.isLocationSuccess = true;
        if (Applications.openMap) {
            if (Applications.isChinese) {
            } else {
            }
        }
        Log.e("LW93Main", "生命周期onResume暂停");
        // A new FlyCtrl is built with handler on every resume, replacing the one whose threads
        // onStop stopped.
        mFlyCtrl = new FlyCtrl(handler);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stop within the delay has stopped the threads; the next resume starts them.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return;
                }
                mFlyCtrl.startSendDataThread93();//sendDataThread_93
                mFlyCtrl.receiveData93();
            }
        }, 300);
        // Sets the filter flag of LWAPIManeger to false on every resume.
        LWAPIManeger.getInstance().setFilter(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops a running recording.
        if (LWAPIManeger.getInstance().isRecording93()){
            LWAPIManeger.getInstance().stopRecord93();
        }
        LWLogUtils.e("Andy_Main_onPause");
        LWLogUtils.e("Andy_test_onPause()");
        LWAPIManeger.getInstance().setDataCbNull();
        sensorManager.unregisterListener(sensorEventListener);
        if (Applications.openMap) {
            if (Applications.isChinese) {
            } else {
            }
        }
        Log.e("LW93Main", "生命周期onPause()");
    }

    @Override
    protected void onStop() {
        // Tears down what the visible screen used: threads, tilt input, dialogs, timers, the
        // vibration loop, GPS updates and the map fence. onRestart calls gps() to request updates
        // again, and the FlyCtrl threads restart from onResume.
        LWLogUtils.e("Andy_test_onStop()");
        super.onStop();
        LWLogUtils.e("Andy_Main_onStop");

        // Stops the threads that onResume started with a 300 ms delay; if stop comes within that
        // delay, the posted task does not start them.
        mFlyCtrl.stopSendDataThread();
        mFlyCtrl.stopRecDataThread();
        if (Applications.isSensorOn) {
            Applications.isSensorOn = false;
            sensors.unregister();
        }
        if (settingDialog != null) {
            if (settingDialog.isShowing()) {
                settingDialog.dismiss();
            }
        }
        startFlyTime = 0;
        mRecordTimer.cancelShowTimer();
        cancelTimer();
        // Stops the library whose command thread initLib93 started.
        Applications.mGalnovikLib.stopThread();
        rudder.recycleBitmap();
        Applications.mDevice63.setOnConnectState(null);
        batteryCount = 0;
        stopShakeThread = true;
        isShake = false;
        VibratorUtil.stopVibrate();
        // Clears the stored track points and the task mode, so a later visit starts with no mode
        // active.
        FlyCtrl.mapTtrackPointHeight.clear();
        Applications.taskMode = 0;
        Applications.isSetDialogData = false;
        // Called without a null check, so initDialog must have run before any stop.
        settingDialog.cleanParam();
        if (Applications.isFollowing) {
            Applications.isFollowing = false;
        }
        // Location updates are removed before the listener reference is dropped.
        if (gpsManager != null) {
            if (mLocation != null) {
                gpsManager.removeUpdates(mLocation);
                mLocation = null;
            }
            gpsManager = null;
        }
        if (mLocation != null) {
            mLocation = null;
        }
        if (!Applications.isChinese) {
            if (mGoogleMap != null) {
                mGoogleMap.removeEnclosureCircle();
            }
        }
        Log.e("LW93Main", "生命周期onStop-===");

    }

    /**
     * onStop removed the location updates; they start again when the screen comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        gps();
    }

    @Override
    protected void onDestroy() {
        // networkChangeReceiver was registered in initNetwork, and its last network request is
        // released here. The null check covers the case where no broadcast ever set a request.
        super.onDestroy();
        mRotationObserver.stopObserver();
        if (Applications.openMap) {
            if (Applications.isChinese) {
            } else {
            }
        }
        unregisterReceiver(networkChangeReceiver);
        if (networkChangeReceiver.networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkChangeReceiver.networkCallback);
        }
        Log.e("LW93Main", "onDestroy=销毁");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a BACK event with repeat count 0 acts: tilt input stops, and the screen finishes
        // and opens HomeActivity. Other keys return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (Applications.isSensorOn) {
                Applications.isSensorOn = false;
                sensors.unregister();
            }
            startIntent(LW93MainActivity.this, HomeActivity.class);
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Applications.openMap) {
            if (Applications.isChinese) {
            } else {
            }
        }
    }

    private void initDialog() {
        // Each dialog that gets handler sends its choices back as handler messages, for example
        // the SettingDialog constants.
        settingDialog = new SettingDialog(LW93MainActivity.this, handler, R.style.PopDialog22);
        mLockDialog = new LockDialog(LW93MainActivity.this, handler, R.style.PopDialog);
        warningDialog = new MainWarningDialog(LW93MainActivity.this, R.style.PopDialog);
        airwarningDialog = new MainWarningFromeAirDialog(LW93MainActivity.this, handler, R.style.PopDialog);
        mLocationDialog = new LocationDialog(LW93MainActivity.this, handler, R.style.PopDialog);
        mCalibrationDialog = new CalibrationDialog(LW93MainActivity.this, R.style.PopDialog);
        mCalibrationDialog.setCanceledOnTouchOutside(false);
        settingDialog.setCanceledOnTouchOutside(true);

        warningDialog.setCanceledOnTouchOutside(true);
        airwarningDialog.setCanceledOnTouchOutside(true);
        mLockDialog.setCanceledOnTouchOutside(false);
        mLocationDialog.setCanceledOnTouchOutside(false);
        // Closing the settings dialog by any means reads its parameters back and redraws the map
        // fence. It also clears isSetFlyInfo, so the next topSetting opens the dialog again.
        settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                settingDialog.getParame();

                Applications.isSetFlyInfo = true;
                isSetFlyInfo = false;
                if (!Applications.isChinese) {
                    if (mGoogleMap != null) {
                        mGoogleMap.drawEnclosureCircle();
                    }
                }
                Log.e("LW93Main", "对话框消失");
            }
        });
    }

    /**
     * The left and right copies of the capture, record and playback buttons serve the split-screen
     * layout. All of them share listener, whose cases treat each pair as one action.
     */
    private void init3D() {
        layout_right_btn = findViewById(R.id.layout_right_btn);
        iv_lw93main_top_sdcard_capture_left = findViewById(R.id.iv_lw93main_top_sdcard_capture_left);
        iv_lw93main_top_sdcard_record_left = findViewById(R.id.iv_lw93main_top_sdcard_record_left);
        iv_lw93main_top_playback_left = findViewById(R.id.iv_lw93main_top_playback_left);
        iv_lw93main_splitscreen_hd_left = findViewById(R.id.iv_lw93main_splitscreen_hd_left);
        iv_lw93main_top_sdcard_capture_right = findViewById(R.id.iv_lw93main_top_sdcard_capture_right);
        iv_lw93main_top_sdcard_record_right = findViewById(R.id.iv_lw93main_top_sdcard_record_right);
        iv_lw93main_top_playback_right = findViewById(R.id.iv_lw93main_top_playback_right);
        iv_lw93main_record_bg = findViewById(R.id.iv_lw93main_record_bg);
        iv_lw93main_splitscreen_hd_right = findViewById(R.id.iv_lw93main_splitscreen_hd_right);

        iv_lw93main_top_sdcard_capture_left.setOnClickListener(listener);
        iv_lw93main_top_sdcard_record_left.setOnClickListener(listener);
        iv_lw93main_top_playback_left.setOnClickListener(listener);
        iv_lw93main_splitscreen_hd_left.setOnClickListener(listener);
        iv_lw93main_top_sdcard_capture_right.setOnClickListener(listener);
        iv_lw93main_top_sdcard_record_right.setOnClickListener(listener);
        iv_lw93main_top_playback_right.setOnClickListener(listener);
        iv_lw93main_splitscreen_hd_right.setOnClickListener(listener);

        //地图模式类型
        mian_map_type_lin = findViewById(R.id.mian_map_type_lin);
        mian_map_type_iv_standard = (ImageView) findViewById(R.id.mian_map_type_iv_standard);
        mian_map_type_iv_standard.setOnClickListener(this);
        mian_map_type_iv_satellite = (ImageView) findViewById(R.id.mian_map_type_iv_satellite);
        mian_map_type_iv_satellite.setOnClickListener(this);
        // The map-type list stays hidden until enlargeMap shows it.
        mian_map_type_lin.setVisibility(View.GONE);

        //提醒文本
        mian_disturb_txt = (TextView) findViewById(R.id.mian_disturb_txt);
        mian_disturb_txt.setVisibility(View.GONE);
        mian_disturb_txt_bg = (ImageView) findViewById(R.id.mian_disturb_txt_bg);
        mian_disturb_txt_bg.setVisibility(View.GONE);

    }

    /**
     * Feedback only: shutter sound and star animation. Unlike takePhoto it neither checks nor sets
     * photo_complete_state, so the photo button can fire again at once.
     */
    private void takePhotoAfter() {

        media.playShutter();

        MyAnimationDrawable.animateRawManuallyFromXML(R.anim.star, home_star, new Runnable() {
            @Override
            public void run() {//动画开始时的回调
                home_star.setVisibility(View.VISIBLE);
                Log.e("LW93Main", "动画开始时回调");
            }
        }, new Runnable() {
            @Override
            public void run() {//动画结束时的回调
                home_star.setVisibility(View.GONE);
                Log.e("", "end");
            }
        });
    }

    /**
     * Hides the flight controls for the VR view and shows the button that returns to the plane
     * view. A full-size map is shrunk first.
     */
    private void setVrView() {
        if (Applications.isMapMode) {
            narrowMap();
        }
        rel_map_gaode.setVisibility(View.INVISIBLE);
        relative_left_btn.setVisibility(View.INVISIBLE);
        iv_lw93main_top_unlock.setVisibility(View.INVISIBLE);
        relative_right_btn.setVisibility(View.INVISIBLE);
        layout_lw93main_top_2_btn.setVisibility(View.INVISIBLE);
        layout_left_fm.setVisibility(View.INVISIBLE);

        //配置切换2D、3D模式按钮
        lw_main_plane_view_btn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows every control that setVrView hid and hides the return button again.
     */
    private void setPlaneView() {
        rel_map_gaode.setVisibility(View.VISIBLE);
        relative_left_btn.setVisibility(View.VISIBLE);
        iv_lw93main_top_unlock.setVisibility(View.VISIBLE);
        relative_right_btn.setVisibility(View.VISIBLE);
        layout_lw93main_top_2_btn.setVisibility(View.VISIBLE);
        layout_left_fm.setVisibility(View.VISIBLE);

        //配置切换2D、3D模式按钮
        lw_main_plane_view_btn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Handles the views registered with this activity as listener; listener above handles the
        // rest.
        switch (v.getId()) {
            case R.id.lw_main_plane_view_btn://平面模式
                // The surface view switches first, then the surrounding controls.
                vsSel = false;
                mSurfaceView.setPlaneView();
                setPlaneView();
                break;
            case R.id.main_vr_btn://VR 模式
              if(vsSel){
                    vsSel = false;
                    mSurfaceView.setPlaneView();
                    setPlaneView();
                }else{
                    vsSel = true;
                    mSurfaceView.setVRView();
                    setVrView();
                }
                break;
            case R.id.lw_main_back_btn:
                if(LWAPIManeger.getInstance().isRecording93()){
                    LWAPIManeger.getInstance().stopRecord93();
                }
                startIntent(LW93MainActivity.this, HomeActivity.class);
                break;
            case R.id.iv_lw93main_top_flightmode:

                // Leaving a mode sends hover in joystick mode, shrinks the map and clears the
                // waypoint markers. With no mode active, the press only shows or hides the mode
                // list.
                if(selFunction){//退出来当前模式
                    //切换到手动飞行模式
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
                    FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
                    narrowMap();
                    layout_map_waypoint.setVisibility(View.INVISIBLE);
                    if(Applications.openMap && !Applications.isChinese){
                        mGoogleMap.cleanTrackMapMarker();
                    }
                    selFunction = false;
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));
                }else{
                    if(layout_left_fm.getVisibility()==View.VISIBLE){
                        layout_left_fm.setVisibility(View.GONE);
                    }else{
                        layout_left_fm.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_lw93main_fly_up:
                // When airborne and AutoLand reports 1, a press stops the landing by hovering.
                // Otherwise it asks to confirm a landing. On the ground it asks to confirm
                // takeoff.
                if(isFlyUP){//自动降落
                    if(FlyCtrl.mLWUartProtolBean.mFlyInfo.AutoLand == 1){
                        FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
                        FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                        FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
                    }else{
                        initFlyDownDialog();
                    }
                }else{//解锁并起飞
                    initFlyUpDialog();
                }
                break;
            case R.id.iv_lw93main_fly_down:
                // Return needs the aircraft airborne. The first press asks for confirmation. With
                // a return already running, homeward is sent again and the return state on screen
                // is dropped.
                if(!isFlyUP){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_plane_not_fly), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!isReturn){
                    initFlyReturnDialog();
                }else{
                    isReturn = false;
                    FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.homeward = 1;
                    Log.e("LW93Main","发送定点模式(就是悬停)");
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    layout_map_waypoint.setVisibility(View.INVISIBLE);
                    if(Applications.openMap && !Applications.isChinese){
                        mGoogleMap.cleanTrackMapMarker();
                    }
                    selFunction = false;
                    iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));
                }
                break;
            case R.id.mian_map_type_iv_standard://标准地图模式
                if(Applications.isChinese){
                    return;
                }
                mGoogleMap.map_standard();
                break;
            case R.id.mian_map_type_iv_satellite://地图卫星模式
                if(Applications.isChinese){
                    return;
                }
                mGoogleMap.map_satellite();
                break;
            case R.id.main_setting_btn://设置
                topSetting();
                break;
            case R.id.new_know_btn://知道了模式教程蒙层
                new_know_rel.setVisibility(View.GONE);
                break;
            case R.id.main_hand_btn:
                if(handDecet){
                    handDecet = false;
                    main_hand_btn.setImageDrawable(getResources().getDrawable(R.drawable.main_hand));
                }else{
                    main_hand_tip_rel.setVisibility(View.VISIBLE);
                    handDecet = true;
                    main_hand_btn.setImageDrawable(getResources().getDrawable(R.drawable.main_hand_sel));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            main_hand_tip_rel.setVisibility(View.GONE);
                        }
                    },3000);
                }
                break;
            case R.id.main_circle_btn://环绕
                // The checks run in order: link up, no return running, battery not at the lowest
                // level, airborne. The first one that fails shows its toast. If all pass, the
                // aircraft is told to hover in joystick mode before the confirm dialog opens.
                if(!LWAPIManeger.getInstance().getConnectStatic()){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_please_connect_device), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(isReturn){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_return_not_control), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!firstEle){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_ele_low_not_control), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!isFlyUP){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_plane_not_fly), Toast.LENGTH_SHORT).show();
                    return;
                }
                //起飞才能使用
               FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
                FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
               aroundDialog();
                break;
            case R.id.main_follow_btn:
                // Same checks and hover as the circle button, then the follow confirm dialog.
                if(!LWAPIManeger.getInstance().getConnectStatic()){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_please_connect_device), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(isReturn){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_return_not_control), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!firstEle){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_ele_low_not_control), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!isFlyUP){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_plane_not_fly), Toast.LENGTH_SHORT).show();
                    return;
                }
                //起飞才能使用
                FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
                FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
                followDialog();
                break;
            // Waypoint mode is set up without the link, battery and airborne checks that the
            // circle and follow buttons run.
            case R.id.main_track_btn:
                //航点
                FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Joystick;
                FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
                poinModelMethod();
                break;
            case R.id.main_angle180_btn://翻转180
                // mRunGalnovikLibType is a bit set that selects the camera library. Bit 4 is checked
                // first, then 1, then 8, so only one flip path runs even if several bits are set.
                // On the 93 path the flip value alternates between 0 and 3. Any other value read
                // back is left unchanged.
                if((Applications.mRunGalnovikLibType & 4) > 0){
                    int flip = GalnovikLib.LW93SendGetCameraFlip();
                    if(flip == 0){
                        GalnovikLib.LW93SendSetCameraFlip(3);
                    }else if(flip == 3){
                        GalnovikLib.LW93SendSetCameraFlip(0);
                    }
                }else if((Applications.mRunGalnovikLibType & 1) > 0){
                    GalnovikLib63.LW63SetMirrorCamera();
                }else if((Applications.mRunGalnovikLibType & 8) > 0){
                    LWAPIManeger.getInstance().setMirror();
                }
                break;
            case R.id.main_take_photo_btn://拍照或者录像
                // In photo mode this takes a picture straight away, without the
                // photo_complete_state check. In video mode it toggles recording.
                if(photoSwitch){
                    LWAPIManeger.getInstance().takePhoto();
                    takePhotoAfter();
                }else{
                    takeRec();
                }
                break;
            case R.id.main_switch_btn://拍照模式和录像模式切换
                // Only the icon and photoSwitch change; nothing is sent.
                if(photoSwitch){
                    photoSwitch = false;
                    main_switch_btn.setImageDrawable(getResources().getDrawable(R.drawable.main_switch_rec));
                }else{
                    photoSwitch = true;
                    main_switch_btn.setImageDrawable(getResources().getDrawable(R.drawable.main_switch_photo));
                }
                break;
            case R.id.main_mv_btn://相册
                startActivity(new Intent(LW93MainActivity.this, LWPlayFilterActivity.class));
                break;
        }
    }

	private TextView main_plane_parameter_h;// 高度
	private TextView main_plane_parameter_hs;// 水平
	private TextView main_plane_parameter_vs;// 垂直 速度

	// 左下角,信息部分
	private TextView tv_Main_Device_Status;

	// 声明自定义对话框
	private LWCustomDialog.Builder mBuilder;

	/**
	 * Looks up the views and registers listeners before anything reads them. Sizes are screen
	 * fractions on a 960 grid. With 1920 x 1080 the small map is 300 x 220 px at left 40 and top
	 * 843.
	 */
	private void initWidget() {
		mainFarBtn = (TextView) findViewById(R.id.main_far_btn);
		mainFarBtn.setOnClickListener(this);
		mainHighBtn = (TextView) findViewById(R.id.main_high_btn);
		mainHighBtn.setOnClickListener(this);

		main_after_geo = (RelativeLayout) findViewById(R.id.main_after_geo);
		main_after_geo.setOnClickListener(this);

		lw_main_plane_view_btn = (ImageView) findViewById(R.id.lw_main_plane_view_btn);
		lw_main_plane_view_btn.setOnClickListener(this);
		lw_main_plane_view_btn.setVisibility(View.GONE);

		main_hand_tip_rel = (RelativeLayout) findViewById(R.id.main_hand_tip_rel);
		main_hand_tip_rel.setVisibility(View.GONE);

		connectBg = (ImageView) findViewById(R.id.main_connect_bg);

		new_know_btn = (RelativeLayout) findViewById(R.id.new_know_btn);
		new_know_btn.setOnClickListener(this);
		new_know_rel = (RelativeLayout) findViewById(R.id.new_know_rel);
		// The overlay starts visible, and the handler skips its warning cases while it shows.
		new_know_rel.setVisibility(View.VISIBLE);
		new_know_rel.setOnClickListener(this);
		if (getIntent().getBooleanExtra("from_filter", false)) {
			new_know_rel.setVisibility(View.GONE);
		}

		layout_map_waypoint = (RelativeLayout)findViewById(R.id.layout_map_waypoint);

		iv_map_location = (ImageView) findViewById(R.id.iv_map_location);
		iv_map_location.setOnClickListener(listener);
		iv_map_type_switch = (ImageView) findViewById(R.id.iv_map_type_switch);
		iv_map_type_switch.setOnClickListener(listener);
		re_standard = (LinearLayout) findViewById(R.id.re_standard);
		iv_standard = (ImageView) findViewById(R.id.iv_standard);
		iv_standard.setOnClickListener(listener);
		iv_satellite = (ImageView) findViewById(R.id.iv_satellite);
		iv_satellite.setOnClickListener(listener);
		iv_hybrid = (ImageView) findViewById(R.id.iv_hybrid);
		iv_hybrid.setOnClickListener(listener);
		top_ele_c = (ImageView) findViewById(R.id.top_ele_c);
		top_ele = (ImageView) findViewById(R.id.top_ele);
		top_wifi = (ImageView) findViewById(R.id.top_wifi);
		top_ele_c.setImageDrawable(getResources().getDrawable(R.drawable.top_c_ele_1));
		top_ele.setImageDrawable(getResources().getDrawable(R.drawable.top_ele_1));

		main_follow_btn = (ImageView) findViewById(R.id.main_follow_btn);
		main_follow_btn.setOnClickListener(this);
		main_track_btn = (ImageView) findViewById(R.id.main_track_btn);
		main_track_btn.setOnClickListener(this);
		main_circle_btn = (ImageView) findViewById(R.id.main_circle_btn);
		main_circle_btn.setOnClickListener(this);
		main_angle180_btn = (ImageView) findViewById(R.id.main_angle180_btn);
		main_angle180_btn.setOnClickListener(this);
		main_vr_btn = (ImageView) findViewById(R.id.main_vr_btn);
		main_vr_btn.setOnClickListener(this);
		main_hand_btn = (ImageView) findViewById(R.id.main_hand_btn);
		main_hand_btn.setOnClickListener(this);
		main_mv_btn = (ImageView) findViewById(R.id.main_mv_btn);
		main_mv_btn.setOnClickListener(this);

		iv_lw93main_fly_up = (ImageView) findViewById(R.id.iv_lw93main_fly_up);
		iv_lw93main_fly_up.setOnClickListener(this);
		iv_lw93main_fly_down = (ImageView) findViewById(R.id.iv_lw93main_fly_down);
		iv_lw93main_fly_down.setOnClickListener(this);

		main_plane_parameter_h = (TextView) findViewById(R.id.main_plane_parameter_h);
		main_plane_parameter_d = (TextView) findViewById(R.id.main_plane_parameter_d);
		main_plane_parameter_vs = (TextView) findViewById(R.id.main_plane_parameter_vs);
		main_plane_parameter_hs = (TextView) findViewById(R.id.main_plane_parameter_hs);
		top_satellite_number = (TextView) findViewById(R.id.top_satellite_number);
		top_satellite = (ImageView) findViewById(R.id.top_satellite);

		main_switch_btn = (ImageView) findViewById(R.id.main_switch_btn);
		main_switch_btn.setOnClickListener(this);
		main_switch_btn.setImageDrawable(getResources().getDrawable(R.drawable.main_switch_photo));
		main_take_photo_btn = (ImageView) findViewById(R.id.main_take_photo_btn);
		main_take_photo_btn.setOnClickListener(this);

		backBtn = (ImageView) findViewById(R.id.lw_main_back_btn);
		backBtn.setOnClickListener(this);
		settingBtn = (ImageView) findViewById(R.id.main_setting_btn);
		settingBtn.setOnClickListener(this);

		connectSta = (TextView) findViewById(R.id.lw_main_connect_sta);

		rel_map_gaode = (RelativeLayout) findViewById(R.id.rel_map_google);
		rel_surface_bg = (RelativeLayout) findViewById(R.id.rel_surface_bg);

		iv_lw93main_map_click = (ImageView) findViewById(R.id.iv_lw93main_map_click);

		// The map and its background get the same params object, so both start as the same
		// thumbnail box.
		rl_map = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_map.width = screenWidth * 150 / 960;
		rl_map.height = screenWidth * 110 / 960;
		rl_map.leftMargin = screenWidth * 20 / 960;
		rl_map.topMargin = screenHeight * 750 / 960;

		rel_map_gaode.setLayoutParams(rl_map);
		rel_surface_bg.setLayoutParams(rl_map);
		rel_map_gaode.setOnClickListener(listener);
		iv_lw93main_map_click.setOnClickListener(listener);

		relative_left_btn = (RelativeLayout) findViewById(R.id.relative_left_btn);
		relative_right_btn = (RelativeLayout) findViewById(R.id.relative_right_btn);

		iv_lw93main_top_playback_bottom_right = (ImageView) findViewById(R.id.iv_lw93main_top_playback_bottom_right);

		iv_lw93main_top_flightmode = (ImageView) findViewById(R.id.iv_lw93main_top_flightmode);

		layout_lw93main_top_2_btn = (RelativeLayout) findViewById(R.id.layout_lw93main_top_2_btn);
		layout_Main_All_Ctrl = (RelativeLayout) findViewById(R.id.layout_lw93main_all_ctrl);
		layout_Right_Portrait_Trim = (LinearLayout) findViewById(R.id.layout_lw93main_right_portrait_trim);
		iv_Right_Portrait_TrimBg = (ImageView) findViewById(R.id.iv_lw93main_right_portrait_trimbg);

		// Stick and touch-point callbacks both come to this activity, to OnLeftRudder,
		// OnRightRudder and getXY.
		rudder = (Rudder) findViewById(R.id.rudder_lw93main);
		rudder.setOnRudderListener(this);
		rudder.setOnActionMoving(this);
		// Tilt values from sensors arrive in setValue once they are registered.
		sensors = new Sensors(this);
		sensors.setOnSensorValue(this);

		// 背景层
		iv_Main_Background = (ImageView) findViewById(R.id.iv_lw93main_background);
		iv_Main_Background_left = (ImageView) findViewById(R.id.iv_lw93main_background_left);
		iv_Main_Background_map = (ImageView) findViewById(R.id.iv_lw93main_background_map);
		iv_Main_Background_map.setOnClickListener(listener);
		iv_Main_PlayBack = (ImageView) findViewById(R.id.iv_lw93main_top_playback);
		iv_Main_LimitedHigh = (ImageView) findViewById(R.id.iv_lw93main_top_limitedhigh);
		iv_Main_Speed_Level = (ImageView) findViewById(R.id.iv_lw93main_top_speed_level);
		iv_Main_Reverse = (ImageView) findViewById(R.id.iv_lw93main_top_reverse);
		linear93_right_visibility = (LinearLayout) findViewById(R.id.linear93_right_visibility);

		iv_lw93main_top_reverse = (BrightImageView) findViewById(R.id.iv_lw93main_top_reverse);

		iv_lw93main_top_setting_hd = (BrightImageView) findViewById(R.id.iv_lw93main_top_setting_hd);

		iv_lw93main_top_unlock = (ImageView) findViewById(R.id.iv_lw93main_top_unlock);
		re_fly_mode_and_state = (RelativeLayout) findViewById(R.id.re_fly_mode_and_state);
		tv_fly_mode = (TextView) findViewById(R.id.tv_fly_mode);
		tv_fly_state = (TextView) findViewById(R.id.tv_fly_state);
		tv_fly_mode.setText(getString(R.string.str_height) + "/");
		tv_fly_state.setText(getString(R.string.str_locked));

		tv_lat_lon = (TextView) findViewById(R.id.tv_lat_lon);
		tv_lat_lon1 = (TextView) findViewById(R.id.tv_lat_lon1);
		tv_lat_lon2 = (TextView) findViewById(R.id.tv_lat_lon2);

		layout_left_fm = (LinearLayout) findViewById(R.id.layout_left_fm);

		iv_lw93main_top_unlock.setOnClickListener(listener);

		iv_lw93main_gyrocalibrate = (ImageView) findViewById(R.id.iv_lw93main_gyrocalibrate);
		iv_lw93main_hight_bg1 = (ImageView) findViewById(R.id.iv_lw93main_hight_bg1);
		tv_lw93main_hight = (TextView) findViewById(R.id.tv_lw93main_hight);

		iv_lw93main_battery_bg = (ImageView) findViewById(R.id.iv_lw93main_battery_bg);
		iv_lw93main_battery = (ImageView) findViewById(R.id.iv_lw93main_battery);

		tv_thruder = (TextView) findViewById(R.id.tv_thruder);
		tv_rudder = (TextView) findViewById(R.id.tv_rudder);
		tv_elevator = (TextView) findViewById(R.id.tv_elevator);
		tv_aileren = (TextView) findViewById(R.id.tv_aileren);
		tv_no_insert = (TextView) findViewById(R.id.tv_no_insert);

		iv_lw93main_gyrocalibrate.setOnClickListener(listener);
		iv_lw93main_top_reverse.setOnClickListener(listener);
		iv_lw93main_top_setting_hd.setOnClickListener(listener);
		iv_Main_PlayBack.setOnClickListener(listener);
		iv_Main_Speed_Level.setOnClickListener(listener);
		iv_Main_LimitedHigh.setOnClickListener(listener);
		iv_Main_Reverse.setOnClickListener(listener);

		iv_lw93main_top_flightmode.setOnClickListener(this);

		// 左下角的
		tv_Main_Device_Status = (TextView) findViewById(R.id.tv_main_device_status);

		tv_Main_Record_Time = (TextView) findViewById(R.id.tv_lw93main_record_time);

		tv_lw93main_record_time_left = (TextView) findViewById(R.id.tv_lw93main_record_time_left);
		tv_lw93main_record_time_right = (TextView) findViewById(R.id.tv_lw93main_record_time_right);

		iv_Left_Rudder = (ImageView) findViewById(R.id.iv_lw93main_left_rudder);
		iv_Right_Rudder = (ImageView) findViewById(R.id.iv_lw93main_right_rudder);
		// Both stick images are squares 280/960 of the width, for example 560 px on a 1920 screen.
		// They sit at 110/960 and 540/960 of the width and 300/960 of the height, which is 337 px
		// on a 1080 screen.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.width = screenWidth * 280 / 960;
		params.height = screenWidth * 280 / 960;
		params.leftMargin = screenWidth * 110 / 960;
		params.topMargin = screenHeight * 300 / 960;
		iv_Left_Rudder.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.width = screenWidth * 280 / 960;
		params1.height = screenWidth * 280 / 960;
		params1.leftMargin = screenWidth * 540 / 960;
		params1.topMargin = screenHeight * 300 / 960;
		iv_Right_Rudder.setLayoutParams(params1);

		iv_Main_Left_Landscape_Sub = (ImageView) findViewById(R.id.iv_lw93main_left_landscape_sub);
		iv_Main_Left_Landscape_Add = (ImageView) findViewById(R.id.iv_lw93main_left_landscape_add);
		iv_Main_Left_Landscape_TrimBall = (ImageView) findViewById(R.id.iv_lw93main_left_landscape_trimball);

		iv_Main_Right_Landscape_Sub = (ImageView) findViewById(R.id.iv_lw93main_right_landscape_sub);
		iv_Main_Right_Landscape_Add = (ImageView) findViewById(R.id.iv_lw93main_right_landscape_add);
		iv_Main_Right_Landscape_TrimBall = (ImageView) findViewById(R.id.iv_lw93main_right_landscape_trimball);

		iv_Main_Right_Portrait_Sub = (ImageView) findViewById(R.id.iv_lw93main_right_portrait_sub);
		iv_Main_Right_Portrait_Add = (ImageView) findViewById(R.id.iv_lw93main_right_portrait_add);
		iv_Main_Right_Portrait_TrimBall = (ImageView) findViewById(R.id.iv_lw93main_right_portrait_trimball);

		iv_lw93main_right_landscape_trimbg = (ImageView) findViewById(R.id.iv_lw93main_right_landscape_trimbg);
		iv_lw93main_left_landscape_trimbg = (ImageView) findViewById(R.id.iv_lw93main_left_landscape_trimbg);

		// The landscape and portrait trim bars take taps through touch listeners, and their plus
		// and minus buttons use listener.
		iv_lw93main_right_landscape_trimbg.setOnTouchListener(touchListener_right);
		iv_Right_Portrait_TrimBg.setOnTouchListener(touchListener_right_up);

		iv_Main_Left_Landscape_Sub.setOnClickListener(listener);
		iv_Main_Left_Landscape_Add.setOnClickListener(listener);
		iv_Main_Right_Landscape_Sub.setOnClickListener(listener);
		iv_Main_Right_Landscape_Add.setOnClickListener(listener);
		iv_Main_Right_Portrait_Sub.setOnClickListener(listener);
		iv_Main_Right_Portrait_Add.setOnClickListener(listener);

		// The label named left is placed at 600/960 of the width and the one named right at
		// 100/960, both 138/960 of the height down.
		RelativeLayout.LayoutParams recordTimeLeftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		recordTimeLeftParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		recordTimeLeftParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		recordTimeLeftParams.leftMargin = screenWidth * 600 / 960;
		recordTimeLeftParams.topMargin = screenHeight * 138 / 960;
		tv_lw93main_record_time_left.setLayoutParams(recordTimeLeftParams);

		RelativeLayout.LayoutParams recordTimeRightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		recordTimeRightParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		recordTimeRightParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		recordTimeRightParams.leftMargin = screenWidth * 100 / 960;
		recordTimeRightParams.topMargin = screenHeight * 138 / 960;
		tv_lw93main_record_time_right.setLayoutParams(recordTimeRightParams);

		RelativeLayout.LayoutParams rl_text25 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (Applications.isShowFlip) {
		}

		RelativeLayout.LayoutParams rl_linear_top_2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The top button bar spans the full width and is 130/960 of the screen height tall.
		rl_linear_top_2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		rl_linear_top_2.height = screenHeight * 130 / 960;
		rl_linear_top_2.leftMargin = 0;
		rl_linear_top_2.topMargin = 0;
		layout_lw93main_top_2_btn.setLayoutParams(rl_linear_top_2);

		int rightLayoutHeight = (screenHeight - screenWidth * 280 / 960 - screenHeight
				* 300 / 960 - screenHeight * 120 / 960) / 2;

		RelativeLayout.LayoutParams rl_text26 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_text26.width = screenWidth / 2 - screenWidth * 110 / 960;
		rl_text26.height = screenHeight * 120 / 960;
		rl_text26.leftMargin = screenWidth * 110 / 960;
		rl_text26.topMargin = screenHeight * 300 / 960 + screenWidth * 280
				/ 960 + rightLayoutHeight;

		RelativeLayout.LayoutParams rl_text29 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_text29.width = screenWidth * 50 / 960;
		rl_text29.height = screenHeight * 130 / 960;
		rl_text29.leftMargin = screenWidth * 756 / 960;
		rl_text29.topMargin = screenHeight * 20 / 960;

		RelativeLayout.LayoutParams rl_text27 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_text27.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rl_text27.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rl_text27.leftMargin = screenWidth * 810 / 960;
		rl_text27.topMargin = screenHeight * 40 / 960;

	}

	/**
	 * Asks for confirmation before follow mode starts. A new builder is created on every call and
	 * replaces mBuilder; the cancel button closes the dialog it belongs to.
	 */
	private void followDialog() {
		mBuilder = new LWCustomDialog.Builder(this);
		mBuilder.setTitle(getResources().getString(R.string.main_follow_dialog_title));
		mBuilder.setMessage(getResources().getString(R.string.main_follow_dialog_message));
		mBuilder.setIcon(R.drawable.slider_follow);
		mBuilder.setSlideButton(getResources().getString(R.string.main_follow_dialog_slide_button), new SlideSwitch.OnStateChangedListener() {
			@Override
			public void onStateChanged(DialogInterface dialog, boolean isSlideState) {
				// Only sliding to the on state starts follow; the dialog closes either way.
				if (isSlideState) {
					followModelMethod();
				}
				dialog.dismiss();
			}
		});
		mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		mBuilder.create().show();
	}

    private void aroundDialog() {
        // Every dialog method writes to the one shared mBuilder, so the radius is read from this
        // dialog's own builder.
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        final LWCustomDialog.Builder builder = mBuilder;
        mBuilder.setTitle(getResources().getString(R.string.main_around_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_around_dialog_message));
        mBuilder.setSeekBarIcon(1);
        mBuilder.setIcon(R.drawable.main_around_sel);
        mBuilder.setSlideButton(getResources().getString(R.string.main_around_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {
                        // Sliding the switch on switches the flight controller into circle mode
                        // with a height and speed of 50 and a radius read from the dialog. It also
                        // sets taskMode to 3, which initFlyPoinDialog reads to pick the circle
                        // upload.
                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Circle;
                            FlyCtrl.mLWUartProtolBean.mControlPara.circlePara.height = 50F;
                            FlyCtrl.mLWUartProtolBean.mControlPara.circlePara.speed = 50F;
                            FlyCtrl.mLWUartProtolBean.mControlPara.circleSendFlag = 1;
                            Applications.taskMode = 3;
                            Applications.isFollowing = false;
                            layout_left_fm.setVisibility(View.GONE);
                            selFunction = true;
                            iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.main_around_sel));
                            // The radius comes from this dialog's own builder, captured above, so
                            // a later dialog replacing mBuilder does not change it.
                            int radius = builder.getAroundNumber();
                            Log.e("andy", "andy_aroundNumber" + radius);
                            FlyCtrl.mLWUartProtolBean.mControlPara.circlePara.radius = radius;

                            if (Applications.openMap && !Applications.isChinese) {
                                mGoogleMap.cleanTrackMapMarker();
                            }

                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Sending only happens when taskMode is 1, for waypoints, or 3, for circle; any other value
     * closes the dialog and sends nothing.
     */
    public void initFlyPoinDialog() {
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_fly_poin_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_fly_poin_dialog_message));
        mBuilder.setSlideButton(getResources().getString(R.string.main_fly_poin_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {
                        if (state) {
                            if (Applications.taskMode == 1) {    // 航点模式发送  数据
                                // intClickSendMapData records which kind of data was sent: 1 for
                                // waypoints, 2 for the circle.
                                Applications.intClickSendMapData = 1;
                                FlyCtrl.getTrackRouteControlData();
                                Log.e("LW93Main", "航点模式发送数据");
                            } else if (Applications.taskMode == 3) {
                                Log.e("LW93Main", "3333环绕模式发送数据");
                                Applications.intClickSendMapData = 2;
                                FlyCtrl.getFlyCircleControlData();
                            }
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Slide to confirm landing. autoTakeoff is cleared and autoLanding raised, the reverse of
     * initFlyUpDialog.
     */
    private void initFlyDownDialog() { // 一键落地
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_fly_down_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_fly_down_dialog_message));
        mBuilder.setIcon(R.drawable.slider_landing);
        mBuilder.setSlideButton(getResources().getString(R.string.main_fly_down_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {
                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff = 0;
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoLanding = 1;
                            Log.e("LW93Main", "发送起飞指令" + FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff);
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Slide to confirm takeoff. autoTakeoff is raised and autoLanding cleared; nothing is sent if
     * the slide is cancelled.
     */
    private void initFlyUpDialog() { // 一键起飞
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_fly_up_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_fly_up_dialog_message));
        mBuilder.setIcon(R.drawable.main_takeoff_sel);
        mBuilder.setSlideButton(getResources().getString(R.string.main_fly_up_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {
                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff = 1;
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoLanding = 0;
                            Log.e("LW93Main", "发送起飞指令" + FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff);
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Slide to confirm return-home. Cancelling closes the dialog and leaves isReturn unchanged.
     */
    private void initFlyReturnDialog() {
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_fly_return_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_fly_return_dialog_message));
        mBuilder.setIcon(R.drawable.main_homeward_sel);

        mBuilder.setSlideButton(getResources().getString(R.string.main_fly_return_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {

                        if (state) {
                            // Confirming clears any waypoint or mode selection on screen and sets
                            // isReturn before homeward is raised, so the return button then acts
                            // as cancel.
                            layout_map_waypoint.setVisibility(View.INVISIBLE);
                            if (Applications.openMap && !Applications.isChinese) {
                                mGoogleMap.cleanTrackMapMarker();
                            }

                            selFunction = false;
                            iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));

                            isReturn = true;
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.homeward = 1;
                            Log.e("LW93Main", "发送起飞指令" + FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff);
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Offers compass calibration after a failure. It is skipped while the tutorial overlay shows
     * or while another copy is open. showGeoAfter is set so that a later success shows the
     * follow-up notice.
     */
    private void disturbDialog() {
        if (new_know_rel.getVisibility() == View.VISIBLE) {
            return;
        }
        if (disturbDialogShowing) {
            return;
        }
        showGeoAfter = true;

        disturbDialogShowing = true;
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_disturb_dialog_title));
        mBuilder.setSlideButton(getResources().getString(R.string.main_disturb_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {

                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
                            Log.e("LW93Main", "陀螺仪校准");
                        }
                        dialog.dismiss();
                        // disturbDialogShowing clears 500 ms after the dialog closes, so failure
                        // messages arriving right after cannot reopen it at once.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                disturbDialogShowing = false;
                            }
                        }, 500);
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        disturbDialogShowing = false;
                    }
                }, 500);
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Confirm dialog for accelerometer calibration (accCalibrate). It is reached from the settings
     * message and from the step after a compass calibration.
     */
    private void gyroAccurateDialog() {
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_gyro_accurate_dialog_title));
        mBuilder.setSlideButton(getResources().getString(R.string.main_gyro_accurate_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {

                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.accCalibrate = 1;
                            Log.e("LW93Main", "陀螺仪校准");
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Confirm dialog for compass calibration. showAfter decides whether a later success shows
     * main_after_geo and the accelerometer step.
     */
    private void compassAccurateDialog(boolean showAfter) {
        showGeoAfter = showAfter;
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_compass_accurate_dialog_title));
        mBuilder.setSlideButton(getResources().getString(R.string.main_compass_accurate_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {

                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Both parts run from post, after layout, because getHeight, getWidth and getLeft return 0
     * before that. TRIM_OFFSET becomes the portrait bar height divided by 48, so the 48 steps from
     * -24 to 24 span the bar: a 240 px bar gives 5 px per step.
     */
    private void initTrimBar() {
        iv_Right_Portrait_TrimBg.post(new Runnable() {
            public void run() {
                iv_Right_Portrait_TrimBg_length = iv_Right_Portrait_TrimBg.getHeight();
                TRIM_OFFSET = iv_Right_Portrait_TrimBg.getHeight() / 48;//每格的长度min
                right_portrait_trimbg_height = iv_Right_Portrait_TrimBg.getHeight();
                FlyCtrl.trim_left_landscape = ParamsConfig.readTrimOffset(getApplicationContext(), 1);
                FlyCtrl.trim_right_landscape = ParamsConfig.readTrimOffset(getApplicationContext(), 2);
                FlyCtrl.trim_right_portrait = ParamsConfig.readTrimOffset(getApplicationContext(), 3);
                // The laid-out positions are stored as base margins before the trim is added.
                // initTrimBarReset later puts the balls back on these bases.
                margin_left_landscape_trim = iv_Main_Left_Landscape_TrimBall.getLeft();
                ParamsConfig.writeleft(getApplicationContext(), margin_left_landscape_trim);
                margin_right_landscape_trim = iv_Main_Right_Landscape_TrimBall.getLeft();
                ParamsConfig.writeright(getApplicationContext(), margin_right_landscape_trim);
                margin_right_portrait_trim = iv_Main_Right_Portrait_TrimBall.getTop();
                ParamsConfig.writetop(getApplicationContext(), margin_right_portrait_trim);
                // Example: base left 100, trim 3 and step 5 give a leftMargin of 115. The portrait
                // ball uses minus, because positive trim means up.
                margin_left_landscape_trim = margin_left_landscape_trim + FlyCtrl.trim_left_landscape * TRIM_OFFSET;
                margin_right_landscape_trim = margin_right_landscape_trim + FlyCtrl.trim_right_landscape * TRIM_OFFSET;
                margin_right_portrait_trim = margin_right_portrait_trim - FlyCtrl.trim_right_portrait * TRIM_OFFSET;
                // The new LayoutParams replace any margins or gravity the ball had in its layout
                // file; only leftMargin is kept, and for the portrait ball topMargin with
                // horizontal centring, as the portrait trim buttons set it.
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params1.leftMargin = margin_left_landscape_trim;
                iv_Main_Left_Landscape_TrimBall.setLayoutParams(params1);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params2.leftMargin = margin_right_landscape_trim;
                iv_Main_Right_Landscape_TrimBall.setLayoutParams(params2);
                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params3.gravity = Gravity.CENTER_HORIZONTAL;
                params3.topMargin = margin_right_portrait_trim;
                iv_Main_Right_Portrait_TrimBall.setLayoutParams(params3);

                Log.e("LW93Main", "==margin_right_landscape_trim=" + margin_right_landscape_trim);

            }
        });

        // Measured separately because touchListener_right splits taps on this bar's width, not on
        // the portrait height.
        iv_lw93main_right_landscape_trimbg.post(new Runnable() {
            @Override
            public void run() {
                right_landscape_trimbg_width = iv_lw93main_right_landscape_trimbg.getWidth();
                Log.e("LW93Main", "left_landscape_trimbg_length=" + right_landscape_trimbg_width);
            }
        });

    }

    /**
     * Reloads the trims and the stored base margins. The landscape balls go to their bases without
     * the trim added. The portrait ball's margin field is updated, but its view is not moved.
     */
    private void initTrimBarReset() {
        iv_Right_Portrait_TrimBg.post(new Runnable() {
            public void run() {
                iv_Right_Portrait_TrimBg_length = iv_Right_Portrait_TrimBg.getHeight();
                TRIM_OFFSET = iv_Right_Portrait_TrimBg.getHeight() / 48;//每格的长度min
                FlyCtrl.trim_left_landscape = ParamsConfig.readTrimOffset(getApplicationContext(), 1);
                FlyCtrl.trim_right_landscape = ParamsConfig.readTrimOffset(getApplicationContext(), 2);
                FlyCtrl.trim_right_portrait = ParamsConfig.readTrimOffset(getApplicationContext(), 3);
                margin_left_landscape_trim = ParamsConfig.readleft(getApplicationContext());
                Log.e("LW93Main", "margin_left_landscape_trim=" + margin_left_landscape_trim);
                margin_right_landscape_trim = ParamsConfig.readright(getApplicationContext());
                margin_right_portrait_trim = ParamsConfig.readtop(getApplicationContext());
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params1.leftMargin = margin_left_landscape_trim;
                iv_Main_Left_Landscape_TrimBall.setLayoutParams(params1);
                Log.e("LW93Main", "==margin_left_landscape_trim=" + margin_left_landscape_trim);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params2.leftMargin = margin_right_landscape_trim;
                iv_Main_Right_Landscape_TrimBall.setLayoutParams(params2);
                Log.e("LW93Main", "==margin_right_landscape_trim=" + margin_right_landscape_trim);

            }
        });
    }

    /**
     * Resets per-screen flags at startup: controls hidden, altitude hold on, tilt off and speed
     * level 3. Rudder gets the level at once.
     */
    private void initParamsSetting() {
        if (Applications.isRightHandMode) {
            iv_Left_Rudder.setImageResource(R.drawable.main_fly_rudder_ranger);
            iv_Right_Rudder.setImageResource(R.drawable.main_fly_rudder_power);
        }

        Applications.isAllCtrlHide = true;
        Applications.isLimitedHigh = true;
        Applications.isSensorOn = false;

        Applications.speed_level = 3;
        rudder.setSpeedLevel(Applications.speed_level);

        // 隐藏和显示控制杆UI代码
        if (!Applications.isAllCtrlHide) {
            layout_Main_All_Ctrl.setVisibility(View.VISIBLE);
            rudder.setVisibility(View.VISIBLE);
        } else {
            iv_Left_Rudder.setVisibility(View.INVISIBLE);
            iv_Right_Rudder.setVisibility(View.INVISIBLE);
            layout_Right_Portrait_Trim.setVisibility(View.INVISIBLE);
            rudder.setVisibility(View.INVISIBLE);
        }

        // 限高时左摇杆回到默认位置
        if (Applications.isLimitedHigh) {
            // With altitude hold on, the left stick's point starts at its default. The off branch
            // of onHighLimitButtonClick uses p_left_start_y instead.
            Rudder.p_left.x = Rudder.p_left_default.x;
            Rudder.p_left.y = Rudder.p_left_default.y;
        }

        Log.e("LW93Main", "Applications.isShowFlip=" + Applications.isShowFlip);
    }
	/**
	 * True while follow, circle or waypoint mode is active. The flight-mode button then leaves
	 * that mode instead of opening the mode list.
	 */
	private boolean selFunction = false;// 功能按键点击选中状态

	// 拍照/录像倒计时
	private CountDownTimer handCountDownTimer;

	// 录像计时
	private int recTime;
	long countTime1 = 0; // 当前时间毫秒

	/**
	 * Registers handler and tcpListener with the command library and starts its command thread, so
	 * messages can arrive from here on. The video and map surfaces get listener for the
	 * split-screen and map clicks.
	 */
	private void initLib93() {

		Applications.mGalnovikLib.setHandler(handler);
		Applications.mGalnovikLib.startCMDThread();
		Applications.mGalnovikLib.setOnTcpListener(tcpListener);

		mSurfaceView = (MySurfaceView) findViewById(R.id.mSurfaceview);
		map_mSurfaceview = (MySurfaceView) findViewById(R.id.map_mSurfaceview);
		map_mSurfaceview.setOnClickListener(listener);
		mSurfaceView63 = (MySurfaceView_old) findViewById(R.id.mSurfaceview63);

		mSurfaceview_left63 = (MySurfaceView_old) findViewById(R.id.mSurfaceview63_left);

		mSurfaceView63.setOnClickListener(listener);

		mSurfaceview_left63.setOnClickListener(listener);
		mSurfaceView.setOnClickListener(listener);
	}

	/** 
	 * 根据需要修改状态显示内容 并作显示
	 */
	private void showDeviceStatus(String status) {
		// The pending hide is cancelled before a new one is posted, so the text stays up for 2 s
		// after the latest status.
		if (handler != null) {
			handler.removeCallbacks(mRunnableHideStatus);
			tv_Main_Device_Status.setText(status);
			tv_Main_Device_Status.setVisibility(View.VISIBLE);
			handler.postDelayed(mRunnableHideStatus, 2000);
		}
	}

	/**
	 * 重力感应模式切换
	 */
	private void onGravityButtonClick() {

		if (Applications.isStartDrawing) {// 正在画轨迹时先停止
			Applications.isStartDrawing = false;
			rudder.setRightRudderVisible(false);
			mDrawer.stopDrawing();
			rudder.setVisibility(View.VISIBLE);
		}

		// 进入重力感应模式
		if (!Applications.isSensorOn) {
			// Sets bit 2 (0x04) of serialdata[8], the same bit the track toggle uses. The off
			// branch clears it and centres bytes 1 and 2 at 0x80.
			FlyCtrl.serialdata[8] = (byte) (FlyCtrl.serialdata[8] | (1 << 2));
			Applications.isSensorOn = true;
			sensors.register();// 注册陀螺仪
			layout_right_btn.setVisibility(View.VISIBLE);// 升降显示
			iv_lw93main_fly_down.setVisibility(View.VISIBLE);// 升降
			iv_lw93main_fly_up.setVisibility(View.VISIBLE);
			boolean showHtrim = Applications.isShowFlip;
			layout_Right_Portrait_Trim.setVisibility(View.VISIBLE);
			iv_Right_Rudder.setVisibility(View.VISIBLE);
			iv_Left_Rudder.setVisibility(View.VISIBLE);
			rudder.setVisibility(View.VISIBLE);
			Applications.isAllCtrlHide = false;

		} else {
			Applications.isSensorOn = false;
			sensors.unregister();// 注销陀螺仪
			layout_right_btn.setVisibility(View.INVISIBLE);// 升降隐藏
			iv_lw93main_fly_down.setVisibility(View.INVISIBLE);// 升降
			iv_lw93main_fly_up.setVisibility(View.INVISIBLE);
			layout_Right_Portrait_Trim.setVisibility(View.INVISIBLE);
			iv_Right_Rudder.setVisibility(View.INVISIBLE);
			iv_Left_Rudder.setVisibility(View.INVISIBLE);
			rudder.setVisibility(View.INVISIBLE);
			Applications.isAllCtrlHide = true;
			if(!Applications.isRightHandMode){//说明左手模式
				Rudder.p_right.x = Rudder.p_right_default.x;//右摇杆回中
				Rudder.p_right.y = Rudder.p_right_default.y;
			}
			FlyCtrl.serialdata[8] = (byte) (FlyCtrl.serialdata[8] & (~(1 << 2)));
			FlyCtrl.serialdata[1] = (byte) (0x80);//摇杆回中
			FlyCtrl.serialdata[2] = (byte) (0x80);//摇杆回中

			Applications.isShowWaring = false;// 关闭重力感应页面
		}
	}

	/**
	 * 定高模式开关
	 */
	private void onHighLimitButtonClick() {

		// Turning hold on puts the throttle stick back at its default point. Turning it off moves
		// it to p_*_start_y. The right stick is used in right-hand mode and the left one
		// otherwise.
		if (!Applications.isLimitedHigh) {
			Applications.isLimitedHigh = true;
			if (!Applications.isAllCtrlHide) {
				iv_lw93main_fly_up.setVisibility(View.VISIBLE);
				iv_lw93main_fly_down.setVisibility(View.VISIBLE);
			}else{
				iv_lw93main_fly_up.setVisibility(View.GONE);
				iv_lw93main_fly_down.setVisibility(View.GONE);
			}
			if (Applications.isRightHandMode) {
				Rudder.p_right.x = Rudder.p_right_default.x;
				Rudder.p_right.y = Rudder.p_right_default.y;
			} else {
				Rudder.p_left.x = Rudder.p_left_default.x;
				Rudder.p_left.y = Rudder.p_left_default.y;
			}
		} else {
			Applications.isLimitedHigh = false;
			iv_lw93main_fly_up.setVisibility(View.GONE);
			iv_lw93main_fly_down.setVisibility(View.GONE);
			if (Applications.isRightHandMode) {
				Rudder.p_right.x = Rudder.p_right_default.x;
				Rudder.p_right.y = Rudder.p_right_start_y;
			} else {
				Rudder.p_left.x = Rudder.p_left_default.x;
				Rudder.p_left.y = Rudder.p_left_start_y;
			}
		}
		iv_Main_LimitedHigh
				.setImageResource(Applications.isLimitedHigh ? R.drawable.main_limited_high_pressed
						: R.drawable.main_limited_high_normal);
	}

	/**
	 * 速度档位切换
	 */
	private void onSpeedButtonClick() {
		// Cycles 1, 2, 3 and back to 1; any other value restarts at 1. Rudder gets the new level
		// each time.
		if (Applications.speed_level == 1) {
			Applications.speed_level = 2;
			iv_Main_Speed_Level.setImageResource(R.drawable.liu);
		} else if (Applications.speed_level == 2) {
			Applications.speed_level = 3;
			iv_Main_Speed_Level.setImageResource(R.drawable.bai);
		} else {
			Applications.speed_level = 1;
			iv_Main_Speed_Level.setImageResource(R.drawable.san);
		}
		rudder.setSpeedLevel(Applications.speed_level);
	}

	/**
	 * 移动数据从1000-2000
	 */
	@Override
	public void OnStateChangeListener(SeekBar seekbar, float curValue) {

		// Values of 2000 or more are dropped.
		if (curValue >= 2000) {
			return;
		}

		int curValue2000 = (int) curValue;

		// Other values are shifted up by 1000 and capped, so 350 becomes 1350 and 1200 becomes
		// 2000. Only the upper end is capped, so -100 gives 900.
		curValue2000 = (curValue2000 + 1000) > 2000 ? 2000 : (curValue2000 + 1000);

		FlyCtrl.rudderdata[14] = curValue2000;

	}

	/**
	 * 点击地图图层按钮显示切换
	 */
	private void showMapType() {
		// The icon is not changed, only the list's visibility.
		if (isOpenSwitch) {
			isOpenSwitch = false;
			re_standard.setVisibility(View.VISIBLE);
		} else {
			isOpenSwitch = true;
			re_standard.setVisibility(View.GONE);
		}
	}

	/**
	 * 跟随飞行时调用此跟随飞行的接口
	 */

	private void followModelMethod() {
		// GPS must be on and Applications.isLocationSuccess true, and each failure shows a toast
		// and a dialog. On success follow starts, with setFollowTime called before
		// getFlyFollowControlData.
		if (!isOPen()) {
			Toast.makeText(LW93MainActivity.this, getResources().getString(R.string.main_location_not_open),
					Toast.LENGTH_SHORT).show();
			if (mLocationDialog != null) {
				mLocationDialog.show();
			}
			return;
		}
		if (Applications.isLocationSuccess) {
			// taskMode encodes the active mode: 1 point, 2 follow, 3 circle.
			Applications.taskMode = 2;

			Applications.isFollowing = true;
			isStartFollow = true;
			mFlyCtrl.setFollowTime();
			mFlyCtrl.getFlyFollowControlData();
			layout_left_fm.setVisibility(View.GONE);
			selFunction = true;
			iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.main_follow_sel));
			Log.e("dev", "dev-跟随");

			if (Applications.openMap && !Applications.isChinese) {
				mGoogleMap.cleanTrackMapMarker();
			}

		} else {

			Toast.makeText(LW93MainActivity.this, getResources().getString(R.string.main_location_not_open),
					Toast.LENGTH_SHORT).show();

			airwarningDialog.show();
		}
	}

	/**
	 * 环绕模式时调用此环绕模式的接口
	 */

	private void aroundModelMethod() {
		// Needs a location fix. It then sets hover and circle mode, opens the full-size map with
		// the circle view, and hides the photo and video bar.
		if (Applications.isLocationSuccess) {
			FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
			FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
			FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Circle;
			Applications.taskMode = 3;
			Applications.isFollowing = false;
			enlargeMap();
			relative_right_btn.setVisibility(View.GONE);// 拍照摄像
			layout_left_fm.setVisibility(View.GONE);
			if (Applications.openMap && !Applications.isChinese) {
				mGoogleMap.showCircleView();
				mGoogleMap.cleanTrackMapMarker();
			}
		} else {
			airwarningDialog.show();
		}

	}

	/**
	 * 点点模式时调用此点点模式的接口
	 */

	private void poinModelMethod() {
		// Needs a location fix. It sets point mode without hover, opens the full-size map with
		// waypoint drawing, and hides the photo and video bar.
		if (Applications.isLocationSuccess) {
			FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
			FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Point;
			Log.e("LW93Main", "发送定点模式");
			Applications.taskMode = 1;
			Applications.isFollowing = false;
			layout_map_waypoint.setVisibility(View.VISIBLE);
			enlargeMap();
			relative_right_btn.setVisibility(View.GONE);
			selFunction = true;
			layout_left_fm.setVisibility(View.GONE);
			if (Applications.openMap && !Applications.isChinese) {
				mGoogleMap.setDrawWaypoint();
				mGoogleMap.cleanTrackMapMarker();
			}

		} else {
			airwarningDialog.show();
		}

	}

	/**
	 * 打开或关闭飞行参数设置对话框
	 */
	private void topSetting() {
		Log.e("LW93Main", "moduleType==" + GalnovikLib.getModuleType());
		
		// The second call reads the dialog's parameters back instead of opening it again. The
		// dismiss listener does the same and clears the flag.
		if(isSetFlyInfo){
			Applications.isSetFlyInfo = true;
			settingDialog.getParame();
			isSetFlyInfo =false;
			Log.e("LW93Main", "对话框消失");
		}
		else
		{
			// Asks for the current parameters: pointget 1 with pointset 0, stamped like every
			// other command.
			FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
			FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 0;
			FlyCtrl.mLWUartProtolBean.mControlPara.pointget = 1;
			Applications.isGetFlyInfo = true;
			settingDialog.show();
			settingDialog.querMileageData();// 获取历史记录
			isSetFlyInfo = true;
			
		}

	}

	/**
	 * 放大地图
	 */
	RelativeLayout.LayoutParams map_rl;

	/**
	 * Swaps roles: the map fills the screen and the video moves to map_mSurfaceview in the
	 * thumbnail box. isMapMode tells onFrameRecv to feed that view.
	 */
	private void enlargeMap() {
		Applications.isMapMode = true;
		mian_map_type_lin.setVisibility(View.VISIBLE);
		relative_right_btn.setVisibility(View.GONE);
		iv_lw93main_map_click.setVisibility(View.GONE);
		mSurfaceView.setVisibility(View.GONE);
		rel_surface_bg.setVisibility(View.VISIBLE);
		map_mSurfaceview.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rl.width = LinearLayout.LayoutParams.MATCH_PARENT;
		rl.height = screenHeight;
		rl.leftMargin = 0;
		rl.topMargin = 0;
		rel_map_gaode.setLayoutParams(rl);

		map_rl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		map_rl.width = screenWidth * 150 / 960;
		map_rl.height = screenWidth * 110 / 960;
		map_rl.leftMargin = screenWidth * 20 / 960;
		map_rl.topMargin = screenHeight * 750 / 960;
		map_mSurfaceview.setLayoutParams(map_rl);

	}

	/**
	 * 缩小地图
	 */
	RelativeLayout.LayoutParams rl_map;

	/**
	 * Undoes enlargeMap. The map returns to the thumbnail box, the main video view is shown again,
	 * and isMapMode drops so frames go back to mSurfaceView.
	 */
	private void narrowMap() {
		mian_map_type_lin.setVisibility(View.GONE);
		relative_right_btn.setVisibility(View.VISIBLE);
		iv_lw93main_map_click.setVisibility(View.VISIBLE);

		if (Applications.openMap) {

			if (Applications.isChinese) {
				layout_map_waypoint.setVisibility(View.INVISIBLE);
			} else {
				layout_map_waypoint.setVisibility(View.INVISIBLE);
			}
		}

		rl_map = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rl_map.width = screenWidth * 150 / 960;
		rl_map.height = screenWidth * 110 / 960;
		rl_map.leftMargin = screenWidth * 20 / 960;
		rl_map.topMargin = screenHeight * 750 / 960;
		rel_map_gaode.setLayoutParams(rl_map);
		rel_surface_bg.setVisibility(View.GONE);
		map_mSurfaceview.setVisibility(View.GONE);
		mSurfaceView.setVisibility(View.VISIBLE);
		Applications.isMapMode = false;

	}

	// 拍照倒计时
	private void showPhotoCountDownDialog() {

		// The flag is set before the timer starts, so onFinish sees which request to fire.
		handTakePhotoing = true;
		handCountDownTimer.start();
		mLWCountDownDialog.setTitle(getResources().getString(R.string.lw_count_down_dialog_title_photo));
		mLWCountDownDialog.show();

	}

	// 录像倒计时，正在录像时直接停止
	private void showVideoCountDownDialog() {

		// While takeRec reports a recording, a gesture stops it at once with no countdown.
		if (handRecing) {
			takeRec();
		} else {
			handTakeVideoing = true;
			handCountDownTimer.start();
			mLWCountDownDialog.setTitle(getResources().getString(R.string.lw_count_down_dialog_title_recode));
			mLWCountDownDialog.show();
		}
	}

	public void takePhoto() {

		// photo_complete_state blocks repeated shots while it is true; onResume,
		// onPhotoReceiveProgressCB and onPhoto set it back to false.
		if(!photo_complete_state){
			photo_complete_state = true;
			LWAPIManeger.getInstance().takePhoto();
			media.playShutter();

			MyAnimationDrawable.animateRawManuallyFromXML(R.anim.star, home_star, new Runnable() {
				@Override
				public void run() {
					home_star.setVisibility(View.VISIBLE);
					Log.e("LW93Main", "动画开始时回调");
				}
			}, new Runnable() {
				@Override
				public void run() {
					home_star.setVisibility(View.GONE);
					Log.e("", "end");
				}
			});
		}

	}

	/**
	 * Toggles handRecing on each call. Stopping also sets handTakeVideoing for 2 s, so a gesture
	 * right after is ignored.
	 */
	public void takeRec() {
		tv_Main_Record_Time.setText("00:00");

		if (!handRecing) {
			handRecing = true;
		} else {
			handRecing = false;
			handTakeVideoing = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					handTakeVideoing = false;
				}
			}, 2000);
		}

		// mRunGalnovikLibType is a bit set: bit 4 selects the 93 recorder, which is toggled by its
		// own recording state; bit 8 without bit 1 selects the 23 variant.
		if ((Applications.mRunGalnovikLibType & 4) > 0) {
			tv_Main_Record_Time.setText("00:00");
			// With a card present, isNeedTakeRecord asks for card recording too. The phone-side
			// recording toggles on isRecording93 either way.
			if (GalnovikLib.getSdcardStatus() > 0) {
				GalnovikLib.isNeedTakeRecord = true;
				Log.e("LW93Main", "卡录像33");
			}
			if (LWAPIManeger.getInstance().isRecording93()) {
				LWAPIManeger.getInstance().stopRecord93();
			} else {
				LWAPIManeger.getInstance().startRecord93();
			}
		} else if ((Applications.mRunGalnovikLibType & 1) <= 0 && (Applications.mRunGalnovikLibType & 8) > 0) {
			LWAPIManeger.getInstance().takeRecord23();
		}
	}

	/**
	 * 计算飞行里程
	 */
	private float countMileage() {
		// Calls alternate between two timestamps, and each call adds the latest interval
		// multiplied by the current velocity to totalMileage. The returned value is rounded half-up
		// to one decimal.
		if (mileageToggle == 0) {
			countTime1 = System.currentTimeMillis();
			mileageToggle = 1;
			if (countTime2 != 0) {
				intervalSeconds = (countTime1 - countTime2) / 1000.0;
				mMileage1 = intervalSeconds * FlyCtrl.mLWUartProtolBean.mFlyInfo.velocity;
			}

		} else if (mileageToggle == 1) {
			countTime2 = System.currentTimeMillis();
			mileageToggle = 0;
			intervalSeconds = (countTime2 - countTime1) / 1000.0;
			mMileage2 = intervalSeconds * FlyCtrl.mLWUartProtolBean.mFlyInfo.velocity;

		}

		// With velocity 5 and calls 1 s apart, the first call adds 0 because there is no earlier
		// time, the second adds 5 and the third 5 more, giving 10. For rounding, 7.25 becomes 7.3.
		intervalMileage = mileageToggle == 1 ? mMileage1 : mMileage2;
		totalMileage = totalMileage + intervalMileage;
		BigDecimal mMileageBigDecimal = new BigDecimal(totalMileage);
		mMileageBigDecimal = mMileageBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
		return mMileageBigDecimal.floatValue();

	}

	/**
	 * Builds minutes plus a tenth-of-a-minute fraction: 125 s gives 2 + round(5/60) = 2.1, shown
	 * as 2.1min. The two parts are added as numbers before min is appended. Whole hours are
	 * dropped by the % 60, so 3725 s also gives 2.1min.
	 */
	private String getTimeDuration() {
		long mDuration = (System.currentTimeMillis() - startFlyTime) / 1000;
		long mdurationLong = mDuration % 60;
		String durationLong = String.valueOf(mdurationLong);
		BigDecimal duration = new BigDecimal(mdurationLong / 60.0);
		duration = duration.setScale(1, BigDecimal.ROUND_HALF_UP);
		float mDurationLower = duration.floatValue();
		long mDurationHigher = (mDuration / 60) % 60;
		timeDuration = mDurationHigher + mDurationLower + "min";

		return timeDuration;
	}

	/**
	 * 将相关的飞行信息保存到数据库
	 */
	private void setFightRecord() {

		// Runs at takeoff (8033). It stores the home coordinate, then inserts a record with the
		// start time, the mileage and maximum height so far, and timeDuration. countMileage is
		// called here as well, so its timestamps advance.
		float homeLat = (float) FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.latitude;
		float homeLon = (float) FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.longitude;
		ParamsConfig.writeAirLatitude(getApplicationContext(), homeLat);
		ParamsConfig.writeAirLongitude(getApplicationContext(), homeLon);
		FlyMileage mFlyMile = new FlyMileage();
		mFlyMile.setMileageTime(timeDate);
		mFlyMile.setMileage(countMileage());// 飞行里程
		mFlyMile.setHeight(mFlyCtrl.getMaxAltitude());// 最大飞行高度
		mFlyMile.setDuration(timeDuration);// 飞行时间

		LWMileageDao lwMileageDao = new LWMileageDao(this);
		LWDBManager dbManager = LWDBManager.getInstance(this);
		// endTransaction gets success, which is true only if insertMil returned normally.
		dbManager.beginTransaction();
		boolean success = false;
		try {
			lwMileageDao.insertMil(mFlyMile);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbManager.endTransaction(success);
		}

	}

	private void doReverseScreen() {
		// Alternates between landscape and reverse landscape; any other starting value goes to
		// landscape.
		if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		setRequestedOrientation(screenOrientation);
	}

	private void updatePhotoToAlbum(String fileName) {
		// Asks the media scanner to index the new file so that gallery apps list it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(fileName);
		Uri uri = Uri.fromFile(file);
		Log.e("Display Activity", "uri  " + uri.toString());
		intent.setData(uri);
		getApplicationContext().sendBroadcast(intent);
	}

	private void startIntent(Context context, Class<?> cls) {

		// The screen finishes first, then the target starts as a new activity.
		finish();
		startActivity(new Intent(this, cls));
	}

	/**
	 * 设置时间，计算录像时间
	 */
	private void setTime() {
		// recTime goes up by one whenever the wall-clock second changes between calls, which at
		// the 500 ms timer rate is about once a second. recTime 125 shows 02:05. Hours are not
		// shown, so 3725 also shows 02:05.
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int currentSecond = t.second;

		if (second != currentSecond) {
			second = currentSecond;
			recTime++;
			int timeh = recTime / 3600;
			int timem = recTime % 3600 / 60;
			int times = recTime % 60;
			tv_Main_Record_Time.setText(String.format("%02d", timem) + ":" + String.format("%02d", times));
			tv_lw93main_record_time_left.setText(String.format("%02d", timem) + ":" + String.format("%02d", times));
			tv_lw93main_record_time_right.setText(String.format("%02d", timem) + ":" + String.format("%02d", times));

		}
	}

	/**
	 * 初始化时间
	 */
	private void initTime() {
		recTime = 0;
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		second = t.second;
	}

	/**
	 * 清除时间
	 */
	private void clearTime() {
		second = 0;
	}

    /**
     * SurfaceView用于播放I帧数据的显示
     */
    private MySurfaceView mSurfaceView;

    /**
     * 变量
     *
     * screenWidth and screenHeight must hold the real pixel size before initWidget runs. Every
     * size and margin below is derived from them, so left at 0 every scaled view would collapse to
     * 0 px.
     */
    private int screenWidth;                                      //屏幕宽度
    private int screenHeight;                                     //屏幕高度
    private boolean isClick = false;                              //是否按下
    private Timer showTimer;                                      //飞机刷新信息

    /**
     * Id of the current flight record, read by initId after the takeoff insert. Each parameter row
     * carries it, and upParameterData updates the record by it. It is static, so every instance of
     * this screen shares it.
     */
    public static int fly_number_id;            //单次飞行的id编号
    private ShowTimerTask showTimerTask;                          //飞机刷新信息task
    private Thread shakeThread;                                   //定时震动的线程

    /**
     * Loop flag for the vibration thread. Message 7008 and onStop set it, and the thread resets it
     * to false when it starts.
     */
    private boolean stopShakeThread =false;                         //是否停止震动线程
    private NetworkChangeReceiver networkChangeReceiver;           //网络状态切换监听器
    private IntentFilter intentFilter;                            //网络监听器intent

    /**
     * Gesture control switch set by main_hand_btn. The gesture callbacks post HandPhoto and
     * HandRecode only while it is true.
     */
    private boolean handDecet =false;                             //是否手势控制
    private RotationObserver mRotationObserver ;                  //屏幕旋转状态监听

    private TextView tv_lw93main_record_time_left;                 //录像时长
    private TextView tv_lw93main_record_time_right;                //录像时长右面

    // flyctrl
    private FlyCtrl mFlyCtrl;                               //飞行控制

    private void startShowTimer() {
        // The previous task is cancelled before a new one is scheduled, so only one 500 ms tick
        // runs. The Timer itself is reused.
        if (showTimer != null ){
            if (showTimerTask!=null){
                showTimerTask.cancel();
            }
        }
        showTimerTask = new ShowTimerTask();
        showTimer.schedule(showTimerTask, 500, 500);
    }

    /**
     * 校准的定时器
     */
    private Timer showTimerCalibration;
    /**
     * A cancelled Timer cannot take new tasks, so a new one is made each time. The first tick
     * comes after 1 s.
     */
    private void startShowCalibration() {
        if (showTimerCalibration != null){
            showTimerCalibration.cancel();
            if (showTimerTaskCalibration != null){
                showTimerTaskCalibration.cancel();
            }
        }
        showTimerCalibration = new Timer();
        showTimerTaskCalibration = new ShowTimerTaskCalibration();
        showTimerCalibration.schedule(showTimerTaskCalibration, 1000, 1000);
    }

    private void cancelTimer() {
        // Resets the count and stops the task and its Timer.
        countCali = 0;
        if (showTimerCalibration != null) {
            showTimerCalibration.cancel();
            if (showTimerTaskCalibration != null) {
                showTimerTaskCalibration.cancel();
            }
            Log.e("LW93Main", "校验的计算器停止了");
        }
    }

    /**
     * 遥控器的值获得
     */
    @Override
    public void setValue(int tiltX, int tiltY) {
        int aileron;
        int elevator;
        // Below speed level 3, tilt has no effect and both channels stay at 1500.
        if (Applications.speed_level  !=3) {
            aileron = 1500;
            elevator = 1500;
        }else{
            // With speed level 3 the offsets become channel values around 1500 at 500 per 60
            // units, so tiltX = 30 gives 1750 and tiltX = 60 gives 2000; with any other level both
            // channels stay centred at 1500.
            aileron = 1500 + tiltX * 500 / 60;
            elevator = 1500 - tiltY * 500 / 60;
        }
        FlyCtrl.rudderdata[1] = aileron;
        FlyCtrl.rudderdata[2] = elevator;
        // Left-hand mode: the right stick's dot follows the tilt on screen. Offsets scale to
        // 125/960 of the width per 60 units, so with 1920 px and tiltX 30, x is 125 px.
        if (!Applications.isRightHandMode){
            //右手遥感
            int x = tiltX * 125 * screenWidth/960/ 60;
            int y = tiltY * 125 * screenWidth/960/ 60;

            int radius = RudderUtils.getLineLength(x + Rudder.p_right_default.x,
                    y + Rudder.p_right_default.y,
                    Rudder.p_right_default.x, Rudder.p_right_default.y);

            // Beyond a radius of 115/960 of the width, 230 px on a 1920 screen,
            // RudderUtils.getPoint is used with that limit.
            if (radius>=(screenWidth*115/960)){
                Rudder.p_right = RudderUtils
                        .getPoint(x + Rudder.p_right_default.x,
                                y + Rudder.p_right_default.y,
                                Rudder.p_right_default.x,
                                Rudder.p_right_default.y,
                                (screenWidth*115/960));
            }else{
                Rudder.p_right.x = x + Rudder.p_right_default.x;
                Rudder.p_right.y = y + Rudder.p_right_default.y;
            }
        }
        // The percent shown is value/10 - 150, so 1750 shows 25% and 1500 shows 0%.
        tv_elevator.setText("E:" + ( (elevator/10-150)) + "%");
        tv_aileren.setText("A:" + ( (aileron/10-150)) + "%");
    }

    /**
     * 左通道的回调
     * Left摇杆回调接口，数据为1000-2000
     *
     * @param left_dir     遥杆体现在Left上的左右位移截取之后的数据
     * @param left_height 遥杆体现在Left上的上下位移截取之后的数据
     */
    @Override
    public void OnLeftRudder(int left_dir, int left_height) {

        // Channel map: in left-hand mode the left stick drives channel 3 with its height and 4
        // with its direction. In right-hand mode its height drives channel 2, unless tilt is on,
        // when only channel 4 comes from this stick.
        if (Applications.isRightHandMode) {
            if (Applications.isSensorOn) {
                FlyCtrl.rudderdata[4] = left_dir;
            } else {
                FlyCtrl.rudderdata[2] = left_height;
                FlyCtrl.rudderdata[4] = left_dir;
            }
        } else {
            FlyCtrl.rudderdata[3] = left_height;
            FlyCtrl.rudderdata[4] = left_dir;
        }
        // Throttle shows value/10 - 100, so 1500 gives 50%. Values from 1490 to 1499 give 49,
        // which is shown as 50.
        tv_thruder.setText("T:"+ ( (left_height/10-100)) + "%");
        if (tv_thruder.getText().toString().equals("T:49%")){tv_thruder.setText("T:50%");}
        tv_rudder.setText("R:" + ( (left_dir/10-150)) + "%");
    }

    /**
     * 右侧遥杆回调接口，数据为1000-2000
     *
     * @param right_dir     遥杆体现在Right上的左右位移截取之后的数据
     * @param right_height 遥杆体现在Right上的上下位移截取之后的数据
     * @param isTouch       是否触摸到这个位置上的Right
     */
    @Override
    public void OnRightRudder(int right_dir, int right_height, boolean isTouch) {
        // Mirror of OnLeftRudder. With tilt on in right-hand mode, only channel 3 comes from this
        // stick, and setValue writes channels 1 and 2.
        if (Applications.isRightHandMode) {
            if (Applications.isSensorOn) {
                FlyCtrl.rudderdata[3] = right_height;
            } else {
                FlyCtrl.rudderdata[1] = right_dir;
                FlyCtrl.rudderdata[3] = right_height;
            }
        } else {
            FlyCtrl.rudderdata[1] = right_dir;
            FlyCtrl.rudderdata[2] = right_height;
        }

        tv_elevator.setText("E:"+ ( (right_height/10-150)) + "%");
        tv_aileren.setText("A:"+ ( (right_dir/10-150)) + "%");
    }

    @Override
    public void OnRightRudderUp() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger's ACTION_DOWN does anything: the split-screen clock toggle, the
        // same as a tap on the video. Pointer-down events fall through, and every other action
        // returns true at once.
        int cnt = event.getPointerCount();
        int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                Log.e("LW93Main", "触摸按下屏幕");
                if (Applications.isSplitscreen){//如果是分屏模式
                    if (!isClick) {
                        isClick = true;
                        if (Stream63.is_recording_now){//如果正在录像
                            tv_lw93main_record_time_left.setVisibility(View.GONE);
                            tv_lw93main_record_time_right.setVisibility(View.GONE);

                        }

                    } else {
                        isClick = false;
                        if (Stream63.is_recording_now){//如果正在录像,分屏隐藏显示
                            tv_lw93main_record_time_left.setVisibility(View.VISIBLE);
                            tv_lw93main_record_time_right.setVisibility(View.VISIBLE);
                        }

                    }
                }

                 break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            default:
                return true;
        }

        float x = event.getX(index);
        float y = event.getY(index);
        return true;
    }

    /**
     * 开启定时震动
     */
    private void startThreakShake(){
        // A new thread starts only when none is alive. It vibrates for 500 ms every 7 s until
        // stopShakeThread is set.
        if(shakeThread == null || !shakeThread.isAlive()){
            shakeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    stopShakeThread =false;
                    while (!stopShakeThread){
                        VibratorUtil.Vibrate(LW93MainActivity.this, 500);
                        Log.e("LW93Main","---线程在运行---");
                        try {
                            Thread.sleep(7000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            shakeThread.start();
        }

    }
    /**
     * 开启GPS定位
     */
    private void gps(){
        /// 是否打开了GPS
        if(isOPen()){
            Criteria criteria = new Criteria();

            criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
            criteria.setAltitudeRequired(false); // 无海拔要求
            criteria.setBearingRequired(false); // 无方位要求
            criteria.setCostAllowed(true); // 允许产生资费
            criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
            criteria.setSpeedRequired(false); // 不需要速度信息

            // 监听经纬度变化
            mLocation = new MyLocationListener();
            // Without both location permissions (the GPS provider needs the fine one) no updates
            // are requested and nothing is shown.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Requests every GPS fix with no minimum time or distance. onStop removes these
            // updates.
            gpsManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,mLocation);
        }else{
            //弹出提示框
            mLocationDialog.show();
        }
    }
    /**
     * Also stores the LocationManager in gpsManager, which gps() uses right after.
     */
    private boolean isOPen() {

        // 获取系统位置管理
        gpsManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开户
        boolean gps = gpsManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * 点击右上角小地图区域时放大地图
     */
    @Override
    public void getXY(float x, float y) {
        // Rudder reports touch points here, and a tap in the top-right box enlarges the map. With
        // 1920 x 1080 the box is x at least 1596 and y from 153 up to but not including 393.
        if (x >= screenWidth - screenWidth * 162 / 960) {
            if (y >= screenHeight * 136 / 960 && y < screenHeight * 136 / 960 + screenWidth * 120 / 960) {
                enlargeMap();
            }
        }
    }

    /**
     * 注册网络状态切换监听
     */
    private void initNetwork() {
        // Registered in onCreate and unregistered in onDestroy.
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * 位置改变监听的接口监听
     */
    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // A fix of exactly 0,0 counts as no signal and shows the weak-signal toast once. In
            // follow mode a fix with accuracy worse than 8 m is dropped before the user coordinate
            // is updated.
            if(location != null){
                if (location.getLatitude() != 0 && location.getLongitude() !=0) {
                    if (Applications.isFollowing) {//启动自拍模式
                        if (location.getAccuracy()>8) {//定位精度
                            LWLogUtils.e("gps定位精度大于8m");
                            return;
                        }
                        FlyCtrl.mLWUartProtolBean.mControlPara.userCoordinate.latitude = location.getLatitude();
                        FlyCtrl.mLWUartProtolBean.mControlPara.userCoordinate.longitude = location.getLongitude();

                        isCheckGPSSignal =false;
                    }
                }else{
                    if (!isCheckGPSSignal) {//提醒手机信号不好
                        isCheckGPSSignal =true;
                        Toast.makeText(LW93MainActivity.this,getString(R.string.mobile_signal_not_good),2000).show();
                    }
                }
                // The map follows the phone only until GooglesMap reports positioning success.
                if (Applications.openMap
                        && !Applications.isChinese){//并且不是中国地区
                    //那么地图跟着移动
                    LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
                    if (mGoogleMap != null && !mGoogleMap.positioningSuccess()) {//启动地图才去移动
                        mGoogleMap.MoveMap(latLng);

                    }

                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * 收到帧数据（SDK解码后数据）
     * @param rgb 帧数据
     * @param width 帧数据宽
     * @param height 帧数据高
     */
    @Override
    public void onFrameRecv(byte[] rgb, int width, int height,boolean isPhotoEnd) {
        // Posts 1 once, for the first frame, and 144 for every frame. In map mode the frame is
        // copied before it goes to the thumbnail view. Otherwise the caller's buffer goes straight
        // to mSurfaceView.
        if(!firstReve){
            handler.sendEmptyMessage(1);
            firstReve = true;

        }
        handler.sendEmptyMessage(144);
        if (Applications.isMapMode){
            byte[] frameCopy = new byte[rgb.length];
            System.arraycopy(rgb,0,frameCopy,0,rgb.length);
            map_mSurfaceview.copyBmpBuffer(frameCopy,width,height);

        }else {
            Log.e("aaa","onFrameRecv aaaa=setVideoBuffer");
            mSurfaceView.copyBmpBuffer(rgb, width, height);
        }

    }
    //重写拍照完成回调
    @Override
    public void onPhoto(boolean success,String photoname) {
        // The pending flag is released whether or not the photo succeeded.
        photo_complete_state = false;
        if (success){
            updatePhotoToAlbum(photoname);
            Log.e("Display Activity","uri  ");
        }
    }

    @Override
    public void onRecordStart(boolean success) {
        // recording in the control parameters follows the phone-side recording state.
        if (success){
            handler.sendEmptyMessage(17);
            FlyCtrl.mLWUartProtolBean.mControlPara.recording = 0x01;//录像成功
        }else {
            handler.sendEmptyMessage(18);
        }

    }
    //重写停止录像返回状态信息
    @Override
    public void onRecordStop() {
        handler.sendEmptyMessage(19);
        FlyCtrl.mLWUartProtolBean.mControlPara.recording = 0x00;
        Log.e("LW93Main","录像==停止录像");
    }

    @Override
    public void conectWifi() {
        Applications.isWifiConnected = true;
    }

    @Override
    public void disConectWifi() {
        // setConnectTime is cleared so that the time is sent again after the next connect.
        Applications.isWifiConnected = false;
        Applications.setConnectTime = false;
        handler.sendEmptyMessage(145);
    }

    //手势拍照回调
    @Override
    public void onTakePhotoHand(String obj) {
        // Gesture results are passed on only while gesture control is on, and handler then runs
        // the countdown.
        if (handDecet) {
            Message message = handler.obtainMessage();
            message.what = HandPhoto;
            message.obj = obj;
            handler.sendMessage(message);
            Log.e("LW93Main", "手势拍照的回调接口");
        }
    }

    //手势录像回调
    @Override
    public void onTakeRecordHand() {
        if (handDecet) {
            Message message = handler.obtainMessage();
            message.what = HandRecode;
            handler.sendMessage(message);
            Log.e("LW93Main", "手势录像的回调接口");
        }
    }

    @Override
    public void onPhotoReceiveProgressCB(int mReceiveState, int mReceiveLength, int allLength, int percentage) {
        Log.e("LW93Main", "mReceiveState===" + mReceiveState + "  mReceiveLength=" + mReceiveLength
                + "  allLength==" + allLength + "   percentage==" + percentage);
        // States 2 and -1 both release photo_complete_state so the next shot can start; other
        // states only log.
        if (mReceiveState == 2) {
            photo_complete_state = false;
        } else if (mReceiveState == -1) {
            photo_complete_state = false;
        }
    }

    private int initId(){
        // Reads the last record id into fly_number_id and returns it, or -1 if the read throws.
        LWMileageDao m_dao = new LWMileageDao(this);
        LWDBManager.getInstance(this).beginTransaction();
        int max_id = -1;
        try {
            max_id = m_dao.getFinalId();
            fly_number_id = max_id;
            Log.e("LW93Main","m_dao.getFinalId()="+max_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction always ends with false, whatever the read returned.
            LWDBManager.getInstance(this).endTransaction(false);
        }

        return max_id;
    }

    /**
     * 保存飞行参数到数据库(包括插入记录)
     */
    private void insertParameterData() {

        // One telemetry row per 8090 message, tagged with fly_number_id and the local time.
        int fly_mode = FlyCtrl.mLWUartProtolBean.mFlyInfo.mFlyMode;//飞控模式
        int airCode = FlyCtrl.mLWUartProtolBean.mFlyInfo.mFlySate;//飞控状态
        int bat = FlyCtrl.mLWUartProtolBean.mFlyInfo.BatVal1;
        float speed_up_down = FlyCtrl.mLWUartProtolBean.mFlyInfo.speed;
        float speed = FlyCtrl.mLWUartProtolBean.mFlyInfo.velocity;
        float height = FlyCtrl.mLWUartProtolBean.mFlyInfo.height;
        float distance = FlyCtrl.mLWUartProtolBean.mFlyInfo.distant;
        float elevation = FlyCtrl.mLWUartProtolBean.mFlyInfo.attitude.pitch;
        float deflection = FlyCtrl.mLWUartProtolBean.mFlyInfo.attitude.yaw;
        int star_number = FlyCtrl.mLWUartProtolBean.mFlyInfo.GpsNum;
        float accuracy = FlyCtrl.mLWUartProtolBean.mFlyInfo.GPSAccuracy;
        double latitude = FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.latitude;
        double longitude = FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.longitude;
        String time = DateUtils.getTimeShort();

        FlyHeight mFlyHeight = new FlyHeight();
        mFlyHeight.setHeightTime(time);
        mFlyHeight.setFly_mode(fly_mode);
        mFlyHeight.setFly_state(airCode);
        mFlyHeight.setFly_bettery(bat);
        mFlyHeight.setLifting_speed(speed_up_down);
        mFlyHeight.setSpeed(speed);
        mFlyHeight.setHeight(height);
        mFlyHeight.setDistance(distance);
        mFlyHeight.setElevation(elevation);
        mFlyHeight.setDeflection(deflection);
        mFlyHeight.setStar_number(star_number);
        mFlyHeight.setAccuracy(accuracy);
        mFlyHeight.setLatitude(latitude);
        mFlyHeight.setLongitude(longitude);
        mFlyHeight.setFly_number_id(fly_number_id);//保存飞行的次数

        LWHeightDao mHeightDao = new LWHeightDao(this);
        LWDBManager.getInstance(this).beginTransaction();
        boolean success = false;
        try {
            mHeightDao.insertHeight(mFlyHeight);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LWDBManager.getInstance(this).endTransaction(success);
        }

    }

    /**
     * 保存飞行参数到数据库（包括更新记录）
     */
    private void upParameterData(){
        //将这次飞行的距离,时间,飞行高度保存

        //保存经纬度
        ParamsConfig.writeAirLatitude(getApplicationContext(), (float) FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.latitude);
        // Closes the current flight record with the final mileage, maximum altitude and duration,
        // then clears the recorder data and all mileage state so the next flight starts at zero.
        ParamsConfig.writeAirLongitude(getApplicationContext(), (float) FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.longitude);

        String duration = getTimeDuration();
        LWMileageDao m_dao = new LWMileageDao(this);
        LWDBManager.getInstance(this).beginTransaction();
        boolean success = false;
        try {
            FlyMileage mileage = new FlyMileage();
            mileage.setFly_number_id(fly_number_id);
            mileage.setMileage(countMileage());
            mileage.setHeight(mFlyCtrl.getMaxAltitude());
            mileage.setDuration(duration);
            m_dao.update(mileage);
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LWDBManager.getInstance(this).endTransaction(success);
        }
        //更新完成后清空变量
        mFlyCtrl.cleanRecrodData();

        // These resets make the next flight's first countMileage call add 0.
        mileageToggle = 0;
        countTime1 = 0;
        countTime2 = 0;
        intervalSeconds = 0;

        mMileage1 = 0;
        mMileage2 = 0;
        intervalMileage = 0;
        totalMileage = 0;

    }

    private void initLib63() {
    }

    @Override
    public void connectSuc(boolean success, int code) {
    }

    @Override
    public void onFrameRecv(Bitmap bitmap, int width, int height) {
    }

    @Override
    public void onHeartBit(String data, int len,int signal_quality,int batt_stat,int vol) {
    }

    @Override
    public void onKeyRecv(int key, int value) {
    }

    @Override
    public void onReadAacFinish() {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar, float progress) {
    }

    @Override
    public void onUdpRecv(byte[] data, int len) {
    }

    /**
     * 根据重力感应的左右倾斜切换横屏方向
     */
    private final class MySensorEventListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /**
         * Chooses between landscape and reverse landscape from the x-axis reading.
         */
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                int x = (int) (event.values[0] * 10);
                int y = (int) (event.values[1] * 10);

                int tilt;
                // x is values[0] * 10 with a dead zone of 60 either side. A reading of 7.5 gives
                // 75, tilt 15, which is capped to 10, so landscape.
                if (x > 60){
                    tilt = x-60;
                }else if (x < -60){
                    tilt = x+60;
                }else{
                    tilt = 0;
                }
                if (tilt>10) tilt=10;
                if (tilt<-10)tilt=-10;

                // Acts only when RotationObserver reports 1, the controls are hidden and no path
                // is being drawn.
                if (mRotationObserver.CurRotationStatus() == 1
                        && Applications.isAllCtrlHide
                        && !Applications.isStartDrawing){
                    if (tilt>=1 && tilt <= 10){
                        LW93MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        Applications.screen_orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }else if(tilt<=-1 && tilt >= -10){
                        Applications.screen_orientation=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        LW93MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                }
            }
        }
    }

    /**
     * 网络切换时请求WiFi网络并绑定到进程
     */
    private final class NetworkChangeReceiver extends BroadcastReceiver {
        // The network request in force; each broadcast replaces it and onDestroy releases it.
        private ConnectivityManager.NetworkCallback networkCallback;

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // With no active network nothing is requested.
            if (networkInfo == null) {
                return;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkInfo.getTypeName();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkInfo.getTypeName();
            }
            // On every connectivity broadcast a Wi-Fi network with internet capability is
            // requested in place of the previous request, and when it is available the whole
            // process is bound to it so its sockets use that network.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // The previous request is released first, so only one request is registered at a time.
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    connectivityManager.bindProcessToNetwork(network);
                }
            };
            // requestNetwork keeps the request open until it is unregistered here on the next
            // broadcast or in onDestroy.
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        }
    }
}
