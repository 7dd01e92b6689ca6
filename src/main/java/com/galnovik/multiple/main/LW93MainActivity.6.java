package com.galnovik.multiple.main;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import com.galnovik.lib.FlyCtrl;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.map.GooglesMap;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.Sensors;
import com.galnovik.multiple.utils.ParamsConfig;
import com.galnovik.multiple.view.LWCustomDialog;
import com.galnovik.multiple.view.SlideSwitch;
import com.galnovik.multiple.view.VerticalSeekBar;
import com.galnovik.uart_protol.ControlPara;
import com.ixrovik.lw065.R;

public class LW93MainActivity extends FragmentActivity implements Rudder.OnRudderListener, Sensors.OnSensorValue,
        Rudder.ActionMoving, VerticalSeekBar.OnStateChangeListener, View.OnClickListener, LWAPIManeger.DataCb {
    private ImageView iv_Left_Rudder;
    private ImageView iv_Main_Left_Landscape_TrimBall;
    private ImageView iv_Main_Right_Landscape_TrimBall;
    private ImageView iv_Main_Right_Portrait_TrimBall;
    private ImageView iv_Right_Portrait_TrimBg;
    private ImageView iv_Right_Rudder;
    private ImageView iv_lw93main_right_landscape_trimbg;
    private RelativeLayout layout_Main_All_Ctrl;
    private LinearLayout layout_Right_Portrait_Trim;
    private Rudder rudder = null;
    private int margin_left_landscape_trim = 0;
    private int margin_right_landscape_trim = 0;
    private int margin_right_portrait_trim = 0;
    private int TRIM_OFFSET = 4;
    private boolean selFunction = false;
    private boolean disturbDialogShowing = false;
    private boolean showGeoAfter = true;

    private void aroundDialog() {
        // Every dialog method writes to the one shared mBuilder, so the cancel listener only
        // reaches the builder that was created last.
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_around_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_around_dialog_message));
        mBuilder.setSeekBarIcon(1);
        mBuilder.setIcon(R.drawable.main_around_sel);
        mBuilder.setSlideButton(getResources().getString(R.string.main_around_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {
                        // Sliding the switch on switches the flight controller into circle mode
                        // with a height and speed of 50 and a radius read from the dialog. It also
                        // sets isCircle to 3, which initFlyPoinDialog reads to pick the circle
                        // upload.
                        if (state) {
                            // saveCommandTime is stamped with each command so the time it was
                            // issued is sent along with it.
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.ctlmode = ControlPara.ControlMode.CTL_Circle;
                            // Height and speed are always sent as 50; only the radius comes from
                            // the user.
                            FlyCtrl.mLWUartProtolBean.mControlPara.circlePara.height = 50F;
                            FlyCtrl.mLWUartProtolBean.mControlPara.circlePara.speed = 50F;
                            FlyCtrl.mLWUartProtolBean.mControlPara.circleSendFlag = 1;
                            Applications.isCircle = 3;
                            Applications.isFollowing = false;
                            layout_left_fm.setVisibility(View.GONE);
                            selFunction = true;
                            iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.main_around_sel));
                            int mm = mBuilder.getAroundNumber();
                            Log.e("andy", "andy_aroundNumber" + mm);
                            FlyCtrl.mLWUartProtolBean.mControlPara.circlePara.radius = mm;

                            // Map markers are only cleared when the map is open and isChinese is
                            // false, since mGoogleMap is only used in that case.
                            if (Applications.openMap && !Applications.isChinese) {
                                mGoogleMap.cleanTrackMapMarker();
                            }

                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuilder.cancelDialog();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    private LWCustomDialog.Builder mBuilder;

    /**
     * Sending only happens when isCircle is 1, for waypoints, or 3, for circle; any other value
     * closes the dialog and sends nothing.
     */
    public void initFlyPoinDialog() {
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_fly_poin_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_fly_poin_dialog_message));
        mBuilder.setSlideButton(getResources().getString(R.string.main_fly_poin_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {
                        if (state) {
                            if (Applications.isCircle == 1) {    // 航点模式发送  数据
                                Applications.intClickSendMapData = 1;
                                com.galnovik.lib.FlyCtrl.getTrackRouteControlData();
                                Log.e("LW93Main", "航点模式发送数据");
                            } else if (Applications.isCircle == 3) {
                                Log.e("LW93Main", "3333环绕模式发送数据");
                                Applications.intClickSendMapData = 2;
                                com.galnovik.lib.FlyCtrl.getFlyCircleControlData();
                            }
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuilder.cancelDialog();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    private void initFlyDownDialog() { // 一键落地
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_fly_down_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_fly_down_dialog_message));
        mBuilder.setIcon(R.drawable.slider_landing);
        mBuilder.setSlideButton(getResources().getString(R.string.main_fly_down_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {
                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            // Landing clears autoTakeoff so that both flags are never set at once;
                            // initFlyUpDialog does the mirror image.
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff = 0;
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoLanding = 1;
                            Log.e("LW93Main", "发送起飞指令" + FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff);
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuilder.cancelDialog();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    private void initFlyUpDialog() { // 一键起飞
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_fly_up_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_fly_up_dialog_message));
        mBuilder.setIcon(R.drawable.main_takeoff_sel);
        mBuilder.setSlideButton(getResources().getString(R.string.main_fly_up_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {
                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff = 1;
                            FlyCtrl.mLWUartProtolBean.mControlPara.autoLanding = 0;
                            Log.e("LW93Main", "发送起飞指令" + FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff);
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuilder.cancelDialog();
            }
        });
        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    private boolean isReturn = false;

    private void initFlyReturnDialog() {
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_fly_return_dialog_title));
        mBuilder.setMessage(getResources().getString(R.string.main_fly_return_dialog_message));
        mBuilder.setIcon(R.drawable.main_homeward_sel);

        mBuilder.setSlideButton(getResources().getString(R.string.main_fly_return_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {

                        if (state) {
                            layout_map_waypoint.setVisibility(View.INVISIBLE);
                            if (Applications.openMap && !Applications.isChinese) {
                                mGoogleMap.cleanTrackMapMarker();
                            }

                            selFunction = false;
                            iv_lw93main_top_flightmode.setImageDrawable(getResources().getDrawable(R.drawable.flightmode_state));

                            // isReturn is set and the flight-mode icon is reset together with the
                            // homeward command, so circle mode is dropped in the UI through
                            // selFunction.
                            isReturn = true;
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.homeward = 1;
                            // The log prints autoTakeoff and not homeward.
                            Log.e("LW93Main", "发送起飞指令" + FlyCtrl.mLWUartProtolBean.mControlPara.autoTakeoff);
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuilder.cancelDialog();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    private void disturbDialog() {
        // The check is skipped while new_know_rel is on screen, and also while a disturb dialog is
        // already up, so repeated sensor events do not stack dialogs.
        if (new_know_rel.getVisibility() == View.VISIBLE) {
            return;
        }
        if (disturbDialogShowing) {
            return;
        }
        // showGeoAfter goes back to true here, while compassAccurateDialog sets it from its
        // argument.
        showGeoAfter = true;

        disturbDialogShowing = true;
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_disturb_dialog_title));
        mBuilder.setSlideButton(getResources().getString(R.string.main_disturb_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {

                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            // The disturb dialog asks for a geo (compass) calibration, the same
                            // flag as compassAccurateDialog, although its log text speaks of the
                            // gyroscope.
                            FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
                            Log.e("LW93Main", "陀螺仪校准");
                        }
                        dialog.dismiss();
                        // The flag is cleared 500 ms after the dialog is dismissed rather than
                        // right away, so an event that comes in just after the dismiss does not
                        // open the dialog again.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                disturbDialogShowing = false;
                            }
                        }, 500);
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuilder.cancelDialog();
                // Cancelling clears the flag on the same 500 ms delay; if this path did not clear
                // it, the disturb dialog could never be shown again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        disturbDialogShowing = false;
                    }
                }, 500);
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    private void gyroAccurateDialog() {
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_gyro_accurate_dialog_title));
        mBuilder.setSlideButton(getResources().getString(R.string.main_gyro_accurate_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {

                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            // Gyro calibration sets accCalibrate; the command is sent only when
                            // the switch is slid on, and cancelling just closes the dialog.
                            FlyCtrl.mLWUartProtolBean.mControlPara.accCalibrate = 1;
                            Log.e("LW93Main", "陀螺仪校准");
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuilder.cancelDialog();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * The argument is only stored in showGeoAfter; it does not change what this dialog sends.
     */
    private void compassAccurateDialog(boolean aaa) {
        showGeoAfter = aaa;
        mBuilder = new LWCustomDialog.Builder(LW93MainActivity.this);
        mBuilder.setTitle(getResources().getString(R.string.main_compass_accurate_dialog_title));
        mBuilder.setSlideButton(getResources().getString(R.string.main_compass_accurate_dialog_slide_button), new SlideSwitch.OnStateChangedListener() { // 滑动开关监听

                    @Override
                    public void onStateChanged(DialogInterface dialog, boolean state) {

                        if (state) {
                            FlyCtrl.mLWUartProtolBean.mControlPara.saveCommandTime = System.currentTimeMillis();
                            FlyCtrl.mLWUartProtolBean.mControlPara.geoCalibrate = 1;
                        }
                        dialog.dismiss();
                    }
                }
        );

        mBuilder.setNegativeButton(getResources().getString(R.string.lw_custom_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBuilder.cancelDialog();
            }
        });

        LWCustomDialog dialog = mBuilder.create();
        dialog.show();
    }

    private int iv_Right_Portrait_TrimBg_length = 0;

    private void initTrimBar() {
        // The body is posted to the view's queue because getHeight, getLeft and getTop return 0
        // until layout has run; reading them earlier would give a zero step length and zero
        // margins.
        iv_Right_Portrait_TrimBg.post(new Runnable() {
            public void run() {
                iv_Right_Portrait_TrimBg_length = iv_Right_Portrait_TrimBg.getHeight();
                // TRIM_OFFSET is the pixel length of one trim step, the background height split
                // into 48 steps; a 480 px bar gives 10 px per step, and a bar under 48 px gives 0,
                // so the balls would not move.
                TRIM_OFFSET = iv_Right_Portrait_TrimBg.getHeight() / 48;//每格的长度min
                left_portrait_trimbg_length = iv_Right_Portrait_TrimBg.getHeight();
                FlyCtrl.trim_left_landscape = ParamsConfig.readTrimOffset(getApplicationContext(), 1);
                FlyCtrl.trim_right_landscape = ParamsConfig.readTrimOffset(getApplicationContext(), 2);
                FlyCtrl.trim_right_portrait = ParamsConfig.readTrimOffset(getApplicationContext(), 3);
                margin_left_landscape_trim = iv_Main_Left_Landscape_TrimBall.getLeft();
                // The untrimmed layout positions are saved before the trim is added, so
                // initTrimBarReset can later put the balls back at the neutral spot.
                ParamsConfig.writeleft(getApplicationContext(), margin_left_landscape_trim);
                margin_right_landscape_trim = iv_Main_Right_Landscape_TrimBall.getLeft();
                ParamsConfig.writeright(getApplicationContext(), margin_right_landscape_trim);
                margin_right_portrait_trim = iv_Main_Right_Portrait_TrimBall.getTop();
                ParamsConfig.writetop(getApplicationContext(), margin_right_portrait_trim);
                // The ball is moved from its laid-out position by the saved trim count times the
                // step length; with a trim of -3 and a step of 10 px, a ball laid out at 200 px
                // ends up at 170 px.
                margin_left_landscape_trim = margin_left_landscape_trim + FlyCtrl.trim_left_landscape * TRIM_OFFSET;
                margin_right_landscape_trim = margin_right_landscape_trim + FlyCtrl.trim_right_landscape * TRIM_OFFSET;
                // The portrait trim runs the other way: a positive trim lowers the top margin, so
                // the ball moves up the bar.
                margin_right_portrait_trim = margin_right_portrait_trim - FlyCtrl.trim_right_portrait * TRIM_OFFSET;
                // The new LayoutParams replace any margins or gravity the ball had in its layout
                // file; only leftMargin is kept. The portrait ball's new margin is worked out but
                // never applied to the view here.
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params1.leftMargin = margin_left_landscape_trim;
                iv_Main_Left_Landscape_TrimBall.setLayoutParams(params1);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params2.leftMargin = margin_right_landscape_trim;
                iv_Main_Right_Landscape_TrimBall.setLayoutParams(params2);

                Log.e("LW93Main", "==margin_right_landscape_trim=" + margin_right_landscape_trim);

            }
        });

        // This is posted on its own so that the width is read once this view has been laid out,
        // whatever order the two posts run in.
        iv_lw93main_right_landscape_trimbg.post(new Runnable() {
            @Override
            public void run() {
                left_landscape_trimbg_length = iv_lw93main_right_landscape_trimbg.getWidth();
                Log.e("LW93Main", "left_landscape_trimbg_length=" + left_landscape_trimbg_length);
            }
        });


    }

    private void initTrimBarReset() {
        iv_Right_Portrait_TrimBg.post(new Runnable() {
            public void run() {
                iv_Right_Portrait_TrimBg_length = iv_Right_Portrait_TrimBg.getHeight();
                TRIM_OFFSET = iv_Right_Portrait_TrimBg.getHeight() / 48;//每格的长度min
                FlyCtrl.trim_left_landscape = ParamsConfig.readTrimOffset(getApplicationContext(), 1);
                FlyCtrl.trim_right_landscape = ParamsConfig.readTrimOffset(getApplicationContext(), 2);
                FlyCtrl.trim_right_portrait = ParamsConfig.readTrimOffset(getApplicationContext(), 3);
                // Here the margins come from the saved untrimmed positions, not from the trim
                // counts, so the balls go back to neutral while FlyCtrl keeps the trim values it
                // just read.
                margin_left_landscape_trim = ParamsConfig.readleft(getApplicationContext());
                Log.e("LW93Main", "margin_left_landscape_trim=" + margin_left_landscape_trim);
                margin_right_landscape_trim = ParamsConfig.readright(getApplicationContext());
                margin_right_portrait_trim = ParamsConfig.readtop(getApplicationContext());
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params1.leftMargin = margin_left_landscape_trim;
                iv_Main_Left_Landscape_TrimBall.setLayoutParams(params1);
                Log.e("LW93Main", "==margin_left_landscape_trim=" + margin_left_landscape_trim);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params2.leftMargin = margin_right_landscape_trim;
                iv_Main_Right_Landscape_TrimBall.setLayoutParams(params2);
                Log.e("LW93Main", "==margin_right_landscape_trim=" + margin_right_landscape_trim);

            }
        });
    }

    private int left_landscape_trimbg_length;
    private int left_portrait_trimbg_length;
    private GooglesMap mGoogleMap;
    private RelativeLayout new_know_rel;

    private void initParamsSetting() {
        // In right-hand mode the two stick images are swapped so the throttle stick drawing sits
        // on the right.
        if (Applications.isRightHandMode) {
            iv_Left_Rudder.setImageResource(R.drawable.main_fly_rudder_ranger);
            iv_Right_Rudder.setImageResource(R.drawable.main_fly_rudder_power);
        }

        // These flags are forced every time, so the saved preference is not used here: controls
        // hidden, height limited, sensor off, speed level 3.
        Applications.isAllCtrlHide = true;
        Applications.isLimitedHigh = true;
        Applications.isSensorOn = false;

        Applications.speed_level = 3;
        rudder.setSpeedLevel(Applications.speed_level);

        // 隐藏和显示控制杆UI代码
        if (!Applications.isAllCtrlHide) {
            layout_Main_All_Ctrl.setVisibility(View.VISIBLE);
            rudder.setVisibility(View.VISIBLE);
        } else {
            iv_Left_Rudder.setVisibility(View.INVISIBLE);
            iv_Right_Rudder.setVisibility(View.INVISIBLE);
            layout_Right_Portrait_Trim.setVisibility(View.INVISIBLE);
            rudder.setVisibility(View.INVISIBLE);
        }

        // 限高时左摇杆回到默认位置
        if (Applications.isLimitedHigh) {
            // The left stick is snapped back to its default point so that no throttle offset is
            // left over while the height limit is on.
            Rudder.p_left.x = Rudder.p_left_default.x;
            Rudder.p_left.y = Rudder.p_left_default.y;
        }

        Log.e("LW93Main", "Applications.isShowFlip=" + Applications.isShowFlip);
    }


    private ImageView iv_lw93main_top_flightmode;
    private LinearLayout layout_left_fm;
    private RelativeLayout layout_map_waypoint;
}
