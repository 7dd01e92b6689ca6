package com.galnovik.multiple.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.model.LatLng;
import com.galnovik.fight.record.db.FlyHeight;
import com.galnovik.fight.record.db.FlyMileage;
import com.galnovik.fight.record.db.LWDBManager;
import com.galnovik.fight.record.db.LWHeightDao;
import com.galnovik.fight.record.db.LWMileageDao;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib63.Stream63;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.RotationObserver;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.RudderUtils;
import com.galnovik.multiple.app.Sensors;
import com.galnovik.multiple.utils.DateUtils;
import com.galnovik.multiple.utils.LWLogUtils;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.utils.VibratorUtil;
import com.galnovik.multiple.view.LocationDialog;
import com.galnovik.multiple.view.MySurfaceView;
import com.galnovik.multiple.view.VerticalSeekBar;
import com.ixrovik.lw065.R;
import java.util.Timer;
import java.util.TimerTask;

public class LW93MainActivity extends FragmentActivity implements Rudder.OnRudderListener, Sensors.OnSensorValue,
        Rudder.ActionMoving, VerticalSeekBar.OnStateChangeListener, View.OnClickListener, LWAPIManeger.DataCb {

    /**
     * SurfaceView用于播放I帧数据的显示
     */
    private MySurfaceView mSurfaceView;

    private MySurfaceView map_mSurfaceview;

    /**
     * 变量
     */
    private int screenWidth;                                      //屏幕宽度
    private int screenHeight;                                     //屏幕高度
    private boolean isClick = false;                              //是否按下
    private Timer showTimer;                                      //飞机刷新信息
    public static int fly_number_id;            //单次飞行的id编号
    //摇操摇杆部分
    private TextView tv_elevator,tv_aileren,tv_thruder,tv_rudder;
    private ShowTimerTask showTimerTask;                          //飞机刷新信息task
    private Thread shakeThread;                                   //定时震动的线程
    private boolean isShakeThread =false;                         //是否停止震动线程
    private MyLocationListener mLocation =null;
    private NetworkChangeReceiver networkChangeReceiver;           //网络状态切换监听器
    private IntentFilter intentFilter;                            //网络监听器intent

    private boolean handDecet =false;                             //是否手势控制
    private RotationObserver mRotationObserver ;                  //屏幕旋转状态监听

    private TextView tv_lw93main_record_time_left;                 //录像时长
    private TextView tv_lw93main_record_time_right;                //录像时长右面

    private LocationDialog mLocationDialog;
    private GooglesMap mGoogleMap;

    private FlyCtrl mFlyCtrl;                               //飞行控制
    public Handler handler;

    private boolean photo_complete_state;

    /**
     * 显示的定时器 task
     */
    private class ShowTimerTask extends TimerTask {

        @Override
        public void run() {

            handler.sendEmptyMessage(10);
        }
    }

    /**
     * Reuses the existing showTimer, which has to be created before this is called; an earlier
     * task is cancelled so only one posts message 10 every 500 ms.
     */
    private void startShowTimer() {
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
    private class ShowTimerTaskCalibration extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(80);
        }
    }

    int countCali = 0;
    private void startShowCalibration() {
        if (showTimerCalibration != null){
            if (showTimerTaskCalibration != null){
                showTimerTaskCalibration.cancel();
            }
        }
        // Each call creates a new Timer for the task that posts message 80 once a second after a
        // one second delay.
        showTimerCalibration = new Timer();
        showTimerTaskCalibration = new ShowTimerTaskCalibration();
        showTimerCalibration.schedule(showTimerTaskCalibration, 1000, 1000);
    }

    private ShowTimerTaskCalibration showTimerTaskCalibration;

    private void cancelTimer() {
        // Resets the count and stops the task, but the Timer itself is kept.
        countCali = 0;
        if (showTimerCalibration != null) {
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
    public void setValue(int lallx, int lally) {
        int ch4;
        int ch5;
        if (Applications.speed_level  !=3) {
            ch4 = 1500;
            ch5 = 1500;
        }else{
            // With speed level 3 the offsets become channel values around 1500 at 500 per 60
            // units, so lallx = 30 gives 1750 and lallx = 60 gives 2000; with any other level both
            // channels stay centred at 1500.
            ch4 = 1500 + lallx * 500 / 60;
            ch5 = 1500 - lally * 500 / 60;
        }
        FlyCtrl.rudderdata[1] = ch4;
        FlyCtrl.rudderdata[2] = ch5;
        if (!Applications.isRightHandMode){
            //右手遥感
            int x = lallx * 125 * screenWidth/960/ 60;
            int y = lally * 125 * screenWidth/960/ 60;

            int radius = RudderUtils.getLineLength(x + Rudder.p_right_default.x,
                    y + Rudder.p_right_default.y,
                    Rudder.p_right_default.x, Rudder.p_right_default.y);


            // The drawn right stick is held inside a circle of 115 pixels per 960 of screen width;
            // past that it is placed on the circle's edge, so 125 pixels is drawn at 115.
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
        // Shows the channel as a percent offset from centre: 1500 shows 0% and 2000 shows 50%.
        tv_elevator.setText("E:" + ( (ch5/10-150)) + "%");
        tv_aileren.setText("A:" + ( (ch4/10-150)) + "%");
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

        // In right hand mode with the sensor on, only channel 4 comes from this stick, because
        // setValue fills channels 1 and 2 from the sensor.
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
        // Throttle is shown from 0 at 1000, so 1500 shows 50%.
        tv_thruder.setText("T:"+ ( (left_height/10-100)) + "%");
        // Values from 1490 to 1499 would show 49%, so that reading is shown as 50% to keep the
        // centred stick at 50%.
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
        // With the sensor on in right hand mode this stick only drives channel 3, leaving channels
        // 1 and 2 to setValue.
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
        int cnt = event.getPointerCount();
        // Index of the pointer that caused the event, taken from the high bits of the action.
        int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                Log.e("LW93Main", "触摸按下屏幕");
                // In split screen each touch down toggles isClick, and while recording this hides
                // or shows both recording time labels in turn.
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
        // Only one vibration thread runs at a time; a new one is started only when none exists or
        // the last one has ended.
        if(shakeThread == null || !shakeThread.isAlive()){
            shakeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The stop flag is cleared when the thread starts, and setting it to true ends
                    // the loop after the current sleep.
                    isShakeThread =false;
                    while (!isShakeThread){
                        // Vibrates for 500 ms, then waits 7 seconds before the next one.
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
    private boolean isCheckGPSSignal;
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
            // Without either location permission no updates are requested and nothing is shown.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Asks for every GPS fix, with no minimum time or distance between updates.
            gpsManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,mLocation);
        }else{
            //弹出提示框
            mLocationDialog.show();
        }
    }
    /**
     * Also stores the LocationManager in gpsManager, which gps() then uses, so this has to run
     * first.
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
    private LocationManager gpsManager;

    /**
     * 点击右上角小地图区域时放大地图
     */
    @Override
    public void getXY(float x, float y) {
        // The map area is the right 162/960 of the width, starting at 136/960 of the height and
        // 120/960 of the width tall; on a 960 by 960 screen that is x from 798 and y from 136 to
        // 256.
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
            if(location != null){
                // A fix at exactly zero latitude or longitude is treated as no signal.
                if (location.getLatitude() != 0 && location.getLongitude() !=0) {
                    if (Applications.isFollowing) {//启动自拍模式
                        // In following mode, fixes less accurate than 8 metres are dropped and not
                        // sent as the user's position.
                        if (location.getAccuracy()>8) {//定位精度
                            LWLogUtils.e("gps定位精度大于8m");
                            return;
                        }
                        FlyCtrl.mLWUartProtolBean.mControlPara.userCoordinate.latitude = location.getLatitude();
                        FlyCtrl.mLWUartProtolBean.mControlPara.userCoordinate.longitude = location.getLongitude();

                        // A good fix re-arms the weak signal warning so it can show again.
                        isCheckGPSSignal =false;
                    }
                }else{
                    // The weak signal warning is shown once until a good fix clears the flag.
                    if (!isCheckGPSSignal) {//提醒手机信号不好
                        isCheckGPSSignal =true;
                        Toast.makeText(LW93MainActivity.this,getString(R.string.mobile_signal_not_good),2000).show();
                    }
                }
                if (Applications.openMap
                        && !Applications.isChinese){//并且不是中国地区
                    //那么地图跟着移动
                    LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
                    // The map follows the phone only until it reports a successful position.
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



    private boolean firstReve;

    /**
     * 收到帧数据（SDK解码后数据）
     * @param rgb 帧数据
     * @param width 帧数据宽
     * @param height 帧数据高
     */
    @Override
    public void onFrameRecv(byte[] rgb, int width, int height,boolean isPhotoEnd) {
        // Message 1 is posted only for the first frame received.
        if(!firstReve){
            handler.sendEmptyMessage(1);
            firstReve = true;

        }
        handler.sendEmptyMessage(144);
        if (Applications.isMapMode){
            // In map mode the surface view is handed a separate array, so later writes to rgb by
            // the caller do not change it.
            byte[] tem = new byte[rgb.length];
            System.arraycopy(rgb,0,tem,0,rgb.length);
            map_mSurfaceview.copyBmpBuffer(tem,width,height);

        }else {
            Log.e("aaa","onFrameRecv aaaa=setVideoBuffer");
            mSurfaceView.copyBmpBuffer(rgb, width, height);
        }

    }
    //重写拍照完成回调
    @Override
    public void onPhoto(boolean success,String photoname) {
        if (success){
            updatePhotoToAlbum(photoname);
            Log.e("Display Activity","uri  ");
        }
    }

    @Override
    public void onRecordStart(boolean success) {
        if (success){
            handler.sendEmptyMessage(17);
            // Tells the flight controller data that recording is on; onRecordStop sets it back to
            // 0.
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
        Applications.isWifiConnected = false;
        // A lost connection also clears setConnectTime and posts message 145.
        Applications.setConnectTime = false;
        handler.sendEmptyMessage(145);
    }

    //手势拍照回调
    @Override
    public void onTakePhotoHand(String obj) {
        if (handDecet) {
            Message message = handler.obtainMessage();
            message.what = 501;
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
            message.what = 502;
            handler.sendMessage(message);
            Log.e("LW93Main", "手势录像的回调接口");
        }
    }

    @Override
    public void onPhotoReceiveProgressCB(int mReceiveState, int mReceiveLength, int allLength, int percentage) {
        Log.e("LW93Main", "mReceiveState===" + mReceiveState + "  mReceiveLength=" + mReceiveLength
                + "  allLength==" + allLength + "   percentage==" + percentage);
        // Receive states 2 and -1 clear the photo complete flag; other states leave it as it was.
        if (mReceiveState == 2) {
            photo_complete_state = false;
        } else if (mReceiveState == -1) {
            photo_complete_state = false;
        }
    }

    /**
     * Reads the last flight id inside a transaction that is always ended without commit, since
     * nothing is written. On failure -1 is returned and fly_number_id keeps its old value.
     */
    private int initId(){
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
            LWDBManager.getInstance(this).endTransaction(false);
        }

        return max_id;
    }


    /**
     * 保存飞行参数到数据库(包括插入记录)
     */
    private void insertParameterData() {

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
        // Links this sample to the current flight so its rows can be found with the mileage
        // record.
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
            // The insert is committed only if it did not throw.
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
        ParamsConfig.writeAirLongitude(getApplicationContext(), (float) FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.longitude);


        // The duration is read before the record is built, while the timing counters still hold
        // this flight's values.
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

        count1 = 0;
        countTime1 = 0;
        countTime2 = 0;
        countTime3 = 0;

        mMileage1 = 0;
        mMileage2 = 0;
        mMileage3 = 0;
        sum = 0;

    }

    private int count1;
    long countTime1;
    long countTime2;
    double countTime3;

    double mMileage1;
    double mMileage2;
    double mMileage3;
    double sum;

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

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                // Scales acceleration by 10, so 6 m/s² reads as 60.
                int x = (int) (event.values[0] * 10);
                int y = (int) (event.values[1] * 10);

                // Tilt within 60 either way is a dead zone; beyond it the excess is capped at 10,
                // so x = 75 gives 10 and x = -65 gives -5.
                int a0;
                if (x > 60){
                    a0 = x-60;
                }else if (x < -60){
                    a0 = x+60;
                }else{
                    a0 = 0;
                }
                if (a0>10) a0=10;
                if (a0<-10)a0=-10;

                // The screen is only turned by tilt when rotation status is 1, all controls are
                // hidden and no drawing is in progress.
                if (mRotationObserver.CurRotationStatus() == 1
                        && Applications.isAllCtrlHide
                        && !Applications.isStartDrawing){
                    if (a0>=1 && a0 <= 10){
                        LW93MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        Applications.screen_orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }else if(a0<=-1 && a0 >= -10){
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
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (networkInfo == null) {
                return;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkInfo.getTypeName();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkInfo.getTypeName();
            }
            // On every connectivity broadcast a Wi-Fi network with internet capability is
            // requested, and when it is available the whole process is bound to it so its sockets
            // use that network.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    connectivityManager.bindProcessToNetwork(network);
                }
            });
        }
    }

}
