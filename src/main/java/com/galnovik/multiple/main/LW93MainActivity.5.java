package com.galnovik.multiple.main;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.Sensors;
import com.galnovik.multiple.view.BrightImageView;
import com.galnovik.multiple.view.LWCustomDialog;
import com.galnovik.multiple.view.SlideSwitch;
import com.galnovik.multiple.view.VerticalSeekBar;
import com.ixrovik.lw065.R;

/**
 * Main flight-control screen. It wires the on-screen sticks (Rudder), the device sensors, the trim
 * controls and the top and bottom button bars, and it receives data callbacks from LWAPIManeger.
 * All views are laid out in code as fractions of a 960-unit reference, scaled to the real screen
 * size.
 */
public class LW93MainActivity extends FragmentActivity implements
		Rudder.OnRudderListener, Sensors.OnSensorValue, Rudder.ActionMoving, VerticalSeekBar.OnStateChangeListener,
		View.OnClickListener, LWAPIManeger.DataCb {
	private Rudder rudder = null;
	private Sensors sensors;

	/**
	 * screenWidth and screenHeight must hold the real pixel size before initWidget runs. Every
	 * size and margin below is derived from them, so left at 0 every scaled view would collapse to
	 * 0 px.
	 */
	private int screenWidth;
	private int screenHeight;

	private ImageView iv_lw93main_fly_up;
	private ImageView iv_lw93main_fly_down;
	
	private ImageView main_follow_btn;
	private ImageView main_track_btn;
	private ImageView main_circle_btn;
	private ImageView main_vr_btn;
	private ImageView main_angle180_btn;
	private ImageView main_hand_btn;
	private ImageView main_mv_btn;

	private TextView tv_thruder;
	private TextView tv_rudder;
	private TextView tv_elevator;
	private TextView tv_aileren;

	private TextView tv_no_insert;

	private TextView main_plane_parameter_h;// 高度
	private TextView main_plane_parameter_d;
	private TextView main_plane_parameter_hs;// 水平
	private TextView main_plane_parameter_vs;// 垂直 速度

	private TextView top_satellite_number;
	private ImageView top_ele, top_satellite, top_ele_c, top_wifi;

	private ImageView main_switch_btn;
	private ImageView main_take_photo_btn;
	private ImageView iv_lw93main_gyrocalibrate;

	private RelativeLayout main_after_geo;

	private ImageView backBtn;
	private ImageView settingBtn;
	private TextView connectSta;
	private ImageView connectBg;

	private RelativeLayout new_know_btn;
	private TextView mainFarBtn;
	private TextView mainHighBtn;
	private ImageView lw_main_plane_view_btn;
	private RelativeLayout main_hand_tip_rel;
	private RelativeLayout new_know_rel;

	private ImageView iv_map_location;
	private ImageView iv_map_type_switch;
	private RelativeLayout layout_map_waypoint;
	private LinearLayout re_standard;
	private ImageView iv_standard;
	private ImageView iv_satellite;
	private ImageView iv_hybrid;
	private RelativeLayout rel_surface_bg;
	private RelativeLayout relative_left_btn;
	private RelativeLayout relative_right_btn;

	private ImageView iv_lw93main_top_unlock;

	private ImageView iv_lw93main_top_playback_bottom_right;
	private RelativeLayout re_fly_mode_and_state;
	private TextView tv_fly_mode;
	private TextView tv_fly_state;

	private TextView tv_lat_lon;
	private TextView tv_lat_lon1;
	private TextView tv_lat_lon2;

	private ImageView iv_lw93main_hight_bg1;
	private TextView tv_lw93main_hight;

	private ImageView iv_lw93main_battery_bg;
	private ImageView iv_lw93main_battery;

	private LinearLayout layout_left_fm;
	private ImageView iv_Main_Background;
	private ImageView iv_Main_Background_left;
	private ImageView iv_Main_Background_map;

	// 左下角,信息部分
	private TextView tv_Main_Device_Status;
	private TextView tv_Main_Record_Time;

	private TextView tv_lw93main_record_time_left;
	private TextView tv_lw93main_record_time_right;

	RelativeLayout.LayoutParams rl_map;

	private ImageView iv_Main_PlayBack;
	private ImageView iv_Main_LimitedHigh;
	private ImageView iv_Main_Speed_Level;
	private ImageView iv_Main_Reverse;
	private ImageView iv_Left_Rudder;
	private ImageView iv_Right_Rudder;

	private ImageView iv_Main_Left_Landscape_Sub;
	private ImageView iv_Main_Left_Landscape_Add;
	private ImageView iv_Main_Left_Landscape_TrimBall;
	private ImageView iv_Main_Right_Landscape_Sub;
	private ImageView iv_Main_Right_Landscape_Add;
	private ImageView iv_Main_Right_Landscape_TrimBall;
	private ImageView iv_Main_Right_Portrait_Sub;
	private ImageView iv_Main_Right_Portrait_Add;
	private ImageView iv_Main_Right_Portrait_TrimBall;

	private ImageView iv_lw93main_right_landscape_trimbg;
	private ImageView iv_lw93main_left_landscape_trimbg;

	private ImageView iv_lw93main_top_flightmode;
	private RelativeLayout rel_map_gaode;
	private ImageView iv_lw93main_map_click;

	private RelativeLayout layout_lw93main_top_2_btn;
	private BrightImageView iv_lw93main_top_reverse;
	private BrightImageView iv_lw93main_top_setting_hd;

	private ImageView iv_Right_Portrait_TrimBg;
	private LinearLayout layout_Right_Portrait_Trim;
	private RelativeLayout layout_Main_All_Ctrl;

	private LinearLayout linear93_right_visibility;

	private View.OnTouchListener touchListener_right;
	private View.OnTouchListener touchListener_right_up;
	private View.OnClickListener listener;

	// 声明自定义对话框
	private LWCustomDialog.Builder mBuilder;

	/**
	 * Looks up and wires every view, then sizes and places the scaled views. Buttons that go
	 * through "this" are handled in onClick. The map, trim, unlock and top-bar controls are wired
	 * to the shared "listener" field instead, so that field must already be assigned when this
	 * runs, or those views get no listener.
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
		new_know_rel.setVisibility(View.VISIBLE);
		new_know_rel.setOnClickListener(this);
		// The guide overlay is shown by default and hidden only when the launching intent sets
		// "from_filter" to true. A missing extra counts as false, so the overlay stays visible.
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
		// Start both battery indicators at their first-level image until real readings arrive.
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
		// The switch button starts showing the photo icon, which fixes the initial capture mode
		// the user sees.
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

		// Sizes use the pattern screen * n / 960, with the multiply first so integer division
		// loses as little as possible. For example, with screenWidth 1920 the width is 1920 * 150
		// / 960 = 300 px. The height is taken from screenWidth too, not screenHeight, so the
		// 150:110 aspect stays the same on any screen shape.
		rl_map = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_map.width = screenWidth * 150 / 960;
		rl_map.height = screenWidth * 110 / 960;
		rl_map.leftMargin = screenWidth * 20 / 960;
		// The top margin scales with height: with screenHeight 1080 it is 1080 * 750 / 960 = 843
		// px, which keeps the map thumbnail near the bottom edge.
		rl_map.topMargin = screenHeight * 750 / 960;

		// The same LayoutParams instance is given to both the map container and the surface
		// background, so the two always cover the same rectangle. Changing rl_map later moves
		// both.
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

		// The stick view reports both value changes and drag movement back to this activity. The
		// Sensors source also reports here, so either input can drive the controls.
		rudder = (Rudder) findViewById(R.id.rudder_lw93main);
		rudder.setOnRudderListener(this);
		rudder.setOnActionMoving(this);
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
		// Initial status text before any data arrives: height mode followed by a separator, and
		// the locked state.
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
		iv_Main_Reverse.setOnClickListener(listener);

		iv_lw93main_top_flightmode.setOnClickListener(this);

		// 左下角的
		tv_Main_Device_Status = (TextView) findViewById(R.id.tv_main_device_status);

		tv_Main_Record_Time = (TextView) findViewById(R.id.tv_lw93main_record_time);

		tv_lw93main_record_time_left = (TextView) findViewById(R.id.tv_lw93main_record_time_left);
		tv_lw93main_record_time_right = (TextView) findViewById(R.id.tv_lw93main_record_time_right);

		iv_Left_Rudder = (ImageView) findViewById(R.id.iv_lw93main_left_rudder);
		iv_Right_Rudder = (ImageView) findViewById(R.id.iv_lw93main_right_rudder);
		// Both stick backgrounds are square, since width and height both come from screenWidth:
		// 1920 * 280 / 960 = 560 px per side at a width of 1920. They share a top margin and are
		// offset 110/960 and 540/960 from the left.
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

		// Only the right-hand trims get touch listeners. The landscape trim background takes
		// touchListener_right and the portrait one takes touchListener_right_up. All add/sub trim
		// buttons go through the click listener.
		iv_lw93main_right_landscape_trimbg.setOnTouchListener(touchListener_right);
		iv_Right_Portrait_TrimBg.setOnTouchListener(touchListener_right_up);

		iv_Main_Left_Landscape_Sub.setOnClickListener(listener);
		iv_Main_Left_Landscape_Add.setOnClickListener(listener);
		iv_Main_Right_Landscape_Sub.setOnClickListener(listener);
		iv_Main_Right_Landscape_Add.setOnClickListener(listener);
		iv_Main_Right_Portrait_Sub.setOnClickListener(listener);
		iv_Main_Right_Portrait_Add.setOnClickListener(listener);

		RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params18.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params18.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// This view, named "left", is placed at 600/960 of the width. The view named "right" is
		// placed at 100/960. The placement follows these margins, not the names.
		params18.leftMargin = screenWidth * 600 / 960;
		params18.topMargin = screenHeight * 138 / 960;
		tv_lw93main_record_time_left.setLayoutParams(params18);

		RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params19.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params19.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params19.leftMargin = screenWidth * 100 / 960;
		params19.topMargin = screenHeight * 138 / 960;
		tv_lw93main_record_time_right.setLayoutParams(params19);

		RelativeLayout.LayoutParams rl_text25 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (Applications.isShowFlip) {
		}

		RelativeLayout.LayoutParams rl_linear_top_2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_linear_top_2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// The top button bar spans the full width and is 130/960 of the screen height: 140 px at a
		// height of 1080.
		rl_linear_top_2.height = screenHeight * 130 / 960;
		rl_linear_top_2.leftMargin = 0;
		rl_linear_top_2.topMargin = 0;
		layout_lw93main_top_2_btn.setLayoutParams(rl_linear_top_2);

		// Half of the vertical space left under the left stick after its top margin, its side
		// (scaled by width) and a 120/960 strip. For example, at 1920 x 1080 this is (1080 - 560 -
		// 337 - 135) / 2 = 24 px. A wide, short screen makes this value small or below zero.
		int rightLayoutHeight = (screenHeight - screenWidth * 280 / 960 - screenHeight
				* 300 / 960 - screenHeight * 120 / 960) / 2;

		RelativeLayout.LayoutParams rl_text26 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Runs from the left stick's margin to the horizontal centre: 1920 / 2 - 220 = 740 px at a
		// width of 1920.
		rl_text26.width = screenWidth / 2 - screenWidth * 110 / 960;
		rl_text26.height = screenHeight * 120 / 960;
		rl_text26.leftMargin = screenWidth * 110 / 960;
		// Places the strip directly under the left stick (stick top margin plus its side), pushed
		// down by half the leftover gap so it sits centred in the remaining space.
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
	 * replaces mBuilder, so the cancel button always closes the most recently built dialog.
	 */
	private void followDialog() {
		mBuilder = new LWCustomDialog.Builder(this);
		mBuilder.setTitle(getResources().getString(R.string.main_follow_dialog_title));
		mBuilder.setMessage(getResources().getString(R.string.main_follow_dialog_message));
		mBuilder.setIcon(R.drawable.slider_follow);
		mBuilder.setSlideButton(getResources().getString(R.string.main_follow_dialog_slide_button), new SlideSwitch.OnStateChangedListener() {
			@Override
			public void onStateChanged(DialogInterface dialog, boolean isSlideState) {
				// Follow mode starts only when the slider is moved fully to the on state. The
				// dialog is dismissed in both cases, so sliding back without finishing just closes
				// it.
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
						// Cancel goes through the builder rather than the DialogInterface passed
						// in, so it relies on mBuilder still being the builder that created this
						// dialog.
						mBuilder.cancelDialog();
					}
				});
		mBuilder.create().show();
	}
}
