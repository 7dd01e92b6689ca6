package com.galnovik.multiple.main;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib63.GalnovikLib63;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.Sensors;
import com.galnovik.multiple.view.MySurfaceView;
import com.galnovik.multiple.view.VerticalSeekBar;
import com.galnovik.uart_protol.ControlPara;
import com.ixrovik.lw065.R;

/**
 * Main flight screen: fly up and down, flight mode, camera, tracking and map controls.
 */
public class LW93MainActivity extends FragmentActivity implements
        Rudder.OnRudderListener,Sensors.OnSensorValue,Rudder.ActionMoving,
        VerticalSeekBar.OnStateChangeListener,View.OnClickListener,LWAPIManeger.DataCb {

    private ImageView main_hand_btn;
    private boolean isFlyUP = false;
    private boolean isReturn = false;
    private boolean photoSwitch = true;
    private boolean selFunction = false;
    private boolean vsSel = false;
    private boolean handDecet = false;
    private boolean firstEle;
    private ImageView iv_lw93main_top_flightmode;
    private ImageView iv_lw93main_fly_up,iv_lw93main_fly_down;
    private ImageView mian_map_type_iv_standard;
    private ImageView mian_map_type_iv_satellite;
    private RelativeLayout layout_map_waypoint;
    private LinearLayout layout_left_fm;
    private ImageView lw_main_plane_view_btn,main_vr_btn;
    private ImageView main_circle_btn,main_follow_btn,main_track_btn,main_angle180_btn;
    private ImageView main_take_photo_btn,main_switch_btn,main_mv_btn;
    private RelativeLayout main_hand_tip_rel;
    private GooglesMap mGoogleMap;
    private RelativeLayout new_know_rel;
    private RelativeLayout new_know_btn;

    private MySurfaceView mSurfaceView;

    /**
     * Dispatches every control on the flight screen by view id. Ids not listed here do nothing.
     * Several branches return early after a Toast, so nothing later in that branch runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lw_main_plane_view_btn://平面模式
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
                // An active recording is stopped before leaving, so it does not keep running after
                // this screen is gone.
                if(LWAPIManeger.getInstance().isRecording93()){
                    LWAPIManeger.getInstance().stopRecord93();
                }
                startIntent(LW93MainActivity.this, HomeActivity.class);
                break;
            case R.id.iv_lw93main_top_flightmode:

                // While an automatic function is active, this button leaves it instead of opening
                // the mode panel. The command timestamp is set first, then hover, then joystick
                // mode, so the next outgoing frame carries the manual override together with a
                // fresh time.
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
                    // With no automatic function active, this only toggles the left flight-mode
                    // panel. It sends nothing to the aircraft.
                    if(layout_left_fm.getVisibility()==View.VISIBLE){
                        layout_left_fm.setVisibility(View.GONE);
                    }else{
                        layout_left_fm.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_lw93main_fly_up:
                // The same button lands when airborne and takes off when grounded. If AutoLand is
                // already 1, a second press cancels the landing by returning to joystick control
                // with hover, and no dialog is shown.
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
                // Return-home only makes sense in the air, so a grounded aircraft only gets a
                // Toast.
                if(!isFlyUP){
                    Toast.makeText(LW93MainActivity.this,getResources().getString(R.string.main_plane_not_fly), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first press asks for confirmation through a dialog. When isReturn is already
                // true, a press cancels the return. It clears the flag, sends joystick mode with
                // homeward = 1, restores the return icon and drops any active tracking function.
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
                // Map type switching only applies to the Google map. The Chinese-locale build has
                // no mGoogleMap calls here, so it returns.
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
                // Toggles hand detection. Turning it on shows a tip that hides itself after 3000
                // ms through a Handler on the main thread. Turning it off does not cancel a tip
                // that is still pending.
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
                // Orbit and follow share the same guard order: connection, not returning, battery
                // flag firstEle, then airborne. The first failing check shows its Toast and stops.
                // Hover is sent before the dialog, so the aircraft holds position while the user
                // chooses.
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
                // These are the same four guards as orbit, in the same order, before the follow
                // dialog opens.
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
                    int mMirrorUp = GalnovikLib.LW93SendGetCameraFlip();
                    if(mMirrorUp == 0){
                        GalnovikLib.LW93SendSetCameraFlip(3);
                    }else if(mMirrorUp == 3){
                        GalnovikLib.LW93SendSetCameraFlip(0);
                    }
                }else if((Applications.mRunGalnovikLibType & 1) > 0){
                    GalnovikLib63.LW63SetMirrorCamera();
                }else if((Applications.mRunGalnovikLibType & 8) > 0){
                    LWAPIManeger.getInstance().setMirror();
                }
                break;
            case R.id.main_take_photo_btn://拍照或者录像
                // photoSwitch selects the capture action. True takes a still, and false starts or
                // stops recording through takeRec.
                if(photoSwitch){
                    LWAPIManeger.getInstance().takePhoto();
                    takePhotoAfter();
                }else{
                    takeRec();
                }
                break;
            case R.id.main_switch_btn://拍照模式和录像模式切换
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

}
