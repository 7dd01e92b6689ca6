package com.galnovik.multiple.app;

import android.app.Application;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.galnovik.lib63.GalnovikLib63;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: its start work and the state the screens share through static fields.
 */
public class Applications extends Application {

    /**
     * Null until onCreate runs. All state in this class is static: it lives as long as the process
     * and is shared by every screen.
     */
    private static Applications mApplication;

    // Devices (the drone's camera modules), created in onCreate.
    public static GalnovikLib mGalnovikLib;
    public static GalnovikLib63 mDevice63;

    // Link and connection state.
    public static int mRunGalnovikLibType;      // link that delivers video: 1 LW63, 4 LW93, 8 LW23
    public static int connectCount;
    public static boolean setConnectTime;
    public static boolean isConnect;
    public static boolean isConnectWifi;
    public static boolean isWifiConnected;

    // Video and recording.
    public static boolean isHD;                 // false: frames and recordings at 1280x720
    public static boolean isNeedAudio;          // false: recordings take no microphone track
    public static boolean isSplitscreen;
    public static boolean isShowFlip;

    // Flight screen.
    public static int speed_level;              // 1..3
    public static int screen_orientation;
    public static int taskMode;                 // 0 none, 1 waypoints, 2 follow, 3 orbit
    public static int intClickSendMapData;      // 1 route, 2 orbit
    public static int mapType;                  // 1 standard, 2 satellite, 3 hybrid
    public static boolean openMap;              // show the Google map (with !isChinese)
    public static boolean isMapMode;
    public static boolean isAllCtrlHide;
    public static boolean isLimitedHigh;
    public static boolean isRightHandMode;
    public static boolean isSensorOn;
    public static boolean isFollowing;
    public static boolean isHandMove;
    public static boolean isHandTrack;
    public static boolean isStartDrawing;
    public static boolean isShowWaring;
    public static boolean isLocationSuccess;
    public static boolean isGPSLocationSuccess;
    public static boolean isGetFlyInfo;
    public static boolean isSetFlyInfo;
    public static boolean isSetDialogData;
    public static boolean check_calibira;
    public static boolean screenRotating;
    public static boolean isU37;

    // Screens.
    public static int airType;                  // page of the drone picker
    public static boolean isChinese;
    public static boolean isFilterActivity;
    public static boolean isMusicActivity;
    public static boolean isPlayback;
    public static boolean isClickHelp;

    public static Applications getApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so anything created below can already reach getApplication.
        mApplication = this;

        // Flags that no screen sets; isHD, isNeedAudio, isShowFlip and isU37 stay false.
        openMap = true;

        // Created once per process; screens reach them only through these static fields.
        mGalnovikLib = new GalnovikLib();
        mDevice63 = new GalnovikLib63();

        // Start the video link.
        LWAPIManeger.getInstance().init(GalnovikLib.HD_flag);

        // Universal Image Loader: the album's thumbnails (PhotosAdapter).
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
