package com.galnovik.multiple.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.galnovik.fight.record.db.FlyMileage;
import com.galnovik.fight.record.db.LWDBManager;
import com.galnovik.fight.record.db.LWMileageDao;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.OnTcpListener;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Media;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.Sensors;
import com.galnovik.multiple.utils.MyAnimationDrawable;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.view.LWCountDownDialog;
import com.galnovik.multiple.view.LocationDialog;
import com.galnovik.multiple.view.MainWarningFromeAirDialog;
import com.galnovik.multiple.view.MySurfaceView;
import com.galnovik.multiple.view.MySurfaceView_old;
import com.galnovik.multiple.view.SettingDialog;
import com.galnovik.multiple.view.VerticalSeekBar;
import com.galnovik.uart_protol.ControlPara;
import com.ixrovik.lw065.R;
import com.tony.drawing.Drawer;

import java.io.File;
import java.math.BigDecimal;

public class LW93MainActivity extends FragmentActivity implements Rudder.OnRudderListener, Sensors.OnSensorValue,
		Rudder.ActionMoving, VerticalSeekBar.OnStateChangeListener, View.OnClickListener, LWAPIManeger.DataCb {

	private GooglesMap mGoogleMap;

	private TextView tv_Main_Device_Status;

	private LinearLayout layout_left_fm;
	private LinearLayout layout_right_btn;
	private TextView tv_Main_Record_Time;
	private TextView tv_lw93main_record_time_left;
	private TextView tv_lw93main_record_time_right;
	private ImageView iv_Main_Speed_Level;
	private ImageView iv_Main_LimitedHigh;
	private LinearLayout layout_Right_Portrait_Trim;

	private MySurfaceView mSurfaceView;
	private Rudder rudder = null;
	private Sensors sensors;
	private Drawer mDrawer;

	private ImageView iv_lw93main_fly_up;
	private ImageView iv_lw93main_fly_down;
	private ImageView iv_Right_Rudder;
	private ImageView iv_Left_Rudder;

	private ImageView iv_lw93main_top_flightmode;
	private RelativeLayout layout_map_waypoint;

	private LWCountDownDialog mLWCountDownDialog;
	private Media media;
	private FlyCtrl mFlyCtrl;

	private RelativeLayout relative_right_btn;
	private boolean selFunction = false;// 功能按键点击选中状态

	private MainWarningFromeAirDialog airwarningDialog;

	private LinearLayout re_standard;
	private boolean isOpenSwitch = true;

	private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	private int screenWidth;
	private int screenHeight;

	private LocationDialog mLocationDialog;
	private ImageView iv_lw93main_map_click;
	private RelativeLayout rel_surface_bg;
	private MySurfaceView map_mSurfaceview;
	private MySurfaceView_old mSurfaceView63;
	private MySurfaceView_old mSurfaceview_left63;
	private boolean isStartFollow = false;
	private boolean isSetFlyInfo = false;

	private OnTcpListener tcpListener;
	private Runnable mRunnableHideStatus;
	public Handler handler;

	private RelativeLayout rel_map_gaode;
	private LinearLayout mian_map_type_lin;
	private SettingDialog settingDialog;

	private View.OnClickListener listener;

	// 拍照/录像倒计时
	private CountDownTimer handCountDownTimer;
	private boolean handTakePhotoing;
	private boolean handTakeVideoing;
	private boolean handRecing;

	// 录像计时
	private int recTime;
	private int second;

	/**
	 * 成员变量
	 */
	String timeDate = null;
	private int count1 = 0;
	long countTime1 = 0; // 当前时间毫秒
	long countTime2 = 0;
	double countTime3 = 0;
	double mMileage1 = 0;
	double mMileage2 = 0;
	double mMileage3 = 0;
	double sum = 0;
	private long startFlyTime;
	private String timeDuration;
	private boolean photo_complete_state;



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
		// The pending hide task is removed before posting a new one, so each status message stays
		// visible for a full 2000 ms even when messages arrive close together.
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

		// An in-progress trajectory drawing is stopped first, so drawing and sensor control are
		// never active at the same time.
		if (Applications.isStartDrawing) {// 正在画轨迹时先停止
			Applications.isStartDrawing = false;
			rudder.setRightRudderVisible(false);
			mDrawer.stopDrawing();
			rudder.setVisibility(View.VISIBLE);
		}

		// 进入重力感应模式
		if (!Applications.isSensorOn) {
			// Setting bit 2 of serialdata[8] marks gravity-sensor control in the outgoing control
			// frame; the else branch clears the same bit, so the two must stay paired.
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
			// In left-hand mode the right stick was driven by the sensor, so its on-screen knob is
			// returned to its default position before the stick is hidden.
			if(!Applications.isRightHandMode){//说明左手模式
				Rudder.p_right.x = Rudder.p_right_default.x;//右摇杆回中
				Rudder.p_right.y = Rudder.p_right_default.y;
			}
			FlyCtrl.serialdata[8] = (byte) (FlyCtrl.serialdata[8] & (~(1 << 2)));
			// 0x80 is the stick centre value; when gravity mode ends, bytes 1 and 2 are reset here
			// so the aircraft does not keep the last tilt-derived command.
			FlyCtrl.serialdata[1] = (byte) (0x80);//摇杆回中
			FlyCtrl.serialdata[2] = (byte) (0x80);//摇杆回中

			Applications.isShowWaring = false;// 关闭重力感应页面
		}
	}

	/**
	 * 定高模式开关
	 */
	private void onHighLimitButtonClick() {

		if (!Applications.isLimitedHigh) {
			Applications.isLimitedHigh = true;
			// The up/down buttons appear only while the on-screen controls are shown; otherwise
			// they stay GONE even with altitude hold on.
			if (!Applications.isAllCtrlHide) {
				iv_lw93main_fly_up.setVisibility(View.VISIBLE);
				iv_lw93main_fly_down.setVisibility(View.VISIBLE);
			}else{
				iv_lw93main_fly_up.setVisibility(View.GONE);
				iv_lw93main_fly_down.setVisibility(View.GONE);
			}
			// Turning altitude hold on recentres the throttle-side stick knob (right in right-hand
			// mode, left otherwise) to its middle default.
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
			// Turning altitude hold off puts the throttle knob back at its start height instead of
			// the centre, with x still reset to the default.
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
		// The speed level cycles 1 -> 2 -> 3 -> 1; any value outside 1 and 2 falls through and
		// restarts at 1.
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

		// Values of 2000 or more are ignored entirely instead of being clamped. Below that, the
		// value is shifted by 1000 and capped, so 0 maps to 1000, 600 to 1600 and 1200 to 2000.
		if (curValue >= 2000) {
			return;
		}

		int curValue2000 = (int) curValue;

		curValue2000 = (curValue2000 + 1000) > 2000 ? 2000 : (curValue2000 + 1000);

		// Slot 14 of rudderdata always receives a value in the 1000 to 2000 range from this
		// listener.
		FlyCtrl.rudderdata[14] = curValue2000;

	}

	/**
	 * 点击地图图层按钮显示切换
	 */
	private void showMapType() {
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
		// Device location services must be on before follow mode starts; otherwise the location
		// dialog is offered and nothing is sent.
		if (!isOPen()) {
			Toast.makeText(LW93MainActivity.this, getResources().getString(R.string.main_location_not_open),
					Toast.LENGTH_SHORT).show();
			if (mLocationDialog != null) {
				mLocationDialog.show();
			}
			return;
		}
		// Follow, circle and point modes all need a location fix; without one, the air warning
		// dialog is shown and the mode is left unchanged.
		if (Applications.isLocationSuccess) {
			// isCircle encodes the active mode: 1 point, 2 follow, 3 circle.
			Applications.isCircle = 2;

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
		if (Applications.isLocationSuccess) {
			// saveCommandTime is stamped together with each control-parameter change, presumably
			// so the command is tied to when it was issued.
			FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
			FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1;
			FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Circle;
			Applications.isCircle = 3;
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
		if (Applications.isLocationSuccess) {
			FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
			FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Point;
			Log.e("LW93Main", "发送定点模式");
			Applications.isCircle = 1;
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
		
		// isSetFlyInfo toggles this button: the first press requests parameters from the aircraft
		// (pointget = 1) and opens the dialog, the second reads the dialog values back for
		// sending.
		if(isSetFlyInfo){
			Applications.isSetFlyInfo = true;
			settingDialog.getParame();
			isSetFlyInfo =false;
			Log.e("LW93Main", "对话框消失");
		}
		else
		{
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
		// In enlarged mode the map container fills the width and the full screen height, and the
		// video surface becomes the small inset.
		rl.height = screenHeight;
		rl.leftMargin = 0;
		rl.topMargin = 0;
		rel_map_gaode.setLayoutParams(rl);

		map_rl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Sizes are scaled from a 960-unit reference; on a 1920x1080 screen the small map is
		// 300x220 px, placed 40 px from the left and 843 px from the top.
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

		// This uses the same small-window geometry as the inset in enlargeMap, so the map and
		// video swap positions when toggling.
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

		handTakePhotoing = true;
		handCountDownTimer.start();
		mLWCountDownDialog.setTitle(getResources().getString(R.string.lw_count_down_dialog_title_photo));
		mLWCountDownDialog.show();

	}

	// 录像倒计时，正在录像时直接停止
	private void showVideoCountDownDialog() {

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

		// photo_complete_state blocks repeated shots while it is true; nothing in this class sets
		// it back to false.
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

	private ImageView home_star = null;

	public void takeRec() {
		tv_Main_Record_Time.setText("00:00");

		// The first call starts recording and the second stops it. After a stop, handTakeVideoing
		// stays true for 2000 ms so a new countdown cannot begin right away.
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
			// When an SD card is reported present, the module is also asked to record to the card.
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
		// multiplied by the current velocity. Because mMileage1 and mMileage2 both persist, every
		// call adds both intervals to sum again. The returned value is rounded half-up to one
		// decimal.
		if (count1 == 0) {
			countTime1 = System.currentTimeMillis();
			count1 = 1;
			if (countTime2 != 0) {
				countTime3 = (countTime1 - countTime2) / 1000.0;
				mMileage1 = countTime3 * FlyCtrl.mLWUartProtolBean.mFlyInfo.velocity;
			}

		} else if (count1 == 1) {
			countTime2 = System.currentTimeMillis();
			count1 = 0;
			countTime3 = (countTime2 - countTime1) / 1000.0;
			mMileage2 = countTime3 * FlyCtrl.mLWUartProtolBean.mFlyInfo.velocity;

		}

		mMileage3 = mMileage1 + mMileage2;
		sum = sum + mMileage3;
		BigDecimal mMileageBigDecimal = new BigDecimal(sum);
		mMileageBigDecimal = mMileageBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
		return mMileageBigDecimal.floatValue();

	}

	private String getTimeDuration() {
		// This splits elapsed time into whole minutes (mod 60) plus leftover seconds/60 rounded to
		// one decimal. For example, 150 s gives 2 and 0.5; the numeric + concatenation yields
		// "2.5min". Hours are dropped.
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

		// The aircraft position is saved to preferences as float, which loses precision compared
		// with the double source.
		float homeLat = (float) FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.latitude;
		float homeLon = (float) FlyCtrl.mLWUartProtolBean.mFlyInfo.coordinate.longitude;
		ParamsConfig.writeAirLatitude(getApplicationContext(), homeLat);
		ParamsConfig.writeAirLongitude(getApplicationContext(), homeLon);
		FlyMileage mFlyMile = new FlyMileage();
		mFlyMile.setMileageTime(timeDate);
		mFlyMile.setMileage(0.9f);// 飞行里程
		mFlyMile.setHeight(mFlyCtrl.getMaxAltitude());// 最大飞行高度
		mFlyMile.setDuration(timeDuration);// 飞行时间

		LWMileageDao lwMileageDao = new LWMileageDao(this);
		LWDBManager dbManager = LWDBManager.getInstance(this);
		// The insert runs inside a transaction that is committed only if insertMil returns without
		// throwing; otherwise it is ended as failed.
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
		// Each call flips between landscape and reverse landscape; the current value is kept in
		// screenOrientation rather than read from the system.
		if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		setRequestedOrientation(screenOrientation);
	}

	private void updatePhotoToAlbum(String fileName) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(fileName);
		Uri uri = Uri.fromFile(file);
		Log.e("Display Activity", "uri  " + uri.toString());
		intent.setData(uri);
		getApplicationContext().sendBroadcast(intent);
	}

	private void startIntent(Context context, Class<?> cls) {

		// The current activity is finished before the next one starts; the context argument is not
		// used.
		finish();
		startActivity(new Intent(this, cls));
	}

	/**
	 * 设置时间，计算录像时间
	 */
	private void setTime() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int currentSecond = t.second;

		// This is called repeatedly, and the counter advances only when the wall-clock second
		// changes, so recTime counts seconds seen. The display is mm:ss with minutes mod 60, so
		// hours are not shown.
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
		// The current second is used as the baseline so the first tick is counted only once the
		// second changes.
		second = t.second;
	}

	/**
	 * 清除时间
	 */
	private void clearTime() {
		// Resetting second to 0 makes the next setTime call count a second unless the current
		// second is 0.
		second = 0;
	}

}
