/*
 * Keeps one shared manager that connects to either of two camera stream sources, called 93 and 23
 * in the code, turns their frames into I420 YUV, and hands the frames to a single DataCb listener.
 * init starts connect loops for both sources. Whichever source delivers a usable frame first with
 * a listener set reports connectSuc and shuts the other source down. Frames then flow from the
 * reader thread to onFrameRecv. While a recording flag is set, frames are also scaled to the size
 * the encoder was opened with and passed to LWH264Encoder. Photos are taken either by the device
 * (onPhotoCB) or by saving the next decoded frame. A separate thread samples decoded frames for
 * hand gestures that can trigger a photo or a recording.
 */
package com.galnovik.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.util.Log;

import com.galnovik.codec.LWH264Dec;
import com.galnovik.codec.LWVedioDeCoder;
import com.galnovik.encode.FrameDataHelper;
import com.galnovik.encode.LWH264Encoder;
import com.galnovik.encode.LWMediaMuxer;
import com.galnovik.filter.ImageEncoderCoreCB;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.LWFileUtils;
import com.galnovik.multiple.utils.LWLogUtils;
import com.galnovik.multiple.utils.PathConfig;
import com.sensetime.hand.CvHandTrack;
import com.sensetime.hand.model.CvHandInfo;
import com.sensetime.hand.model.CvPixelFormat;
import com.sensetime.util.HandOrientation;

import java.io.File;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Besides being the front end for callers, the manager is also the photo callback of GalnovikLib,
 * so device-side photos arrive in onPhotoCB and onPhotoReceiveProgressCB.
 */
public class LWAPIManeger implements GalnovikLib.CBInterface {

    private String TAG = "LWAPIManeger";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile LWAPIManeger mInstance;
    /**
     * Set by the stream reader threads on the first accepted frame, to connectType23 or
     * connectType93. takePhoto uses it to choose between device-side photos and saving a frame.
     */
    public static int connectType;
    public static final int connectType23 = 23;
    public static final int connectType93 = 93;
    /**
     * Static and shared by both reader threads and the gesture thread. Most uses check it for
     * null, but startRecFilter, stopRecFilter and the AAC finish callback dereference it directly,
     * so a listener must be set before recording with a filter.
     */
    private static DataCb mDataCb;
    private H264Frame mFrame, mFrame23;
    private final String flag_4k = "flag_4k";

    private boolean initOne = true;
    private boolean connectStatic = false;
    private volatile boolean connectting93 = true;//是否需要连接93
    private volatile boolean getH264Framing = true;
    /**
     * Size of the 93 stream. getH264Frame resets it to 640x480 when GalnovikLib.HD_flag is 0 and
     * overwrites it with each decoded H.264 frame size. The recording paths use it as the camera's
     * own size.
     */
    private int wide93 = 640, high93 = 480;
    private int count93 = 0;
    private int shotSwitching = GalnovikLib.HD_flag;//0 高清＋扩展1080P  1高清  2 第三超广角1080P   3 第三摄像头超广角 流清晰
    private boolean mFilter = false;
    private int mWide = 1920, mHigh = 1080;
    Bitmap bmpBitmap = null;
    public boolean aacRec = false;
    public String mAacPath = "";
    public int pathId = -1;
    public int aacTimeLenght = -1;
    public boolean isSupportedRes = false;
    /**
     * Starts at 1280x720 and is overwritten in place by LWH264Encoder.getSupportedWidthAndHeight
     * the first time isSupportedRes is false. After that it is cached until
     * recordSupportedResolution(false) forces a new query.
     */
    int[] support_resolution = new int[]{1280, 720};//方法返回值数组 只能是int数组
    private LWH264Dec mLwh264Dec = null;
    private LWVedioDeCoder mLWVedioDeCoder;
    boolean rec93Ifram = false;
    int iFrame = 2;//帧类型，2为MJPG帧
    boolean has_create_spsPps = false;
    byte[] sps = null;
    byte[] pps = null;
    private int soft1080P_flag = -1;
    public final int REC_NOT_SUPPORT = -5;//软件编码无法降级，不能录像
    private int getPhotoVideoTo4k_flag = -1;//93放回的1080P拍照等信息
    /**
     * Copy of getPhotoVideoTo4k_flag read when the 93 stream starts. Volatile because get4kRecNot
     * reads it from the caller's thread while the reader thread writes it.
     */
    private volatile int getPhotoVideoTo4k_flag_rec = -1;
    /**
     * Together with maxDecodeHeight, this sets the size of the buffer each H.264 frame is decoded
     * into. init lowers it to 2048x1088 for modes 0 and 1, or to 640x480 for modes 2 and 3. Any
     * other mode keeps the previous values, which start at 4096x2160.
     */
    private int maxDecodeWidth = 4096;//最大解码分辨率宽
    private int maxDecodeHeight = 2160;//最大解码分辨率高
    boolean deCodeSuc = false;//解码是否成功
    private boolean is_recording_now93 = false;//是否正在录像
    public boolean take_record_no_filter = false;//无滤镜是否在录像
    /**
     * Unused in this file. The actual recording sizes come from the encoder tiers chosen in the
     * start methods.
     */
    int RecW = 1280, RecH = 720;//录像的宽高，默认静止状态720
    private volatile boolean connectting23 = true;//是否需要连接23
    volatile boolean getMjpeging = true;

    private boolean isNeedTakePhoto = false;//是否需要拍照
    private boolean is_recording_now = false;//23是否正在录像

    private boolean isHD = false;//93是否高清

    private GalnovikLib lib93;
    private GalnovikLib23 mLib23;

    boolean has_create_bmp = false;
    /**
     * Relays heartbeat, UDP and key events from the 23 library to the current listener. An event
     * that arrives while no listener is set is dropped.
     */
    private GalnovikLib23.OnLib23CallBack mOnLib23CallBack = new GalnovikLib23.OnLib23CallBack() {

        @Override
        public void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4) {
            Log.d("", "ssid:" + ssid);
            if (mDataCb != null) {
                mDataCb.onHeartBit(ssid, arg1, arg2, arg3, arg4);
            }
        }

        @Override
        public void onUdpRecv(byte[] data, int len) {
            if (mDataCb != null) {
                mDataCb.onUdpRecv(data, len);
            }
        }

