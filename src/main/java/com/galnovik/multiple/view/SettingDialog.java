/*
 * Shows a full-screen settings dialog for a flight controller: one click listener switches between
 * four panels (parameter, around, calibration, history) and forwards most other actions to the
 * owner's Handler as empty messages using the int codes declared below. Flight distance and height
 * limits come from two seek bars offset by 30, are mirrored in text labels, and are written into
 * the shared FlyCtrl.mLWUartProtolBean.mControlPara, where pointset is raised and later cleared by
 * a delayed Handler post. The constructor must run first because it creates the Timer; onCreate
 * then inflates the layout, calls init() before querMileageData() so the list view exists, and
 * builds the MapDialog whose choice comes back through setMapType. show() reapplies the parameter
 * panel and the beginner-mode state each time the dialog opens, and a one-second Timer task posts
 * Cancle_CalibrationDialog after 60 ticks.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.galnovik.fight.record.db.FlyMileage;
import com.galnovik.fight.record.db.LWDBManager;
import com.galnovik.fight.record.db.LWMileageDao;
import com.galnovik.lib.BaseParams;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.GalnovikLib;
import com.galnovik.multiple.adapter.FlightRecordListViewAdapter;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.DateUtils;
import com.galnovik.multiple.utils.ParamsConfig;
import com.ixrovik.lw065.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A settings dialog that is also the callback target for its seek bar and for several custom edit
 * texts and the map picker; the keyboard-close callbacks act only when setParamType matches their
 * own code from 1 to 5.
 */
