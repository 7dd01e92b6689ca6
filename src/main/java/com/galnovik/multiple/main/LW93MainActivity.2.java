package com.galnovik.multiple.main;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.OnTcpListener;
import com.galnovik.lib63.GalnovikLib63;
import com.galnovik.lib63.Stream63;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Media;
import com.galnovik.multiple.app.Rudder;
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
import com.galnovik.multiple.view.LocationDialog;
import com.galnovik.multiple.view.MySurfaceView;
import com.galnovik.multiple.view.VerticalSeekBar;
import com.galnovik.uart_protol.ControlPara;
import com.ixrovik.lw065.R;
import com.tony.drawing.Drawer;
import java.util.TimeZone;

/**
 * Main flight screen. It receives stick, sensor, seek-bar, click and data callbacks, and turns the
 * numbered status messages posted to handler into UI changes and control flags. Control commands
 * are not sent from here directly. They are written into FlyCtrl.mLWUartProtolBean.mControlPara,
 * and saveCommandTime is stamped each time one is written.
 */
public class LW93MainActivity extends FragmentActivity implements Rudder.OnRudderListener, Sensors.OnSensorValue,
        Rudder.ActionMoving, VerticalSeekBar.OnStateChangeListener, View.OnClickListener, LWAPIManeger.DataCb {


    // 底部功能区按钮
    private ImageView iv_Main_Background, iv_Main_Background_left, iv_Main_Background_map;
    private ImageView iv_hybrid, iv_satellite, iv_standard;
    private ImageView iv_map_location, iv_map_type_switch, iv_lw93main_map_click;
    private ImageView iv_Left_Rudder, iv_Right_Rudder;

    // 右摇杆区域控件
    private LinearLayout layout_Right_Portrait_Trim, layout_right_btn;
    private ImageView iv_Main_Left_Landscape_TrimBall, iv_Main_Right_Landscape_TrimBall,
            iv_Main_Right_Portrait_TrimBall;
    private ImageView iv_lw93main_fly_up;
    private ImageView iv_lw93main_fly_down;

    private RelativeLayout main_after_geo;

    // 顶部功能区按钮
    private ImageView top_ele;
    private ImageView top_wifi;
    private ImageView top_satellite, top_ele_c;
    private TextView top_satellite_number;
    private ImageView iv_lw93main_gyrocalibrate;
    private ImageView iv_lw93main_top_flightmode;

    private BrightImageView iv_lw93main_top_setting_hd, iv_lw93main_top_reverse;
    private ImageView iv_lw93main_top_unlock, iv_lw93main_top_playback_left, iv_lw93main_top_playback_right;
    private BrightImageView iv_lw93main_top_sdcard_capture_left, iv_lw93main_top_sdcard_capture_right;
    private ImageView main_switch_btn;
    private ImageView main_take_photo_btn;
    private ImageView iv_lw93main_top_sdcard_record_left, iv_lw93main_top_sdcard_record_right;

    private TextView tv_lw93main_record_time_left, tv_lw93main_record_time_right;

    // 地图
    private MySurfaceView map_mSurfaceview;
    private GooglesMap mGoogleMap;
    // 地磁校准dialog
    private CalibrationDialog mCalibrationDialog;
    // flyctrl
    private FlyCtrl mFlyCtrl;
    // 拍照录像
    private Media media;
    private RecordTimer mRecordTimer;
    // 传感器控制
    private Sensors sensors;
    // 位置权限未打开提示dialog
    private LocationDialog mLocationDialog;
    // 轨迹绘制
    private Drawer mDrawer;

    // 定时拍照 录像倒计时
    private LWCountDownDialog mLWCountDownDialog;

    private boolean isClick = false, isFlyUP = false, isUnlock = false, isShowAirPlan = true,
            isStartFollow = false;
    private long firstSetFollowTime = 0;
    private TextView main_plane_parameter_hs, main_plane_parameter_vs, main_plane_parameter_d, main_plane_parameter_h;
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
    private int batteryCount = 0;
    private int batteryTime = 18;
    private int batteryTime_show = 5;
    private TextView tv_lw93main_hight;
    private boolean isShakeThread = false, isShake = false, isShowRightMoreBtn = true, isReturn = false;

    private Rudder rudder = null;

    /**
     * trim tray
     */
    private int left_portrait_trimbg_length;
    private int left_landscape_trimbg_length;
    private int margin_left_landscape_trim = 0;
    private int margin_right_landscape_trim = 0;
    private int margin_right_portrait_trim = 0;
    // trim offset
    private int TRIM_OFFSET = 4;  // of the margin

    private boolean isFlip = false;

    private WifiInfo wifiInfo = null;

    //记录wifi的强弱
    private int level;
    private WifiManager wifiManager = null;

    private TextView tv_Main_Device_Status;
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
    private boolean selFunction = false;
    private boolean showGeoAfter = true;

    /**
     * Message code posted to uiHandler when the remote requests recording.
     */
    private final int takeRecCB = 0x278;


    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgType = msg.what;

        }
    };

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
            if (key_value == 1) {   // 拍照
                media.playShutter();
            } else if (key_value == 2) {    // 开始录像
                uiHandler.sendEmptyMessage(takeRecCB);

                // Record start is checked and performed on the UI thread, and only when not
                // already recording, so a repeated key does not start a second recording.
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

                        // Stop is only issued while recording, so a stray stop key does nothing.
                        if (LWAPIManeger.getInstance().isRecording93()) {
                            LWAPIManeger.getInstance().stopRecord93();
                        }

                        Log.e("LW93Main", "key_value == 3");
                    }
                });
            } else if (key_value == 4) {    // 录像、停止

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

            // Only result 1 counts as success. The album update needs a filename, but the
            // completion animation message (56) is posted either way.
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


    private View.OnTouchListener touchListener_right = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {

            if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) arg1.getX();
                int y = (int) arg1.getY();
                // Tapping the left half of the trim bar lowers the trim and the right half raises
                // it. The split is half of left_landscape_trimbg_length, which the right bar also
                // uses, so both bars are assumed to be the same length.
                if (x <= left_landscape_trimbg_length / 2) {
                    Log.e("LW93Main", "x111=" + x);
                    // The trim stays within -24..24. Each step moves the ball by TRIM_OFFSET (4
                    // px), so the full travel from centre is 24*4 = 96 px either way.
                    if (FlyCtrl.trim_right_landscape > -24) {
                        // The margin is changed before the trim count. Both must move together, or
                        // the ball drifts away from the stored trim.
                        margin_right_landscape_trim -= TRIM_OFFSET;
                        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        parm.gravity = Gravity.CENTER_VERTICAL;
                        parm.leftMargin = margin_right_landscape_trim;
                        margin_right_landscape_trim = parm.leftMargin;
                        iv_Main_Right_Landscape_TrimBall.setLayoutParams(parm);
                        FlyCtrl.trim_right_landscape--;
                        // The slot number picks which trim is stored: 1 is the left landscape bar,
                        // 2 the right landscape bar and 3 the right portrait bar. The same slots
                        // are used in the click handlers below.
                        ParamsConfig.writeTrimOffset(getApplicationContext(),
                                2, FlyCtrl.trim_right_landscape);
                        // A distinct sound marks the return to centre (0). Every other step plays
                        // the ordinary turn sound.
                        if (FlyCtrl.trim_right_landscape == 0) {
                            media.playBtnMiddle();
                        } else {
                            media.playBtnTurn();
                        }
                    }
                }
                if (x > left_landscape_trimbg_length / 2) {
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
            // The touch is always consumed, so no click listener on the bar runs after it.
            return true;
        }


    };

    private View.OnTouchListener touchListener_right_up = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {

            if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) arg1.getX();
                int y = (int) arg1.getY();
                // On the portrait bar, the top half raises the trim but lowers topMargin, because
                // a smaller top margin moves the ball upward. The bottom half does the opposite.
                // The same inversion applies to iv_lw93main_right_portrait_add/sub.
                if (y <= left_portrait_trimbg_length / 2) {
                    if (FlyCtrl.trim_right_portrait < 24) {
                        margin_right_portrait_trim -= TRIM_OFFSET;
                        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        parm.gravity = Gravity.CENTER_HORIZONTAL;
                        parm.topMargin = margin_right_portrait_trim;
                        margin_right_portrait_trim = parm.topMargin;
                        iv_Main_Right_Portrait_TrimBall.setLayoutParams(parm);
                        FlyCtrl.trim_right_portrait++;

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
                if (y > left_portrait_trimbg_length / 2) {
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
     * Emergency stop. Pressing only blanks the label, and the stop command is sent on release. A
     * press that ends in ACTION_CANCEL therefore sends nothing.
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
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            // Landing and takeoff are written as a pair, one set to 1 and the
                            // other to 0, so the controller never sees both requested at once.
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoLanding = 1;
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff = 0;
                        } else {
                            // 一键起飞
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff = 1;
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoLanding = 0;
                        }
                    }
                    // The button image is restored on every release, whether or not a command was
                    // sent.
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_up);
                    break;
            }


            return true;
        }

    };

    private boolean CalibrationDialog_x_one = true;

    private boolean CalibrationDialog_y_one = true;

    /**
     * 按钮的监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Any click while the Google map is open first hides the map. This happens before the
            // view id is checked, so it applies to every button this listener serves.
            if (Applications.openMap && !Applications.isChinese) {
                Log.e("LW93Main", "mGoogeMap=" + mGoogleMap);
                mGoogleMap.setINVISIBLE();
                Log.e("LW93Main", "222mGoogeMap=" + mGoogleMap);
            }
            switch (arg0.getId()) {
                case R.id.iv_lw93main_top_playback:
                case R.id.iv_lw93main_top_playback_left:
                case R.id.iv_lw93main_top_playback_right:// 回放
                    // Recording is stopped before opening playback, so a recording is not left
                    // running behind the other screen.
                    if (LWAPIManeger.getInstance().isRecording93()) {
                        LWAPIManeger.getInstance().stopRecord93();
                    }

                    Intent intent_ui = new Intent(LW93MainActivity.this, PlaybackActivityOther.class);
                    startActivity(intent_ui);
                    break;
                case R.id.iv_lw93main_top_unlock:// 解锁
                    // Unlock is only requested once the remote has reported in. hadRockerBal is
                    // set by the remote battery and link messages (8078-8082, 8092) and cleared by
                    // 8093.
                    if (hadRockerBal) {
                        FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                        FlyCtrl.mLWUartProtolBean.mControlPara.unlock = 1;
                    } else {
                        Toast.makeText(LW93MainActivity.this, R.string.main_rocker_link_not, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_lw93main_gyrocalibrate:// 陀螺仪校准
                    mFlyCtrl.setOenKeyJiaozheng();
                    iv_lw93main_gyrocalibrate.setImageResource(R.drawable.top_gyrocalibrate_h);
                    break;
                case R.id.iv_lw93main_top_sdcard_capture:
                case R.id.iv_lw93main_top_sdcard_capture_left:
                case R.id.iv_lw93main_top_sdcard_capture_right:// 拍照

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
                    // These map actions apply only to the Google map path. With isChinese set they
                    // return without doing anything.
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
                    // This also returns when the map object is absent, so centring can be tapped
                    // before the map exists.
                    if (Applications.isChinese || mGoogleMap == null)
                        return;
                    mGoogleMap.setMapPointCenter();
                    break;
                case R.id.iv_lw93main_track:
                    // Switching track mode always turns gravity-sensor control off first, so the
                    // two input modes are not both active.
                    if (Applications.isSensorOn) {
                        Applications.isSensorOn = false;
                        sensors.unregister();
                    }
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
                        // Leaving track mode clears bit 0x04 of serialdata[8] and sets
                        // serialdata[1] and [2] to -128. Entering the mode sets the bit again.
                        FlyCtrl.serialdata[8] &= ~0x04;

                        FlyCtrl.serialdata[1] = -128;
                        FlyCtrl.serialdata[2] = -128;
                        Applications.isShowWaring = false;
                    } else {
                        FlyCtrl.serialdata[8] |= 0x04;

                        // isAllCtrlHide is set here and is not cleared in the leaving branch.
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
                    // In split-screen, tapping the video toggles the two per-eye record timers,
                    // but only while a recording is running. isClick still flips when nothing is
                    // recording.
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
                    // Click trims use the same -24..24 limit and 4 px step as the touch bar, and
                    // they store into the same slots, so both paths stay in step.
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
                    if (FlyCtrl.trim_right_portrait >= 24) {
                        break;
                    }
                    // On the portrait bar, "add" raises the trim while reducing topMargin, which
                    // moves the ball up.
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
    private boolean hadRockerBal = false;
    private int calibratting_ok_count = 0;
    private boolean firstEle = true;
    private boolean firstEleControl = true;
    /**
     * Main dispatcher for numbered status messages. It runs on the looper of the thread that
     * created the activity. It always returns true, so a message is never passed on to another
     * handler.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            switch (arg0.what) {

                // Link type 1 means the flight controller is connected. It selects stream bit 4,
                // and cases 2 and 3 select bits 1 and 8. The mask is zeroed before each OR, so
                // exactly one stream bit is ever set.
                case 1: // 连接上飞控
                    Log.e("LW93Main", "tom_连接上了");
                    connectSta.setText(R.string.main_connect);
                    iv_Main_Background.setVisibility(View.GONE);
                    iv_Main_Background_left.setVisibility(View.GONE);
                    iv_Main_Background_map.setVisibility(View.GONE);
                    // Cases 1 and 3 stop the LW63 login loop once another stream has answered.
                    // Case 2 leaves that loop running.
                    Applications.mDevice63.stopLoginThread();
                    Applications.mRunGalnovikLibType = 0;
                    Applications.mRunGalnovikLibType |= 4;
                    mRecordTimer.setStreamType(4);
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
                    // On disconnect, any running recording is stopped and the timer display is
                    // reset to 00:00.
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

                case 144: // 连接中
                    Applications.connectCount++;
                    // The time is sent once, after 40 "connecting" messages. setConnectTime then
                    // blocks any resend until it is cleared elsewhere. connectCount is reset here
                    // and also on disconnect (145), so a dropped link restarts the count.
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
                        // Masking with 0xff keeps only the low eight bits, so the stick value is
                        // always in 0..255 before it is scaled for display.
                        int aileren = FlyCtrl.rudderdata[1] & 0xff;
                        int elevator = FlyCtrl.rudderdata[2] & 0xff;
                        // Scales 0..255 to 0..200 percent with integer division. For example, 128
                        // becomes 128*200/255 = 100%, 255 becomes 200%, and 0 becomes 0%.
                        tv_aileren.setText("A:" + (Integer.parseInt(Integer.toString(aileren)) * 200) / 255 + "%");
                        tv_elevator.setText("E:" + (Integer.parseInt(Integer.toString(elevator)) * 200) / 255 + "%");
                    }
                    wifiInfo = wifiManager.getConnectionInfo();
                    level = wifiInfo.getRssi();
                    // RSSI is in dBm: 0 is strongest and more negative is weaker. The bands are
                    // 0..-50 for 5 bars, -51..-70 for 4, -71..-80 for 3 and -81..-100 for 2.
                    // Anything else, including a positive reading or one below -100, shows 1 bar.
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

                case 501: // 定时拍照
                    // A scheduled capture is ignored while a hand countdown for the same kind of
                    // capture is already running.
                    if (!handTakePhotoing) {
                        showPhotoCountDownDialog();
                    }
                    break;

                case 502: // 定时录像
                    if (!handTakeVideoing) {
                        showVideoCountDownDialog();
                    }
                    break;

                case 1020:
                    gyroAccurateDialog();
                    break;

                case 1021:
                    compassAccurateDialog(false);
                    break;

                case 7012:
                    // 7012 cancels the pending warning reset and 7013 schedules it for 2.5 s
                    // later. A 7013 followed by a 7012 within that time therefore keeps
                    // isShowWaring as it was.
                    handler.removeCallbacks(enterVRorPlayback);
                    break;

                case 7013:
                    handler.postDelayed(enterVRorPlayback, 2500);
                    break;

                case 10:
                    if (GalnovikLib.getSdcardStatus() > 0) {
                        setTime();
                    }
                    break;

                // Recording start. In split-screen the time is shown on the two per-eye labels,
                // and otherwise on the single label with its background.
                case 17: // 开始录像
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
                    mRecordTimer.clearTime();
                    break;

                case 80:
                    // This counts 80 messages. The 60th cancels the calibration timer and restarts
                    // the count.
                    countCali++;
                    if (countCali == 60) {
                        countCali = 0;
                        cancelTimer();
                    }
                    break;

                case 84: // 打开位置设置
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
                        tv_aileren.setText("A:" + (Integer.parseInt(Integer.toString(aileren)) * 200) / 255 + "%");
                        tv_elevator.setText("E:" + (Integer.parseInt(Integer.toString(elevator)) * 200) / 255 + "%");
                    }
                    wifiInfo = wifiManager.getConnectionInfo();
                    level = wifiInfo.getRssi();
                    break;

                case 153:
                    initTrimBarReset();
                    break;

                case 1000:
                    // Both channels are reset to 1500 before the trim bars are reset.
                    FlyCtrl.rudderdata[14] = 1500;
                    FlyCtrl.rudderdata[13] = 1500;
                    initTrimBarReset();
                    break;

                case 1001: // 摄像头翻转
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

                case 1002:
                    if (Applications.isChinese)
                        break;
                    mGoogleMap.map_standard();
                    break;

                case 1003:
                    if (Applications.isChinese)
                        break;
                    mGoogleMap.map_satellite();
                    break;

                case 1004:
                    if (Applications.isChinese)
                        break;
                    mGoogleMap.map_hybrid();
                    break;

                case 1005:
                    isShowAirPlan = true;
                    break;

                case 1006:
                    isShowAirPlan = false;
                    if (Applications.openMap && !Applications.isChinese) {
                        mGoogleMap.removeAirMarker();
                    }
                    break;

                case 1007:
                    Applications.speed_level = 3;
                    rudder.setSpeedLevel(Applications.speed_level);
                    break;

                case 1008:
                    Applications.speed_level = 1;
                    rudder.setSpeedLevel(Applications.speed_level);
                    break;

                case 1009: // 右手模式
                    Applications.isRightHandMode = true;
                    iv_Left_Rudder.setImageResource(R.drawable.main_fly_rudder_ranger);
                    iv_Right_Rudder
                            .setImageResource(R.drawable.main_fly_rudder_power);
                    break;

                case 1010: // 左手模式
                    Applications.isRightHandMode = false;
                    iv_Left_Rudder.setImageResource(R.drawable.main_fly_rudder_power);
                    iv_Right_Rudder
                            .setImageResource(R.drawable.main_fly_rudder_ranger);
                    break;

                case 1011:
                    if (!Applications.isSensorOn) {
                        Applications.isSensorOn = true;
                        sensors.register();
                    }
                    break;

                case 1012:
                    if (Applications.isSensorOn) {
                        Applications.isSensorOn = false;
                        if (!Applications.isRightHandMode) {
                            // When sensor control ends in left-hand mode, the right stick is put
                            // back to its default position, so the last tilt is not kept as a
                            // stick input.
                            Rudder.p_right.x = Rudder.p_right_default.x;
                            Rudder.p_right.y = Rudder.p_right_default.y;
                        }
                        sensors.unregister();
                    }
                    break;

                case 1013:
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.accCalibrate = 1;
                    break;

                case 1014:
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
                    break;

                case 8029: // 地磁校准完成
                    calibratting_ok_count = calibratting_ok_count + 1;
                    // Calibration counts as done only after more than 10 consecutive 8029
                    // messages. An x or y axis message (8067/8068) sets the count back to 0.
                    if (mCalibrationDialog.isShowing() && calibratting_ok_count > 10) {
                        mCalibrationDialog.cancel();
                        cancelTimer();
                        if (showGeoAfter) {
                            main_after_geo.setVisibility(View.VISIBLE);
                            // The success panel shows for 3 s. If GeoCalib is not 4 at that point,
                            // the gyro dialog follows.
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
                    if (mCalibrationDialog != null) {
                        mCalibrationDialog.cancel();
                        // After a failure both axis flags are re-armed, so the next run starts
                        // with the x-axis prompt.
                        CalibrationDialog_x_one = true;
                        CalibrationDialog_y_one = true;
                    }
                    disturbDialog();
                    Log.e("LW93Main", "校准地磁失败\t");
                    break;

                case 8031: // 已上锁
                    tv_fly_state.setText(getString(R.string.str_locked));
                    isUnlock = false;
                    iv_lw93main_top_unlock.setImageResource(R.drawable.top_unlock);
                    iv_lw93main_fly_down.setImageResource(R.drawable.fly_return);
                    isReturn = false;
                    isFlyUP = false;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_up);
                    // isFlyState makes the flight record upload happen once, on the first locked
                    // or grounded message after a flight. Further ground messages do nothing until
                    // the next flight.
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
                    isFlyState = true;
                    // A new flight record starts only once per flight. isStartFly and startFlyTime
                    // are cleared by the grounded states (8031/8032).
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
                    tv_fly_state.setText(getString(R.string.str_fly_up));
                    iv_lw93main_fly_up.setImageResource(R.drawable.main_takeoff_sel);
                    isFlyUP = true;
                    iv_lw93main_fly_up.setImageResource(R.drawable.fly_down_un_sel);
                    Log.e("LW93Main", "一键起飞");
                    break;

                case 8050: // 更新飞机在地图上的位置
                    if (isShowAirPlan && Applications.openMap && !Applications.isChinese
                            && FlyCtrl.google_mAirLatlng != null) {
                        mGoogleMap.setAirMarker();
                    }
                    break;

                case 8051: // 航点模式
                    if (Applications.openMap && !Applications.isChinese) {
                        mGoogleMap.setEnabled();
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
                        mGoogleMap.setEnabled();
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
                    // Calibration prompts are suppressed while the new-user overlay is visible.
                    if (new_know_rel.getVisibility() == View.VISIBLE) {
                        break;
                    }

                    calibratting_ok_count = 0;
                    // The x-axis text is set only once per run. A second 8067 with the dialog
                    // open, or one with it closed, re-arms the y flag and shows the dialog.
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
                    if (mCalibrationDialog.isShowing()) {
                        // The y-axis text is set only once while the dialog is open. Setting it
                        // also re-arms the x flag for a later run.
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
                    // Debounce: a follow toggle is acted on at most once per 1000 ms. A repeat
                    // inside that window is dropped, and it does not move the window.
                    if (System.currentTimeMillis() - firstSetFollowTime > 1000) {
                        firstSetFollowTime = System.currentTimeMillis();
                        // Toggle: if already in follow mode, this requests hover and returns to
                        // joystick control. Otherwise it starts follow, and isCircle is set to 2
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
                            Applications.isCircle = 2;
                            Applications.isFollowing = true;
                            isStartFollow = true;
                        }
                    }
                    break;

                case 8078: // 遥控器电量
                    if (new_know_rel.getVisibility() == View.VISIBLE) {
                        // While the new-user overlay is visible, the message is dropped without
                        // changing hadRockerBal or the icon.
                        return true;
                    }
                    // The low-battery toast shows only once until a higher battery level
                    // (8080-8082) sets firstEleControl back to true.
                    if (firstEleControl) {
                        firstEleControl = false;
                        // When the activity was started with from_filter set, status toasts are
                        // not shown.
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

                    // rocker_link_first and rocker_link_not_first alternate. The connected and
                    // disconnected notices therefore show only on a change of state, not on every
                    // repeated status message.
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
                    // This is cleared before the overlay check, so unlock is blocked even while
                    // the overlay hides the notice.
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
                    // obj must parse as an integer. A non-numeric value throws
                    // NumberFormatException here, and a null obj throws NullPointerException. Only
                    // 1 shows the warning.
                    int magcalibrate_waring = Integer.parseInt(arg0.obj.toString());
                    if (new_know_rel.getVisibility() != View.VISIBLE) {
                        if (magcalibrate_waring == 1) {
                            // For enumType 25 the text is shown without its background image.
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
                    // obj equal to "1" means a limit was reached. Which stop is called depends on
                    // the current control mode, and other modes do nothing.
                    if (Integer.parseInt(arg0.obj.toString()) == 1) {
                        if (FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode == ControlPara.ControlMode.CTL_Recess) {
                            FlyCtrl.stopHighMethod();
                        } else if (FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode == ControlPara.ControlMode.CTL_Towering) {
                            FlyCtrl.stopFarMethod();
                        }
                    }
                    break;

                case 53: // 无SD卡
                    iv_lw93main_top_sdcard_record_left.setImageResource(R.drawable.videodis);
                    iv_lw93main_top_sdcard_record_right.setImageResource(R.drawable.videodis);
                    tv_no_insert.setVisibility(View.VISIBLE);
                    // The "no SD card" text hides itself after 1.2 s through the no_sdcard
                    // runnable.
                    handler.postDelayed(no_sdcard, 1200);
                    break;

                case 54:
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
                    if (Applications.isSplitscreen) {
                        iv_lw93main_hight_bg1.setVisibility(View.INVISIBLE);
                        tv_lw93main_hight.setVisibility(View.INVISIBLE);
                        iv_lw93main_battery_bg.setVisibility(View.INVISIBLE);
                        break;
                    }
                    iv_lw93main_hight_bg1.setVisibility(View.VISIBLE);
                    tv_lw93main_hight.setVisibility(View.VISIBLE);
                    iv_lw93main_battery_bg.setVisibility(View.VISIBLE);
                    // The battery icon reappears only after at least batteryTime_show (5)
                    // low-battery ticks since the last reset.
                    if (batteryCount >= batteryTime_show) {
                        iv_lw93main_battery.setVisibility(View.VISIBLE);
                    }
                    break;

                case 7001: // 飞机电量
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
                    String hight = arg0.obj.toString();
                    tv_lw93main_hight.setText("H:" + hight + "m");
                    break;

                case 7007: // 低电量
                    batteryCount++;
                    // Every batteryTime (18) low-battery messages, the counter restarts and the
                    // icon is hidden. Together with the 7000 check this makes the icon blink.
                    if (batteryCount >= batteryTime) {
                        batteryCount = 0;
                        iv_lw93main_battery.setVisibility(View.INVISIBLE);
                    }
                    // Shaking is started once per low-battery episode. A normal-battery message
                    // (7008) clears isShake and stops vibration.
                    if (!isShake) {
                        startThreakShake();
                        Log.e("LW93Main", "111111111");
                        isShake = true;
                    }
                    break;

                case 7008:
                    batteryCount = 0;
                    if (Applications.isSplitscreen) {
                        iv_lw93main_battery.setVisibility(View.INVISIBLE);
                    } else {
                        iv_lw93main_battery.setVisibility(View.VISIBLE);
                    }
                    isShakeThread = true;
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

    String timeDate = "";

    /**
     * All timer and runnable fields are created here, before onCreate. Their bodies touch views,
     * so they must not run before the views are bound.
     */
    public LW93MainActivity() {
        rocker_link_first = true;
        rocker_link_not_first = true;
        first_low_ele_back = true;

        // A 4 s countdown with 1 s ticks, used for the hand-started delayed photo and video.
        handCountDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The timer runs 4000 ms in 1000 ms ticks. millisUntilFinished / 1000 truncates,
                // so the ticks read about 3, 2 and 1, and the dialog counts 3-2-1 before onFinish.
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
                // Only the action whose flag is set fires. Each flag is cleared after firing, so a
                // later timer run does not repeat it.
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

        count1 = 0;
        countTime1 = 0;
        countTime2 = 0;

        countTime3 = 0;
        mMileage1 = 0;
        mMileage2 = 0;
        mMileage3 = 0;
        sum = 0;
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

        // Hides the "no SD card" text. It is posted with a delay from cases 53 and 54.
        no_sdcard = new Runnable() {

            @Override
            public void run() {
                tv_no_insert.setVisibility(View.GONE);
            }
        };

        // Clears the warning flag. It is scheduled and cancelled through messages 7013 and 7012.
        enterVRorPlayback = new Runnable() {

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


}
