/*
 * Hosts the home screen's three tabs (drone, playback, more), which are switched from the bottom
 * buttons. Each switch hides every existing fragment in one transaction, then creates or shows the
 * chosen one, recolors the tab bar and records the tab index. onCreate sets the app-wide language
 * flag and turns the version name into an integer. It also builds the update dialog and starts a
 * background thread that polls the device type every two seconds, which hands its result to
 * uiHandler on the main thread. Back press either leaves the playback full view or tears down the
 * whole process.
 */
package com.galnovik.multiple.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.LWFileUtils;
import com.galnovik.multiple.utils.LWLogUtils;
import com.galnovik.multiple.view.MyTabWidget;
import com.galnovik.multiple.view.UpDataVersionDialog;
import com.ixrovik.lw065.R;

import java.util.Locale;

public class HomeActivity extends BasicCheckPermissionsActivity implements MyTabWidget.OnTabSelectedListener, UpDataVersionDialog.OnJumpWeb, View.OnClickListener {

    public static final String TAG = "HomeActivity";

    private FragmentManager mFragmentManager;
    /**
     * Selected tab, 0 to 2; saved under "index", restored before onResume, and replayed there by
     * onTabSelected.
     */
    private int mIndex = 0;
    // 要显示版本更新的dialog
    private UpDataVersionDialog mDialog = null;

    public static final int UPDATA_VERSION = 5000;
    public static final int CONNECT_WIFI = 4000;

    /**
     * 当前版本号
     */
    private String curAppVersion;

    private String jsonString = null;
    private int curVer = 0;

    /**
     * Version name with dots removed and parsed, e.g. "1.2.3" becomes "123" and then 123.
     */
    private int appCurVer = 0;

    private String ver = null;
    private String url = null;

    private String tips = null;

    // 显示版本更新对话框
    private Runnable runShowDialog = new Runnable() {
        @Override
        public void run() {
            if (mDialog != null) {
                mDialog.show();
            }
        }
    };

    //模式选 选项
    private LinearLayout deviceBtn, picBtn, helpBtn;
    private ImageView deviceImgv,picImgv,helpImgv;
    private TextView deviceTxtv,picTxtv,helpTxtv;


    private DroneFragment mDroneFrament;
    private MoreFragment mMoreFragment;
    private LinearLayout mTabWidget;
    private PlaybackFragment mPlaybackFragment;

    /**
     * Read once in onCreate and only logged in this class.
     */
    private int screenWidth, screenHeight;              // 屏幕宽度、高度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        Log.e(TAG, "screenWidth===" + screenWidth + "*" + screenHeight);
        setContentView(R.layout.activity_home);

        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        LWLogUtils.e("HomeActivity=language="+language);
        // Sets a global flag from the locale language code: "zh" gives true, "en" gives false.
        if (language.endsWith("zh"))
        {
            Applications.isChinese=true;
        }else{
            Applications.isChinese=false;
        }

        widget_init();
        Log.e(TAG, "初始化onCreate");

        //获取当前应用版本
        curAppVersion = LWFileUtils.getAppVersionName(HomeActivity.this);
        // parseInt throws NumberFormatException if anything other than digits is left once the
        // dots are gone, e.g. "1.2-beta".
        appCurVer = Integer.parseInt(removeDots(curAppVersion));
        // 初始化更新新版本DIalog
        initDialog();