public class SettingDialog extends Dialog implements OnSeekBarChangeListener, RegionNumberEditText.OnToastListener, RegionNumberEditText_MaxHeight.OnToastListener_MaxHeight,
	RegionNumberEditText_R.OnToastListener_maxR,MySpeedEditText.OnFinishComposingListener,MyStayTimeEditText.OnFinishComposingListener_stayTime,
	MyMinHeightEditText.OnFinishComposingListener_MinHeight,MapDialog.OnMapTypelistener{
	/**
	 * Used for resources, the mileage database, ParamsConfig preferences, toasts and starting
	 * activities.
	 */
	private Context context;
	/**
	 * Owner's Handler; every sendEmptyMessage below delivers one of the int codes to it, and
	 * ShowTimerTask uses it to cross from the Timer thread.
	 */
	private Handler handler;
	protected String Tag = "SettingDialog";


	private TextView activity_setting_title;
	private ImageView activity_setting_around_btn;
	private ImageView activity_setting_parameter_btn;
	private ImageView activity_setting_calibration_btn;
	private ImageView activity_setting_history_btn;

	private ImageView activity_setting_find_btn;

	private View parameterView;
	private View aroundView;
	private View calibrationView;
	private View historyView;

	private BrightImageView activity_setting_cancel_btn;

	private TextView tv_module_version;

	/**
	 * Filled by show() from getAppVersionName; stays "" when the lookup fails.
	 */
	private String versionName = "";

	/**
	 * Message codes sent through handler.sendEmptyMessage; 1001 to 1021 are distinct, and
	 * CR_HEAD_RESET (1000) sits just below them, so the receiver can switch on msg.what without
	 * clashes.
	 */
	public static final int CACAMERA_INV = 1001;
	public static final int STANDARD = 1002;
	public static final int SATELLITE = 1003;
	public static final int HYBRID = 1004;
	public static final int SHOW_AIR_MAP_YES = 1005;
	public static final int SHOW_AIR_MAP_NO = 1006;
	public static final int SPEED_HIGHT = 1007;
	public static final int SPEED_LOW = 1008;
	public static final int RIGHT_HAND = 1009;
	public static final int LEFT_HAND = 1010;
	public static final int GRAVITY_YES = 1011;
	public static final int GRAVITY_NO = 1012;
	public static final int ACC_Calibrate = 1013;
	public static final int GEO_Calibrate = 1014;
	public static final int SET_SETTING_PARA = 1015;
	public static final int STANDARD_h = 1016;
	public static final int SATELLITE_h = 1017;
	public static final int HYBRID_h = 1018;
	public static final int Cancle_CalibrationDialog = 1019;//飞机无返回停止计时器，关闭校准窗口
	public static final int gyroAccurate = 1020;//陀螺仪精度
	public static final int compassAccurate = 1021;//指南针精度

	/**
	 * Tick counter advanced by ShowTimerTask on the Timer thread; reset to 0 by
	 * startCalibrateShowTimer and whenever it reaches 60.
	 */
	private int count = 0;
	private ShowTimerTask showTimerTask;//飞机无返回停止计时器，关闭校准窗口
	/**
	 * Created once in the constructor and reused; each start schedules a fresh ShowTimerTask on
	 * it.
	 */
	private Timer showTimer;

	/**
	 * Holds a code 1 to 5 naming which edit field's keyboard-close callback should push
	 * parameters; each callback resets it to 0 after acting.
	 */
	private int setParamType = 0;

	private ListView listview_flight_record;
	private FlightRecordListViewAdapter mAdapter = null;
	/**
	 * Rows read by querMileageData and handed to the list adapter.
	 */
	List<FlyMileage> mil_list;
	List<FlyMileage> delList = new ArrayList<FlyMileage>();

	/**
	 * Static, so the last progress written by onProgressChanged is shared by every instance and
	 * readable through getCalibrate; starts at 10.
	 */
	private static int int_calibrate = 10;

	public static final int CR_HEAD_RESET = 1000;
	private ResetDialog resetDialog;

	private ImageView newBtn;
	private View newView;
	private boolean newUser = false;
	/**
	 * Limits shown on the seek bars; each equals progress plus 30, so distance spans 30 to 800
	 * (max 770) and height 30 to 120 (max 90), and the defaults 800 and 120 match the bars at
	 * their maximum.
	 */
	private int fly_distance = 800,fly_height=120;
	private SeekBar setting_fly_distance, setting_fly_height;
	private TextView setting_fly_distance_txt, setting_fly_height_txt;
	private TextView setting_save;
	private TextView setting_start_1;
	private TextView setting_start_2;

	private LinearLayout outSizeLinearLayout;
	private MapDialog mMapDialog = null; // 地图选择

	private RelativeLayout relative_max_height_et;  //最大飞行高度
	private RelativeLayout relative_default_height_et;   //导航航点高度
	private ScrollView scrollview_virtulrocker;
	public static int wayPointSeep = 6; // 航点飞行速度
	public static int wayPointTime = 0; // 航点停留时间

	public static int MAX_RADIUS = 200; // 最大飞行半径

	public static int MAX_HEIGHT = 50;// 最大飞行高度
	public static int DEH_HEIGHT = 30;// 返航高度
	public static int mDef_homeward_height = 10;
	private ImageView iv_btn_mode1, iv_btn_mode2, iv_btn_yes, iv_btn_no;

	/**
	 * Stores the context and Handler and creates the Timer here rather than in onCreate, so the
	 * timer methods work even before the dialog is first shown.
	 */
	public SettingDialog(Context context, Handler handler, int theme) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
		showTimer = new Timer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before init(), which looks every view up by id.
		setContentView(R.layout.map_setting_dialog_2);
		init();

		// Reset dialog built once per onCreate and closable by touching outside it.
		resetDialog = new ResetDialog(context, R.style.PopDialog);
		resetDialog.setCanceledOnTouchOutside(true);
		// Must follow init(), because it sets an adapter on listview_flight_record, which init()
		// looked up.
		querMileageData();

		// The map picker reports the chosen type back to this dialog through setMapType; touching
		// outside does not close it.
		mMapDialog = new MapDialog(context, R.style.PopDialog22);
		mMapDialog.setCanceledOnTouchOutside(false);
		mMapDialog.setOnMapTypelistener(this);

	}
	
	/**
	 * Writes one fixed record (current time string, mileage 0.9, height 30) inside a transaction;
	 * flag turns true only after insertMil returns, so endTransaction receives false when the
	 * insert throws.
	 */
	private void insertMileageData() {
		String mileageTime = DateUtils.getStringDate();
		FlyMileage myFlyInfo = new FlyMileage();
		myFlyInfo.setMileageTime(mileageTime);
		myFlyInfo.setMileage(0.9f);
		myFlyInfo.setHeight(30.0f);

		LWMileageDao mLWMileageDao = new LWMileageDao(context);
		LWDBManager instance = LWDBManager.getInstance(context);
		instance.beginTransaction();
		boolean flag = false;
		try {
			mLWMileageDao.insertMil(myFlyInfo);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			instance.endTransaction(flag);
		}

	}
	
	// 查询里程数据并显示
		public void querMileageData() {
			
			LWMileageDao mLWMileageDao = new LWMileageDao(context);
			LWDBManager instance = LWDBManager.getInstance(context);
			instance.beginTransaction();
			boolean flag = false;
			int i = 0;
			try {
				
				mil_list = mLWMileageDao.queryMileageList();
				Log.e("SettingDialog", "mil_list==" + mil_list.size());
				// 查询成功后即提交事务
				flag = true;
				mAdapter = new FlightRecordListViewAdapter(context, mil_list);
				listview_flight_record.setAdapter(mAdapter);

				for (i = 0; i < mil_list.size(); i++) {
					Log.e("SettingDialog", "mil_list==" + i + "  "
							+ mil_list.get(i).toString());
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				instance.endTransaction(flag);
			}
		}

	/**
	 * Looks up views and attaches the shared click listener, then seeds both seek bars from the
	 * aircraft-reported limits before the height listener exists.
	 */
	private void init() {
		tv_module_version = (TextView) findViewById(R.id.tv_module_version);
		tv_module_version.setOnClickListener(listener);
		listview_flight_record = (ListView) findViewById(R.id.listview_flight_record);

		activity_setting_cancel_btn = (BrightImageView) findViewById(R.id.activity_setting_cancel_btn);

		activity_setting_cancel_btn.setOnClickListener(listener);
		parameterView = findViewById(R.id.activity_setting_parameter_layout);
		aroundView = findViewById(R.id.activity_setting_around_layout);
		calibrationView = findViewById(R.id.activity_setting_calibration_layout);
		historyView = findViewById(R.id.activity_setting_history_layout);

		// The parameter panel starts visible; show() later forces the same choice through
		// showParameterPanel.
		parameterView.setVisibility(View.VISIBLE);
		aroundView.setVisibility(View.GONE);
		calibrationView.setVisibility(View.GONE);
		historyView.setVisibility(View.GONE);
		activity_setting_title = (TextView) findViewById(R.id.activity_setting_title);
		scrollview_virtulrocker = (ScrollView) findViewById(R.id.scrollview_virtulrocker);
		activity_setting_around_btn = (ImageView) findViewById(R.id.activity_setting_around_btn);
		activity_setting_calibration_btn = (ImageView) findViewById(R.id.activity_setting_calibration_btn);
		activity_setting_parameter_btn = (ImageView) findViewById(R.id.activity_setting_parameter_btn);
		activity_setting_history_btn = (ImageView) findViewById(R.id.activity_setting_history_btn);
		activity_setting_find_btn = (ImageView) findViewById(R.id.activity_setting_find_btn);

		iv_btn_mode1 = (ImageView) findViewById(R.id.iv_btn_mode1);
		iv_btn_mode2 = (ImageView) findViewById(R.id.iv_btn_mode2);
		iv_btn_yes = (ImageView) findViewById(R.id.iv_btn_yes);
		iv_btn_no = (ImageView) findViewById(R.id.iv_btn_no);

		activity_setting_around_btn.setOnClickListener(listener);
		activity_setting_parameter_btn.setOnClickListener(listener);
		activity_setting_calibration_btn.setOnClickListener(listener);
		activity_setting_history_btn.setOnClickListener(listener);
		activity_setting_find_btn.setOnClickListener(listener);

		setting_fly_distance_txt = (TextView) findViewById(R.id.setting_fly_distance_txt);
		setting_fly_height_txt = (TextView) findViewById(R.id.setting_fly_height_txt);

		newBtn = (ImageView) findViewById(R.id.setting_new_btn);
		newBtn.setOnClickListener(listener);
		newView = findViewById(R.id.setting_new_sel_view);
		newView.setVisibility(View.GONE);
		newView.setOnClickListener(listener);


		setting_fly_distance = (SeekBar) findViewById(R.id.setting_fly_distance);
		// Progress 770 plus the offset of 30 gives 800; set before the listener is attached, so
		// fly_distance keeps its default without a callback.
		setting_fly_distance.setMax(770);
		setting_fly_distance.setProgress(770);
		setting_fly_distance.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.e("interpretingData", "interpretingData-send_aa_limitedRadius=" + fly_distance + ",progress=" + progress);
				// Example: dragging to progress 170 gives a limit of 200; the log line above still
				// prints the value from before this update.
				fly_distance = progress + 30;
				setting_fly_distance_txt.setText(fly_distance + "");
			}
		});

		setting_fly_height = (SeekBar) findViewById(R.id.setting_fly_height);
		// Progress 90 plus 30 gives a maximum height of 120.
		setting_fly_height.setMax(90);

		// Reads the limit reported by the aircraft (mFlyInfo) rather than the outgoing
		// mControlPara; progress is the value minus 30, so a reported 200 sets progress 170, and
		// the listener attached above recomputes 170 + 30 = 200.
		if(FlyCtrl.mLWUartProtolBean.mFlyInfo.paraInfo.limitedRadius > 0){
			fly_distance=FlyCtrl.mLWUartProtolBean.mFlyInfo.paraInfo.limitedRadius;
			setting_fly_distance.setProgress(fly_distance-30);
		}else{
			// No reported radius, so the bar goes to its maximum and fly_distance keeps 800.
			setting_fly_distance.setProgress(770);
		}
		// The height listener is not attached yet. fly_height changes here only through the direct
		// assignment, so the label must be set by hand below.
		if(FlyCtrl.mLWUartProtolBean.mFlyInfo.paraInfo.limitedHeight > 0){
			fly_height=FlyCtrl.mLWUartProtolBean.mFlyInfo.paraInfo.limitedHeight;
			setting_fly_height.setProgress(fly_height-30);
		}else{
			// No reported height, so the bar goes to 90 and fly_height keeps its default 120.
			setting_fly_height.setProgress(90);
			
		}
		
		// Both labels are filled here because the height bar's setProgress above had no listener
		// to update them. The save button later parses these labels back as integers.
		setting_fly_distance_txt.setText(fly_distance + "");
		setting_fly_height_txt.setText(fly_height + "");
		
		// Attached only after the initial values are set, so from here on every progress change
		// (user drags, show(), the beginner toggle) rewrites fly_height and its label.
		setting_fly_height.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.e("interpretingData", "interpretingData-send_bb_limitedRadius=" + fly_height);
				// Example: progress 0 gives 30 and progress 90 gives 120.
				fly_height = progress + 30;
				setting_fly_height_txt.setText(fly_height + "");
			}
		});

		setting_save = (TextView) findViewById(R.id.setting_save_btn);
		setting_save.setOnClickListener(listener);

		setting_start_1 = (TextView) findViewById(R.id.setting_start_1);
		setting_start_1.setOnClickListener(listener);

		setting_start_2 = (TextView) findViewById(R.id.setting_start_2);
		setting_start_2.setOnClickListener(listener);

		outSizeLinearLayout = (LinearLayout) findViewById(R.id.setting_out_size_lin);
		outSizeLinearLayout.setOnClickListener(listener);
	}

	/**
	 * Progress 0 makes both listeners set 30 and update the labels, but only if a bar was not
	 * already at 0, because SeekBar calls the listener only on a real change.
	 */
	public void setDistanceHeight() {
		setting_fly_distance.setProgress(0);
		setting_fly_height.setProgress(0);
	}

	/**
	 * Selects the parameter panel; the "_h" drawable marks the selected tab icon, and the other
	 * tabs get their plain icons, as in the matching click cases.
	 */
	private void showParameterPanel() {
		activity_setting_title.setText(context.getString(R.string.lw_setting_parameter));
		parameterView.setVisibility(View.VISIBLE);
		aroundView.setVisibility(View.GONE);
		calibrationView.setVisibility(View.GONE);
		historyView.setVisibility(View.GONE);
		activity_setting_around_btn.setImageResource(R.drawable.ic_setting_around);
		activity_setting_parameter_btn.setImageResource(R.drawable.ic_setting_parameter_h);
		activity_setting_calibration_btn.setImageResource(R.drawable.ic_setting_calibration);
		activity_setting_history_btn.setImageResource(R.drawable.ic_setting_fen);
		activity_setting_history_btn.setImageResource(R.drawable.ic_setting_fen);
	}

	@Override
	public void show() {
		// The screen size is read before showing because the margins below are fractions of its
		// width.
		WindowManager w = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
		Display d = w.getDefaultDisplay();
		Point size = new Point();
		d.getSize(size);

		// The first show() runs onCreate, so init() has found every view before showParameterPanel
		// and the beginner-mode code touch them.
		super.show();

		// Stretches the dialog window to fill the screen; this needs the window that exists once
		// show() has run.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		showParameterPanel();

		 versionName = getAppVersionName(context); // 版本名

		Log.e("SettingDialog", "显示settingdialog");

		// Each margin is a fraction of the screen width; for example, 1920 px × 0.42 gives a left
		// margin of 806 px after the int cast.
		LayoutParams activity_setting_fly_card_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		activity_setting_fly_card_params.width = LayoutParams.WRAP_CONTENT;
		activity_setting_fly_card_params.height = LayoutParams.WRAP_CONTENT;
		activity_setting_fly_card_params.topMargin = 0;
		activity_setting_fly_card_params.leftMargin = (int) (size.x * 0.42);

		LayoutParams activity_setting_stream_rate_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		activity_setting_stream_rate_params.width = LayoutParams.WRAP_CONTENT;
		activity_setting_stream_rate_params.height = LayoutParams.WRAP_CONTENT;
		activity_setting_stream_rate_params.topMargin = 0;
		activity_setting_stream_rate_params.leftMargin = (int) (size.x * 0.56);

		LayoutParams relative_gravity_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_gravity_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_gravity_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_gravity_yes_params.topMargin = 0;
		relative_gravity_yes_params.leftMargin = (int) (size.x * 0.4);

		LayoutParams relative_gravity_no_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_gravity_no_params.width = LayoutParams.WRAP_CONTENT;
		relative_gravity_no_params.height = LayoutParams.WRAP_CONTENT;
		relative_gravity_no_params.topMargin = 0;
		relative_gravity_no_params.leftMargin = (int) (size.x * 0.54);

		LayoutParams relative_joysticl_on_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_joysticl_on_params.width = LayoutParams.WRAP_CONTENT;
		relative_joysticl_on_params.height = LayoutParams.WRAP_CONTENT;
		relative_joysticl_on_params.topMargin = 0;
		relative_joysticl_on_params.leftMargin = (int) (size.x * 0.58);

		LayoutParams relative_joysticl_off_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_joysticl_off_params.width = LayoutParams.WRAP_CONTENT;
		relative_joysticl_off_params.height = LayoutParams.WRAP_CONTENT;
		relative_joysticl_off_params.topMargin = 0;
		relative_joysticl_off_params.leftMargin = (int) (size.x * 0.42);

		LayoutParams relative_accelerometer_calibrate_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_accelerometer_calibrate_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_accelerometer_calibrate_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_accelerometer_calibrate_yes_params.topMargin = 0;
		relative_accelerometer_calibrate_yes_params.leftMargin = (int) (size.x * 0.56);

		LayoutParams relative_magnetic_calibrate_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_magnetic_calibrate_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_magnetic_calibrate_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_magnetic_calibrate_yes_params.topMargin = 0;
		relative_magnetic_calibrate_yes_params.leftMargin = (int) (size.x * 0.44);

		LayoutParams relative_rightHand_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_rightHand_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_rightHand_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_rightHand_yes_params.topMargin = 0;
		relative_rightHand_yes_params.leftMargin = (int) (size.x * 0.44);

		LayoutParams relative_leftHand_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_leftHand_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_leftHand_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_leftHand_yes_params.topMargin = 0;
		relative_leftHand_yes_params.leftMargin = (int) (size.x * 0.44);

		LayoutParams relative_rightHand_no_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_rightHand_no_params.width = LayoutParams.WRAP_CONTENT;
		relative_rightHand_no_params.height = LayoutParams.WRAP_CONTENT;
		relative_rightHand_no_params.topMargin = 0;
		relative_rightHand_no_params.leftMargin = (int) (size.x * 0.44);

		LayoutParams relative_leftHand_no_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_leftHand_no_params.width = LayoutParams.WRAP_CONTENT;
		relative_leftHand_no_params.height = LayoutParams.WRAP_CONTENT;
		relative_leftHand_no_params.topMargin = 0;
		relative_leftHand_no_params.leftMargin = (int) (size.x * 0.58);

		LayoutParams relative_mapOverlay_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_mapOverlay_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_mapOverlay_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_mapOverlay_yes_params.topMargin = 0;
		relative_mapOverlay_yes_params.leftMargin = (int) (size.x * 0.58);

		LayoutParams relative_mapOverlay_no_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_mapOverlay_no_params.width = LayoutParams.WRAP_CONTENT;
		relative_mapOverlay_no_params.height = LayoutParams.WRAP_CONTENT;
		relative_mapOverlay_no_params.topMargin = 0;
		relative_mapOverlay_no_params.leftMargin = (int) (size.x * 0.58);

		LayoutParams relative_speedHigh_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_speedHigh_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_speedHigh_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_speedHigh_yes_params.topMargin = 0;
		relative_speedHigh_yes_params.leftMargin = (int) (size.x * 0.56);

		LayoutParams relative_speedLow_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_speedLow_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_speedLow_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_speedLow_yes_params.topMargin = 0;
		relative_speedLow_yes_params.leftMargin = (int) (size.x * 0.56);

		LayoutParams relative_speedHigh_no_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_speedHigh_no_params.width = LayoutParams.WRAP_CONTENT;
		relative_speedHigh_no_params.height = LayoutParams.WRAP_CONTENT;
		relative_speedHigh_no_params.topMargin = 0;
		relative_speedHigh_no_params.leftMargin = (int) (size.x * 0.56);

		LayoutParams relative_speedLow_no_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_speedLow_no_params.width = LayoutParams.WRAP_CONTENT;
		relative_speedLow_no_params.height = LayoutParams.WRAP_CONTENT;
		relative_speedLow_no_params.topMargin = 0;
		relative_speedLow_no_params.leftMargin = (int) (size.x * 0.44);

		LayoutParams relative_rotationg_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_rotationg_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_rotationg_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_rotationg_yes_params.topMargin = 0;
		relative_rotationg_yes_params.leftMargin = (int) (size.x * 0.58);

		LayoutParams relative_gravity_iv_no_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_gravity_iv_no_params.width = LayoutParams.WRAP_CONTENT;
		relative_gravity_iv_no_params.height = LayoutParams.WRAP_CONTENT;
		relative_gravity_iv_no_params.topMargin = 0;
		relative_gravity_iv_no_params.leftMargin = (int) (size.x * 0.42);

		LayoutParams relative_gravity_iv_yes_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_gravity_iv_yes_params.width = LayoutParams.WRAP_CONTENT;
		relative_gravity_iv_yes_params.height = LayoutParams.WRAP_CONTENT;
		relative_gravity_iv_yes_params.topMargin = 0;
		relative_gravity_iv_yes_params.leftMargin = (int) (size.x * 0.56);

		LayoutParams relative_joysticl_on_iv_p_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relative_joysticl_on_iv_p_params.width = LayoutParams.WRAP_CONTENT;
		relative_joysticl_on_iv_p_params.height = LayoutParams.WRAP_CONTENT;
		relative_joysticl_on_iv_p_params.topMargin = 0;
		relative_joysticl_on_iv_p_params.leftMargin = (int) (size.x * 0.58);

		setRadiu();

		boolean Default_joyticl = ParamsConfig.readDefJoyticl(context);
		Log.e(Tag, "ParamsConfig.readDefJoyticl(context)=" + Default_joyticl);


		Log.e(Tag, "Applications.mapTapy====" + Applications.mapType);
		
		// The aircraft reports beginner mode: the bars go to 0 and the limits are fixed at 30/30
		// both locally and in the outgoing control params; the explicit assignments cover the case
		// where a bar was already at 0 and fired no callback.
		if(FlyCtrl.mLWUartProtolBean.mFlyInfo.flyBeginnerMode == 1){
			newUser = true;
			newBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.settin_user_on));	
			newView.setVisibility(View.VISIBLE);
			setting_fly_distance.setProgress(0);
			setting_fly_height.setProgress(0);
			fly_height=30;
			fly_distance=30;
			FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedRadius=30;
			FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedHeight=30;
		}else{
			newUser = false;
			newBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_user_off));	
			newView.setVisibility(View.GONE);
		}
		
		// The first time the stored user-mode flag is false it is written true, so this block runs
		// once per stored preference; unlike the block above it also sets beginnerMode and raises
		// pointset so the 30/30 limits are sent.
		if(!ParamsConfig.readUserMode(context)){
			ParamsConfig.writeUserMode(context, true);
			FlyCtrl.mLWUartProtolBean.mControlPara.beginnerMode = 1;
			FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 1;
			newUser = true;
			newBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.settin_user_on));
			newView.setVisibility(View.VISIBLE);
			setting_fly_distance.setProgress(0);
			setting_fly_height.setProgress(0);
			fly_height=30;
			fly_distance=30;
			FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedRadius=30;
			FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedHeight=30;
		}
		
	}

	/***
	 * 设置参数后延时清除写入标志
	 */
	public void getTextParame() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 0;
			}
		}, 1000);
	}

	/**
	 * Returns the last progress stored by onProgressChanged, or 10 if none arrived.
	 */
	public static int getCalibrate() {
		return int_calibrate;
	}

	/**
	 * Single click handler for the dialog; it chooses an action by view id, so one listener object
	 * serves every registered view.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.activity_setting_cancel_btn:
				// Closes the dialog and stops the 60-second timer so Cancle_CalibrationDialog is
				// not posted after the dialog is gone.
				SettingDialog.this.cancel();
				cancelCalibrateShowTimer();//飞机无返回，停止计时器关闭dialog
				break;
			// Shows the around panel and gives only its tab the highlighted "_h" icon.
			case R.id.activity_setting_around_btn:
				activity_setting_title.setText(context.getString(R.string.lw_setting_around));
				parameterView.setVisibility(View.GONE);
				aroundView.setVisibility(View.VISIBLE);
				calibrationView.setVisibility(View.GONE);
				historyView.setVisibility(View.GONE);
				activity_setting_around_btn.setImageResource(R.drawable.ic_setting_around_h);
				activity_setting_parameter_btn.setImageResource(R.drawable.ic_setting_parameter);
				activity_setting_calibration_btn.setImageResource(R.drawable.ic_setting_calibration);
				activity_setting_history_btn.setImageResource(R.drawable.ic_setting_fen);
				break;
			case R.id.activity_setting_parameter_btn:
				showParameterPanel();
				break;
			// Shows the calibration panel with its tab highlighted.
			case R.id.activity_setting_calibration_btn:
				activity_setting_title.setText(context.getString(R.string.lw_setting_calibration));
				parameterView.setVisibility(View.GONE);
				aroundView.setVisibility(View.GONE);
				calibrationView.setVisibility(View.VISIBLE);
				historyView.setVisibility(View.GONE);
				activity_setting_around_btn.setImageResource(R.drawable.ic_setting_around);
				activity_setting_parameter_btn.setImageResource(R.drawable.ic_setting_parameter);
				activity_setting_calibration_btn.setImageResource(R.drawable.ic_setting_calibration_h);
				activity_setting_history_btn.setImageResource(R.drawable.ic_setting_fen);
				break;
			// Shows the history panel with its tab highlighted.
			case R.id.activity_setting_history_btn:
				activity_setting_title.setText(context.getString(R.string.lw_setting_history));
				parameterView.setVisibility(View.GONE);
				aroundView.setVisibility(View.GONE);
				calibrationView.setVisibility(View.GONE);
				historyView.setVisibility(View.VISIBLE);
				activity_setting_around_btn.setImageResource(R.drawable.ic_setting_around);
				activity_setting_parameter_btn.setImageResource(R.drawable.ic_setting_parameter);
				activity_setting_calibration_btn.setImageResource(R.drawable.ic_setting_calibration);
				activity_setting_history_btn.setImageResource(R.drawable.ic_setting_fen_h);
				break;
			case R.id.activity_setting_find_btn:

				// Opens the map picker only if it is not already showing; the choice comes back
				// through setMapType.
				if (mMapDialog != null && mMapDialog.isShowing() == false) {
					mMapDialog.show();
				}
				break;
			case R.id.iv_btn_camera_inv_yes:
				handler.sendEmptyMessage(CACAMERA_INV);
				break;
				
			case R.id.relative_hybrid:
				// mapType values: 1 standard, 2 satellite, 3 hybrid. The message is the flight
				// screen's map type code.
				Applications.mapType=3;
				handler.sendEmptyMessage(HYBRID);
				break;
			case R.id.relative_satellite:
				Applications.mapType=2;
				handler.sendEmptyMessage(SATELLITE);
				break;
			case R.id.relative_standard:
				Applications.mapType=1;
				handler.sendEmptyMessage(STANDARD);
				break;
			// The "on" item stores false and the "off" item stores true, which is the value
			// readDefJoyticl returns in show().
			case R.id.relative_joysticl_position_on:
				ParamsConfig.writeDefJoyticl(context, false);
				break;
			case R.id.relative_joysticl_position_off:
				ParamsConfig.writeDefJoyticl(context, true);
				break;
			case R.id.relative_air_map_yes:// 显示飞机定位
				handler.sendEmptyMessage(SHOW_AIR_MAP_YES);
				break;
			case R.id.relative_air_map_no:// 不显示飞机定位
				handler.sendEmptyMessage(SHOW_AIR_MAP_NO);
				break;
			case R.id.iv_accelerometer_calibrate_yes:// 重力加速器校准
				handler.sendEmptyMessage(ACC_Calibrate);
				break;
			// Besides notifying the owner, stamps the command time, raises the geoCalibrate flag
			// in the outgoing params and clears Applications.check_calibira.
			case R.id.iv_magnetometer_calibrate_yes:// 地磁校准
				handler.sendEmptyMessage(GEO_Calibrate);
				FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
				FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
				Applications.check_calibira=false;
				break;
			// The two mode items act as a radio pair: the chosen one gets btn_normal_h, the other
			// btn_normal, and the matching RIGHT_HAND or LEFT_HAND code is sent.
			case R.id.relative_mode1:
				iv_btn_mode1.setImageResource(R.drawable.btn_normal_h);
				iv_btn_mode2.setImageResource(R.drawable.btn_normal);
				handler.sendEmptyMessage(RIGHT_HAND);
				
				break;
			case R.id.relative_mode2:
				iv_btn_mode1.setImageResource(R.drawable.btn_normal);
				iv_btn_mode2.setImageResource(R.drawable.btn_normal_h);
				handler.sendEmptyMessage(LEFT_HAND);
				
				break;
			// Yes/no radio pair that sets Applications.isGPSLocationSuccess and swaps the two
			// button images.
			case R.id.relative_yes:
				Applications.isGPSLocationSuccess=true;
				iv_btn_yes.setImageResource(R.drawable.btn_normal_h);
				iv_btn_no.setImageResource(R.drawable.btn_normal);
				
				break;
			case R.id.relative_no:
				Applications.isGPSLocationSuccess=false;
				iv_btn_yes.setImageResource(R.drawable.btn_normal);
				iv_btn_no.setImageResource(R.drawable.btn_normal_h);
				
				break;
			case R.id.relative_gravity_yes:
				handler.sendEmptyMessage(GRAVITY_YES);
				
				break;
			case R.id.relative_gravity_no:
				handler.sendEmptyMessage(GRAVITY_NO);
				
				break;
			case R.id.relative_480p:

				// Either resolution item flips HD_flag between 0 and 1 and persists the new value,
				// so pressing one twice restores the old state; message 161 is sent in both cases.
				if (GalnovikLib.HD_flag == 0) {
					GalnovikLib.HD_flag = 1;
					ParamsConfig.writeHardwareDecode(context.getApplicationContext(), 1);
				} else {
					GalnovikLib.HD_flag = 0;
					ParamsConfig.writeHardwareDecode(context.getApplicationContext(), 0);
				}
				handler.sendEmptyMessage(161);
				
				break;
			case R.id.relative_720p:
				if (GalnovikLib.HD_flag == 0) {
					GalnovikLib.HD_flag = 1;
					ParamsConfig.writeHardwareDecode(context.getApplicationContext(), 1);
				} else {
					GalnovikLib.HD_flag = 0;
					ParamsConfig.writeHardwareDecode(context.getApplicationContext(), 0);
				}
				handler.sendEmptyMessage(161);
				
				break;
			case R.id.relative_screen_auto_rotationg_no:
				Applications.screenRotating=false;
				ParamsConfig.writeScreen_auto_rotationg(context, false);
				
				break;
			case R.id.relative_screen_auto_rotationg_yes:
				Applications.screenRotating=true;
				ParamsConfig.writeScreen_auto_rotationg(context, true);
				
				break;
			case R.id.iv_credle_head_reset_yes:
				handler.sendEmptyMessage(CR_HEAD_RESET);
				
				break;
			// Raises pointset with a fresh timestamp and clears it 300 ms later on the UI thread's
			// Handler.
			case R.id.relative_reset:
				FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
				FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 0;
						
					}
				}, 300);
				Log.e(Tag, "9999=参数重置");
				
				break;
			case R.id.relative_speed_h:
				handler.sendEmptyMessage(SPEED_HIGHT);
				
				break;
				case R.id.relative_speed_l:
				handler.sendEmptyMessage(SPEED_LOW);
				
				break;
				
			// Toggles beginner mode: on moves both bars to 0 (30/30), off moves them to 770 and 90
			// (800/120); the limits are assigned directly because a bar already at the target
			// position fires no callback, and pointset is raised in both branches.
			case R.id.setting_new_btn:
				Log.e("setting_btn", "setting_new_btn=");
				if (!newUser) {
					newUser = true;
					newBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.settin_user_on));	
					newView.setVisibility(View.VISIBLE);
					setting_fly_distance.setProgress(0);
					setting_fly_height.setProgress(0);
					
					FlyCtrl.mLWUartProtolBean.mControlPara.beginnerMode = 1;
					FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 1;
					
					fly_height=30;
					fly_distance=30;
					FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedRadius=30;
					FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedHeight=30;
				}else{
					setting_fly_distance.setProgress(770);
					setting_fly_height.setProgress(90);
					fly_height=120;
					fly_distance=800;

					FlyCtrl.mLWUartProtolBean.mControlPara.beginnerMode = 0;
					FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 1;
					FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedRadius=800;
					FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedHeight=120;
					newUser = false;
					newBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_user_off));	
					newView.setVisibility(View.GONE);
				}
				break;
				
			case R.id.setting_save_btn:
				// Nothing is written unless Applications.isWifiConnected is true.
				if (Applications.isWifiConnected) {
					// pointget 0, a fresh saveCommandTime and pointset 1 mark an outgoing
					// parameter write.
					FlyCtrl.mLWUartProtolBean.mControlPara.pointget = 0;
					FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
					FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 1;
					if (newUser)
						FlyCtrl.mLWUartProtolBean.mControlPara.beginnerMode = 1;
					else 
						FlyCtrl.mLWUartProtolBean.mControlPara.beginnerMode = 0;
					
					
					Log.e("interpretingData", "interpretingData-send_limitedRadius=" + FlyCtrl.mLWUartProtolBean.mFlyInfo.paraInfo.limitedRadius);
					Log.e("interpretingData", "interpretingData-send_limitedHeight=" + FlyCtrl.mLWUartProtolBean.mFlyInfo.paraInfo.limitedHeight);
					// The labels are parsed back as integers; the listeners keep them in step with
					// fly_distance and fly_height, so they hold digits only, and Integer.parseInt
					// would throw on anything else.
					String radius = setting_fly_distance_txt.getText().toString();
					String height = setting_fly_height_txt.getText().toString();
					int newRadius = Integer.parseInt(radius);
					// Kept in a field because the delayed runnable reads it later; a second save
					// within 1.5 s overwrites it, so both pending runnables compare against the
					// newest height.
					pendingHeight = Integer.parseInt(height);
					FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedRadius = newRadius;
					FlyCtrl.mLWUartProtolBean.mControlPara.flyParaInfo.limitedHeight = pendingHeight;
					Log.e("SettingDialong", "bb_2===" + newRadius + "  aa_2==" + pendingHeight);

					// After 1500 ms pointset is cleared and success is judged only by the height:
					// for example, a saved 120 is reported as a success only if the aircraft now
					// reports a limitedHeight of 120.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.e("SettingDialong", "bb_2===过了多久执行");
							FlyCtrl.mLWUartProtolBean.mControlPara.pointset = 0;
							if (pendingHeight == FlyCtrl.mLWUartProtolBean.mFlyInfo.paraInfo.limitedHeight) {
								Toast.makeText(context, context.getResources().getString(R.string.setting_save_suc), Toast.LENGTH_SHORT).show();
							} else
								Toast.makeText(context, context.getResources().getString(R.string.setting_save_failed), Toast.LENGTH_SHORT).show();

						}
					}, 1500);
				}
				break;
			// Closes the dialog, stops the timer, and hands the gyro (start_1) or compass
			// (start_2) action to the owner.
			case R.id.setting_start_1:
				SettingDialog.this.cancel();
				cancelCalibrateShowTimer();//飞机无返回，停止计时器关闭dialog
				handler.sendEmptyMessage(gyroAccurate);
				
				break;
			case R.id.setting_start_2:
				SettingDialog.this.cancel();
				cancelCalibrateShowTimer();//飞机无返回，停止计时器关闭dialog
				handler.sendEmptyMessage(compassAccurate);
				break;
			// Touching the outer area closes the dialog and stops the timer.
			case R.id.setting_out_size_lin:
				SettingDialog.this.cancel();
				cancelCalibrateShowTimer();//飞机无返回，停止计时器关闭dialog
				break;	
				
			case R.id.tv_module_version:
				// Reads the module version on a background thread; the result is written to
				// tv_module_version in onPostExecute.
				new ModuleVersionTask().execute(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns its argument unchanged.
	 */
	public int wayPointSpeed(int Speed) {
		return Speed;
	}

	int pendingHeight;

	public void cleanParam() {

	}

	public void setRadiu() {

	}

	public void getParame() {

	}

	/**
	 * Callback for any seek bar that registers this dialog as its listener; the two limit bars in
	 * init() use their own anonymous listeners, so they never reach this method.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int_calibrate = progress;
		Log.e(Tag, "int_calibrate=" + int_calibrate);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * issel true means the value is over the limit and only a toast is shown; false means the
	 * keyboard closed, and parameters are pushed only if setParamType is 1.
	 */
	@Override
	public void onToastShow(boolean issel) {
		if (issel) {
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
		} else {
			if (setParamType == 1) {
				setParamType = 0;
				getParame();
				getTextParame();
				Log.e(Tag, "222=def_b航点高度退出软键盘");
			}
		}

	}

	/**
	 * Same pattern as onToastShow for the maximum-height field, keyed on setParamType 2.
	 */
	@Override
	public void onToastShow_MaxHeight(boolean issel) {
		if (issel) {
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
		} else {
			if (setParamType == 2) {
				setParamType = 0;
				getParame();
				getTextParame();
				Log.e(Tag, "222=max_h飞行最大高度退出软键盘");
			}
		}

	}

	/**
	 * Same pattern for the maximum-radius field, keyed on setParamType 3.
	 */
	@Override
	public void onToastShow_MaxR(boolean issel) {
		if (issel) {
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
		} else {
			if (setParamType == 3) {
				setParamType = 0;
				getParame();
				getTextParame();
				Log.e(Tag, "222=max_r最大距离,就是半径退出软键盘");
			}
		}

	}

	/**
	 * Speed field: only warns when over the limit and logs otherwise; no parameters are pushed
	 * here.
	 */
	@Override
	public void finishComposing(boolean isSpeed) {
		Log.e(Tag, "isSpeed=" + isSpeed);
		if (isSpeed){
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
			Log.e(Tag, "超出最大值");
		}
		else{
			Log.e(Tag, "退出软键盘");
		}

	}

	/**
	 * Stay-time field, keyed on setParamType 4; getTextParame clears pointset one second later.
	 */
	@Override
	public void finishComposingStayTime(boolean isStayTime) {

		Log.e(Tag, "isStayTime="+isStayTime);
		if (isStayTime) {
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
			Log.e(Tag, "停留时间超出最大值");
		}else{
			if (setParamType == 4) {
				setParamType = 0;	
				getParame();
				getTextParame();
				Log.e(Tag, "222=isStayTime退出软键盘");
			}
		}
		
	}
	/**
	 * Minimum return-height field, keyed on setParamType 5.
	 */
	@Override
	public void finishComposingMinHeight(boolean isMinHeight) {
		if (isMinHeight) {
			Toast.makeText(context, context.getString(R.string.str_over_limit), 1000).show();
			Log.e(Tag, "超出最大值");
		}else{
			try {
				if (setParamType == 5) {
					setParamType = 0;
					getParame();
					getTextParame();
					Log.e(Tag, "222=返航最低高度退出软键盘");
				}
			} catch (NumberFormatException e) {
			}
		}
	}
	// 飞机无返回，开启计时器60秒关闭dialog
	public void startCalibrateShowTimer() {
		// Restarts the count so the 60-tick limit runs from this call.
		count = 0;
		if (showTimer != null) {
			if (showTimerTask != null) {
				// A TimerTask can be scheduled only once, so the old task is cancelled and a new
				// one is created below.
				showTimerTask.cancel();
			}
		}
		showTimerTask = new ShowTimerTask();
		// First tick after 1 s, then one tick per second, so the close message comes about 60 s
		// after the start.
		showTimer.schedule(showTimerTask, 1000, 1000);
	}
	// 飞机无返回，取消计时器60秒关闭dialog
	public void cancelCalibrateShowTimer() {
		if (showTimer != null) {
			if (showTimerTask != null) {
				showTimerTask.cancel();
				Log.e(Tag, "取消计时器");
			}
		}
	}
	// 飞机无返回，计时器类60秒关闭dialog
	private class ShowTimerTask extends TimerTask {

		@Override
		public void run() {

			count++;
			if (count == 60) {
				count = 0;
				handler.sendEmptyMessage(Cancle_CalibrationDialog);
			}
			Log.e(Tag, "计时器计数 count=" + count);

		}
	}
	// 获取版本名
	  private String getAppVersionName(Context context) {
	      String versionName = "";
	      try {
	          PackageInfo pack = null;
	          pack = context.getPackageManager().getPackageInfo("com.ixrovik.lw065", 0);
	          versionName = pack.versionName;
	        if (TextUtils.isEmpty(versionName)) {
	         return "";
	        }
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
	          return versionName;
	  }
	// 判断应用是否有安装
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}
	
	//导航至那架飞机
	LatLng findAir;
	
	/**
	 * Asks the library for base parameters off the UI thread and returns the version field of the
	 * filled BaseParams; onPostExecute runs on the UI thread.
	 */
	private class ModuleVersionTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... ints) {
			BaseParams baseParams = new BaseParams();
			String version="";
			if(GalnovikLib.LW93SendGetBaseParams(baseParams) == 0){
				version = baseParams.version;
			}
			version = baseParams.version;
			return version;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Guards against a null version and against the label not having been bound yet.
			if (tv_module_version != null && result != null) {
				tv_module_version.setText(context.getString(R.string.setting_module_version)+ " : "+ result);	
				Log.e("", "result==" + result);
			}
		}
	}
	
	public void setFlyVersion(String moduleVersion){
	}

	/**
	 * Coordinates read from ParamsConfig on each setMapType call; 0 until then.
	 */
	private double getAirLat=0;
	private double getAirLon=0;
	private String mAreaName = "飞机位置";
	/**
	 * MapDialog callback; the stored aircraft position is reloaded on every call, types 1 and 2 do
	 * nothing more, and type 3 starts navigation in the Google Maps app if it is installed,
	 * otherwise shows a toast.
	 */
	@Override
	public void setMapType(int type) {
		getAirLat=ParamsConfig.readAirLatitude(context);
		getAirLon=ParamsConfig.readAirLongitude(context);
		findAir = new LatLng(getAirLat, getAirLon);
		if (type == 1) {

		} else if (type == 2) {

		} else if (type == 3) {
			if (isAvilible(context, "com.google.android.apps.maps")) {

				// Example: a stored position of 10.5, 20.25 gives the URI
				// "google.navigation:q=10.5,20.25".
				Uri mUri = Uri.parse("google.navigation:q=" + findAir.latitude
						+ "," + findAir.longitude);
				Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
				// Setting the package restricts the intent to the maps app, which isAvilible has
				// just confirmed is installed.
				mIntent.setPackage("com.google.android.apps.maps");
				context.startActivity(mIntent);
			} else {
				Toast.makeText(context, "没有安装该地图", 2000).show();
			}
		}

	}

}
