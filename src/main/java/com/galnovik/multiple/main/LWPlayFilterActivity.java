/*
 * Drives a live camera preview screen that shows incoming video frames through a GPU filter view,
 * lets the user pick a split-screen layout and a colour filter, takes photos or records filtered
 * video, and overlays on-screen flight sticks. LWAPIManeger pushes frames and photo and recording
 * events into the DataCb methods, which forward UI work to uiHandle so the main thread shows the
 * view, updates the record timer and scans finished files into the media store. Filter and layout
 * choices change state in the LWFilterFactory singleton and are then applied with
 * mPlayFilterView.setFilter(). Stick moves write into the shared FlyCtrl.rudderdata array, and the
 * FlyCtrl sender is started in onResume and stopped in onStop. Remote key codes arriving on the
 * TCP listener start or stop recording the same way the on-screen button does.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovik.filter.ImageEncoderCoreCB;
import com.galnovik.filter.LWFilterFactory;
import com.galnovik.filter.LWGPUImageCGAColorspaceFilter;
import com.galnovik.filter.LWGPUImageColorInvertFilter;
import com.galnovik.filter.LWGPUImageFalseColorFilter;
import com.galnovik.filter.LWGPUImageGlassSphereFilter;
import com.galnovik.filter.LWGPUImageHalftoneFilter;
import com.galnovik.filter.LWGPUImageOpacityFilter;
import com.galnovik.filter.LWGPUImagePosterizeFilter;
import com.galnovik.filter.LWGPUImageRGBFilter;
import com.galnovik.filter.widget.LWFilterView3;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.OnTcpListener;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Media;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.utils.DateUtils;
import com.galnovik.multiple.utils.MyAnimationDrawable;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.utils.PathConfig;
import com.galnovik.multiple.view.LWRotateTouchView;
import com.ixrovik.lw065.R;
import com.tony.drawing.Drawer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class LWPlayFilterActivity extends Activity implements View.OnClickListener, LWAPIManeger.DataCb,
        Rudder.OnRudderListener {
    private String TAG = "LWPlayFilterActivity";
    BitmapFactory.Options options;
    private LWFilterView3 mPlayFilterView;
    private Bitmap bitmap_playback;
    private Drawer mDrawer;

    private Rudder rudder = null;
    private FlyCtrl mFlyCtrl;
    private ImageView iv_Left_Rudder;
    private ImageView iv_Right_Rudder;
    private boolean isConnectWifi = false;
    private float rate = 0.0f;
    private int screenWidth, screenHeight;

    private ImageView musicBtn1;
    private TextView musicBtn2;
    private ImageView gameBtn;
    private ImageView home_star = null;

    private ImageView iv_mv_thumbnails;
    private RelativeLayout relativem_mv_main_thumbnails;
    private RelativeLayout mv_take_picture_tips;
    private RelativeLayout re_mv_effect_tips;
    private LinearLayout re_progress_tips;
    private SeekBar sb_mv_pic_tips;

    private RelativeLayout screen1Btn;
    private RelativeLayout screen2Btn;
    private RelativeLayout screen3Btn;
    private RelativeLayout screen4Btn;
    private RelativeLayout screen6Btn;
    private RelativeLayout screen9Btn;
    private ImageView screen1Sel;
    private ImageView screen2Sel;
    private ImageView screen3Sel;
    private ImageView screen4Sel;
    private ImageView screen6Sel;
    private ImageView screen9Sel;

    private ImageView filterBtn;
    private ImageView cancelBtn;
    private ImageView iv_rotate;
    private ImageView takePicBtn;
    private LinearLayout finlterLin;
    private ImageView takeRecBtn;
    private TextView recTextView;
    private ImageView filterAlb;
    private LWRotateTouchView mLWRotateTouchView;
    private RelativeLayout filter_fb_07;
    private RelativeLayout filter_fb_11;
    private RelativeLayout filter_fb_13;
    private RelativeLayout filter_fb_15;
    private RelativeLayout filter_fb_17;
    private RelativeLayout filter_fb_23;
    private RelativeLayout filter_fb_25;
    private RelativeLayout filter_fb_27;
    private RelativeLayout filter_fb_29;
    private ImageView filter_fb_07_sel;
    private ImageView filter_fb_11_sel;
    private ImageView filter_fb_13_sel;
    private ImageView filter_fb_15_sel;
    private ImageView filter_fb_17_sel;
    private ImageView filter_fb_23_sel;
    private ImageView filter_fb_25_sel;
    private ImageView filter_fb_27_sel;
    private ImageView filter_fb_29_sel;
    private ImageView le_filter_folder2;
    /**
     * True while the filter picker row finlterLin is showing; the lw_filter_btn click flips it
     * together with the row's visibility and the button icon.
     */
    private boolean filterSelView = false;
    /**
     * Set back to true by onPhoto whether the photo succeeded or not.
     */
    private boolean takePhotoFinish = true;
    /**
     * true means the capture button takes a photo, false means it starts or stops a recording; the
     * main_switch_btn click toggles it and swaps the switch icon to match.
     */
    private boolean photoSwitch = true;
    /**
     * showTimer is created once in initView and cancelled in onDestroy; showTimerTask is replaced
     * each time a recording starts and cancelled when it stops.
     */
    private ShowTimerTask showTimerTask;
    private Timer showTimer;
    /**
     * Number of whole seconds counted since the current recording started; initTime resets it and
     * setTime increments it.
     */
    private int recTime;
    /**
     * Seconds field of the wall clock as last seen by initTime or setTime, compared on each tick
     * to detect that a new second began.
     */
    private int second;
    private SeekBar seekBar;
    private TextView aacStartTime;
    private TextView aacEndTime;

    private Media media;

    /**
     * Message code for showing the filter view once frames arrive; the other codes the handler
     * matches are plain numbers sent by the callbacks below.
     */
    private final int REFRESH_FLITER_DATA = 0x1de;

    /**
     * Built as a field initializer while the activity is constructed on the main thread, so its
     * messages run there; timer ticks and frame, photo and recording callbacks send messages here
     * to touch views.
     */
    private Handler uiHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_FLITER_DATA:
                    // The view starts GONE in initView; onFrameRecv sends this for every frame, so
                    // the first frame makes it visible and later ones repeat the same setting.
                    mPlayFilterView.setVisibility(View.VISIBLE);
                    break;

                // record time tick
                case 10:
                    Log.e("", "HandlerParams.UPDATE_RECORDTIME");
                    // Ticks come roughly once a second from ShowTimerTask; setTime itself decides
                    // whether a new second has passed before changing the labels.
                    setTime();
                    break;
                // recording started
                case 17:
                    Log.e("", "HandlerParams.RECORD_START_OK");
                    // initTime resets the counter and the reference second before startShowTimer
                    // schedules the first tick, so the display begins at 00:00.
                    initTime();
                    startShowTimer();
                    takeRecBtn.setImageResource(R.drawable.videoen);
                    break;
                // photo taken
                case 56:
                    if (msg.obj != null) {
                        String file_name = msg.obj.toString();
                        // Both runnables are posted on this handler with 300 ms and 800 ms delays
                        // once a photo path has arrived.
                        uiHandle.postDelayed(picEffectTips, 300);
                        uiHandle.postDelayed(picProgressTips, 800);
                        Log.e(TAG, "file_name====" + file_name);
                    }
                    break;
                // recording stopped
                case 19:
                    Log.e("", "HandlerParams.RECORD_START_FAIL");
                    clearTime();
                    takeRecBtn.setImageResource(R.drawable.videodis);
                    LWAPIManeger.getInstance().recordSupportedResolution(false);
                    // recordPath holds the file chosen by startRecord; broadcasting a scan for it
                    // lets media apps list the finished video.
                    if (recordPath != null) {
                        updatePhotoToAlbum(recordPath);
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_filter);
        // Swaps the metrics when the device reports portrait, so screenWidth holds the longer
        // side: 1080x1920 becomes screenWidth 1920 and screenHeight 1080.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth < screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }
        // initView sizes the stick images from screenWidth and screenHeight, so the swap above has
        // to come first.
        initView();
        // Sets delayedUi to true 600 ms after the activity is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayedUi = true;
            }
        }, 600);
        media = new Media(this);
        // App-wide flight flags are set here, after initView, because rudder is only found in
        // initView and receives the speed level right after.
        Applications.isLimitedHigh = true;
        Applications.speed_level = 3;
        rudder.setSpeedLevel(Applications.speed_level);
    }


    private void initView() {
        // One Timer for the activity's life; each recording start schedules a new ShowTimerTask on
        // it.
        showTimer = new Timer();
        musicBtn2 = (TextView) findViewById(R.id.mv_music2);
        // Picks the label language from the stored Chinese-mode setting; onResume later overwrites
        // this text with the stored music name or a string resource.
        if (ParamsConfig.readChineseMode(this)) {
            musicBtn2.setText("选择音乐>>");
        } else {
            musicBtn2.setText("Choose music>>");
        }

        musicBtn2.setOnClickListener(this);
        musicBtn1 = (ImageView) findViewById(R.id.mv_music1);
        musicBtn1.setOnClickListener(this);
        gameBtn = (ImageView) findViewById(R.id.lw_game_btn);
        gameBtn.setOnClickListener(this);
        home_star = (ImageView) findViewById(R.id.home_star);
        home_star.setOnClickListener(this);
        mPlayFilterView = (LWFilterView3) findViewById(R.id.lw_filter_view);

        mLWRotateTouchView = (LWRotateTouchView) findViewById(R.id.lw_rotate_view);
        // Each gesture changes the filter state held by LWFilterFactory, and setFilter makes the
        // view apply the new state; a filter change without the setFilter call would not reach the
        // view.
        mLWRotateTouchView.setDragListener(new LWRotateTouchView.DragListener() {
            @Override
            public void dragLeft() {
                Log.e("DragListener", "dragLeft");
                LWFilterFactory.getInstance().transLeft();
                mPlayFilterView.setFilter();
            }

            @Override
            public void dragRight() {
                Log.e("DragListener", "dragRight");
                LWFilterFactory.getInstance().transRight();
                mPlayFilterView.setFilter();
            }

            @Override
            public void doubleClick() {
                Log.e("DragListener", "doubleClick");
                LWFilterFactory.getInstance().doubleClick();
                mPlayFilterView.setFilter();
            }
        });
        // Encoded filtered frames from the view are handed to LWAPIManeger, which is how a
        // recording receives the filtered picture rather than the raw stream.
        mPlayFilterView.setImageEncodeCB(new ImageEncoderCoreCB.OnImageEncoderListener() {
            @Override
            public void onImageEncoder(ImageEncoderCoreCB.ImageInfo imageInfo) {
                LWAPIManeger.getInstance().takeRecordEncodeFram(imageInfo);
            }
        });

        // Hidden until the first frame arrives through onFrameRecv and the REFRESH_FLITER_DATA
        // message.
        mPlayFilterView.setVisibility(View.GONE);
        filterBtn = (ImageView) findViewById(R.id.lw_filter_btn);
        filterBtn.setOnClickListener(this);
        finlterLin = (LinearLayout) findViewById(R.id.lw_filter_lin);
        finlterLin.setVisibility(View.GONE);
        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        iv_rotate = (ImageView) findViewById(R.id.iv_rotate);
        iv_rotate.setOnClickListener(this);
        takePicBtn = (ImageView) findViewById(R.id.main_switch_btn);
        takePicBtn.setOnClickListener(this);
        takePicBtn.setImageDrawable(getResources().getDrawable(R.drawable.main_switch_photo));
        takeRecBtn = (ImageView) findViewById(R.id.main_take_photo_btn);
        takeRecBtn.setOnClickListener(this);
        recTextView = (TextView) findViewById(R.id.filter_record_time);
        recTextView.setText("00:00");
        recTextView.setVisibility(View.GONE);
        filterAlb = (ImageView) findViewById(R.id.le_filter_folder);
        filterAlb.setOnClickListener(this);
        le_filter_folder2 = (ImageView) findViewById(R.id.le_filter_folder2);
        le_filter_folder2.setOnClickListener(this);

        screen1Btn = (RelativeLayout) findViewById(R.id.screen1_btn);
        screen2Btn = (RelativeLayout) findViewById(R.id.screen2_btn);
        screen3Btn = (RelativeLayout) findViewById(R.id.screen3_btn);
        screen4Btn = (RelativeLayout) findViewById(R.id.screen4_btn);
        screen6Btn = (RelativeLayout) findViewById(R.id.screen6_btn);
        screen9Btn = (RelativeLayout) findViewById(R.id.screen9_btn);
        screen1Btn.setOnClickListener(this);
        screen2Btn.setOnClickListener(this);
        screen3Btn.setOnClickListener(this);
        screen4Btn.setOnClickListener(this);
        screen6Btn.setOnClickListener(this);
        screen9Btn.setOnClickListener(this);
        screen1Sel = (ImageView) findViewById(R.id.screen1_sel);
        screen2Sel = (ImageView) findViewById(R.id.screen2_sel);
        screen3Sel = (ImageView) findViewById(R.id.screen3_sel);
        screen4Sel = (ImageView) findViewById(R.id.screen4_sel);
        screen6Sel = (ImageView) findViewById(R.id.screen6_sel);
        screen9Sel = (ImageView) findViewById(R.id.screen9_sel);
        // Starts with the single-screen layout marker shown, matching the screen1_btn choice.
        screenBtnSel(screen1Sel);

        filter_fb_07 = (RelativeLayout) findViewById(R.id.le_filter_fb_07_btn);
        filter_fb_11 = (RelativeLayout) findViewById(R.id.le_filter_fb_11_btn);
        filter_fb_13 = (RelativeLayout) findViewById(R.id.le_filter_fb_13_btn);
        filter_fb_15 = (RelativeLayout) findViewById(R.id.le_filter_fb_15_btn);
        filter_fb_17 = (RelativeLayout) findViewById(R.id.le_filter_fb_17_btn);
        filter_fb_23 = (RelativeLayout) findViewById(R.id.le_filter_fb_23_btn);
        filter_fb_25 = (RelativeLayout) findViewById(R.id.le_filter_fb_25_btn);
        filter_fb_27 = (RelativeLayout) findViewById(R.id.le_filter_fb_27_btn);
        filter_fb_29 = (RelativeLayout) findViewById(R.id.le_filter_fb_29_btn);
        filter_fb_07.setOnClickListener(this);
        filter_fb_11.setOnClickListener(this);
        filter_fb_13.setOnClickListener(this);
        filter_fb_15.setOnClickListener(this);
        filter_fb_17.setOnClickListener(this);
        filter_fb_23.setOnClickListener(this);
        filter_fb_25.setOnClickListener(this);
        filter_fb_27.setOnClickListener(this);
        filter_fb_29.setOnClickListener(this);

        filter_fb_07_sel = (ImageView) findViewById(R.id.le_filter_fb_07_sel);
        filter_fb_11_sel = (ImageView) findViewById(R.id.le_filter_fb_11_sel);
        filter_fb_13_sel = (ImageView) findViewById(R.id.le_filter_fb_13_sel);
        filter_fb_15_sel = (ImageView) findViewById(R.id.le_filter_fb_15_sel);
        filter_fb_17_sel = (ImageView) findViewById(R.id.le_filter_fb_17_sel);
        filter_fb_23_sel = (ImageView) findViewById(R.id.le_filter_fb_23_sel);
        filter_fb_25_sel = (ImageView) findViewById(R.id.le_filter_fb_25_sel);
        filter_fb_27_sel = (ImageView) findViewById(R.id.le_filter_fb_27_sel);
        filter_fb_29_sel = (ImageView) findViewById(R.id.le_filter_fb_29_sel);

        filter_fb_07_sel = (ImageView) findViewById(R.id.le_filter_fb_07_sel);
        // Starts with the first filter button marked, the choice that resets the factory's filter
        // group.
        filterBtnSel(filter_fb_07_sel);
        seekBar = (SeekBar) findViewById(R.id.filter_seekbar);
        aacStartTime = (TextView) findViewById(R.id.filter_aac_start_time);
        aacEndTime = (TextView) findViewById(R.id.filter_aac_end_time);


        iv_Left_Rudder = (ImageView) findViewById(R.id.iv_lw93main_left_rudder);
        iv_Right_Rudder = (ImageView) findViewById(R.id.iv_lw93main_right_rudder);
        // Stick images are laid out on a 960-unit grid scaled to the screen: with 1920x1080 each
        // is 240*1920/960 = 480 px square, the left one at x 150*1920/960 = 300 and the right at x
        // 1200, both at y 300*1080/960 = 337 after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = 240 * screenWidth / 960;
        params.height = 240 * screenWidth / 960;
        params.leftMargin = 150 * screenWidth / 960;
        params.topMargin = 300 * screenHeight / 960;
        iv_Left_Rudder.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.width = 240 * screenWidth / 960;
        params1.height = 240 * screenWidth / 960;
        params1.leftMargin = 600 * screenWidth / 960;
        params1.topMargin = 300 * screenHeight / 960;
        iv_Right_Rudder.setLayoutParams(params1);

        // The stick view stays INVISIBLE here; onResume shows it unless Applications.isAllCtrlHide
        // is set.
        rudder = (Rudder) findViewById(R.id.rudder_lw93main);
        rudder.setOnRudderListener(this);
        rudder.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mFlyCtrl is created in onResume, which the lifecycle runs before onStop, so it is set
        // here; a fresh FlyCtrl is made on each resume.
        mFlyCtrl.stopSendDataThread();
        Log.e(TAG, "生命周期====onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LWAPIManeger.getInstance().setAAC("", -1, -1);
        // Cancelling the Timer ends its thread, so no tick message is posted after the activity is
        // destroyed.
        showTimer.cancel();
        Log.e(TAG, "生命周期====onDestroy()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for frames and events on each resume; the back and album paths
        // clear it with setDataCbNull before leaving.
        LWAPIManeger.getInstance().setDataCb(this);
        aacStartTime.setText("00:00");
        aacEndTime.setText("00:00");
        // With audio loaded, the seek bar's maximum is the audio length so setTime can move it one
        // step per recorded second; otherwise the bar and end label stay at their reset values.
        if (LWAPIManeger.getInstance().hadAac()) {
            int time = LWAPIManeger.getInstance().getAacTimeLenght();
            seekBar.setMax(time);
            seekBar.setProgress(0);
            aacEndTime.setText(DateUtils.getDurationString(time));
        }
        Applications.mGalnovikLib.setOnTcpListener(tcpListener);
        // The sticks reach the drone through FlyCtrl's sender, which runs while this screen is shown.
        mFlyCtrl = new FlyCtrl(uiHandle);
        mFlyCtrl.startSendDataThread93();
        // Same show and hide branches as setRocker, but driven by the stored flag without toggling
        // it, so the sticks keep the state chosen earlier.
        if (!Applications.isAllCtrlHide) {
            rudder.setVisibility(View.VISIBLE);
            rudder.setRightRudderVisible(false);
            iv_Left_Rudder.setVisibility(View.VISIBLE);
            iv_Right_Rudder.setVisibility(View.VISIBLE);
            gameBtn.setImageResource(R.drawable.on_icon);
        } else {
            rudder.setVisibility(View.INVISIBLE);
            iv_Left_Rudder.setVisibility(View.INVISIBLE);
            iv_Right_Rudder.setVisibility(View.INVISIBLE);
            gameBtn.setImageResource(R.drawable.off_icon);
        }
        String name = ParamsConfig.readMusicName(this);
        // The stored music name is shown only when Applications.isMusicActivity is true; the music
        // buttons clear that flag before opening LWMusicActivity.
        if (Applications.isMusicActivity) {
            musicBtn2.setText(name);
        } else {
            musicBtn2.setText(getString(R.string.lw_filter_sel_music));
        }
        Log.e(TAG, "生命周期====onResume()");
        LWAPIManeger.getInstance().setFilter(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks in the shared Applications state that this filter screen was the last one active.
        Applications.isFilterActivity = true;
        // Resets the stored music name to the default label, so a later onResume shows the default
        // unless another name is stored in between.
        ParamsConfig.writeMusicName(this, getString(R.string.lw_filter_sel_music));
        // An active recording is stopped when the screen loses focus, which also leads to
        // onRecordStop and the media scan of the file.
        if (LWAPIManeger.getInstance().isRecording93()) {
            LWAPIManeger.getInstance().stopRecFilter(true);
        }
        Log.e(TAG, "生命周期====onPause()");
    }

    /**
     * Toggles Applications.isAllCtrlHide and keeps FlyCtrl's joystickOn flag in step with it:
     * hiding the sticks sets joystickOn to 0 and showing them sets it to 1, with the right stick
     * kept hidden inside the Rudder view.
     */
    private void setRocker() {
        if (!Applications.isAllCtrlHide) {
            Applications.isAllCtrlHide = true;
            FlyCtrl.mLWUartProtolBean.mControlPara.joystickOn = 0;
            rudder.setVisibility(View.INVISIBLE);
            iv_Left_Rudder.setVisibility(View.INVISIBLE);
            iv_Right_Rudder.setVisibility(View.INVISIBLE);
            gameBtn.setImageResource(R.drawable.off_icon);
        } else {
            FlyCtrl.mLWUartProtolBean.mControlPara.joystickOn = 1;
            Applications.isAllCtrlHide = false;
            rudder.setVisibility(View.VISIBLE);
            rudder.setRightRudderVisible(false);
            iv_Left_Rudder.setVisibility(View.VISIBLE);
            iv_Right_Rudder.setVisibility(View.VISIBLE);
            gameBtn.setImageResource(R.drawable.on_icon);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the steps after it still run, stopping any
        // recording, detaching the data callback, releasing the filter view and opening
        // LW93MainActivity.
        super.onBackPressed();
        if (LWAPIManeger.getInstance().isRecording93()) {
            mPlayFilterView.stopRecording();
            LWAPIManeger.getInstance().stopRecFilter(true);
        }
        LWAPIManeger.getInstance().setDataCbNull();
        mPlayFilterView.onRelease();
        Intent it = new Intent(this, LW93MainActivity.class);
        startActivity(it);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lw_filter_btn:
                // Toggles the filter picker row and swaps the button between its normal and
                // pressed icons.
                if (filterSelView) {
                    filterSelView = false;
                    finlterLin.setVisibility(View.GONE);
                    filterBtn.setImageResource(R.drawable.mv_filter);
                } else {
                    filterSelView = true;
                    finlterLin.setVisibility(View.VISIBLE);
                    filterBtn.setImageResource(R.drawable.mv_filter_pre);
                }
                break;
            case R.id.lw_game_btn:
                setRocker();
                break;
            case R.id.mv_music2:
            case R.id.mv_music1:
                // Clears isMusicActivity before opening the music screen; onResume reads that flag
                // to choose the label shown on return.
                Applications.isMusicActivity = false;
                startActivity(new Intent(this, LWMusicActivity.class));

                break;
            case R.id.cancel_btn:
                // Flags the filter screen in the shared state and then leaves through the same
                // path as the back key.
                Applications.isFilterActivity = true;
                onBackPressed();
                break;
            case R.id.iv_rotate:
                // Applies the same factory step as a right drag on the rotate view.
                LWFilterFactory.getInstance().transRight();
                mPlayFilterView.setFilter();
                break;
            case R.id.main_switch_btn:
                if (photoSwitch) {
                    photoSwitch = false;
                    takePicBtn.setImageDrawable(getResources().getDrawable(R.drawable.main_switch_rec));
                } else {
                    photoSwitch = true;
                    takePicBtn.setImageDrawable(getResources().getDrawable(R.drawable.main_switch_photo));
                }
                break;
            case R.id.main_take_photo_btn:
                // In photo mode the capture request, the shutter sound and the star animation
                // happen at once; the saved file is reported later through onPhoto or
                // OnTakePhotoOk. In record mode the same button toggles recording.
                if (photoSwitch) {
                    LWAPIManeger.getInstance().takePhoto();
                    media.playShutter();
                    takePhotoAfter();
                } else {
                    startRecord();
                }
                break;
            case R.id.le_filter_folder:
            case R.id.le_filter_folder2:
                // Stops any recording and detaches the frame callback before opening the playback
                // screen with a "fromFilter" extra; onResume registers the callback again on
                // return.
                if (LWAPIManeger.getInstance().isRecording93()) {
                    LWAPIManeger.getInstance().stopRecFilter(true);
                }
                LWAPIManeger.getInstance().setDataCbNull();
                Intent it = new Intent(this, PlaybackActivityOther.class);
                Bundle bundle = new Bundle();
                bundle.putString("fromFilter", "fromFilter");
                it.putExtras(bundle);
                startActivity(it);
                break;
            // Each layout button passes a pair whose product equals its number: 1x1, 2x1, 3x1,
            // 2x2, 3x2 and 3x3 for 1, 2, 3, 4, 6 and 9 screens.
            case R.id.screen1_btn:
                screenBtnSel(screen1Sel);
                LWFilterFactory.getInstance().setLWLw9x9Filter(1, 1);
                mPlayFilterView.setFilter();
                break;
            case R.id.screen2_btn:
                screenBtnSel(screen2Sel);
                LWFilterFactory.getInstance().setLWLw9x9Filter(2, 1);
                mPlayFilterView.setFilter();
                break;
            case R.id.screen3_btn:
                screenBtnSel(screen3Sel);
                LWFilterFactory.getInstance().setLWLw9x9Filter(3, 1);
                mPlayFilterView.setFilter();
                break;
            case R.id.screen4_btn:
                screenBtnSel(screen4Sel);
                LWFilterFactory.getInstance().setLWLw9x9Filter(2, 2);
                mPlayFilterView.setFilter();
                break;
            case R.id.screen6_btn:
                screenBtnSel(screen6Sel);
                LWFilterFactory.getInstance().setLWLw9x9Filter(3, 2);
                mPlayFilterView.setFilter();
                break;
            case R.id.screen9_btn:
                screenBtnSel(screen9Sel);
                LWFilterFactory.getInstance().setLWLw9x9Filter(3, 3);
                mPlayFilterView.setFilter();
                break;
            // The first filter button clears the chosen filter in the factory instead of setting a
            // new one.
            case R.id.le_filter_fb_07_btn:
                filterBtnSel(filter_fb_07_sel);
                LWFilterFactory.getInstance().resetFilterGroupFilter();
                mPlayFilterView.setFilter();
                break;
            case R.id.le_filter_fb_11_btn:
                filterBtnSel(filter_fb_11_sel);

                // Each filter button creates two separate instances, one for setFilterFilter and
                // one for setFilterFilterCB, so the two factory slots never hold the same object.
                LWGPUImageRGBFilter mLWGPUImageRGBFilter = new LWGPUImageRGBFilter();
                LWFilterFactory.getInstance().setFilterFilter(mLWGPUImageRGBFilter);
                LWGPUImageRGBFilter mLWGPUImageRGBFilterCB = new LWGPUImageRGBFilter();
                LWFilterFactory.getInstance().setFilterFilterCB(mLWGPUImageRGBFilterCB);
                mPlayFilterView.setFilter();
                break;
            case R.id.le_filter_fb_13_btn:
                filterBtnSel(filter_fb_13_sel);
                LWGPUImageColorInvertFilter mLWGPUImageColorInvertFilter =
                        new LWGPUImageColorInvertFilter();
                LWFilterFactory.getInstance().setFilterFilter(mLWGPUImageColorInvertFilter);
                LWGPUImageColorInvertFilter mLWGPUImageColorInvertFilterCB =
                        new LWGPUImageColorInvertFilter();
                LWFilterFactory.getInstance().setFilterFilterCB(mLWGPUImageColorInvertFilterCB);
                mPlayFilterView.setFilter();
                break;
            case R.id.le_filter_fb_15_btn:
                filterBtnSel(filter_fb_15_sel);
                LWGPUImageFalseColorFilter mLWGPUImageFalseColorFilter =
                        new LWGPUImageFalseColorFilter();
                LWFilterFactory.getInstance().setFilterFilter(mLWGPUImageFalseColorFilter);
                LWGPUImageFalseColorFilter mLWGPUImageFalseColorFilterCB =
                        new LWGPUImageFalseColorFilter();
                LWFilterFactory.getInstance().setFilterFilterCB(mLWGPUImageFalseColorFilterCB);
                mPlayFilterView.setFilter();
                break;
            case R.id.le_filter_fb_17_btn:
                filterBtnSel(filter_fb_17_sel);
                LWGPUImageCGAColorspaceFilter mLWGPUImageCGAColorspaceFilter = new LWGPUImageCGAColorspaceFilter();
                LWFilterFactory.getInstance().setFilterFilter(mLWGPUImageCGAColorspaceFilter);
                LWGPUImageCGAColorspaceFilter mLWGPUImageCGAColorspaceFilterCB = new LWGPUImageCGAColorspaceFilter();
                LWFilterFactory.getInstance().setFilterFilterCB(mLWGPUImageCGAColorspaceFilterCB);
                mPlayFilterView.setFilter();
                break;
            case R.id.le_filter_fb_23_btn:
                filterBtnSel(filter_fb_23_sel);
                LWGPUImageGlassSphereFilter mLWGPUImageGlassSphereFilter = new LWGPUImageGlassSphereFilter();
                LWFilterFactory.getInstance().setFilterFilter(mLWGPUImageGlassSphereFilter);
                LWGPUImageGlassSphereFilter mLWGPUImageGlassSphereFilterCB = new LWGPUImageGlassSphereFilter();
                LWFilterFactory.getInstance().setFilterFilterCB(mLWGPUImageGlassSphereFilterCB);
                mPlayFilterView.setFilter();
                break;
            case R.id.le_filter_fb_25_btn:
                filterBtnSel(filter_fb_25_sel);
                LWGPUImageHalftoneFilter mLWGPUImageHalftoneFilter = new LWGPUImageHalftoneFilter();
                LWFilterFactory.getInstance().setFilterFilter(mLWGPUImageHalftoneFilter);
                LWGPUImageHalftoneFilter mLWGPUImageHalftoneFilterCB = new LWGPUImageHalftoneFilter();
                LWFilterFactory.getInstance().setFilterFilterCB(mLWGPUImageHalftoneFilterCB);
                mPlayFilterView.setFilter();
                break;
            case R.id.le_filter_fb_27_btn:
                filterBtnSel(filter_fb_27_sel);
                LWGPUImagePosterizeFilter mLWGPUImagePosterizeFilter = new LWGPUImagePosterizeFilter();
                LWFilterFactory.getInstance().setFilterFilter(mLWGPUImagePosterizeFilter);
                LWGPUImagePosterizeFilter mLWGPUImagePosterizeFilterCB = new LWGPUImagePosterizeFilter();
                LWFilterFactory.getInstance().setFilterFilterCB(mLWGPUImagePosterizeFilterCB);
                mPlayFilterView.setFilter();
                break;
            case R.id.le_filter_fb_29_btn:
                filterBtnSel(filter_fb_29_sel);
                LWGPUImageOpacityFilter mLWGPUImageOpacityFilter = new LWGPUImageOpacityFilter();
                LWFilterFactory.getInstance().setFilterFilter(mLWGPUImageOpacityFilter);
                LWGPUImageOpacityFilter mLWGPUImageOpacityFilterCB = new LWGPUImageOpacityFilter();
                LWFilterFactory.getInstance().setFilterFilterCB(mLWGPUImageOpacityFilterCB);
                mPlayFilterView.setFilter();
                break;
        }
    }

    /**
     * Plays the star frame animation on home_star, showing the image when it starts and hiding it
     * again when it ends.
     */
    private void takePhotoAfter() {
        MyAnimationDrawable.animateRawManuallyFromXML(R.anim.star, home_star, new Runnable() {
            @Override
            public void run() {
                home_star.setVisibility(View.VISIBLE);
                Log.e(TAG, "动画开始时回调");
            }
        }, new Runnable() {
            @Override
            public void run() {
                home_star.setVisibility(View.GONE);
                Log.e("", "end");
            }
        });
    }


    /**
     * Hides all six layout markers and then shows the given one, so exactly one marker is visible
     * when the argument is one of them.
     */
    private void screenBtnSel(ImageView imageView) {
        screen1Sel.setVisibility(View.GONE);
        screen2Sel.setVisibility(View.GONE);
        screen3Sel.setVisibility(View.GONE);
        screen4Sel.setVisibility(View.GONE);
        screen6Sel.setVisibility(View.GONE);
        screen9Sel.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern for the filter markers: every marker is hidden first, then the chosen one is
     * shown.
     */
    private void filterBtnSel(ImageView imageView) {
        filter_fb_07_sel.setVisibility(View.GONE);
        filter_fb_11_sel.setVisibility(View.GONE);
        filter_fb_13_sel.setVisibility(View.GONE);
        filter_fb_15_sel.setVisibility(View.GONE);
        filter_fb_17_sel.setVisibility(View.GONE);
        filter_fb_23_sel.setVisibility(View.GONE);
        filter_fb_25_sel.setVisibility(View.GONE);
        filter_fb_27_sel.setVisibility(View.GONE);
        filter_fb_29_sel.setVisibility(View.GONE);
        filter_fb_07_sel.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles recording: stops it if LWAPIManeger reports one running, otherwise takes a new file
     * path from PathConfig and starts. The visual result arrives later through onRecordStart or
     * onRecordStop.
     */
    private void startRecord() {
        if (LWAPIManeger.getInstance().isRecording93()) {
            LWAPIManeger.getInstance().stopRecFilter(true);
            Log.e("", "LWPlayFulterActivity stopRecord");
        } else {
            // A new path is stored at each start so onRecordStop's media scan covers the file just
            // written.
            recordPath = PathConfig.getVideoPath();
            Log.e("", "LWPlayFulterActivity startRecord");
            LWAPIManeger.getInstance().startRecFilter(recordPath, true, 15);
        }
    }

    /**
     * Starts as an empty string and is replaced by each startRecord; the stop handler scans it
     * only when it is non-null.
     */
    private String recordPath = "";


    private boolean delayedUi = false;

    /**
     * Only the remote key callback and the photo callback act; the other TCP events are received
     * and dropped.
     */
    private OnTcpListener tcpListener = new OnTcpListener() {
        @Override
        public void TcpConnected() {

        }

        @Override
        public void TcpDisconnected() {

        }

        @Override
        public void OnCameraOk(int arg1, int arg2) {


        }

        @Override
        public void TcpReceive(byte[] arg0, int arg1) {

        }

        @Override
        public void TcpRemoteKeyListener(int key_id, final int key_value, int extend_id) {
            // Key id 2 toggles recording on the UI thread and sets the recording icon at once,
            // before onRecordStart confirms anything.
            if (key_id == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startRecord();
                        takeRecBtn.setImageResource(R.drawable.videoen);
                        Log.e(TAG, "key_value == 2");
                    }
                });
            } else if (key_id == 3) {
                // Key id 3 sets the idle icon and stops recording only when one is running, so
                // repeated presses while idle change nothing else.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        takeRecBtn.setImageResource(R.drawable.videodis);
                        if (LWAPIManeger.getInstance().isRecording93()) {
                            LWAPIManeger.getInstance().stopRecFilter(true);
                            Log.e("", "LWPlayFulterActivity stopRecord");
                        }

                        Log.e(TAG, "key_value == 3");
                    }
                });
            } else if (key_id == 4) {
                // Key id 4 toggles recording too, but calls startRecord directly on the listener's
                // thread rather than through runOnUiThread.
                startRecord();
            }


        }

        @Override
        public void OnTakePhotoOk(final int file_id, final String file_name) {
            // Only reports with file_id 1 are handled; any other id returns before scanning or
            // playing the shutter.
            if (file_id != 1) {
                return;
            }

            if (file_name != null) {
                updatePhotoToAlbum(file_name);
                Log.e(TAG, "path==99999==" + file_name);
            }
            media.playShutter();
        }

        @Override
        public void OnTakeSDCardRecordOk(int arg0) {

        }

        @Override
        public void onSDCardTakeReceivePhotoData(int index, int off_set, int len) {

        }
    };

    @Override
    public void onFrameRecv(byte[] data, int w, int h, boolean isKey) {
        uiHandle.sendEmptyMessage(REFRESH_FLITER_DATA);
        if (mPlayFilterView.getVisibility() == View.VISIBLE) {
            mPlayFilterView.setVideoBuffer(data, w, h);
        }
    }

    @Override
    public void onFrameRecv(Bitmap bitmap, int w, int h) {

    }

    @Override
    public void onUdpRecv(byte[] data, int len) {

    }

    @Override
    public void onKeyRecv(int key, int value) {

    }

    @Override
    public void onReadAacFinish() {
        Log.e("", "LWPlayFulterActivity onReadAacFinish");
    }

    @Override
    public void connectSuc(boolean isOk, int len) {

    }

    @Override
    public void onHeartBit(String cmd, int a, int b, int c, int d) {

    }

    @Override
    public void onTakePhotoHand(String path) {

    }

    @Override
    public void onTakeRecordHand() {

    }

    /**
     * A successful photo passes its path to the handler as message 56; takePhotoFinish is reset on
     * both outcomes.
     */
    @Override
    public void onPhoto(boolean isOk, String path) {
        if (isOk) {
            Message msg = Message.obtain();
            msg.what = 56;
            msg.obj = path;
            uiHandle.sendMessage(msg);
        }
        takePhotoFinish = true;
    }

    @Override
    public void onPhotoReceiveProgressCB(int total, int current, int percentage, int type) {
        Log.e(TAG, "拍照进度percentage==" + type);
    }

    @Override
    public void onRecordStart(boolean isOk) {
        Log.e("", "录像onRecordStart  suc=" + isOk);
        if (isOk) {
            uiHandle.sendEmptyMessage(17);
            mPlayFilterView.startRecording();
        } else {
            uiHandle.sendEmptyMessage(18);
        }

    }

    @Override
    public void onRecordStop() {
        uiHandle.sendEmptyMessage(19);
        mPlayFilterView.stopRecording();
    }

    @Override
    public void disConectWifi() {
        // Both Wi-Fi callbacks only mirror the link state into the shared
        // Applications.isConnectWifi flag.
        Applications.isConnectWifi = false;
    }

    @Override
    public void conectWifi() {
        Applications.isConnectWifi = true;
    }

    /**
     * Resets the counter, records the current wall-clock second as the reference and shows the
     * timer label at 00:00.
     */
    private void initTime() {
        recTime = 0;
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        second = t.second;
        recTextView.setText("00:00");
        recTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Counts a second only when the wall-clock seconds field differs from the stored one, so a
     * tick that lands in the same second does nothing. Example: stored 58, now 59, recTime 74
     * becomes 75, giving min 1 and sec 15 and the text "01:15".
     */
    private void setTime() {
        Time t = new Time();
        t.setToNow();
        int sec = t.second;
        String showTime;
        if (second != sec) {
            second = sec;
            recTime++;
            int hou = recTime / 3600;
            int min = recTime % 3600 / 60;
            int sec1 = recTime % 60;
            // Only minutes and seconds are shown, so 3661 seconds gives min 61 % 60... precisely
            // recTime % 3600 / 60 = 1 and sec 1, shown as "01:01".
            showTime = String.format("%02d", min) + ":" + String.format("%02d", sec1);
            recTextView.setText(showTime);
            aacStartTime.setText(showTime);
            // With audio loaded the seek bar advances one step per recorded second, reaching its
            // maximum when recTime equals the audio length set in onResume.
            if (LWAPIManeger.getInstance().hadAac()) {
                seekBar.setProgress(recTime);
            }
        }
    }

    /**
     * Resets the reference second, cancels the tick task and hides the timer label; recTime is
     * reset separately by the next initTime.
     */
    private void clearTime() {
        second = 0;

        cancleTimer();
        recTextView.setVisibility(View.GONE);
    }

    /**
     * Cancels any previous task before scheduling a new one, so at most one tick task created here
     * runs on showTimer.
     */
    private void startShowTimer() {
        if (null != showTimer) {
            if (null != showTimerTask) {
                showTimerTask.cancel();
            }
        }
        showTimerTask = new ShowTimerTask();
        // First tick after 500 ms, then one every 1000 ms; the half-second offset keeps ticks away
        // from the second boundary that setTime compares against.
        showTimer.schedule(showTimerTask, 500, 1000);
    }

    /**
     * Cancels only the task, keeping showTimer alive for the next recording, and resets the audio
     * start label.
     */
    private void cancleTimer() {
        if (null != showTimer) {
            if (null != showTimerTask) {
                showTimerTask.cancel();
            }
        }
        aacStartTime.setText("00:00");
    }

    /**
     * Runs on the Timer's own thread, so it only posts message 10 and leaves all view changes to
     * uiHandle on the main thread.
     */
    private class ShowTimerTask extends TimerTask {

        @Override
        public void run() {
            uiHandle.sendEmptyMessage(10);
        }
    }

    /**
     * Writes stick values into the shared FlyCtrl.rudderdata array read by the FlyCtrl sender. In
     * right-hand mode x goes to index 4 and y to index 2, but with the sensor on only x is written
     * and index 2 is left untouched here; in the other mode y goes to index 3 and x to index 4.
     */
    @Override
    public void OnLeftRudder(int x, int y) {
        if (Applications.isRightHandMode) {
            if (Applications.isSensorOn) {
                FlyCtrl.rudderdata[4] = x;
            } else {
                FlyCtrl.rudderdata[2] = y;
                FlyCtrl.rudderdata[4] = x;
            }
        } else {
            FlyCtrl.rudderdata[3] = y;
            FlyCtrl.rudderdata[4] = x;
        }
    }

    @Override
    public void OnRightRudder(int x, int y, boolean b) {
        if (Applications.isRightHandMode) {
            if (Applications.isSensorOn) {
                FlyCtrl.rudderdata[3] = y;
            } else {
                FlyCtrl.rudderdata[1] = x;
                FlyCtrl.rudderdata[3] = y;
            }
        } else {
            FlyCtrl.rudderdata[1] = x;
            FlyCtrl.rudderdata[2] = y;
        }
    }

    @Override
    public void OnRightRudderUp() {

    }

    private Runnable picTips = new Runnable() {
        @Override
        public void run() {
            mv_take_picture_tips.setVisibility(View.GONE);
        }
    };

    private int pic_percentage;

    /**
     * Broadcasts a media-scanner request for the file's Uri so photo and video apps pick up the
     * new file without a device rescan.
     */
    private void updatePhotoToAlbum(String file_path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(file_path));
        Log.e("Display Activity", "uri  " + uri.toString());
        intent.setData(uri);
        this.getApplicationContext().sendBroadcast(intent);
    }

    private Runnable picEffectTips = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable picProgressTips = new Runnable() {
        @Override
        public void run() {
        }
    };
}
