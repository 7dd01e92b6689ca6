/*
 * Drives a waypoint editor on a Google Map. Map taps, freehand drags over an overlay and slider
 * panels become either a route (taskMode 1) or a single orbit centre (taskMode 3), stored in
 * FlyCtrl's shared static lists and fields. Taps go through onMapClick and drags go through the
 * map_move touch listener into centerMapPoint; both append a LatLng to FlyCtrl.mapLatLngList, to
 * the local mapLatLng_line and to the per-point height, speed and stay-time lists, then draw a
 * numbered marker and a blue polyline. A new point is accepted only within
 * SettingDialog.MAX_RADIUS metres of the phone's last location, which onMyLocationChange keeps in
 * curLatLng and shows as a shaded circle; otherwise the point is refused and, in the editing
 * modes, a warning dialog appears. Slider listeners write edited values back into FlyCtrl when a
 * drag ends, and removeLast and cleanTrackMapMarker undo points and redraw the map.
 */
package com.galnovik.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.main.LW93MainActivity;
import com.galnovik.multiple.view.MainWarningDialog;
import com.galnovik.multiple.view.SettingDialog;
import com.ixrovik.lw065.R;

import java.util.ArrayList;
import java.util.List;

/**
 * initMap registers this object with the map as its click, marker-click and my-location listener,
 * so all three callbacks arrive here and share the fields below.
 */
public class GooglesMap implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationChangeListener {
    private String TAG = "GoogleMap";
    /**
     * Used to find views, read strings, show toasts and build marker bitmaps. It is cast to
     * LW93MainActivity when start is pressed.
     */
    private Activity mActivity;
    /**
     * Can be null; many methods check it before drawing or moving the camera.
     */
    private GoogleMap mMap;
    
    private UiSettings mUiSettings;
    /**
     * The title bar and the two rows that hold the tool buttons. The selector clicks swap which
     * row's buttons are visible.
     */
    private LinearLayout linear_waypoint_title, linear_delete, linear_delete_all;
    private ImageView iv_waypoint_draw_l, iv_waypoint_draw_p, iv_map_delete_p,
            iv_map_delete_m, iv_map_start, iv_waypoint_draw_selector, iv_map_delete_selector, iv_lw93main_move;
    private RelativeLayout re_draw_l, re_draw_p, re_del_p, re_del_m;
    
    /**
     * Display size in pixels, read once in the constructor before initWidget, which sizes the two
     * parameter panels from these values.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Every raw drag sample of the current stroke, including those too close together to become
     * waypoints. centerMapPoint indexes into it with indext_start and indext_end, and the clear
     * paths empty it.
     */
    private List<LatLng> savemapLatLng = new ArrayList<LatLng>();
    /**
     * On-screen copy of the waypoints, kept the same length and order as FlyCtrl.mapLatLngList.
     * Polylines are drawn from it, and removeLast drops the last entry from both lists on that
     * assumption.
     */
    private List<LatLng> mapLatLng_line = new ArrayList<LatLng>();
    private List<Marker> saveMarker = new ArrayList<Marker>(); // 航点marker
    /**
     * Map handles of everything drawn for the route, kept so every marker and line can be removed
     * from the map before the lists are emptied.
     */
    private List<Polyline> savePolyline = new ArrayList<Polyline>();
    /**
     * Holds the last marker returned by addMarker just until it is stored in saveMarker.
     */
    private Marker custom_marker = null;
    /**
     * mLatLngWPS is the point being added. curLatLng is the phone's last location; it gates every
     * new point by distance and centres the enclosure circle.
     */
    private LatLng mLatLngWPS, curLatLng;
    /**
     * Number of the newest marker. It is incremented before each new marker is drawn, set to the
     * list size by removeLast, and reset to 0 by the clear paths.
     */
    private int intMarkerCount_p = 0;

    /**
     * At most one enclosure circle is on the map, because drawEnclosureCircle removes the old one
     * before adding.
     */
    private Circle mEnclosureCircle;
    private Polyline mPolyline;

    /**
     * Inflated once and reused for every marker icon. Its number text is set first and the view is
     * then rendered to a bitmap, so callers must set the text before each createDrawableFromView
     * call.
     */
    private View customMarkerView = null;
    private TextView cusTextMarkerNum;

    /**
     * Counts camera recentres while isFirstLoc is true; MoveMap uses it to stop following after
     * eight.
     */
    private int firstLocCount = 0;
    private boolean isCancleShowParams = false;

    private int intTrackType = 0;// 模式（0-画线；1-画点；2-环绕）
    /**
     * Drag thinning state. indext_start is the sample of the last accepted waypoint, indext_end is
     * the newest sample, and distance is the metres between them. ACTION_DOWN resets the indexes
     * to 0 and 1.
     */
    private int indext_start = 0, indext_end = 1, distance = 0;

    private boolean isDeletePoint = false;
    private boolean isLimitedPointShown = false;

    private MainWarningDialog warningDialog;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the height, stay-time and
     * speed sliders. Their onProgressChanged ignores changes outside a user drag, such as the
     * setProgress calls in initWidget.
     */
    private boolean isStartTrackingTouchSeekBar = false;
    /**
     * Index into the FlyCtrl per-point lists that the route sliders overwrite; cleanTrackMapMarker
     * sets it back to 0.
     */
    private int curTrackMarkerNum = 0;

    /**
     * Route values as last picked on the sliders. Each is written into its per-point list at index
     * curTrackMarkerNum when a drag ends.
     */
    private int curTrackHeight = 20;
    private int curTrackStayTime = 0;
    private int curTrackSpeed = 0;

    /**
     * Orbit values from the sliders. Their starting values 10, 3, 0 and 0 match what onMapClick
     * and removeLast write into FlyCtrl when a centre is set or cleared.
     */
    private int curCircleHeight = 10;
    private int curCircleRadius = 3;
    private int curCircleSpeed = 0;
    private int curCircleCycles = 0;

