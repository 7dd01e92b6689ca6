package com.galnovik.multiple.main;

import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.OnTcpListener;
import com.galnovik.lib63.WiFiConfig;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Media;
import com.galnovik.multiple.app.RotationObserver;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.Sensors;
import com.galnovik.multiple.utils.RecordTimer;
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
import com.galnovik.multiple.view.VerticalSeekBar;
import com.tony.drawing.Drawer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the listener for joystick, sensor, seek-bar, click and device-data callbacks, so those
 * callbacks all land on this one activity instance.
 */
public class LW93MainActivity extends FragmentActivity implements Rudder.OnRudderListener, Sensors.OnSensorValue,
        Rudder.ActionMoving, VerticalSeekBar.OnStateChangeListener, View.OnClickListener, LWAPIManeger.DataCb {

    private static final String TAG = "LW93Main";

    private FlyCtrl mFlyCtrl;
    /**
     * These four values are distinct powers of two (1, 2, 4, 8), so they can be OR-ed into one int
     * and tested with a mask; for example, 1 | 8 = 9 holds both ONEKEYFIP and HIGHTANDLOW. A new
     * flag must use the next free bit (16) or it will overlap an existing one.
     */
    public static final int ONEKEYFIP = 1;
    public static final int ONEKEYHEADLESS = 2;
    public static final int SHANGDIAN = 4;
    public static final int HIGHTANDLOW = 8;
    private int screenWidth;
    private int screenHeight;
    private LinearLayout layout_left_fm;
    private ImageView iv_Left_Rudder;// 左摇杆
    private RelativeLayout relative_left_btn;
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
    private int second;
    private int level;

    private LinearLayout linear93_right_visibility;
    private LinearLayout layout_Right_Portrait_Trim;
    private RelativeLayout layout_Main_All_Ctrl;

    private Drawer mDrawer;
    // 设置
    private ImageView settingBtn;
    private SettingDialog settingDialog;

    private LWCustomDialog.Builder mBuilder;
    // top
    private ImageView iv_lw93main_top_unlock;
    private BrightImageView iv_lw93main_top_reverse;
    private ImageView iv_lw93main_top_flightmode;
    private BrightImageView iv_lw93main_top_setting_hd;
    private BrightImageView iv_lw93main_top_sdcard_capture_left;
    private BrightImageView iv_lw93main_top_sdcard_capture_right;
    private ImageView iv_lw93main_top_sdcard_record_left;
    private ImageView iv_lw93main_top_sdcard_record_right;
    private ImageView iv_lw93main_top_playback_left;
    private ImageView iv_lw93main_top_playback_right;
    private ImageView iv_lw93main_top_playback_bottom_right;
    private TextView tv_lw93main_top_emergency;
    private RelativeLayout layout_lw93main_top_2_btn;
    private ImageView iv_lw93main_hight_bg1;
    private ImageView iv_lw93main_fly_up;
    private ImageView iv_lw93main_fly_down;
    private ImageView iv_lw93main_battery;
    private ImageView iv_lw93main_battery_bg;
    private TextView tv_lw93main_hight;
    private ImageView iv_lw93main_gyrocalibrate;
    private ImageView iv_lw93main_map_click;
    private ImageView iv_lw93main_splitscreen_hd_left;
    private ImageView iv_lw93main_splitscreen_hd_right;

    private ImageView iv_Main_Background;
    private ImageView iv_Main_Background_left;
    private ImageView iv_Main_Background_map;
    private ImageView iv_Main_LimitedHigh;
    private ImageView iv_Main_PlayBack;
    private ImageView iv_Main_Reverse;

    private WiFiConfig mWiFiConfig;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    private LWCountDownDialog mLWCountDownDialog;
    private LocationDialog mLocationDialog;
    private Timer showTimer;
    private ShowTimerTask showTimerTask;
    private TextView tv_thruder;
    private TextView tv_rudder;
    private TextView tv_aileren;
    private TextView tv_elevator;

    private int recTime;

    /**
     * The two request codes differ by one and must stay distinct from each other and from any
     * other code handled by the same message or result switch.
     */
    public static final int HandPhoto = 0x1f5;
    public static final int HandRecode = 0x1f6;

    private SensorManager sensorManager;
    private MySensorEventListener sensorEventListener;
    int a;
    int b;
    int m;
    int n;
    private Sensors sensors;
    private ImageView iv_Main_Speed_Level;

    private CalibrationDialog mCalibrationDialog;
    private Timer showTimerCalibration;
    private ShowTimerTaskCalibration showTimerTaskCalibration;
    private Rudder rudder = null;
    private ImageView lw_main_plane_view_btn;

    private int left_landscape_trimbg_length;// 进度条的长度
    private int right_landscape_trimbg_length;
    private int left_portrait_trimbg_length;

    private GooglesMap mGoogleMap;

    private GoogleMap mMap;

    private RotationObserver mRotationObserver;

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
    RelativeLayout.LayoutParams rl_map;
    RelativeLayout.LayoutParams rl_bg;
    RelativeLayout.LayoutParams rl_bg_left;
    RelativeLayout.LayoutParams map_rl;

    private RelativeLayout rel_surface_bg;
    private MySurfaceView mSurfaceView;
    private MySurfaceView_old mSurfaceView63;
    private MySurfaceView_old mSurfaceview_left63;
    /**
     * Static, so it is shared by every instance and outlives a recreated activity.
     */
    public static int fly_number_id;
    private Media media;

    private TextView tv_lw93main_record_time_left;
    private TextView tv_lw93main_record_time_right;
    private ImageView iv_lw93main_record_bg;
    private RecordTimer mRecordTimer;

    private TextView top_satellite_number;
    private TextView tv_Main_Device_Status;
    private ImageView top_ele;
    private ImageView top_ele_c;
    private ImageView top_wifi;
    private ImageView top_satellite;
    private TextView tv_fly_state;
    private TextView tv_fly_mode;

    private TextView mainHighBtn;
    private TextView mainFarBtn;

    private boolean isFlyUP = false;

    private boolean isUnlock = false;

    private boolean isClick = false;

    private TextView tv_lat_lon;
    private TextView tv_lat_lon1;
    private TextView tv_lat_lon2;
    private TextView tv_Main_Record_Time;

    private TextView tv_no_insert;
    private TextView mian_disturb_txt;
    private ImageView mian_disturb_txt_bg;

    private MainWarningDialog warningDialog;
    private MainWarningFromeAirDialog airwarningDialog;

    private LockDialog mLockDialog = null;
    private boolean isReturn = false;

    private MyLocationListener mLocation = null;

    private MySurfaceView map_mSurfaceview;
    private Thread shakeThread;
    private boolean isShake = false;
    private boolean isShakeThread = false;

    /**
     * Static, so the value survives the activity being destroyed and recreated and is seen by
     * every instance; reset it explicitly where a fresh state is needed.
     */
    private static boolean isEnterVRorPlayback;

    /**
     * 界面横竖方向
     */
    private int screenOrientation = 0;

    private ImageView backBtn;

    private TextView connectSta;
    private ImageView connectBg;

    private boolean isHeadless = false;

    private boolean isLowSpeed = false;
    private ImageView main_take_photo_btn;

    private ImageView main_mv_btn;

    private boolean isStartFly;

    private CountDownTimer handCountDownTimer;

    /**
     * Static like isEnterVRorPlayback, so it stays set for the life of the process rather than one
     * activity.
     */
    private static boolean isNativeInit;

    private int iv_Right_Portrait_TrimBg_length = 0;

    private TextView main_plane_parameter_vs;
    private TextView main_plane_parameter_h;
    private TextView main_plane_parameter_d;
    private TextView main_plane_parameter_hs;

    private ImageView main_follow_btn;
    private ImageView main_switch_btn;
    private ImageView main_circle_btn;

    private ImageView main_angle180_btn;
    private ImageView main_vr_btn;

    /**
     * ShowTimerTask and ShowTimerTaskCalibration post through this handler from a Timer thread, so
     * it must be assigned before either task is scheduled, or run() throws a NullPointerException.
     */
    public Handler handler;
    Handler uiHandler;
    private OnTcpListener tcpListener;

    private long FlyTime;
    private boolean isFlyState;

    private WifiInfo wifiInfo = null;
    private WifiManager wifiManager = null;

    private boolean first_low_ele_back;

    long countTime1;
    long countTime2;

    double countTime3;
    private int count1;

    double mMileage1;
    double mMileage2;
    double mMileage3;
    double sum;

    private long startFlyTime;

    private String timeDuration;

    String timeDate;

    private boolean hadRockerBal;

    private RelativeLayout main_after_geo;
    private RelativeLayout main_hand_tip_rel;
    private RelativeLayout new_know_rel;
    private RelativeLayout new_know_btn;

    private ImageView main_track_btn;

    private ImageView main_hand_btn;

    private ImageView home_star = null;

    private boolean handTrack = false;

    private boolean bodyTrack = false;

    private int FollowType = 0;

    private boolean photoSwitch = true;

    private RelativeLayout re_fly_mode_and_state;

    private boolean selFar = false;

    private boolean selHigh = false;

    private boolean selFunction = false;

    private boolean vsSel = false;

    private boolean handDecet = false;

    private boolean isOpenSwitch = true;

    private ImageView iv_hybrid;

    private boolean disturbDialogShowing = false;

    private boolean showGeoAfter = true;

    private boolean isShowAirPlan = true;
    private boolean isStartFollow = false;
    private long firstSetFollowTime = 0L;
    private int batteryCount = 0;
    /**
     * Counter limits compared with batteryCount; keep them consistent with each other if either is
     * changed.
     */
    private int batteryTime = 18;
    private int batteryTime_show = 5;
    private boolean isSetFlyInfo = false;
    private boolean isShowDialog = true;
    private boolean isShowRightMoreBtn = true;
    private boolean isShowLimitedBtn = true;
    private int margin_left_landscape_trim = 0;
    private int margin_right_landscape_trim = 0;
    private int margin_right_portrait_trim = 0;
    /**
     * Pixel-free integer offset used alongside the margin_*_trim fields; changing it shifts every
     * trim ball position that uses it.
     */
    private int TRIM_OFFSET = 4;
    private boolean isFlip = false;
    int change = 0;
    private boolean isChangePosition = false;

    /**
     * Final with no initializer, so every constructor must assign it exactly once or the class
     * will not compile.
     */
    private final int takeRecCB;

    private boolean CalibrationDialog_x_one;
    private boolean CalibrationDialog_y_one;

    private View.OnTouchListener touchListener_stop;
    private View.OnTouchListener touchListener_right;
    private View.OnTouchListener touchListener_right_up;
    boolean isFly;
    private View.OnTouchListener touchListener_flyup;

    /**
     * Runs on the Timer's background thread, so it only sends message 0X0A and leaves all view
     * work to the handler's thread.
     */
    private class ShowTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(0X0A);
        }
    }

    /**
     * Same pattern as ShowTimerTask but with message 80, so the handler can tell the calibration
     * tick apart from the display tick; the two codes must not be reused elsewhere.
     */
    private class ShowTimerTaskCalibration extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(80);
        }
    }

    private Runnable mRunnableHideStatus;

    private View.OnClickListener listener;

    private int calibratting_ok_count;
    private boolean firstEle;
    private boolean firstEleControl;
    private boolean rocker_link_first;
    private boolean rocker_link_not_first;
    private boolean handTakePhotoing;
    private boolean handTakeVideoing;
    private boolean handRecing;
    int countCali;
    private Runnable oneKeyTimeRunnable;
    private Runnable oneKeyStopTimeRunnable;
    private Runnable oneKeyFlipTimeRunnable;
    private Runnable no_sdcard;
    private Runnable enterVRorPlayback;
    private boolean isCheckGPSSignal;
    private boolean firstReve;
    long onTakeRecordHandTime;
    private boolean photo_complete_state;

}