        // Called last, so the polling thread starts only after the views and fragment manager
        // exist.
        getDeviceType();
    }

    /**
     * Must run before any onTabSelected call, because that method uses mFragmentManager and the
     * icon and text views bound here.
     */
    private void widget_init() {
        mFragmentManager = getSupportFragmentManager();
        //显示模式按钮
        deviceBtn = findViewById(R.id.home_device_btn);
        deviceBtn.setOnClickListener(this);
        picBtn = findViewById(R.id.home_pic_btn);
        picBtn.setOnClickListener(this);
        helpBtn = findViewById(R.id.home_help_btn);
        helpBtn.setOnClickListener(this);

        deviceImgv = findViewById(R.id.home_device_imgv);
        deviceTxtv = findViewById(R.id.home_device_txtv);
        picImgv = findViewById(R.id.home_pic_imgv);
        picTxtv = findViewById(R.id.home_pic_txtv);
        helpImgv = findViewById(R.id.home_help_imgv);
        helpTxtv = findViewById(R.id.home_help_txtv);
        mTabWidget = findViewById(R.id.tab_widget);
    }
    /**
     * Resets all three tabs to plain icons and dark text, so onTabSelected only has to highlight
     * the chosen one.
     */
    private void notSelBg(){
        deviceImgv.setImageResource(R.drawable.home_drone);
        picImgv.setImageResource(R.drawable.home_gallery);
        helpImgv.setImageResource(R.drawable.home_more);
        deviceTxtv.setTextColor(Color.rgb(0x13, 0x0C, 0x0E));
        picTxtv.setTextColor(Color.rgb(0x13, 0x0C, 0x0E));
        helpTxtv.setTextColor(Color.rgb(0x13, 0x0C, 0x0E));
    }
    private void selBg(ImageView imgv,TextView txtv){
        deviceImgv.setImageResource(R.drawable.home_drone_h);
        picImgv.setImageResource(R.drawable.home_gallery_h);
        helpImgv.setImageResource(R.drawable.home_more_h);
        deviceTxtv.setTextColor(0xC5A3);
        picTxtv.setTextColor(0xC5A3);
        helpTxtv.setTextColor(0xC5A3);
    }
    /**
     * 回放页面隐藏其他模块
     */
    public void selPic(boolean isVisible) {
        if (isVisible) {
            mTabWidget.setVisibility(View.GONE);
        } else {
            mTabWidget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each button to its tab index; other ids are ignored.
        switch (v.getId()) {
            case R.id.home_device_btn:
                onTabSelected(0);
                break;
            case R.id.home_pic_btn:
                onTabSelected(1);
                break;
            case R.id.home_help_btn:
                onTabSelected(2);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        mDialog = new UpDataVersionDialog(this, R.style.PopDialog);
        mDialog.setOnJumpWeb(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On first start mIndex is 0, so this is where DroneFragment is first created.
        onTabSelected(mIndex);
    }

    @Override
    public void onTabSelected(int index) {
        // Fragments are hidden rather than removed, so each keeps its views and state between tab
        // switches.
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        hideFragments(mTransaction);
        switch (index) {
            case 0: //按钮 首页
                if (mDroneFrament == null) {
                    mDroneFrament = new DroneFragment();
                    // Created lazily in center_layout on first selection; later selections only
                    // show it.
                    mTransaction.add(R.id.center_layout, mDroneFrament);
                } else {
                    mTransaction.show(mDroneFrament);
                }
                notSelBg();
                deviceImgv.setImageResource(R.drawable.home_drone_h);
                deviceTxtv.setTextColor(getResources().getColor(R.color.color_main));
                Log.e(TAG,"33333=11执行没有=====");
                break;
            case 1: //按钮 回放
                if (mPlaybackFragment == null) {
                    mPlaybackFragment = new PlaybackFragment();
                    mTransaction.add(R.id.center_layout, mPlaybackFragment);
                    Log.e(TAG,"空空空空空");
                } else {
                    mTransaction.show(mPlaybackFragment);
                    Log.e(TAG,"不为空时候");
                }

                notSelBg();
                picImgv.setImageResource(R.drawable.home_gallery_h);
                picTxtv.setTextColor(getResources().getColor(R.color.color_main));
                Log.e(TAG,"33333=22执行没有=====");
                break;
            case 2: //按钮 更多
                if (mMoreFragment == null) {
                    mMoreFragment = new MoreFragment();
                    mTransaction.add(R.id.center_layout, mMoreFragment);
                } else
                    mTransaction.show(mMoreFragment);
                notSelBg();
                helpImgv.setImageResource(R.drawable.home_more_h);
                helpTxtv.setTextColor(getResources().getColor(R.color.color_main));
                Log.e(TAG,"33333=33执行没有=====");
                // An index outside 0..2 leaves every fragment hidden, yet mIndex still takes that
                // value.
                break;
        }
        mIndex = index;
        // Allows the switch even after the state has been saved, at the cost that it may not
        // survive a state restore.
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的fragment确保每次只显示一个
     */
    private void hideFragments(FragmentTransaction mTransaction) {
        if (mDroneFrament != null) {
            mTransaction.hide(mDroneFrament);
        }
        if (mPlaybackFragment != null) {
            mTransaction.hide(mPlaybackFragment);
        }
        if (mMoreFragment != null) {
            mTransaction.hide(mMoreFragment);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The stored index is read back by onRestoreInstanceState, and the following onResume
        // shows that tab.
        outState.putInt("index", mIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mIndex = savedInstanceState.getInt("index");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes the update dialog whenever the activity is no longer visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Log.e(TAG, "HomeActivity" + "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "HomeActivityonDestroy()");
        // Ends the polling loop, which sees the flag at its next check, up to two seconds later.
        isPollingDeviceType = false;
    }

    /**
     * volatile so the polling thread sees the false written on the main thread in onDestroy.
     */
    private volatile boolean isPollingDeviceType = false;

    private void getDeviceType() {
        // Stops a second call from starting another polling thread while one is running.
        if (isPollingDeviceType)
            return;
        else
            isPollingDeviceType = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isPollingDeviceType) {
                    int type = GalnovikLib.getFollowType();
                    Log.e(TAG, "GalnovikLib.getFollowType=" + GalnovikLib.getFollowType());
                    // Posts on every two-second pass for as long as the value holds, so the UI
                    // update repeats.
                    if (type == 28) {
                        uiHandler.sendEmptyMessage(120);
                    }
                    try {
                        // An interrupt is only printed; the loop keeps running until the flag is
                        // cleared.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Built during activity construction on the main thread, so messages sent from the polling
     * thread are handled there and may touch views.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 120://飞机类型
                    // The drone fragment exists only after tab 0 has been selected once, so an
                    // early message is dropped.
                    if (mDroneFrament != null) {
                        mDroneFrament.setPlaneName("VT770");
                        mDroneFrament.setPlaneImg();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 用浏览器打开更新地址
     */
    @Override
    public void jumpWeb() {
        // Nothing happens until an update address has been set.
        if (url == null)
            return;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        Intent intent;
        try {
            intent = new Intent();
            // Opens the address in whatever app handles ACTION_VIEW; NO_HISTORY keeps that screen
            // off the back stack. If no app matches, the ActivityNotFoundException is caught and
            // ignored.
            intent.setAction("android.intent.action.VIEW");

            Uri content_url = Uri.parse(url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setData(content_url);
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.getMessage();
        }
        Log.e(TAG, "jumpWeb()");

    }


    @Override
    public void onBackPressed() {
        LWLogUtils.e("home_onBackPressed");
        // A hidden tab bar means playback is in full view: back restores the bar and asks the
        // playback fragment to close, without leaving. This relies on mPlaybackFragment having
        // been created.
        if (mTabWidget.getVisibility() == View.GONE) {
            selPic(false);
            mPlaybackFragment.closeBtnMethod();
            return;
        }
        super.onBackPressed();
        Log.e(TAG, "onBackPressed()");
        // Otherwise it stops the device login thread, finishes, and kills the process so
        // background threads end with it.
        Applications.mDevice63.stopLoginThread();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * 界面跳转
     */
    private void startIntent(Class<?> mClass) {
        // Finishes this screen first, then opens the target with a slide-in-from-left animation.
        finish();
        Intent intent = new Intent();
        intent.setClass(this, mClass);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 删除字符串中的“.”
     */
    private String removeDots(String temStr) {
        // Removes every dot, e.g. "2.10.5" becomes "2105"; a string with no dots comes back
        // unchanged.
        String tag = ".";
        String mstr = "";
        mstr = temStr.replace(tag, "");
        return mstr;
    }
}