    private final static LocationRequest REQUEST = LocationRequest.create()
            .setInterval(1500) // 1.5 seconds
            .setFastestInterval(16) // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }
    };
    
    /**
     * Display metrics are read first because initWidget sizes panels from them. initWidget binds
     * the views, initMap hooks the map listeners and inflates the marker layout, and initDialog
     * builds the warning dialog shown when a point is refused. The activity must already have its
     * layout set, because every view is looked up with findViewById.
     */
    public GooglesMap(Activity act, GoogleMap googleMap) {
        mActivity = act;
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mMap = googleMap;
        initWidget();
        initMap();
        initDialog();
    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    // 地图切换图层
    // 普通地图
    public void map_standard() {
        // Each layer switch is skipped when no map was supplied.
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    // 卫星地图
    public void map_satellite() {
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            Log.e("map_debug", "map_satellite");
        }

    }

    // 混合地图
    public void map_hybrid() {
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
    }

    /**
     * Shared click handler for the tool buttons and the two parameter panels; the view id picks
     * the action. The undo, clear and start actions first read FlyCtrl's flight mode and return at
     * once in mode 6.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_map_delete_selector:

                    // taskMode 1 is route editing and 3 is orbit. In orbit mode this button only
                    // arms deletion and does not change the visible controls.
                    if (Applications.taskMode == 1) {// 画航线（删除航点）
                        // The delete buttons replace the draw buttons. The hidden ones use
                        // INVISIBLE, so the row keeps its size and the layout does not shift.
                        linear_delete.setVisibility(View.VISIBLE);
                        linear_delete_all.setVisibility(View.VISIBLE);
                        iv_map_delete_p.setVisibility(View.VISIBLE);
                        re_del_p.setVisibility(View.VISIBLE);
                        iv_map_delete_m.setVisibility(View.VISIBLE);
                        re_del_m.setVisibility(View.VISIBLE);

                        iv_waypoint_draw_l.setVisibility(View.INVISIBLE);
                        re_draw_l.setVisibility(View.INVISIBLE);
                        iv_waypoint_draw_p.setVisibility(View.INVISIBLE);
                        re_draw_p.setVisibility(View.INVISIBLE);
                    } else if (Applications.taskMode == 3) {// 环绕
                        isDeletePoint = true;
                    }
                    break;
                case R.id.iv_waypoint_draw_selector:// 模式选择

                    if (Applications.taskMode == 1) {// 画航线（下拉状态）
                        // This is the opposite swap of the delete selector above: draw buttons
                        // shown, delete buttons hidden.
                        linear_delete.setVisibility(View.VISIBLE);
                        linear_delete_all.setVisibility(View.VISIBLE);
                        iv_waypoint_draw_l.setVisibility(View.VISIBLE);
                        re_draw_l.setVisibility(View.VISIBLE);
                        iv_waypoint_draw_p.setVisibility(View.VISIBLE);
                        re_draw_p.setVisibility(View.VISIBLE);

                        iv_map_delete_p.setVisibility(View.INVISIBLE);
                        re_del_p.setVisibility(View.INVISIBLE);
                        iv_map_delete_m.setVisibility(View.INVISIBLE);
                        re_del_m.setVisibility(View.INVISIBLE);
                        Log.e(TAG, "kjkjlllkklk33333");
                    } else if (Applications.taskMode == 3) {// 环绕
                        // In orbit mode the selector arms centre placement, because onMapClick
                        // sets an orbit centre only while intTrackType is 2.
                        intTrackType = 2;// 环绕
                        isDeletePoint = false;
                        Log.e(TAG, "kjkjlllkk444444444444");
                    }
                    break;
                case R.id.iv_waypoint_draw_l:// Line 画线
                    // Shows the drag overlay, whose touch listener map_move turns finger movement
                    // into waypoints. The overlay hides itself on ACTION_UP, so each press of this
                    // button allows one stroke.
                    iv_lw93main_move.setVisibility(View.VISIBLE);
                    iv_waypoint_draw_l.setVisibility(View.INVISIBLE);
                    re_draw_l.setVisibility(View.INVISIBLE);
                    iv_waypoint_draw_p.setVisibility(View.INVISIBLE);
                    re_draw_p.setVisibility(View.INVISIBLE);
                    intTrackType = 0;// Line 画线
                    isDeletePoint = false;
                    Log.e(TAG, "000000====");
                    break;
                case R.id.iv_waypoint_draw_p:// Point 画点
                    // The point tool hides the drag overlay, so finger input falls through to map
                    // taps. The line tool above shows the overlay so that drags become drawn
                    // samples.
                    iv_lw93main_move.setVisibility(View.GONE);
                    iv_waypoint_draw_l.setVisibility(View.INVISIBLE);
                    re_draw_l.setVisibility(View.INVISIBLE);
                    iv_waypoint_draw_p.setVisibility(View.INVISIBLE);
                    re_draw_p.setVisibility(View.INVISIBLE);
                    intTrackType = 1;// Point 画点
                    isDeletePoint = false;
                    Log.e(TAG, "111111====");
                    break;
                case R.id.iv_map_delete_p:// 删除单点
                    if (FlyCtrl.mLWUartProtolBean.mFlyInfo.mFlyMode == 6) {
                        // 航线不允许编辑
                        return;
                    }
                    isDeletePoint = true;
                    // Stamps the current time next to the hover request before the point list is
                    // changed.
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1; // 在地面端编辑 航线时，先将飞机变成悬停模式
                    // removeLast drops the newest point from every parallel list and redraws what
                    // remains.
                    removeLast();
                    break;
                case R.id.iv_map_delete_m:// 清空全部航点,画航点、画航线
                    if (FlyCtrl.mLWUartProtolBean.mFlyInfo.mFlyMode == 6) {
                        // 航线不允许编辑
                        return;
                    }
                    // Does the same clearing as cleanTrackMapMarker, but inline. curTrackMarkerNum
                    // and isLimitedPointShown keep their values here.
                    if (mMap != null) {
                        for (int i = 0; i < saveMarker.size(); i++) {
                            saveMarker.get(i).remove();
                        }
                        for (int i = 0; i < savePolyline.size(); i++) {
                            savePolyline.get(i).remove();
                        }
                        saveMarker.clear();
                        savePolyline.clear();
                    }
                    // These FlyCtrl lists are static fields, not owned by this object. Clearing
                    // them here empties them for all code that reads FlyCtrl.
                    FlyCtrl.mapLatLngList.clear();
                    mapLatLng_line.clear();
                    FlyCtrl.mapTtrackPointHeight.clear();
                    FlyCtrl.mapTtrackPointSpeed.clear();
                    FlyCtrl.mapTtrackPointStayTime.clear();

                    savemapLatLng.clear();
                    intMarkerCount_p = 0;
                    isDeletePoint = false;
                    FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                    FlyCtrl.mLWUartProtolBean.mControlPara.hover = 1; // 在地面端编辑 航线时，先将飞机变成悬停模式
                    break;
                case R.id.iv_map_start:
                    if (FlyCtrl.mLWUartProtolBean.mFlyInfo.mFlyMode == 6) {
                        // 航线不允许编辑
                        return;
                    }
                    isDeletePoint = false;
                    ((LW93MainActivity) mActivity).initFlyPoinDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finds every view by id, attaches the shared click, touch and slider listeners, sets slider
     * ranges and starting positions, and sizes the two parameter panels. Every id must exist in
     * the activity's layout, or the next call on that view fails.
     */
    private void initWidget() {
        linear_waypoint_title = (LinearLayout) mActivity.findViewById(R.id.linear_waypoint_title);
        linear_delete = (LinearLayout) mActivity.findViewById(R.id.linear_delete);
        linear_delete_all = (LinearLayout) mActivity.findViewById(R.id.linear_delete_all);
        re_draw_l = (RelativeLayout) mActivity.findViewById(R.id.re_waypoint_draw_l);
        iv_waypoint_draw_l = (ImageView) mActivity.findViewById(R.id.iv_waypoint_draw_l);
        re_draw_p = (RelativeLayout) mActivity.findViewById(R.id.re_waypoint_draw_p);
        iv_waypoint_draw_p = (ImageView) mActivity.findViewById(R.id.iv_waypoint_draw_p);
        // 点
        iv_waypoint_draw_p.setOnClickListener(listener);
        // 线
        iv_waypoint_draw_l.setOnClickListener(listener);

        re_del_p = (RelativeLayout) mActivity.findViewById(R.id.re_map_delete_p);
        iv_map_delete_p = (ImageView) mActivity.findViewById(R.id.iv_map_delete_p);
        re_del_m = (RelativeLayout) mActivity.findViewById(R.id.re_map_delete_m);
        iv_map_delete_m = (ImageView) mActivity.findViewById(R.id.iv_map_delete_m);

        iv_map_delete_p.setOnClickListener(listener);
        iv_map_delete_m.setOnClickListener(listener);

        tv_waypoint_title = (TextView) mActivity.findViewById(R.id.tv_waypoint_title);
        iv_waypoint_draw_selector = (ImageView) mActivity.findViewById(R.id.iv_waypoint_draw_selector);
        iv_waypoint_draw_selector.setOnClickListener(listener);
        iv_map_delete_selector = (ImageView) mActivity.findViewById(R.id.iv_map_delete_selector);
        iv_map_delete_selector.setOnClickListener(listener);
        iv_lw93main_move = (ImageView) mActivity.findViewById(R.id.iv_lw93main_move);
        // Touching the drag overlay starts a stroke; map_move handles the rest.
        iv_lw93main_move.setOnTouchListener(map_move);

        iv_map_start = (ImageView) mActivity.findViewById(R.id.iv_map_start);
        iv_map_start.setOnClickListener(listener);

        re_map_track_params = (RelativeLayout) mActivity.findViewById(R.id.re_map_track_params);
        // Both panels get the shared click handler, whose default case does nothing. A clickable
        // view consumes its touches, so taps on a panel do not reach the map underneath.
        re_map_track_params.setOnClickListener(listener);
        re_map_point_params = (RelativeLayout) mActivity.findViewById(R.id.re_map_point_params);
        re_map_point_params.setOnClickListener(listener);

        linear_stay_time = (LinearLayout) mActivity.findViewById(R.id.linear_stay_time);
        linear_speed = (LinearLayout) mActivity.findViewById(R.id.linear_speed);
        linear_surround_height = (LinearLayout) mActivity.findViewById(R.id.linear_surround_height);
        linear_surround_radius = (LinearLayout) mActivity.findViewById(R.id.linear_surround_radius);
        linear_surround_speed = (LinearLayout) mActivity.findViewById(R.id.linear_surround_speed);
        linear_surround_cycles = (LinearLayout) mActivity.findViewById(R.id.linear_surround_cycles);

        tv_map_track_params_title = (TextView) mActivity.findViewById(R.id.tv_map_track_params_title);
        tv_map_track_params_height = (TextView) mActivity.findViewById(R.id.tv_map_track_params_height);

        tv_map_point_params_height = (TextView) mActivity.findViewById(R.id.tv_map_point_params_height);
        tv_map_point_params_radius = (TextView) mActivity.findViewById(R.id.tv_map_point_params_radius);

        sb_map_track_height = (SeekBar) mActivity.findViewById(R.id.sb_map_track_height);
        tv_map_track_params_speed = (TextView) mActivity.findViewById(R.id.tv_map_track_params_speed);
        tv_map_surround_params_speed = (TextView) mActivity.findViewById(R.id.tv_map_surround_params_speed);
        sb_map_surround_speed = (SeekBar) mActivity.findViewById(R.id.sb_map_surround_speed);
        sb_map_surround_speed.setOnSeekBarChangeListener(seekBarListenerSpeed);
        tv_map_point_params_cycles = (TextView) mActivity.findViewById(R.id.tv_map_point_params_cycles);
        sb_map_cycles = (SeekBar) mActivity.findViewById(R.id.sb_map_cycles);
        sb_map_cycles.setOnSeekBarChangeListener(seekBarListenerCycles);

        sb_map_track_speed = (SeekBar) mActivity.findViewById(R.id.sb_map_track_speed);
        sb_map_track_speed.setOnSeekBarChangeListener(seekBarListenerSpeed);
        tv_map_track_params_stay_time = (TextView) mActivity.findViewById(R.id.tv_map_track_params_stay_time);
        sb_map_track_stay_time = (SeekBar) mActivity.findViewById(R.id.sb_map_track_stay_time);
        sb_map_track_stay_time.setOnSeekBarChangeListener(seekBarListenerStayTime);

        sb_map_height = (SeekBar) mActivity.findViewById(R.id.sb_map_height);
        sb_map_radius = (SeekBar) mActivity.findViewById(R.id.sb_map_radius);
        sb_map_radius.setOnSeekBarChangeListener(seekBarListenerRadius);

        sb_map_track_height.setOnSeekBarChangeListener(seekBarListenerHeight);
        sb_map_height.setOnSeekBarChangeListener(seekBarListenerHeight);
        // The radius slider starts with MAX_RADIUS as its top. onMapClick lowers that top once an
        // orbit centre is placed.
        sb_map_radius.setMax(SettingDialog.MAX_RADIUS);
        // Orbit height positions run from 0 to MAX_POINT_HEIGHT. Position 7 stands for 10 m, the
        // orbit default, because the height listener adds 3.
        sb_map_height.setMax(MAX_POINT_HEIGHT);
        sb_map_height.setProgress(7);

        // Route height positions run from 0 to MAX_HEIGHT minus 5. The listener adds 5, so the
        // shown heights run from 5 to MAX_HEIGHT.
        sb_map_track_height.setMax(SettingDialog.MAX_HEIGHT - 5);
        sb_map_track_height.setProgress(25);

        // Stay time runs from 0 to 60 and is shown directly as seconds.
        sb_map_track_stay_time.setMax(60);
        sb_map_track_stay_time.setProgress(0);

        // Both speed sliders run from 0 to 6, use the position as the speed value and start at 5.
        sb_map_track_speed.setMax(6);
        sb_map_track_speed.setProgress(5);
        sb_map_surround_speed.setMax(6);
        sb_map_surround_speed.setProgress(5);

        // Orbit cycles run from 0 to 10 and use the position as the count.
        sb_map_cycles.setMax(10);
        sb_map_cycles.setProgress(0);

        // Both panels sit on the right edge, 360/960 of the screen width wide, and reach the
        // bottom. The point panel starts 380/960 of the height down and the track panel starts
        // 480/960 down. On a 1920 x 1080 screen the point panel is 720 px wide at left 1200 and
        // top 427 (integer division drops the .5), and it is 653 px tall. The track panel starts
        // at top 540 and is 540 px tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.width = screenWidth * 360 / 960;
        params.height = screenHeight - (screenHeight * 380 / 960);
        params.leftMargin = screenWidth - (screenWidth * 360 / 960);
        params.topMargin = screenHeight * 380 / 960;
        re_map_point_params.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.width = screenWidth * 360 / 960;
        params1.height = screenHeight - (screenHeight * 480 / 960);
        params1.leftMargin = screenWidth - (screenWidth * 360 / 960);
        params1.topMargin = screenHeight * 480 / 960;
        re_map_track_params.setLayoutParams(params1);

    }

    /**
     * Dialog shown whenever a new point is refused; a tap outside it closes it.
     */
    private void initDialog() {
        warningDialog = new MainWarningDialog(mActivity, R.style.PopDialog);
        warningDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The marker layout is inflated before the null check, so marker rendering has its view even
     * without a map. Map settings and listeners are applied only when a map exists. The
     * my-location dot stays on while its button, the zoom controls and the compass are hidden.
     */
    public void initMap() {
        customMarkerView = LayoutInflater.from(mActivity).inflate(R.layout.custom_markers, null);
        cusTextMarkerNum = (TextView) customMarkerView.findViewById(R.id.tv_marker_num);
        if (mMap != null) {
            mUiSettings = mMap.getUiSettings();
            mMap.setMyLocationEnabled(true);
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setCompassEnabled(false);
            mMap.setOnMapClickListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnMyLocationChangeListener(this);
        }
    }

    /**
     * Touch handler of the drag overlay, which turns one finger stroke into a waypoint route.
     * ACTION_DOWN wipes the current route and restarts thinning from sample 0, each down and move
     * point goes to centerMapPoint, and ACTION_UP hides the overlay. Returning true consumes every
     * event, so the map underneath does not pan while drawing.
     */
    private View.OnTouchListener map_move = new View.OnTouchListener() {
        int x, y;
        Point p;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    indext_start = 0;
                    indext_end = 1;
                    x = (int) event.getX();
                    y = (int) event.getY();
                    p = new Point(x, y);
                    // Clearing first makes a new stroke replace the old route rather than extend
                    // it. The down point becomes sample 0 but is never accepted as a waypoint
                    // itself.
                    cleanTrackMapMarker();
                    centerMapPoint(p);
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = (int) event.getX();
                    y = (int) event.getY();
                    p = new Point(x, y);
                    centerMapPoint(p);
                    Log.e(TAG, "22222====");
                    break;
                case MotionEvent.ACTION_UP:
                    iv_lw93main_move.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    };

    /**
     * One listener serves the route height slider and the orbit height slider;
     * Applications.taskMode picks which value is edited. Values change only during a drag and are
     * committed to FlyCtrl when the drag stops.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListenerHeight = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            isStartTrackingTouchSeekBar = false;
            if (Applications.taskMode == 1) {// 航线高度
                Log.e(TAG, "curTrackMarkerNum=" + curTrackMarkerNum);
                // Replaces the height at curTrackMarkerNum by removing it and inserting the new
                // value at the same index; an empty list is left unchanged. curTrackMarkerNum must
                // stay below the list size, because an index past the end makes the list throw.
                if (FlyCtrl.mapTtrackPointHeight.size() > 0) {
                    FlyCtrl.mapTtrackPointHeight.remove(curTrackMarkerNum);
                    FlyCtrl.mapTtrackPointHeight.add(curTrackMarkerNum, curTrackHeight);
                }
                for (int i = 0; i < FlyCtrl.mapTtrackPointHeight.size(); i++) {
                    Log.e(TAG, "对应点的高度=" + i + " : " + String.valueOf(FlyCtrl.mapTtrackPointHeight.get(i)));
                }
            } else if (Applications.taskMode == 3) {// 环绕高度
                // The orbit height is a single shared value, not a per-point list.
                FlyCtrl.mapCirclePointHeight = curCircleHeight;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            isStartTrackingTouchSeekBar = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            if (!isStartTrackingTouchSeekBar) {
                return;
            }
            if (Applications.taskMode == 1) {// 航线高度
                // Example: slider position 25 gives 30 m.
                curTrackHeight = progress + 5;
                tv_map_track_params_height.setText(mActivity.getString(R.string.str_height1) + " " + curTrackHeight + mActivity.getString(R.string.str_unit));
                Log.e(TAG, "这里吗curTrackHeight=" + curTrackHeight);
            } else if (Applications.taskMode == 3) {// 环绕高度
                curCircleHeight = progress + 3;// 最大50米
                tv_map_point_params_height.setText(mActivity.getString(R.string.str_height1) + " " + curCircleHeight + mActivity.getString(R.string.str_unit));
                Log.e(TAG, "环绕模式curCircleHeight=" + curCircleHeight);
            }
        }
    };

    private LinearLayout linear_stay_time, linear_speed;
    private LinearLayout linear_surround_height, linear_surround_radius,
            linear_surround_speed, linear_surround_cycles;
    private TextView tv_map_track_params_title, tv_map_track_params_height,
            tv_map_point_params_height, tv_map_point_params_radius,
            tv_map_track_params_speed, tv_map_surround_params_speed,
            tv_map_point_params_cycles, tv_map_track_params_stay_time,
            tv_waypoint_title;
    private SeekBar sb_map_track_height, sb_map_surround_speed,
            sb_map_track_speed, sb_map_track_stay_time, sb_map_height,
            sb_map_radius, sb_map_cycles;
    private RelativeLayout re_map_track_params, re_map_point_params;

    /**
     * Route-only listener. When a drag ends it writes curTrackStayTime into the per-point
     * stay-time list at curTrackMarkerNum, whatever the taskMode.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListenerStayTime = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            isStartTrackingTouchSeekBar = false;
            // With no waypoints the drag changes only the label and nothing is committed.
            if (FlyCtrl.mapTtrackPointStayTime.size() > 0) {
                FlyCtrl.mapTtrackPointStayTime.remove(curTrackMarkerNum);
                FlyCtrl.mapTtrackPointStayTime.add(curTrackMarkerNum, curTrackStayTime);

                for (int i = 0; i < FlyCtrl.mapTtrackPointStayTime.size(); i++) {
                    Log.e(TAG, "对应点的停留时间=" + i + " : " + String.valueOf(FlyCtrl.mapTtrackPointStayTime.get(i)));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            isStartTrackingTouchSeekBar = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            if (!isStartTrackingTouchSeekBar) {
                return;
            }
            curTrackStayTime = progress;
            tv_map_track_params_stay_time.setText(mActivity.getString(R.string.str_stay_time) + " " + curTrackStayTime + "s");
            Log.e(TAG, "这里吗curTrackStayTime=" + curTrackStayTime);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListenerSpeed = new SeekBar.OnSeekBarChangeListener() {

        // One listener serves both the route speed slider and the orbit speed slider.
        // Applications.taskMode decides which value is committed, not which slider moved.
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            isStartTrackingTouchSeekBar = false;
            if (Applications.taskMode == 1) {// 航线速度
                // Uses the same remove-then-insert replacement as the height list, so the list
                // keeps its length. An empty list is left untouched.
                if (FlyCtrl.mapTtrackPointSpeed.size() > 0) {
                    FlyCtrl.mapTtrackPointSpeed.remove(curTrackMarkerNum);
                    FlyCtrl.mapTtrackPointSpeed.add(curTrackMarkerNum, curTrackSpeed);

                    for (int i = 0; i < FlyCtrl.mapTtrackPointSpeed.size(); i++) {
                        Log.e(TAG, "对应点的速度=" + i + " : " + String.valueOf(FlyCtrl.mapTtrackPointSpeed.get(i)));
                    }
                }
            } else if (Applications.taskMode == 3) {// 环绕速度
                FlyCtrl.mapCirclePointSpeed = curCircleSpeed;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            isStartTrackingTouchSeekBar = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            if (!isStartTrackingTouchSeekBar) {
                return;
            }
            if (Applications.taskMode == 1) {// 航线速度
                // The number is the raw slider position in both modes. The route label adds "mph"
                // and the orbit label uses the unit string.
                curTrackSpeed = progress;
                tv_map_track_params_speed.setText(mActivity.getString(R.string.str_speed) + " " + curTrackSpeed + "mph");
                Log.e(TAG, "这里吗curTrackSpeed=" + curTrackSpeed + "  ;=" + progress);
            } else if (Applications.taskMode == 3) {// 环绕速度
                curCircleSpeed = progress;
                tv_map_surround_params_speed.setText(mActivity.getString(R.string.str_speed) + " " + curCircleSpeed + mActivity.getString(R.string.str_main_unit_m_s));
                Log.e(TAG, "这里吗curCircleSpeed=" + curCircleSpeed);
            }
        }
    };

    /**
     * This listener is not gated on isStartTrackingTouchSeekBar. Every progress change, including
     * programmatic ones, updates curCircleRadius and its label, but the value reaches FlyCtrl only
     * when a drag ends.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListenerRadius = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            FlyCtrl.mapCirclePointRadius = curCircleRadius;

        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            // Example: position 0 gives a 3 m radius, the orbit default.
            curCircleRadius = progress + 3;
            tv_map_point_params_radius.setText(mActivity.getString(R.string.str_radius) + " " + curCircleRadius + mActivity.getString(R.string.str_unit));
            Log.e(TAG, "半径curCircleRadius=" + curCircleRadius);
        }
    };

    /**
     * Like the radius listener, this one reacts to any progress change and commits the count to
     * FlyCtrl only when a drag ends.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListenerCycles = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            FlyCtrl.mapCirclePointCycles = curCircleCycles;
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            curCircleCycles = progress;
            tv_map_point_params_cycles.setText(mActivity.getString(R.string.str_surround_cycles) + " " + curCircleCycles);
            Log.e(TAG, "圈数curCircleCycles=" + curCircleCycles);
        }
    };

    /**
     * Top of the orbit height slider. With the listener's +3 offset the highest orbit is 50 m.
     */
    private static final int MAX_POINT_HEIGHT = 47;

    // 绘制当前手机GPS所在位置圆区域
    public void drawEnclosureCircle() {
        if (mMap != null) {
            if (mEnclosureCircle != null) {
                mEnclosureCircle.remove();
            }
            if (curLatLng != null) {
                mEnclosureCircle = mMap.addCircle((new CircleOptions())
                        .center(curLatLng)
                        .radius(SettingDialog.MAX_RADIUS)
                        .strokeColor(Color.argb(10, 1, 1, 1))
                        .fillColor(Color.argb(50, 1, 1, 1))// 设置画圆区域的颜色
                        .strokeWidth(20));
            }
        }
    }

    // 清除限制范围区域圆
    public void removeEnclosureCircle() {
        // Takes the circle off the map. drawEnclosureCircle adds a new one on the next location
        // update.
        if (mMap != null && mEnclosureCircle != null) {
            mEnclosureCircle.remove();
        }
    }

    /**
     * Stores a copy of the given position as the phone location and redraws the enclosure circle
     * around it; null input is ignored. onMyLocationChange calls this after it has already set
     * curLatLng to the same point.
     */
    public void setPhone_Gps_LatLan(LatLng r_LatLan) {
        if (r_LatLan == null) {
            return;
        }

        curLatLng = new LatLng(r_LatLan.latitude, r_LatLan.longitude);
        if (mMap != null) {
            drawEnclosureCircle();
            return;
        }
    }

    /**
     * Undoes the newest point and then rebuilds the whole drawing from what is left, instead of
     * removing a single marker, so marker numbers stay continuous. Example: with markers 1 to 4
     * shown, every marker and line is removed, then one line and markers 1 to 3 are drawn again.
     * An empty list returns at once.
     */
    private void removeLast() {
        if (FlyCtrl.mapLatLngList.size() < 1) {
            return;
        }
        FlyCtrl.mapLatLngList.remove(FlyCtrl.mapLatLngList.size() - 1);
        // Assumes mapLatLng_line is as long as FlyCtrl.mapLatLngList, which every add path keeps
        // by adding to both lists together.
        mapLatLng_line.remove(mapLatLng_line.size() - 1);

        // In route mode the height, speed and stay-time lists lose their last entry too. In orbit
        // mode the single centre is cleared completely and the parameters reset to their defaults.
        if (Applications.taskMode == 1) {// 航线
            FlyCtrl.mapTtrackPointHeight.remove(FlyCtrl.mapTtrackPointHeight.size() - 1);
            FlyCtrl.mapTtrackPointSpeed.remove(FlyCtrl.mapTtrackPointSpeed.size() - 1);
            FlyCtrl.mapTtrackPointStayTime.remove(FlyCtrl.mapTtrackPointStayTime.size() - 1);
        } else if (Applications.taskMode == 3) {// 环绕
            FlyCtrl.mapCirclePointHeight = 10;
            FlyCtrl.mapCirclePointRadius = 3;
            FlyCtrl.mapCirclePointSpeed = 0;
            FlyCtrl.mapCirclePointCycles = 0;
            // Clearing after the single removal empties the orbit lists however many entries they
            // held.
            FlyCtrl.mapLatLngList.clear();
            mapLatLng_line.clear();
        }
        if (mMap != null) {
            for (int i = 0; i < saveMarker.size(); i++) {
                saveMarker.get(i).remove();
            }

            for (int i = 0; i < savePolyline.size(); i++) {
                savePolyline.get(i).remove();
            }
            saveMarker.clear();
            savePolyline.clear();
            // One polyline through the remaining points. With fewer than two points no line shows.
            mPolyline = mMap.addPolyline(new PolylineOptions()
                    .addAll(mapLatLng_line).width(6)
                    .color(Color.BLUE).geodesic(true));

            for (int i = 0; i < mapLatLng_line.size(); i++) {
                // Markers are renumbered from 1 in list order. The shared marker view gets its
                // text before each render.
                cusTextMarkerNum.setText(Integer.toString(i + 1));
                custom_marker = mMap.addMarker(new MarkerOptions()
                        // 所在坐标
                        .position(new LatLng(mapLatLng_line.get(i).latitude, mapLatLng_line.get(i).longitude))
                        .title("Marker " + i)
                        .icon(BitmapDescriptorFactory.fromBitmap(GooglesMap.createDrawableFromView(mActivity, customMarkerView))));
                saveMarker.add(custom_marker);
                savePolyline.add(mPolyline);
            }

        }
        // Keeps the counter in step with the list, so the next added marker gets the following
        // number.
        intMarkerCount_p = FlyCtrl.mapLatLngList.size();
        Log.e(TAG, "intMarkerCount_p=" + intMarkerCount_p);

        re_map_track_params.setVisibility(View.INVISIBLE);
        re_map_point_params.setVisibility(View.INVISIBLE);
    }

    // 视图中心移动到手机所在位置
    public void setMapPointCenter() {
        // Nothing happens before the first location. The camera jumps to the phone's position and
        // then animates to zoom 18.
        if (curLatLng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(curLatLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
        }
    }

    /**
     * Selects the tap-to-add tool from outside this class, like the point button, but leaves the
     * views as they are.
     */
    public void setDrawWaypoint() {
        intTrackType = 1;// Point 画点
        isDeletePoint = false;
    }

    // 地图上影藏控件
    public void hideVirtulrockerView() {
        // GONE frees the controls' layout space. showTrackView or showCircleView brings the title
        // bar back.
        linear_waypoint_title.setVisibility(View.GONE);
        linear_delete.setVisibility(View.GONE);
        linear_delete_all.setVisibility(View.GONE);

        iv_waypoint_draw_l.setVisibility(View.GONE);
        re_draw_l.setVisibility(View.GONE);
        iv_waypoint_draw_p.setVisibility(View.GONE);
        re_draw_p.setVisibility(View.GONE);

        iv_map_delete_p.setVisibility(View.GONE);
        re_del_p.setVisibility(View.GONE);
        iv_map_delete_m.setVisibility(View.GONE);
        re_del_m.setVisibility(View.GONE);

    }

    public void showTrackView() {
        // Route look: sets the route title and the draw and delete icons, then setView shows the
        // title bar with both tool rows hidden until a selector is pressed.
        tv_waypoint_title.setText(R.string.str_waypoint_title);
        iv_waypoint_draw_selector.setImageResource(R.drawable.map_draw_state);
        iv_map_delete_selector.setImageResource(R.drawable.del_selector_state);
        setView();

    }

    public void showCircleView() {
        // Orbit look: sets the orbit title and icons; the same setView call follows.
        tv_waypoint_title.setText(R.string.str_huanrao_title);
        iv_waypoint_draw_selector.setImageResource(R.drawable.map_point_state);
        iv_map_delete_selector.setImageResource(R.drawable.del_selector_huan_state);
        setView();
    }

    private void setView() {

        // The rows use INVISIBLE rather than GONE, so the title bar keeps its layout when a
        // selector later shows them.
        linear_waypoint_title.setVisibility(View.VISIBLE);

        linear_delete.setVisibility(View.INVISIBLE);
        linear_delete_all.setVisibility(View.INVISIBLE);
    }

    public void setStartDisabled() {
        // The disabled start button gets the alternate icon. A new tap or drag sample enables it
        // again.
        iv_map_start.setEnabled(false);
        iv_map_start.setImageResource(R.drawable.map_start_h);
    }

    public void setEnabledOK() {
        iv_map_start.setEnabled(true);
        iv_map_start.setImageResource(R.drawable.map_start);
    }

    public void setINVISIBLE() {
        re_map_track_params.setVisibility(View.INVISIBLE);
        re_map_point_params.setVisibility(View.INVISIBLE);
    }

    /**
     * Single aircraft marker; each setAirMarker call replaces it.
     */
    private Marker curAirMarker = null;

    // 删除 飞机Marker
    public void removeAirMarker() {
        if (curAirMarker != null) {
            curAirMarker.remove();
        }
    }

    // 设置 飞机Marker
    public void setAirMarker() {
        // Redraws the aircraft at FlyCtrl.google_mAirLatlng and hands the position to MoveMap.
        // Aircraft updates therefore count toward the same eight start-up recentres as phone
        // locations. Without a map or position the old marker is still removed.
        if (curAirMarker != null) {
            curAirMarker.remove();
        }

        if (mMap != null && FlyCtrl.google_mAirLatlng != null) {
            curAirMarker = mMap
                    .addMarker(new MarkerOptions()
                            .position(new LatLng(FlyCtrl.google_mAirLatlng.latitude, FlyCtrl.google_mAirLatlng.longitude))
                            .title("飞机位置")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.gaodeaircraft_point)));
            MoveMap(FlyCtrl.google_mAirLatlng);
        }
    }

    /**
     * isFirstLoc turns false after eight recentres. isPositioningSuccess turns true on the first
     * non-zero phone location and is never cleared.
     */
    private boolean isFirstLoc = true;

    private boolean isPositioningSuccess = false;

    public boolean positioningSuccess() {
        return isPositioningSuccess;
    }

    // 视图中心移动到某坐标
    public void MoveMap(LatLng pt) {
        // Follows the given point only during start-up. Each call while isFirstLoc is true
        // increments firstLocCount and recentres at zoom 18. On the eighth call the count drops to
        // 0 and isFirstLoc turns false; after that no branch matches and the camera stays where
        // the user leaves it. Example: the fifth update recentres, and the ninth does nothing.
        if (pt != null && mMap != null) {
            if (isFirstLoc) {
                firstLocCount++;
            }
            if (firstLocCount == 1) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            } else if (firstLocCount == 2) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            } else if (firstLocCount == 3) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            } else if (firstLocCount == 4) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            } else if (firstLocCount == 5) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            } else if (firstLocCount == 6) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            } else if (firstLocCount == 7) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            } else if (firstLocCount == 8) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(18));
                firstLocCount = 0;
                isFirstLoc = false;
            }
        }
    }

    private void centerMapPoint(Point point) {
        // Converts one screen touch point to a LatLng through the map projection. If the point is
        // far enough from the last accepted sample and inside the allowed radius, it is appended
        // as a waypoint. A sample that passes the thinning test but lies outside MAX_RADIUS still
        // becomes indext_start, so the next sample is measured from that refused point.
        if (mMap != null) {
            // Any drawing enables start, even when the sample is then refused.
            iv_map_start.setEnabled(true);
            iv_map_start.setImageResource(R.drawable.map_start);
            // Freehand drawing stops at 30 waypoints. The toast fires once per stroke (the flag is
            // cleared with the list), so the limit message is not repeated as the finger keeps
            // moving.
            if (FlyCtrl.mapLatLngList.size() >= 30) {
                if (!isLimitedPointShown) {
                    isLimitedPointShown = true;
                    Toast.makeText(mActivity, mActivity.getString(R.string.str_limited_point), Toast.LENGTH_LONG).show();
                }
                return;
            }

            LatLng centerLatLng = mMap.getProjection().fromScreenLocation(
                    point);
            // Every sample is stored, so indext_end always names the newest one. The 30-point
            // return above happens before this add, which keeps the indexes in step.
            savemapLatLng.add(centerLatLng);
            if (savemapLatLng.size() >= 2) {
                distance = (int) getDistance(
                        savemapLatLng.get(indext_start),
                        savemapLatLng.get(indext_end));
                // Thinning example with a calibrate value of 5 m: samples 1 and 2 lie 3 m and 7 m
                // from sample 0. At sample 1, 3 <= 5, so indext_end moves to 2. At sample 2, 7 >
                // 5, so sample 2 becomes the waypoint and the new start, and indext_end moves to
                // 3.
                if (distance <= SettingDialog.getCalibrate()) {
                    indext_end++;
                } else {
                    indext_start = indext_end;
                    indext_end++;
                    mLatLngWPS = new LatLng(centerLatLng.latitude, centerLatLng.longitude);
                    Log.e(TAG, "mLatLngWPS=" + mLatLngWPS);

                    if (curLatLng != null) {
                        // Thinning measures with getDistance, while the radius gate uses gps2m.
                        double m = gps2m(curLatLng.latitude, curLatLng.longitude,
                                centerLatLng.latitude, centerLatLng.longitude);

                        if (m <= SettingDialog.MAX_RADIUS) {

                            FlyCtrl.mapLatLngList.add(mLatLngWPS);
                            mapLatLng_line.add(centerLatLng);
                            // Each waypoint starts with SettingDialog's default height, speed and
                            // stay time. This keeps all five lists the same length.
                            FlyCtrl.mapTtrackPointHeight.add(SettingDialog.DEH_HEIGHT);
                            FlyCtrl.mapTtrackPointSpeed.add(SettingDialog.wayPointSeep);
                            FlyCtrl.mapTtrackPointStayTime.add(SettingDialog.wayPointTime);

                            intMarkerCount_p++;
                            cusTextMarkerNum.setText(Integer.toString(intMarkerCount_p));
                            custom_marker = mMap.addMarker(new MarkerOptions()
                                    // 所在坐标
                                    .position(new LatLng(centerLatLng.latitude, centerLatLng.longitude))
                                    .title("Marker " + intMarkerCount_p)
                                    .icon(BitmapDescriptorFactory.fromBitmap(GooglesMap.createDrawableFromView(mActivity, customMarkerView))));
                            saveMarker.add(custom_marker);
                            for (int i = 0; i < mapLatLng_line.size(); i++) {
                                mPolyline = mMap.addPolyline(new PolylineOptions()
                                        .addAll(mapLatLng_line).width(6)
                                        .color(Color.BLUE).geodesic(true));
                                savePolyline.add(mPolyline);
                            }
                        } else {
                            // A refused sample warns only in modes 1 and 3. Without any phone
                            // location the warning shows in every mode.
                            if (Applications.taskMode == 1 || Applications.taskMode == 3) {
                                warningDialog.show();
                            }
                        }
                    } else {
                        warningDialog.show();
                    }
                }
            }
        }

    }

    /**
     * Takes every waypoint marker and line off the map, then empties the route lists, the raw
     * samples and the counters. map_move calls it at the start of each stroke. The orbit values in
     * FlyCtrl are left unchanged.
     */
    public void cleanTrackMapMarker() {

        if (mMap != null) {
            for (int i = 0; i < saveMarker.size(); i++) {
                saveMarker.get(i).remove();
            }

            for (int i = 0; i < savePolyline.size(); i++) {
                savePolyline.get(i).remove();
            }
            saveMarker.clear();
            savePolyline.clear();
        }
        FlyCtrl.mapLatLngList.clear();
        mapLatLng_line.clear();
        FlyCtrl.mapTtrackPointHeight.clear();
        FlyCtrl.mapTtrackPointSpeed.clear();
        FlyCtrl.mapTtrackPointStayTime.clear();

        savemapLatLng.clear();
        curTrackMarkerNum = 0;
        intMarkerCount_p = 0;
        isLimitedPointShown = false;
    }

    /**
     * Distance in whole metres from the phone to the last orbit tap; it shrinks the radius
     * slider's top.
     */
    private int twoPointDistance = 0;

    @Override
    public void onMapClick(LatLng latLan) {
        // Tap handler. In route mode with the point tool, the tap is appended as a waypoint. In
        // orbit mode with intTrackType 2, everything is replaced by a single centre. Taps outside
        // MAX_RADIUS of the phone, or before any location, show the warning in modes 1 and 3.
        if (FlyCtrl.mLWUartProtolBean.mFlyInfo.mFlyMode == 6) {
            // 航线不允许编辑
            return;
        }
        // Taps add at most 10 points. The toast appears only when exactly 10 exist, so a longer
        // freehand route refuses taps silently.
        if (FlyCtrl.mapLatLngList.size() >= 10) {
            if (FlyCtrl.mapLatLngList.size() == 10) {
                Toast.makeText(mActivity, mActivity.getString(R.string.str_limited_point), Toast.LENGTH_LONG).show();
            }
            return;
        }
        iv_map_start.setEnabled(true);
        iv_map_start.setImageResource(R.drawable.map_start);
        // When this flag is set, the tap only closes the parameter panels and adds nothing.
        if (isCancleShowParams) {// 航线点参数框消失
            isCancleShowParams = false;
            re_map_track_params.setVisibility(View.INVISIBLE);
            re_map_point_params.setVisibility(View.INVISIBLE);
            return;
        }

        mLatLngWPS = new LatLng(latLan.latitude, latLan.longitude);
        Log.e(TAG, "谷歌地图直接的坐标==mLatLngWPS===" + mLatLngWPS);
        if (curLatLng != null) {
            double m = gps2m(curLatLng.latitude, curLatLng.longitude,
                    latLan.latitude, latLan.longitude);
            if (m <= SettingDialog.MAX_RADIUS) {
                if (Applications.taskMode == 1) {// 画航线模式(画点模式与画线模式)

                    // Only the point tool adds on tap. With the line tool selected, taps in route
                    // mode have no effect.
                    if (intTrackType == 1) {// 画点
                        FlyCtrl.mapLatLngList.add(mLatLngWPS);
                        mapLatLng_line.add(latLan);
                        FlyCtrl.mapTtrackPointHeight.add(SettingDialog.DEH_HEIGHT);
                        FlyCtrl.mapTtrackPointSpeed.add(SettingDialog.wayPointSeep);
                        FlyCtrl.mapTtrackPointStayTime.add(SettingDialog.wayPointTime);

                        intMarkerCount_p++;
                        cusTextMarkerNum.setText(Integer.toString(intMarkerCount_p));
                        if (mMap != null) {
                            // Draws a new polyline through all points so far, on top of the
                            // earlier ones. Each is saved so that clearing removes them all.
                            mPolyline = mMap.addPolyline(new PolylineOptions()
                                    .addAll(mapLatLng_line).width(6)
                                    .color(Color.BLUE).geodesic(true));
                            savePolyline.add(mPolyline);

                            custom_marker = mMap.addMarker(new MarkerOptions()
                                    // 所在坐标
                                    .position(new LatLng(latLan.latitude, latLan.longitude))
                                    .title("Marker " + intMarkerCount_p)
                                    .icon(BitmapDescriptorFactory.fromBitmap(GooglesMap.createDrawableFromView(mActivity, customMarkerView))));
                            saveMarker.add(custom_marker);
                        }

                    }

                } else if (Applications.taskMode == 3) {// 环绕模式
                    if (curLatLng != null) {
                        twoPointDistance = (int) gps2m(
                                curLatLng.latitude, curLatLng.longitude,
                                latLan.latitude, latLan.longitude);
                    }
                    if (intTrackType == 2) {// 为环绕点
                        // Orbit allows one centre: old markers go first, and the point lists and
                        // the per-point height list are emptied before the new point is added.
                        isDeletePoint = false;
                        if (mMap != null) {
                            for (int i = 0; i < saveMarker.size(); i++) {
                                saveMarker.get(i).remove();
                            }
                            saveMarker.clear();
                        }
                        FlyCtrl.mapLatLngList.clear();
                        mapLatLng_line.clear();
                        FlyCtrl.mapLatLngList.add(mLatLngWPS);
                        mapLatLng_line.add(latLan);
                        FlyCtrl.mapTtrackPointHeight.clear();
                        FlyCtrl.mapCirclePointHeight = 10;
                        FlyCtrl.mapCirclePointRadius = 3;
                        FlyCtrl.mapCirclePointSpeed = 0;
                        FlyCtrl.mapCirclePointCycles = 0;
                        // The circle radius slider's maximum shrinks by the distance from the
                        // phone to the centre. This keeps centre plus radius within MAX_RADIUS.
                        // Example: with MAX_RADIUS 100 and a centre 40 m away, the slider tops out
                        // at 57, as the radius listener then adds 3 to the progress value.
                        sb_map_radius.setMax(SettingDialog.MAX_RADIUS - twoPointDistance - 3);

                        cusTextMarkerNum.setText("1");
                        if (mMap != null) {
                            custom_marker = mMap.addMarker(new MarkerOptions()
                                    // 所在坐标
                                    .position(new LatLng(latLan.latitude, latLan.longitude))
                                    .title("Marker " + 1)
                                    .icon(BitmapDescriptorFactory.fromBitmap(GooglesMap.createDrawableFromView(mActivity, customMarkerView))));
                        }
                        saveMarker.add(custom_marker);
                    }
                }
            } else {
                if (Applications.taskMode == 1 || Applications.taskMode == 3) {
                    warningDialog.show();
                }
            }
        } else {
            if (Applications.taskMode == 1 || Applications.taskMode == 3) {
                warningDialog.show();
            }
        }

    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        Log.e(TAG, "谷歌地图onMarkerClick点击");
        return true;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // 忽略无效的(0,0)定位
        if (location != null && (location.getLatitude() != 0.0 || location.getLongitude() != 0.0)) {
            isPositioningSuccess = true;
            curLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            MoveMap(curLatLng);
            setPhone_Gps_LatLan(curLatLng);
        }
    }

    /**
     * Renders a view off-screen into a bitmap for marker icons. The raw pixel counts passed to
     * measure carry no mode bits, which makes them MeasureSpec UNSPECIFIED, so the view takes its
     * wrap-content size. The bitmap is created at that measured size. The context must be an
     * Activity because of the cast.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 计算两点之间的距离
     *
     * @param latLng1
     * @param latLng2
     * @return 距离（以米为单位）
     */
    public double getDistance(LatLng latLng1, LatLng latLng2) {
        //地球半径(千米)
        double EARTH_RADIUS = 6371;
        //两点的纬度
        double lat1 = latLng1.latitude;
        // Spherical law of cosines on a 6371 km sphere, converted to metres at the end;
        // centerMapPoint uses it to thin drawn samples.
        double lat2 = latLng2.latitude;
        //两点的经度
        double lng1 = latLng1.longitude;
        double lng2 = latLng2.longitude;
        //纬度转弧度
        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;
        //经度转弧度
        double radLng1 = lng1 * Math.PI / 180;
        // Worked example: two points 0.001 degree of latitude apart on one meridian give an angle
        // of about 1.745e-5 rad. That times 6371 km is about 0.111 km, returned as about 111 m.
        double radLng2 = lng2 * Math.PI / 180;
        //球面余弦公式
        double a = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2 - radLng1);
        //a反余弦*地球半径
        double s = Math.acos(a) * EARTH_RADIUS;
        //转换成米为单位
        return s * 1000;
    }

    //计算两点的距离(米)
    private final double EARTH_RADIUS = 6378137.0;

    /**
     * Haversine distance in metres on a 6378137 m sphere. It gates every new point against
     * SettingDialog.MAX_RADIUS and supplies twoPointDistance for the orbit radius limit.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000;
        return s;
    }
}