        @Override
        public void onKeyRecv(int keyId, int arg2) {
            Log.d("", "key id:" + keyId + "  key value:" + arg2);
            if (mDataCb != null) {
                mDataCb.onKeyRecv(keyId, arg2);
            }
        }
    };
    private int count23 = 0;
    /**
     * Holds the value from GalnovikLib23.get360P() for each 23 frame. When it is 1, frames are
     * 640x360 and are upscaled to 1280x720; any other value means 640x480 frames.
     */
    int get360P = 0;//是否1280*720
    int frameWidth = 640, frameHeight = 480; //一帧的宽高
    private String recpath = "";
    private CvHandTrack mCvHandTrack;
    private boolean stopTrackHandDating = false;
    /**
     * Handshake with the gesture thread: the H.264 decode loop copies a frame into trackHandData
     * only while this is false and then sets it. detectHand clears it after tracking, so only one
     * frame is sampled per tracking cycle.
     */
    private volatile boolean copyHandData = false;
    int colorFormat = -1;
    /**
     * Sized to the maximum decode size, maxDecodeWidth*maxDecodeHeight*3/2, again when a new lens
     * mode changes it. mWide/mHigh describe how much of it holds a valid frame.
     */
    private volatile byte[] trackHandData = null;
    /**
     * Indexed by the tracker's handType. Only indexes 1 (photo) and 3 (record) trigger actions in
     * detectHand.
     */
    private String[] mHandType = new String[]{
            "OK", "剪刀", "点赞", "布", "手枪", "爱心", "托举", "拳头", "作揖", "比心", "指尖", "666", "双手合十", "未知"};
    /**
     * Counts consecutive confident detections of each gesture. A confident detection of one
     * gesture resets the other gesture's counter.
     */
    int handCheckNumbePhoto = 0, handCheckNumbeRec = 0;

    /**
     * Lazy singleton. The first call runs the constructor, which also starts the gesture thread,
     * so merely getting the instance starts background work.
     */
    public static LWAPIManeger getInstance() {

        if (mInstance == null) {
            synchronized (LWAPIManeger.class) {
                if (mInstance == null) {
                    mInstance = new LWAPIManeger();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the decoder, starts the gesture tracking thread, creates the 93 library and
     * registers this object for its photo callbacks. No stream is opened until init is called.
     */
    private LWAPIManeger() {
        mLwh264Dec = new LWH264Dec();
        detectHand();
        lib93 = new GalnovikLib();
        lib93.setPhotoCb(this);
    }

    /**
     * Clearing has_create_bmp makes the next frame from either reader thread run first-frame setup
     * again: connectSuc, the connectType choice and the YUV buffer allocation. A newly attached
     * listener therefore receives connectSuc.
     */
    public void setDataCb(DataCb mDataCb) {
        LWAPIManeger.mDataCb = mDataCb;
        has_create_bmp = false;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setDataCbNull() {
        LWAPIManeger.mDataCb = null;
        Log.e(TAG, "setDataCbNull");
    }

    /**
     * Modes 2 and 3 are the second lens. In those modes takePhoto saves a decoded frame instead of
     * asking the device for a photo.
     */
    public boolean getSecondLens() {
        return shotSwitching == 2 || shotSwitching == 3;
    }

    /**
     * Sets the decode buffer size for the lens mode before starting both connect loops. Starting
     * runs only once until unInit or reConnect sets initOne back to true, so a second init call
     * just logs and does nothing.
     */
    public void init(int switchMode) {
        shotSwitching = switchMode;
        LWLogUtils.e("shotSwitching=" + shotSwitching);
        if (shotSwitching == 0 || shotSwitching == 1) {
            maxDecodeHeight = 1088;
            maxDecodeWidth = 2048;
        } else if (shotSwitching == 2 || shotSwitching == 3) {
            maxDecodeHeight = 480;
            maxDecodeWidth = 640;
        }
        if (initOne) {
            Log.e("", "LWAPIManager init suc");
            initOne = false;
            init23();
            init93(switchMode);
        } else {
            Log.e("", "LWAPIManager init fail");
        }
    }

    /**
     * Stops both sources' loops and drops the listener. Resetting initOne allows a later init call
     * to start the loops again.
     */
    public void unInit() {//关闭视频流
        initOne = true;
        unInit23();
        unInti93();
        mDataCb = null;
        connectStatic = false;
    }

    public boolean getConnectStatic() {
        return connectStatic;
    }

    /**
     * Retries LW93StartLiveStream in a tight loop until it returns 1 or unInti93 clears
     * connectting93. On success it starts the frame reader thread.
     */
    private void init93(final int switchMode) {
        connectting93 = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (connectting93) {
                    // Both values are read on every pass of the loop, so unInti93 called from
                    // another thread stops the retries because the flag is volatile.
                    if (GalnovikLib.LW93StartLiveStream(1, switchMode) == 1) {
                        connectting93 = false;
                        getH264Framing = true;
                        getH264Frame();
                    }
                }
            }
        }).start();
    }

    /**
     * Only clears the flags. The reader thread notices on its next loop pass, then stops the live
     * stream and closes the decoder itself.
     */
    public void unInti93() {
        getH264Framing = false;
        connectting93 = false;
    }

    //重连
    public void reConnect(final int shotSwitch) {
        // Tears down both sources and restarts them from a new thread after a 350 ms pause, so
        // this can be called from inside the reader thread without blocking it. Both branches end
        // up calling init with the value of shotSwitch, because in the else branch it equals
        // shotSwitching.
        unInit23();
        unInti93();
        connectStatic = false;
        initOne = true;
        LWLogUtils.e("LWAPIManager reConnect 解码10帧失败，去重连 " + "shotSwitch=" + shotSwitch + ",shotSwitching=" + shotSwitching);
        if (shotSwitch != shotSwitching) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    msleep(350);
                    init(shotSwitch);
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    msleep(350);
                    init(shotSwitching);
                }
            }).start();
        }
    }

    public boolean hadFilter() {
        return mFilter;
    }

    public void setFilter(boolean mFilter) {
        this.mFilter = mFilter;
    }

    /**
     * Marks that a recording should carry an AAC track. Recording code tests hadAac(), that is
     * pathId != -1, rather than aacRec. A pathId of -1 therefore disables audio even after this
     * call.
     */
    public void setAAC(String mAacPath, int pathId, int timeLenght) {
        aacRec = true;
        this.mAacPath = mAacPath;
        this.pathId = pathId;
        this.aacTimeLenght = timeLenght;
    }

    public int getAacTimeLenght() {
        return aacTimeLenght;
    }

    /**
     * True once setAAC or playAAC has stored any id other than -1. Nothing in this file resets
     * pathId back to -1.
     */
    public boolean hadAac() {
        return pathId != -1;
    }

    /**
     * Also stores path and id, so a later filtered recording will pick up this file through
     * hadAac().
     */
    public void playAAC(String path, int id) {
        mAacPath = path;
        pathId = id;
        LWMediaMuxer.getInstance().playAacFile(mAacPath, Applications.getApplication(), pathId);
    }

    public void stopPlayAac() {
        LWMediaMuxer.getInstance().stopPlayAac();
    }

    //开始录像有滤镜
    public void startRecFilter(String recordPath, boolean isHD, int frameRate) {
        // The muxer and encoder are only set up when the filter is on; with the filter off this
        // method only handles AAC and flags. Frames for this recording come from
        // takeRecordEncodeFram, which must scale to the same tier chosen here.
        if (mFilter) {
            //设置录像的路径和文件名
            LWMediaMuxer.getInstance().setRecordPath(recordPath);
            LWH264Encoder.getInstance().setTimeUs(0);
            //初始化编码器开始采集帧数据

            if (!isSupportedRes) {
                isSupportedRes = true;
                LWH264Encoder.getSupportedWidthAndHeight(support_resolution);
            }

            // Picks the largest preset the encoder reports it can handle. For example, a report of
            // 2048x1088 fails the 3840x2160 test and passes the 2048x1080 one, so the encoder
            // opens at 2048x1080 with a 2.5 Mbit/s bitrate.
            if (Applications.isHD) {//高清
                if (support_resolution[0] >= 3840 && support_resolution[1] >= 2160) {
                    colorFormat = LWH264Encoder.getInstance().init(3840, 2160, frameRate, 2500000, hadAac(), false);
                } else if (support_resolution[0] >= 2048 && support_resolution[1] >= 1080) {
                    colorFormat = LWH264Encoder.getInstance().init(2048, 1080, frameRate, 2500000, hadAac(), false);
                } else if (support_resolution[0] >= 1920 && support_resolution[1] >= 1080) {
                    colorFormat = LWH264Encoder.getInstance().init(1920, 1080, frameRate, 2500000, hadAac(), false);
                } else if (wide93 <= support_resolution[0] && high93 <= support_resolution[1]) {
                    colorFormat = LWH264Encoder.getInstance().init(wide93, high93, frameRate, 2500000, hadAac(), false);
                } else {
                    colorFormat = LWH264Encoder.getInstance().init(support_resolution[0], support_resolution[1], frameRate, 2500000, hadAac(), false);
                }
            } else {
                if (support_resolution[0] >= 1920 && support_resolution[1] >= 1080) {
                    colorFormat = LWH264Encoder.getInstance().init(1920, 1080, frameRate, 2500000, hadAac(), false);
                } else if (wide93 <= support_resolution[0] && high93 <= support_resolution[1]) {
                    colorFormat = LWH264Encoder.getInstance().init(wide93, high93, frameRate, 2500000, hadAac(), false);
                } else {
                    colorFormat = LWH264Encoder.getInstance().init(support_resolution[0], support_resolution[1], frameRate, 2500000, hadAac(), false);
                }
            }
        }
        Log.e(TAG, "录像 path startRecFilter=" + recordPath);
        // When the AAC reader reaches the end of the file, the recording is stopped from the
        // reader's callback. needStop is false so that RecAacStop2 is not called for a reader that
        // has already finished.
        if (hadAac()) {
            Log.e("", "这里点击了开始录像 滤镜添加声音 path=" + recordPath);
            LWMediaMuxer.getInstance().setmReadAacFile(new LWMediaMuxer.ReadAacFile() {
                @Override
                public void onReadSart() {

                }

                @Override
                public void onReadFinish() {
                    stopRecFilter(false);
                    mDataCb.onReadAacFinish();
                }
            });
            LWMediaMuxer.getInstance().RecAac(mAacPath, Applications.getApplication(), pathId);
        }
        // Set last, so takeRecordEncodeFram and the decode loop start offering frames only after
        // the encoder was opened above.
        is_recording_now93 = true;
        mDataCb.onRecordStart(true);
    }

    //停止录像有滤镜
    public void stopRecFilter(boolean needStop) {
        //释放录像端的资源
        Log.e("", "这里点击了停止录像");
        // The encoder is closed only if the filter path opened it. The muxer is uninitialised in
        // every case.
        if (mFilter) {

            LWH264Encoder.getInstance().close();
        }
        LWMediaMuxer.getInstance().UnInit();

        if (mFilter) {
            // Stops the AAC reader only on a manual stop with the filter on. The end-of-file path
            // passes false.
            if (needStop) {
                LWMediaMuxer.getInstance().RecAacStop2();
            }
        }
        is_recording_now93 = false;
        mDataCb.onRecordStop();
    }

    /**
     * Copies the bytes between position and limit and leaves the buffer's position at its limit. A
     * second call on the same buffer returns an empty array.
     */
    public byte[] decodeValue(ByteBuffer buffer) {
        byte[] yuvBytes = new byte[buffer.limit() - buffer.position()];
        buffer.get(yuvBytes);
        return yuvBytes;
    }

    /**
     * Passing false makes the next recording path query LWH264Encoder.getSupportedWidthAndHeight
     * again instead of reusing support_resolution.
     */
    public void recordSupportedResolution(boolean value) {
        isSupportedRes = value;
    }

    /**
     * Called once per filtered RGBA frame. When a filtered recording is active, the frame is
     * converted to I420 and scaled to the same size tier startRecFilter opened the encoder with.
     * It is then handed to the encoder, either as planar I420 or converted to NV21.
     */
    public void takeRecordEncodeFram(final ImageEncoderCoreCB.ImageInfo imageInfo) {
        if (!isSupportedRes) {
            isSupportedRes = true;
            LWH264Encoder.getSupportedWidthAndHeight(support_resolution);
        }
        if (is_recording_now93) {

            // 将滤镜输出的 RGBA 帧转成 I420，再缩放后送去编码
            byte[] imageBuffer = decodeValue(imageInfo.data);
            // An I420 frame is width*height*3/2 bytes: a full-size Y plane plus quarter-size U and
            // V planes. A 1280x720 frame needs 1382400 bytes.
            byte[] i420 = new byte[imageInfo.height * imageInfo.width * 3 / 2];

            // rowStride is passed separately because a row of the filter's buffer can be longer
            // than width*4 bytes.
            YuvUtils.RgbaToI420(imageBuffer, i420, imageInfo.rowStride, imageInfo.width, imageInfo.height);

            LWLogUtils.e("Andy_H264_MediaCodec_lower width333=");
            if (Applications.isHD) {//高清
                // The preset buffer sizes are width*height*3/2: 3840x2160 gives 12441600,
                // 2048x1080 gives 3317760, and 1920x1080 gives 3110400.
                if (support_resolution[0] >= 3840 && support_resolution[1] >= 2160) {
                    byte[] yuv3840 = new byte[12441600];
                    YuvUtils.I420Scale(i420,imageInfo.width,imageInfo.height,yuv3840,3840, 2160);
                    // colorFormat is what LWH264Encoder.init returned. Planar YUV420 means I420
                    // can be offered as is; any other format gets an NV21 copy instead.
                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {//YUV420P
                        LWH264Encoder.getInstance().offerEncoder(yuv3840, null);
                    } else {
                        byte[] nv = new byte[12441600];
                        YuvUtils.I420ToNV21(yuv3840, nv, 3840, 2160, true);
                        LWH264Encoder.getInstance().offerEncoder(nv, null);
                    }
                } else if (support_resolution[0] >= 2048 && support_resolution[1] >= 1080) {
                    byte[] yuv2048 = new byte[3317760];
                    YuvUtils.I420Scale(i420,imageInfo.width,imageInfo.height,yuv2048,2048, 1080);
                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {//YUV420P
                        LWH264Encoder.getInstance().offerEncoder(yuv2048, null);
                    } else {
                        byte[] nv = new byte[3317760];
                        YuvUtils.I420ToNV21(yuv2048, nv, 2048, 1080, true);
                        LWH264Encoder.getInstance().offerEncoder(nv, null);
                    }
                } else if (support_resolution[0] >= 1920 && support_resolution[1] >= 1080) {
                    byte[] yuv19201080 = new byte[3110400];
                    YuvUtils.I420Scale(i420,imageInfo.width,imageInfo.height,yuv19201080,1920, 1080);
                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {//YUV420P
                        LWH264Encoder.getInstance().offerEncoder(yuv19201080, null);
                    } else {
                        byte[] nv = new byte[3110400];
                        YuvUtils.I420ToNV21(yuv19201080, nv, 1920, 1080, true);
                        LWH264Encoder.getInstance().offerEncoder(nv, null);
                    }
                } else {
                    // Fallback: bring the frame to the camera's own size when the encoder allows
                    // it, otherwise to the size the encoder reports. This mirrors the choice in
                    // startRecFilter. imageInfo is changed in place so the later length math uses
                    // the new size.
                    if ((imageInfo.height != high93) || (wide93 != imageInfo.width) || wide93 > support_resolution[0] || high93 > support_resolution[1]) {
                        // The encoder limit is queried again here instead of reading
                        // support_resolution, so a fresh report decides the fallback size.
                        int[] encoderMaxSize = new int[]{1280, 720};
                        LWH264Encoder.getSupportedWidthAndHeight(encoderMaxSize);//方法返回值数组 只能是int数组
                        if (wide93 <= encoderMaxSize[0] && high93 <= encoderMaxSize[1]) {
                            byte[] tmp = new byte[wide93 * high93 * 3 / 2];
                            YuvUtils.I420Scale(i420, imageInfo.width, imageInfo.height, tmp, wide93, high93);
                            imageInfo.width = wide93;
                            imageInfo.height = high93;
                            i420 = tmp;
                        } else {
                            byte[] tmp = new byte[encoderMaxSize[0] * encoderMaxSize[1] * 3 / 2];
                            YuvUtils.I420Scale(i420, imageInfo.width, imageInfo.height, tmp, encoderMaxSize[0], encoderMaxSize[1]);
                            imageInfo.width = encoderMaxSize[0];
                            imageInfo.height = encoderMaxSize[1];
                            i420 = tmp;
                        }
                    }
                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                        // Copy exactly one frame so the buffer passed on does not alias i420.
                        int len = imageInfo.width * imageInfo.height * 3 / 2;
                        byte[] yuv20 = new byte[len];
                        System.arraycopy(i420, 0, yuv20, 0, len);
                        LWH264Encoder.getInstance().offerEncoder(yuv20, null);
                    } else {
                        byte[] nv = new byte[imageInfo.width * imageInfo.height * 3 / 2 ];
                        YuvUtils.I420ToNV21(i420, nv, imageInfo.width, imageInfo.height, true);
                        LWH264Encoder.getInstance().offerEncoder(nv, null);
                    }
                }
            } else {//标清
                // Standard definition has only one preset. Below 1920x1080 it falls back the same
                // way as the high-definition branch.
                if (support_resolution[0] >= 1920 && support_resolution[1] >= 1080) {
                    byte[] yuv19201080 = new byte[3110400];
                    YuvUtils.I420Scale(i420,imageInfo.width,imageInfo.height,yuv19201080,1920, 1080);
                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                        LWH264Encoder.getInstance().offerEncoder(yuv19201080, null);
                    } else {
                        byte[] nv = new byte[3110400];
                        YuvUtils.I420ToNV21(yuv19201080, nv, 1920, 1080, true);
                        LWH264Encoder.getInstance().offerEncoder(nv, null);
                    }

                } else {
                    // Rescales when the frame is not already the camera's size, or when the
                    // camera's size exceeds what the encoder reports. For example, a 1280x720
                    // filtered frame from a 640x480 stream, with a 1280x720 encoder limit, is
                    // scaled down to 640x480.
                    if ((imageInfo.height != high93) || (wide93 != imageInfo.width) || wide93 > support_resolution[0] || high93 > support_resolution[1]) {
                        int[] encoderMaxSize = new int[]{1280, 720};
                        LWH264Encoder.getSupportedWidthAndHeight(encoderMaxSize);//方法返回值数组 只能是int数组
                        if (wide93 <= encoderMaxSize[0] && high93 <= encoderMaxSize[1]) {
                            byte[] tmp = new byte[wide93 * high93 * 3 / 2];
                            YuvUtils.I420Scale(i420, imageInfo.width, imageInfo.height, tmp, wide93, high93);
                            imageInfo.width = wide93;
                            imageInfo.height = high93;
                            i420 = tmp;
                        } else {
                            byte[] tmp = new byte[encoderMaxSize[0] * encoderMaxSize[1] * 3 / 2];
                            YuvUtils.I420Scale(i420, imageInfo.width, imageInfo.height, tmp, encoderMaxSize[0], encoderMaxSize[1]);
                            imageInfo.width = encoderMaxSize[0];
                            imageInfo.height = encoderMaxSize[1];
                            i420 = tmp;
                        }
                    }
                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                        int len = imageInfo.width * imageInfo.height * 3 / 2;
                        byte[] yuv20 = new byte[len];
                        System.arraycopy(i420, 0, yuv20, 0, len);
                        LWH264Encoder.getInstance().offerEncoder(yuv20, null);
                    } else {
                        byte[] nv = new byte[imageInfo.width * imageInfo.height * 3 / 2];
                        YuvUtils.I420ToNV21(i420, nv, imageInfo.width, imageInfo.height, true);
                        LWH264Encoder.getInstance().offerEncoder(nv, null);
                    }

                }
            }
        }
    }

    /**
     * True only when the 93 device reported REC_NOT_SUPPORT (-5) for the current stream.
     */
    public boolean get4kRecNot() {
        return getPhotoVideoTo4k_flag_rec == REC_NOT_SUPPORT;
    }


    /**
     * Reader thread for the 93 source. It polls for frames, announces the connection, and handles
     * MJPEG frames (iFrame 2) and H.264 frames in separate branches. Each decoded frame goes to
     * the listener, to recording when the filter is off, to the hand tracker, and to a pending
     * photo. The decoder is opened here and closed on exit, so every H264Decode call happens on
     * this thread.
     */
    private void getH264Frame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // HD_flag 0 resets the size to 640x480 before any frame arrives. H.264 frames
                // overwrite it later with their decoded size.
                if (GalnovikLib.HD_flag == 0) {
                    wide93 = 640;
                    high93 = 480;
                }
                LWH264Dec.H264Open();
                boolean isGetFrame = false;
                int dstYuvLength = 640 * 480 * 3 / 2;
                int decodeErrors = 0;
                while (getH264Framing) {
                    mFrame = GalnovikLib.getH264Frame();//93流
                    // With a 20 ms wait per empty poll, 1000 empty polls in a row take at least 20
                    // s. From then on disConectWifi fires on every further empty poll until a
                    // frame arrives and resets count93.
                    if (mFrame == null) {
                        msleep(20);
                        count93++;

                        if (count93 >= 1000) {
                            connectStatic = false;
                            if (mDataCb != null) {
                                mDataCb.disConectWifi();
                            }
                        }
                        continue;
                    }
                    // A frame from this source stops the 23 connect loop and its reader, so only
                    // one source stays active.
                    getMjpeging = false;
                    connectting23 = false;
                    connectStatic = true;
                    if (mDataCb != null) {
                        mDataCb.conectWifi();
                    }
                    count93 = 0;
                    // First-frame setup. MJPEG needs a listener before it is accepted; without
                    // one, the frame is skipped and the setup is tried again on the next frame.
                    if (!has_create_bmp) {//第一次初始化数据
                        if (mFrame.iFrame == 2) {
                            if (mDataCb != null) {
                                mDataCb.connectSuc(true, connectType93);
                                unInit23();
                                connectType = connectType93;
                                has_create_bmp = true;
                                iFrame = mFrame.iFrame;
                                //解码图片获取宽高获取
                                Bitmap map = BitmapFactory.decodeByteArray(mFrame.data, 0, mFrame.size);
                                if (map != null) {
                                    frameWidth = map.getWidth();
                                    frameHeight = map.getHeight();
                                }
                                // Sizes the shared conversion buffers for this JPEG size: for
                                // 1280x720, 3686400 bytes ARGB and 1382400 bytes YUV. If the JPEG
                                // fails to decode, the previous frameWidth/frameHeight are used.
                                int srcARGBlen = frameWidth * frameHeight * 4;
                                int srcYUVlen = frameWidth * frameHeight * 3 / 2;
                                dstYuvLength = frameWidth * frameHeight * 3 / 2;
                                YuvUtils.allocateMemo(srcYUVlen, srcARGBlen, dstYuvLength);
                                isGetFrame = true;
                                // For H.264 streams this flag is read on the first frame, but
                                // has_create_bmp is only set by the block after the branches
                                // below.
                                getPhotoVideoTo4k_flag = GalnovikLib.getPhotoVideoTo4kFlag();
                                getPhotoVideoTo4k_flag_rec = getPhotoVideoTo4k_flag;
                            } else {
                                continue;
                            }
                        }  else {//H.264
                            getPhotoVideoTo4k_flag = GalnovikLib.getPhotoVideoTo4kFlag();//当前拍照，录像的分辨率是否是4k,或是标清1280
                            getPhotoVideoTo4k_flag_rec = getPhotoVideoTo4k_flag;
                        }
                    }
                    // MJPEG frames are decoded to a Bitmap and converted to I420 at their own
                    // size. They are then scaled to a fixed size for display: 1920x1080 (3110400
                    // bytes) in HD, else 1280x720 (1382400 bytes).
                    if (mFrame.iFrame == 2) {//MJPEG
                        Bitmap mbitmap = BitmapFactory.decodeByteArray(mFrame.data, 0, mFrame.size);
                        // Reallocates when the width or the height differs from the stored size.
                        if (mbitmap != null && (mbitmap.getWidth() != frameWidth || mbitmap.getHeight() != frameHeight)) {

                            // Frees the conversion buffers before reallocating them for the new
                            // size, so their size keeps matching frameWidth x frameHeight.
                            YuvUtils.releaseMemo();
                            frameWidth = mbitmap.getWidth();
                            frameHeight = mbitmap.getHeight();
                            int srcARGBlen = frameWidth * frameHeight * 4;
                            int srcYUVlen = frameWidth * frameHeight * 3 / 2;
                            dstYuvLength = frameWidth * frameHeight * 3 / 2;
                            YuvUtils.allocateMemo(srcYUVlen, srcARGBlen, dstYuvLength);
                        }
                        if (mbitmap != null) {
                            byte[] i420 = new byte[dstYuvLength];

                            YuvUtils.rgbToYuvBylibyuv(mbitmap, i420);
                            byte[] tmp;
                            if (Applications.isHD) {
                                tmp = new byte[3110400];
                                YuvUtils.I420Scale(i420, frameWidth, frameHeight, tmp, 1920, 1080);
                                if (mDataCb != null) {
                                    mDataCb.onFrameRecv(tmp, 1920, 1080, false);
                                }
                            } else {
                                tmp = new byte[1382400];
                                YuvUtils.I420Scale(i420, frameWidth, frameHeight, tmp, 1280, 720);
                                if (mDataCb != null) {
                                    mDataCb.onFrameRecv(tmp, 1280, 720, false);
                                }
                            }
                            // With the filter on, takeRecordEncodeFram records instead.
                            if (is_recording_now93 && !mFilter) {
                                // These sizes match what startRecord93 opens the encoder with for
                                // MJPEG streams: 1920x1080 in HD, 1280x720 otherwise.
                                byte[] media = null;
                                byte[] nv21 = null;
                                if (Applications.isHD) {
                                    media = new byte[3110400];
                                    nv21 = new byte[3110400];
                                    // In planar mode the scaled I420 buffer is offered directly
                                    // and the nv21 allocation is replaced.
                                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                        nv21 = tmp;
                                    } else {
                                        YuvUtils.I420ToNV21(tmp, nv21, 1920, 1080, true);
                                    }
                                } else {
                                    media = new byte[1382400];
                                    nv21 = new byte[1382400];
                                    if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                        nv21 = tmp;
                                    } else {
                                        YuvUtils.I420ToNV21(tmp, nv21, 1280, 720, true);
                                    }
                                }
                                Log.e("111111111111", "LWH264Encoder.getInstance().offerEncoder");
                                // Each MJPEG frame is offered to the encoder twice in a row with
                                // the same buffers.
                                LWH264Encoder.getInstance().offerEncoder(nv21, media);
                                LWH264Encoder.getInstance().offerEncoder(nv21, media);
                            }
                        }
                    } else {//h264
                        // The output buffer always has the maximum decode size set by init, for
                        // example 2048*1088*3/2 = 3342336 bytes for modes 0 and 1. Only the first
                        // width*height*3/2 bytes hold the decoded frame.
                        int srcyuvLength = maxDecodeWidth * maxDecodeHeight * 3 / 2;
                        byte[] yuv = new byte[srcyuvLength];
                        int heightWidth[] = new int[4];
                        // A nonzero return means this frame failed. It is skipped without reaching
                        // the listener.
                        if (LWH264Dec.H264Decode(mFrame.data, mFrame.size, heightWidth, yuv, mFrame.iFrame) != 0) {
                            decodeErrors++;
                            // Every 31st failure in total (31, 62, ...) triggers reConnect.
                            // decodeErrors is not reset by successful frames, so the failures do
                            // not have to be consecutive.
                            if (decodeErrors % 31 == 0) {
                                Log.e("LWAPIManager", "LWVedioDeCoder_LWH264Dec.H264Decode_LWAPIManager reConnect 解码10帧失败，去重连");
                                reConnect(shotSwitching);
                            }
                            continue;
                        }
                        // SPS and PPS are taken from the first successfully decoded frame with
                        // iFrame 1 and are kept until this object is gone.
                        if (!has_create_spsPps) {//第一次解出 sps pps帧才存在
                            if (mFrame.iFrame == 1) {
                                FrameDataHelper.getInstance().nalysisSpsaPps(mFrame.data);
                                sps = FrameDataHelper.getInstance().getSps();
                                pps = FrameDataHelper.getInstance().getPps();
                                has_create_spsPps = true;
                            }
                        }
                        // The decoder writes the width into index 2 and the height into index 3.
                        // These indexes drive the recording scale, the photo size and the hand
                        // tracker size.
                        wide93 = mWide = heightWidth[2];
                        high93 = mHigh = heightWidth[3];

                        frameWidth = heightWidth[2];
                        frameHeight = heightWidth[3];

                        // Reallocated only when the maximum decode size changes, for example after
                        // init switches lens mode. Otherwise the same array is reused.
                        if (trackHandData == null || trackHandData.length != srcyuvLength) {
                            trackHandData = new byte[srcyuvLength];
                        }
                        // Copies a frame only when the gesture thread has finished with the
                        // previous one, so the tracker never reads a frame that is half written.
                        if (!copyHandData) {
                            System.arraycopy(yuv, 0, trackHandData, 0, srcyuvLength);
                            copyHandData = true;
                        }

                        if (mDataCb != null) {
                            // With the filter on, the frame goes out flagged for filtering, and
                            // recording happens later in takeRecordEncodeFram. With it off,
                            // recording happens right here.
                            if (mFilter) {  //开启滤镜功能
                                mDataCb.onFrameRecv(yuv, heightWidth[2], heightWidth[3], true);
                            } else {
                                mDataCb.onFrameRecv(yuv, heightWidth[2], heightWidth[3], false);
                                if (is_recording_now93) {
                                    // These tiers must match the size startRecord93 chose, which
                                    // used the same encoder report. Otherwise the frames offered
                                    // would not match the encoder's configured size.
                                    if (!isSupportedRes) {
                                        isSupportedRes = true;
                                        LWH264Encoder.getSupportedWidthAndHeight(support_resolution);
                                    }
                                    if (Applications.isHD) {//高清
                                        // In the top tiers the decoded frame (mWide x mHigh) is
                                        // scaled up or down to the preset. For example, a
                                        // 1920x1080 frame with a 3840x2160-capable encoder is
                                        // scaled to 3840x2160, which needs 12441600 bytes.
                                        if (support_resolution[0] >= 3840 && support_resolution[1] >= 2160) {

                                            byte[] encodeOut = new byte[12441600];
                                            byte[] nv = new byte[12441600];
                                            byte[] yuv38402 = new byte[12441600];
                                            YuvUtils.I420Scale(yuv, mWide, mHigh, yuv38402, 3840, 2160);
                                            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                                LWH264Encoder.getInstance().offerEncoder(yuv38402, encodeOut);
                                            } else {
                                                YuvUtils.I420ToNV21(yuv38402, nv, 3840, 2160, true);
                                                LWH264Encoder.getInstance().offerEncoder(nv, encodeOut);
                                            }
                                        } else if (support_resolution[0] >= 2048 && support_resolution[1] >= 1080) {


                                            byte[] encodeOut = new byte[3317760];
                                            byte[] nv = new byte[3317760];
                                            byte[] yuv20482 = new byte[3317760];
                                            YuvUtils.I420Scale(yuv, mWide, mHigh, yuv20482, 2048, 1080);
                                            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                                LWH264Encoder.getInstance().offerEncoder(yuv20482, encodeOut);
                                            } else {
                                                YuvUtils.I420ToNV21(yuv20482, nv, 2048, 1080, true);
                                                LWH264Encoder.getInstance().offerEncoder(nv, encodeOut);
                                            }
                                        } else if (support_resolution[0] >= 1920 && support_resolution[1] >= 1080) {
                                            byte[] encodeOut = new byte[3110400];
                                            byte[] nv = new byte[3110400];
                                            byte[] yuv19201080 = new byte[3110400];
                                            YuvUtils.I420Scale(yuv, mWide, mHigh, yuv19201080, 1920, 1080);
                                            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                                LWH264Encoder.getInstance().offerEncoder(yuv19201080, encodeOut);
                                            } else {
                                                YuvUtils.I420ToNV21(yuv19201080, nv, 1920, 1080, true);
                                                LWH264Encoder.getInstance().offerEncoder(nv, encodeOut);
                                            }
                                        } else {


                                            // Below 1920x1080 support, the frame is passed through
                                            // at its decoded size without scaling, copying only
                                            // width*height*3/2 bytes out of the larger decode
                                            // buffer.
                                            int len = frameHeight * frameWidth * 3 / 2;
                                            byte[] encodeOut = new byte[len];
                                            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {//YUV420P
                                                System.arraycopy(yuv, 0, encodeOut, 0, len);
                                                LWH264Encoder.getInstance().offerEncoder(encodeOut, null);
                                            } else {
                                                YuvUtils.I420ToNV21(yuv, encodeOut, frameWidth, frameHeight, true);
                                                LWH264Encoder.getInstance().offerEncoder(encodeOut, null);
                                            }
                                        }
                                    } else {//标清
                                        // Standard definition always scales to 1920x1080, the size
                                        // startRecord93 opens the encoder with when not in HD.
                                        byte[] encodeOut = new byte[3110400];
                                        byte[] nv21 = new byte[3110400];
                                        byte[] yuv19201080 = new byte[3110400];
                                        YuvUtils.I420Scale(yuv, mWide, mHigh, yuv19201080, 1920, 1080);
                                        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                            LWH264Encoder.getInstance().offerEncoder(yuv19201080, encodeOut);
                                        } else {
                                            YuvUtils.I420ToNV21(yuv19201080, nv21, 1920, 1080, true);
                                            LWH264Encoder.getInstance().offerEncoder(nv21, encodeOut);
                                        }
                                    }

                                }
                            }
                        }
                        // Pending photos are served from the next successfully decoded H.264
                        // frame. An MJPEG 93 stream never reaches this block.
                        if (isNeedTakePhoto) {

                            Log.e("isNeedTakePhoto", "isNeedTakePhoto");
                            isNeedTakePhoto = false;
                            String photoPath = PathConfig.getPhotoPath();
                            // RGBA needs 4 bytes per pixel: 1920x1080 gives 8294400 bytes. The
                            // buffer and the bitmap both use the decoded size.
                            byte[] mFrameData = new byte[mWide * mHigh * 4];
                            Log.e("isNeedTakePhoto", "isNeedTakePhoto_I420ToRgba mWide=" + mWide + ",mHigh=" + mHigh);
                            YuvUtils.I420ToRgba(33558592, yuv, mFrameData, mWide, mHigh);
                            Log.e("isNeedTakePhoto", "isNeedTakePhoto_I420ToRgba_finish");
                            // The pixels are wrapped in a ByteBuffer and rewound so that
                            // copyPixelsFromBuffer reads from the start.
                            Bitmap bitmap = Bitmap.createBitmap(mWide, mHigh, Bitmap.Config.ARGB_8888);
                            ByteBuffer buffer = ByteBuffer.allocate(mWide * mHigh * 4);
                            buffer.put(mFrameData);
                            buffer.rewind();
                            bitmap.copyPixelsFromBuffer(buffer);
                            LWFileUtils.saveBitmap(photoPath, bitmap);
                            if (mDataCb != null) {
                                mDataCb.onPhoto(false, "");
                            }
                            Log.e("isNeedTakePhoto", "isNeedTakePhoto_I420ToRgba_save");
                        }
                        // setHDState(true) makes the next decoded H.264 frame allocate a blank
                        // ARGB bitmap of the current frame size. The flag is cleared so this
                        // happens only once per request.
                        if (isHD) {
                            isHD = false;
                            frameBitmap = Bitmap.createBitmap(mWide, mHigh, Bitmap.Config.ARGB_8888);
                        }
                    }
                    // Completes first-frame setup for H.264 streams. If no listener is set, setup
                    // is tried again on the next frame.
                    if (!has_create_bmp) {
                        if (mDataCb != null) {
                            mDataCb.connectSuc(true, connectType93);
                            unInit23();
                            connectType = connectType93;
                            has_create_bmp = true;
                            iFrame = mFrame.iFrame;
                            isGetFrame = true;
                        }
                    }

                }
                // Runs only after getH264Framing turns false. The stream is stopped and the
                // decoder closed on this thread, after the last decode call.
                GalnovikLib.LW93StopLiveStream();
                LWH264Dec.H264Close();
                Log.e("LWAPIManager", "LWVedioDeCoder_LWH264Dec.H264Decode_LWAPIManager_线程停止了");
                // The conversion buffers are released only if this thread recorded that it had
                // done first-frame setup.
                if (isGetFrame) {
                    YuvUtils.releaseMemo();
                }
            }
        }).start();
    }


    /**
     * Only created by the decode loop after setHDState(true); it stays null until then.
     */
    private Bitmap frameBitmap;

    public void setHDState(Boolean hdState) {
        isHD = hdState;
    }

    /**
     * Returns the bitmap allocated after setHDState(true). Nothing in this file writes frame
     * pixels into it.
     */
    public Bitmap getBitmap() {

        return frameBitmap;
    }

    public boolean isRecording93() {
        return is_recording_now93;
    }

    /**
     * Opens the encoder for recording without the filter. The frames come from the 93 reader
     * thread. Calls made while already recording do nothing.
     */
    public void startRecord93() {
        // For MJPEG streams (iFrame 2) the encoder size matches the fixed display sizes the reader
        // produces: 1920x1080 in HD, else 1280x720, at 30 fps.
        if (iFrame == 2) {
            usTime = System.nanoTime() / 1000;
            if (!is_recording_now93) {
                take_record_no_filter = true;
                recpath = PathConfig.getVideoPath();
                int width = Applications.isHD ? 1920 : 1280;
                int height = Applications.isHD ? 1080 : 720;
                LWMediaMuxer.getInstance().setRecordPath(recpath);
                // The return value is kept so the reader thread can choose between I420 and NV21
                // input.
                colorFormat = LWH264Encoder.getInstance().init(width, height, 30, 2500000, Applications.isNeedAudio, false);
                LWH264Encoder.getInstance().setTimeUs(0);
                is_recording_now93 = true;
                if (null != mDataCb) {
                    mDataCb.onRecordStart(true);
                }
            }
        } else {
            // H.264 recordings run at 20 fps when GalnovikLib.HD_flag is 1, else at 15 fps.
            int fps = GalnovikLib.HD_flag == 1 ? 20 : 15;
            if (!is_recording_now93) {
                recpath = PathConfig.getVideoPath();
                LWMediaMuxer.getInstance().setRecordPath(recpath);

                // Starts as 1280x720 and is overwritten by the encoder report. Below the 1920x1080
                // tier, the decoded stream size (mWide x mHigh) is used when it fits. For example,
                // a 1600x900 limit with a 1280x720 stream opens at 1280x720.
                int[] encoderMaxSize = new int[]{1280, 720};
                LWH264Encoder.getSupportedWidthAndHeight(encoderMaxSize);//方法返回值数组 只能是int数组
                LWLogUtils.e("Andy_H264_MediaCodec_lower width22=" + encoderMaxSize[0] + ",upper=" + encoderMaxSize[1]);

                if (Applications.isHD) {//高清
                    if (encoderMaxSize[0] >= 3840 && encoderMaxSize[1] >= 2160) {
                        colorFormat = LWH264Encoder.getInstance().init(3840, 2160, fps, 2500000, Applications.isNeedAudio, false);
                    } else if (encoderMaxSize[0] >= 2048 && encoderMaxSize[1] >= 1080) {
                        colorFormat = LWH264Encoder.getInstance().init(2048, 1080, fps, 2500000, Applications.isNeedAudio, false);
                    } else if (encoderMaxSize[0] >= 1920 && encoderMaxSize[1] >= 1080) {
                        colorFormat = LWH264Encoder.getInstance().init(1920, 1080, fps, 2500000, Applications.isNeedAudio, false);
                    } else {
                        if (mWide <= encoderMaxSize[0] && mHigh <= encoderMaxSize[1]) {
                            colorFormat = LWH264Encoder.getInstance().init(mWide, mHigh, fps, 2500000, Applications.isNeedAudio, false);
                        } else {
                            colorFormat = LWH264Encoder.getInstance().init(encoderMaxSize[0], encoderMaxSize[1], fps, 2500000, Applications.isNeedAudio, false);
                        }
                    }
                } else {
                    // Standard definition always opens at 1920x1080, the size the decode loop
                    // scales frames to in that mode.
                    colorFormat = LWH264Encoder.getInstance().init(1920, 1080, fps, 2500000, Applications.isNeedAudio, false);
                }
                LWH264Encoder.getInstance().setTimeUs(0);
                is_recording_now93 = true;
                if (null != mDataCb) {
                    mDataCb.onRecordStart(true);
                }
            }
        }
    }

    /**
     * Follows the same MJPEG/H.264 split as startRecord93, then broadcasts the file to the media
     * scanner so the recording appears in the gallery.
     */
    public void stopRecord93() {
        // MJPEG recordings close the encoder before the muxer.
        if (iFrame == 2) {
            take_record_no_filter = false;
            LWH264Encoder.getInstance().close();
            LWMediaMuxer.getInstance().UnInit();
            if (null != mDataCb) {
                mDataCb.onRecordStop();
            }
            is_recording_now93 = false;
            updatePhotoToAlbum(recpath);
        } else {
            // For H.264 streams only the muxer is uninitialised here, and usTime is cleared.
            LWMediaMuxer.getInstance().UnInit();
            if (null != mDataCb) {
                mDataCb.onRecordStop();
            }
            is_recording_now93 = false;
            usTime = 0;
            updatePhotoToAlbum(recpath);
        }
    }

    /**
     * Creates a new 23 library object and retries initStream in a tight loop until it succeeds or
     * unInit23 clears connectting23. On success it starts the reader thread.
     */
    private void init23() {
        getMjpeging = true;
        connectting23 = true;
        mLib23 = new GalnovikLib23();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (connectting23) {
                    if (mLib23.initStream(mOnLib23CallBack, 0)) {
                        connectting23 = false;
                        getMjpeg();
                    }
                }
            }
        }).start();
    }

    /**
     * Clears both loop flags so the connect loop and the reader stop. deinitStream is skipped if
     * init23 never ran.
     */
    public void unInit23() {
        getMjpeging = false;
        connectting23 = false;
        if (mLib23 != null) {
            mLib23.deinitStream();
        }
    }

    int srcArgbLength;
    int srcYuvLength;
    int dstYuvLength;

    /**
     * Reader thread for the 23 source. It polls for JPEG frames, announces the connection on the
     * first frame once a listener exists, and converts each frame to I420 for display. While
     * recording, the frame is also passed to the encoder, and it serves pending photos.
     */
    private void getMjpeg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isGetFrame = false;
                int dstYuvLength = 640 * 480 * 3 / 2;
                // The local dstYuvLength shadows the field of the same name. Every buffer size
                // used here comes from the local.
                while (getMjpeging) {
                    mFrame23 = mLib23.getH264Frame();
                    if (mFrame23 == null) {
                        msleep(5);
                        count23++;
                        // With 5 ms waits, this fires after at least 15 s without a frame. Because
                        // the test is == 3000, it fires only once per outage until a frame resets
                        // count23.
                        if (count23 == 3000) {
                            connectStatic = false;
                            if (mDataCb != null) {
                                mDataCb.disConectWifi();
                            }
                            Log.e(TAG, "wifi\u93c2\ue15e\u7d11\u6d5c\ufffd");
                        }
                        continue;
                    }
                    connectStatic = true;
                    get360P = GalnovikLib23.get360P();
                    // The first frame arriving while a listener is set claims the connection. It
                    // stops the 93 loops and sizes the conversion buffers: 640x360 gives 921600
                    // ARGB and 345600 YUV bytes.
                    if (!has_create_bmp) {
                        if (mDataCb != null) {
                            mDataCb.connectSuc(true, connectType23);
                            unInti93();
                            connectType = connectType23;
                            has_create_bmp = true;
                            int srcArgbLength;
                            int srcYuvLength;
                            if (get360P == 1) {
                                srcArgbLength = 640 * 360 * 4;
                                srcYuvLength = 640 * 360 * 3 / 2;
                                dstYuvLength = 640 * 360 * 3 / 2;
                            } else {
                                srcArgbLength = 640 * 480 * 4;
                                srcYuvLength = 640 * 480 * 3 / 2;
                                dstYuvLength = 640 * 480 * 3 / 2;
                            }
                            YuvUtils.allocateMemo(srcYuvLength, srcArgbLength, dstYuvLength);
                            isGetFrame = true;
                        } else {
                            continue;
                        }
                    }
                    if (mDataCb != null) {
                        mDataCb.conectWifi();
                    }
                    // Frames that fail to decode as JPEG are skipped before any conversion. A
                    // skipped frame does not reset count23.
                    Bitmap mbitmap = BitmapFactory.decodeByteArray(mFrame23.data, 0, mFrame23.size);
                    if (mbitmap == null) {
                        continue;
                    }
                    byte[] i420 = new byte[dstYuvLength];
                    YuvUtils.rgbToYuvBylibyuv(mbitmap, i420);
                    byte[] tmp = null;
                    if (get360P == 1) {
                        // Sized for the 1280x720 output of the 2x upscale: 640*360*3/2*4 = 1382400
                        // = 1280*720*3/2.
                        tmp = new byte[640 * 360 * 3 / 2 * 4];
                        YuvUtils.I420Scale(i420, 640, 360, tmp, 1280, 720);
                        if (mDataCb != null) {
                            mDataCb.onFrameRecv(tmp, 1280, 720, false);
                        }
                    } else {
                        // For 640x480 the scale keeps the same size, giving a separate copy of the
                        // frame.
                        tmp = new byte[640 * 480 * 3 / 2];
                        YuvUtils.I420Scale(i420, 640, 480, tmp, 640, 480);
                        if (mDataCb != null) {
                            mDataCb.onFrameRecv(tmp, 640, 480, false);
                        }
                    }
                    count23 = 0;
                    // Recording sizes match takeRecord23: 1280x720 for 360P, else 640x480. As in
                    // the MJPEG 93 path, each frame is offered twice.
                    if (is_recording_now) {
                        byte[] mediaBuffer;
                        byte[] nv21;
                        if (get360P == 1) {
                            mediaBuffer = new byte[640 * 360 * 3 / 2 * 4];
                            nv21 = new byte[640 * 360 * 3 / 2 * 4];
                        } else {
                            mediaBuffer = new byte[640 * 480 * 3 / 2];
                            nv21 = new byte[640 * 480 * 3 / 2];
                        }
                        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                            LWH264Encoder.getInstance().offerEncoder(tmp, mediaBuffer);
                            LWH264Encoder.getInstance().offerEncoder(tmp, mediaBuffer);
                        } else {
                            if (get360P == 1)
                                YuvUtils.I420ToNV21(tmp, nv21, 1280, 720, true);
                            else
                                YuvUtils.I420ToNV21(tmp, nv21, 640, 480, true);
                            LWH264Encoder.getInstance().offerEncoder(nv21, mediaBuffer);
                            LWH264Encoder.getInstance().offerEncoder(nv21, mediaBuffer);
                        }
                    }
                    // Saves the frame upscaled by scaleBitmap. The name reported to the listener
                    // is a 14-digit local timestamp followed by .jpg, built separately from the
                    // save call.
                    if (isNeedTakePhoto) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        String photoName = simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
                        Bitmap bitmap = scaleBitmap(mbitmap);
                        PathConfig.savePhoto(Applications.getApplication().getApplicationContext(), bitmap);
                        isNeedTakePhoto = false;
                        if (mDataCb != null) {
                            mDataCb.onPhoto(true, photoName);
                        }
                    }
                }
                // The buffers are released only if this thread allocated them in first-frame
                // setup.
                if (isGetFrame) {
                    YuvUtils.releaseMemo();
                }
            }
        }).start();
    }

    public boolean isRecording23() {
        return is_recording_now;
    }

    /**
     * Receives a complete photo from the 93 device as encoded image bytes. It decodes, resizes if
     * needed, saves and reports the result. The saved bitmap is recycled afterwards. Running out
     * of memory while decoding is caught and only printed, so the listener then gets no onPhoto
     * call.
     */
    @Override
    public void onPhotoCB(byte[] mPhotoData) {
        LWLogUtils.e("onPhotoCB mPhotoData.length=" + mPhotoData.length);
        String photoPath = PathConfig.getPhotoPath();
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(mPhotoData, 0, mPhotoData.length);
            if (bitmap != null) {
                // soft1080P_flag starts at -1 and is not changed in this file, so this resize runs
                // only if it is set elsewhere.
                if (soft1080P_flag == 1 || soft1080P_flag == 17) {
                    bitmap = LWFileUtils.zoomImage(bitmap, 1920, 1080);
                }
                if (bitmap.getWidth() == 1920 && bitmap.getHeight() == 1088)
                    bitmap = LWFileUtils.zoomImage(bitmap, 1920, 1080);
                if (LWFileUtils.saveBitmap(photoPath, bitmap)) {
                    if (mDataCb != null) {
                        mDataCb.onPhoto(true, photoPath);
                    }
                } else {
                    if (mDataCb != null) {
                        mDataCb.onPhoto(false, photoPath);
                    }
                }
                // Recycled after saving, because the callback gets only the path and not the
                // bitmap.
                bitmap.recycle();
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * Forwards progress as a whole percentage, truncated. For example, 512 of 2048 bytes gives 25.
     * With allLength 0 the float ratio becomes Infinity or NaN, which the int cast turns into
     * Integer.MAX_VALUE or 0.
     */
    @Override
    public void onPhotoReceiveProgressCB(int mReceiveState, int mReceiveLength, int allLength) {
        if (mDataCb != null) {
            // The float conversion avoids integer division, which would give 0 for every partial
            // transfer.
            float ratioReceive = mReceiveLength * 1.0f / (allLength * 1.0f);
            ratioReceive = ratioReceive * 100;
            mDataCb.onPhotoReceiveProgressCB(mReceiveState, mReceiveLength, allLength, (int) ratioReceive);
            LWLogUtils.e(
                    "onPhotoReceiveProgressCB" +
                            " mReceiveState=" + mReceiveState +
                            ",mReceiveLength=" + mReceiveLength +
                            ",allLength=" + allLength +
                            ",(int)ratioReceive=" + (int) ratioReceive);
        }
    }

    /**
     * Listener interface for stream state, frames, photos, recording and gestures. Callbacks
     * arrive on the reader, gesture or photo threads, not on the thread that set the listener.
     */
    public interface DataCb {
        void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4);

        void onKeyRecv(int keyType, int value);

        void onUdpRecv(byte[] data, int len);

        void connectSuc(boolean mConnectStatic, int mConnectType);//连接成功

        /**
         * Not called from this file. Frames are always delivered through the byte-array overload.
         */
        void onFrameRecv(Bitmap bitmap, int width, int height);

        void onFrameRecv(byte[] data, int width, int height, boolean filter);

        void onPhoto(boolean ok, String path);

        void onPhotoReceiveProgressCB(int mReceiveState, int mReceiveLength, int allLength, int percentValue);

        void onRecordStart(boolean ok);

        void onRecordStop();

        void conectWifi();

        void disConectWifi();

        void onReadAacFinish();

        void onTakePhotoHand(String handName);

        void onTakeRecordHand();
    }

    /**
     * Three paths. A 93 source on the second lens sets a flag that the H.264 decode loop serves. A
     * 93 main lens asks the device on a new thread, with the result arriving in onPhotoCB. A 23
     * source sets the flag served by getMjpeg.
     */
    public void takePhoto() {
        if (connectType == connectType93) {
            Log.e(TAG, "shotSwitching==" + shotSwitching + "  getSecondLens==" + getSecondLens());
            if (getSecondLens()) {//光流镜头
                isNeedTakePhoto = true;
                Log.e(TAG, "takePhotoFinish光流摄像头拍照===takePhoto");
            } else {//主摄像头
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "takePhotoFinish主摄像头拍照===22");
                        lib93.takePhoto();
                    }
                }).start();

            }
        } else {//23
            isNeedTakePhoto = true;
        }
    }

    /**
     * Requires init23 to have created mLib23.
     */
    public void setMirror() {
        mLib23.setMirror();
    }

    /**
     * Microsecond timestamp set when an MJPEG 93 recording starts and cleared by stopRecord93 for
     * H.264 streams.
     */
    long usTime = 0;

    /**
     * Toggles 23 recording: the first call opens the muxer and encoder, the next call closes them
     * and notifies the media scanner.
     */
    public void takeRecord23() {
        if (!is_recording_now) {

            recpath = PathConfig.getVideoPath();
            int width;
            int height;
            // The encoder size matches the frame size getMjpeg offers: 1280x720 after the 360P
            // upscale, else 640x480.
            if (get360P == 1) {
                width = 1280;
                height = 720;
            } else {
                width = 640;
                height = 480;
            }
            LWMediaMuxer.getInstance().setRecordPath(recpath);
            colorFormat = LWH264Encoder.getInstance().init(width, height, 30, 2500000, Applications.isNeedAudio, false);
            LWH264Encoder.getInstance().setTimeUs(0);
            if (null != mDataCb) {
                mDataCb.onRecordStart(true);
            }
            is_recording_now = true;
            Log.e("", "takeRec ture");
        } else {
            // The encoder is closed before the muxer is uninitialised, the same order as the MJPEG
            // 93 stop path.
            LWH264Encoder.getInstance().close();
            LWMediaMuxer.getInstance().UnInit();
            if (null != mDataCb) {
                mDataCb.onRecordStop();
            }
            is_recording_now = false;
            updatePhotoToAlbum(recpath);
        }
    }

    /**
     * Scales by 2 horizontally and 1.5 vertically with filtering. A 640x480 frame becomes
     * 1280x720, while a 640x360 frame becomes 1280x540.
     */
    private static Bitmap scaleBitmap(Bitmap origin) {
        int oldWidth = origin.getWidth();
        int oldHeight = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(2.0f, 1.5f);
        return Bitmap.createBitmap(origin, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    /**
     * Swallows interruption after printing it, so the poll and reconnect loops carry on rather
     * than stop.
     */
    private void msleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 实时更新到相册
     *
     * @param path 照片或者视频的路径
     */
    private void updatePhotoToAlbum(String path) {
        // Asks the media scanner to index the file so it shows up in the gallery. The file URI is
        // built from the path as given.
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        Log.e("Display Activity", "uri  " + uri.toString());
        intent.setData(uri);
        Applications.getApplication().getApplicationContext().sendBroadcast(intent);
    }


    /**
     * Stops the gesture loop and releases the tracker. The loop reads mCvHandTrack directly, so it
     * should have exited before the tracker is released.
     */
    private void stopDetectHand() {
        stopTrackHandDating = true;
        if (mCvHandTrack != null) {
            mCvHandTrack.release();
            mCvHandTrack = null;
        }
    }


    /**
     * Gesture thread. It waits for copyHandData, runs the tracker on the shared frame at mWide x
     * mHigh, and turns repeated confident detections into photo or recording callbacks.
     */
    private void detectHand() {
        stopTrackHandDating = false;
        if (mCvHandTrack == null) {
            mCvHandTrack = new CvHandTrack(null, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stop flag is not volatile, and the loop keeps checking copyHandData without
                // sleeping until a frame is ready.
                while (!stopTrackHandDating) {
                    // The tracker is reset before each sample, so every sampled frame is tracked
                    // without state from the previous one.
                    if (copyHandData) {
                        mCvHandTrack.reset();
                        // The frame is read as planar YUV420 at mWide x mHigh from a buffer that
                        // is at least that large.
                        CvHandInfo[] handInfo = mCvHandTrack.track(trackHandData,
                                CvPixelFormat.YUV420P, mWide,
                                mHigh, HandOrientation.UP);
                        if (handInfo != null && handInfo.length > 0) {
                            for (int i = 0; i < handInfo.length; i++) {
                                // handType indexes mHandType directly, so any value from 0 to 13
                                // is accepted.
                                String type = mHandType[handInfo[i].handType];
                                // A detection only counts when its score is at least 0.6. Only the
                                // first confident detection per sample is handled, because of the
                                // break.
                                if (handInfo[i].handType == 3) {//录像
                                    if (!(handInfo[i].score < 0.6)) {//精准度足够
                                        handCheckNumbePhoto = 0;
                                        handCheckNumbeRec++;
                                        // Four confident samples in a row, with at least 1.1 s
                                        // between samples, trigger onTakeRecordHand and restart
                                        // the count.
                                        if (handCheckNumbeRec == 4) {
                                            handCheckNumbeRec = 0;
                                            if (mDataCb != null) {
                                                mDataCb.onTakeRecordHand();
                                            }
                                        }
                                        break;
                                    }
                                } else if (handInfo[i].handType == 1) {//拍照
                                    if (!(handInfo[i].score < 0.6)) {//精准度足够
                                        handCheckNumbeRec = 0;
                                        handCheckNumbePhoto++;
                                        // Two confident samples in a row trigger onTakePhotoHand
                                        // with the gesture's name from mHandType.
                                        if (handCheckNumbePhoto == 2) {
                                            handCheckNumbePhoto = 0;
                                            if (mDataCb != null) {
                                                mDataCb.onTakePhotoHand(type);
                                            }
                                        }
                                        break;
                                    }

                                }
                            }
                        }
                        // The pause between samples. It also means the decode loop supplies at
                        // most one frame per 1.1 s.
                        try {
                            Thread.sleep(1100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Cleared only after the pause, letting the decode loop copy the next
                        // frame into trackHandData.
                        copyHandData = false;
                    }
                }
            }
        }).start();
    }
}
