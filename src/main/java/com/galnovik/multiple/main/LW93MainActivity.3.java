package com.galnovik.multiple.main;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib63.WiFiConfig;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Media;
import com.galnovik.multiple.app.RotationObserver;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.Sensors;
import com.galnovik.multiple.utils.LWLogUtils;
import com.galnovik.multiple.utils.MyAnimationDrawable;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.utils.RecordTimer;
import com.galnovik.multiple.utils.VibratorUtil;
import com.galnovik.multiple.view.BrightImageView;
import com.galnovik.multiple.view.CalibrationDialog;
import com.galnovik.multiple.view.LWCountDownDialog;
import com.galnovik.multiple.view.LocationDialog;
import com.galnovik.multiple.view.LockDialog;
import com.galnovik.multiple.view.MainWarningDialog;
import com.galnovik.multiple.view.MainWarningFromeAirDialog;
import com.galnovik.multiple.view.SettingDialog;
import com.galnovik.multiple.view.VerticalSeekBar;
import com.ixrovik.lw065.R;
import com.tony.drawing.Drawer;
import java.util.Timer;

/**
 * Main screen activity: creation, resume, pause and teardown of the screen, the dialogs,
 * the top button views and the plane/VR view switch.
 */
public class LW93MainActivity extends FragmentActivity implements Rudder.OnRudderListener,
        Sensors.OnSensorValue, Rudder.ActionMoving, VerticalSeekBar.OnStateChangeListener,
        View.OnClickListener, LWAPIManeger.DataCb {

    /**
     * Set only inside the async map callback; stays null until the map is ready, so code reading
     * it must allow for null.
     */
    private GoogleMap mMap;
    private Timer showTimer;
    private int screenWidth;
    private int screenHeight;
    private Drawer mDrawer;
    private Media media;
    private MainWarningDialog warningDialog;
    private MainWarningFromeAirDialog airwarningDialog;
    private LockDialog mLockDialog = null;
    public Handler handler;
    /**
     * Reset to 0 in onStop so a later start counts battery reports from zero.
     */
    private int batteryCount = 0;
    private SensorManager sensorManager;
    /**
     * Set to true in onStop while isShake is cleared; together they mark that shaking has been
     * stopped for this screen.
     */
    private boolean isShakeThread = false;
    private boolean isShake = false;
    private boolean isSetFlyInfo = false;
    private GooglesMap mGoogleMap;
    private Sensors sensors;
    private SettingDialog settingDialog;
    private LWCountDownDialog mLWCountDownDialog;
    private WiFiConfig mWiFiConfig;
    private CalibrationDialog mCalibrationDialog;
    private LocationDialog mLocationDialog;
    private RotationObserver mRotationObserver;
    private FlyCtrl mFlyCtrl;
    private LinearLayout layout_left_fm;
    private RelativeLayout relative_left_btn;
    private ImageView iv_lw93main_top_unlock;
    private RelativeLayout relative_right_btn;
    private RelativeLayout layout_lw93main_top_2_btn;
    private RelativeLayout rel_map_gaode;
    private ImageView lw_main_plane_view_btn;


    /*顶部悬浮按钮*/
    private BrightImageView iv_lw93main_top_sdcard_capture_left;
    private ImageView iv_lw93main_top_sdcard_record_left;
    private ImageView iv_lw93main_top_playback_left;
    private ImageView iv_lw93main_splitscreen_hd_left;
    private LinearLayout layout_right_btn;
    private BrightImageView iv_lw93main_top_sdcard_capture_right;
    private ImageView iv_lw93main_top_sdcard_record_right;
    private ImageView iv_lw93main_top_playback_right;
    private ImageView iv_lw93main_splitscreen_hd_right;
    private LinearLayout mian_map_type_lin;
    private ImageView mian_map_type_iv_standard;
    private ImageView mian_map_type_iv_satellite;
    private TextView mian_disturb_txt;
    private ImageView mian_disturb_txt_bg;

    private NetworkChangeReceiver networkChangeReceiver;

    private Rudder rudder = null;
    private WifiManager wifiManager = null;
    private MyLocationListener mLocation = null;
    private LocationManager gpsManager;
    private boolean isChangePosition = false;

    private ImageView iv_lw93main_record_bg;
    private RecordTimer mRecordTimer;
    private TextView tv_Main_Record_Time;
    private ImageView home_star = null;
    private View.OnClickListener listener;

    private RelativeLayout new_know_rel;
    private MySensorEventListener sensorEventListener;

    /**
     * Builds the screen once: views first, then dialogs and libraries, then the drawer, recorder
     * timer and media that depend on them. Clears the shared Applications flags so no state from
     * an earlier session carries over.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        setContentView(R.layout.activity_main);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Width is always the longer side and height the shorter, whatever the current
        // orientation. For example, a 1080x2340 portrait report is stored as 2340x1080.
        if (screenWidth < screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }

        Applications.isSplitscreen = false;

        // View lookups must run before anything that reads the view fields; init3D registers the
        // listener field, which is still null at this point.
        initWidget();
        init3D();

        initTrimBar();
        initParamsSetting();

        initDialog();
        initLib93();
        initLib63();
        initNetwork();

        // Takes the rudder field as it stands after the init calls above; if none of them assigned
        // it, the drawer receives null.
        mDrawer = new Drawer(this, rudder);

        mRecordTimer = new RecordTimer(this, tv_Main_Record_Time);
        media = new Media(this);

        Applications.isConnect = false;
        Applications.isPlayback = false;
        Applications.isShowWaring = false;
        Applications.isHandMove = false;
        Applications.isGPSLocationSuccess = true;
        Applications.isMapMode = false;

        showTimer = new Timer();
        mWiFiConfig = new WiFiConfig();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Log.e("LW93Main", "HD_flag=" + GalnovikLib.HD_flag);

        sensorEventListener = new MySensorEventListener();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        Applications.screen_orientation = 0;
        // The handler field is passed as it stands here; no line in this activity assigns it, so
        // the observer and the dialogs get whatever value it holds.
        mRotationObserver = new RotationObserver(this, handler);

        if (Applications.openMap) {
            if (Applications.isChinese) {
            } else {
                // getMapAsync delivers the map later on the main thread. Until then mMap stays
                // null.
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
                // Runs at once with mMap still null; the callback above replaces this instance
                // when the map arrives.
                mGoogleMap = new GooglesMap(this, mMap);
            }
        }
        gps();
        home_star = findViewById(R.id.home_star);
        // listener is never assigned in this activity, so this call passes its current value,
        // which may be null, and clears any earlier click handler on the star.
        home_star.setOnClickListener(listener);


        setHand();
        Applications.setConnectTime = false;
        Applications.connectCount = 0;
    }

    /**
     * Opens a non-cancelable countdown dialog starting at "3"; the user cannot dismiss it by back
     * or by touching outside.
     */
    private void setHand() {
        mLWCountDownDialog = LWCountDownDialog.show(this, getResources().getString(R.string.lw_count_down_dialog_title_photo), "3", true, null);
        mLWCountDownDialog.setCancelable(false);
    }

    private long startFlyTime;
    private boolean photo_complete_state;

    /**
     * Rebinds everything that onPause or onStop released: the data callback, the accelerometer
     * listener, the rotation observer and a new FlyCtrl.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Applications.isFilterActivity) {
            new_know_rel.setVisibility(View.GONE);
        }
        photo_complete_state = false;
        String language = getResources().getConfiguration().locale.getLanguage();
        LWLogUtils.e("HomeActivity=language=" + language);
        // The Chinese mode follows the current locale on each resume and is saved, so a language
        // change takes effect when the screen returns.
        if (language.endsWith("zh")) {
            Applications.isChinese = true;
        } else {
            Applications.isChinese = false;
        }
        ParamsConfig.writeChineseMode(this, Applications.isChinese);
        LWLogUtils.e("Andy_Main_onResume");
        LWAPIManeger.getInstance().setDataCb(this);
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
        // A new FlyCtrl is built on every resume, because onStop stopped the threads of the
        // previous one.
        mFlyCtrl = new FlyCtrl(handler);
        // The send and receive threads start 300 ms after resume, not inside onResume itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFlyCtrl.startSendDataThread93();//sendDataThread_93
                mFlyCtrl.receiveData93();
            }
        }, 300);
        LWAPIManeger.getInstance().setFilter(false);
    }

    /**
     * Stops any recording that is running and detaches the data callback and the accelerometer
     * before the screen leaves the foreground. onResume attaches them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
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

    /**
     * Releases threads, timers, sensors and GPS updates, and resets per-flight state. mFlyCtrl is
     * created in onResume, so it is set whenever onStop runs after a resume.
     */
    @Override
    protected void onStop() {
        LWLogUtils.e("Andy_test_onStop()");
        super.onStop();
        LWLogUtils.e("Andy_Main_onStop");

        // Stops the threads that onResume started with a 300 ms delay; if stop comes within that
        // delay, the posted task still starts them afterwards.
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
        Applications.mGalnovikLib.stopThread();
        rudder.recycleBitmap();
        Applications.mDevice63.setOnConnectState(null);
        batteryCount = 0;
        isShakeThread = true;
        isShake = false;
        VibratorUtil.stopVibrate();
        FlyCtrl.mapTtrackPointHeight.clear();
        Applications.isCircle = 0;
        Applications.isSetDialogData = false;
        // settingDialog is always created in initDialog during onCreate, so it is not null here.
        settingDialog.cleanParam();
        if (Applications.isFollowing) {
            Applications.isFollowing = false;
        }
        // Location updates must be removed before the listener reference is dropped, or the
        // manager would keep delivering updates to it.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRotationObserver.stopObserver();
        if (Applications.openMap) {
            if (Applications.isChinese) {
            } else {
            }
        }
        // Assumes initNetwork registered networkChangeReceiver; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(networkChangeReceiver);
        Log.e("LW93Main", "onDestroy=销毁");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, not auto-repeats, so a held key does not start
        // HomeActivity more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Turns the sensor input off before leaving, the same way onStop does.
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
        // Each dismissal reads the edited parameters back and marks the flight info for sending.
        // The geofence circle is redrawn only on the Google map path, when the language is not
        // Chinese.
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
     * Binds the left and right copies of the top buttons, which the split screen view uses. The
     * map type picker and the notice text start hidden.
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
        mian_map_type_lin.setVisibility(View.GONE);

        //提醒文本
        mian_disturb_txt = (TextView) findViewById(R.id.mian_disturb_txt);
        mian_disturb_txt.setVisibility(View.GONE);
        mian_disturb_txt_bg = (ImageView) findViewById(R.id.mian_disturb_txt_bg);
        mian_disturb_txt_bg.setVisibility(View.GONE);

    }


    /**
     * Plays the shutter sound and shows the star animation. The star is visible only while the
     * animation runs.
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
     * In VR mode an enlarged map is shrunk first, then the map and the flight controls are hidden.
     * INVISIBLE keeps their layout space, so setPlaneView can restore them without changing the
     * layout.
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
     * Undoes setVrView and hides the switch button again with GONE.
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
}
