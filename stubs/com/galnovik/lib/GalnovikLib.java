package com.galnovik.lib;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the drone maker's native SDK of the "93" camera module (a JNI wrapper talking to
 * the drone over Wi-Fi), see shared/STANDINS.md. The drone is in-process and reads Java system
 * properties when a link starts: drone.camera (camera input, see DroneCamera), drone.link (93,
 * the default, or 23: which camera module answers), drone.sdcard (a folder that is the SD card;
 * unset: no card), drone.followType, drone.version (what the app only reads). The flight
 * controller's channel is not part of this class.
 */
public class GalnovikLib {

    public static int HD_flag = 0;
    // Set by the app: the command thread then starts or stops recording on the card
    public static boolean isNeedTakeRecord = false;

    public interface CBInterface {
        void onPhotoCB(byte[] jpeg);

        // state 1 receiving, 2 done, -1 failed
        void onPhotoReceiveProgressCB(int state, int recvLen, int allLen);
    }

    private static volatile DroneCamera sCamera;
    private static int sCameraFlip = 0;
    private static int sTimeZone = 0;
    private static OutputStream sCardRecord;
    private static volatile int sDownloadSize = 0;
    private static volatile int sRecvSize = 0;
    private static volatile boolean sStopDownload = false;
    private static final List<Integer> sKeys = new ArrayList<Integer>();

    private CBInterface mPhotoCb;
    private volatile Handler mHandler;
    private volatile OnTcpListener mTcpListener;
    private volatile Thread mCmdThread;

    public GalnovikLib() {
    }

    /**
     * 1 when the 93 camera answers (drone.link 93 and drone.camera has frames); otherwise 0 after
     * a short wait, like a drone that is not there.
     */
    public static int LW93StartLiveStream(int start, int mode) {
        DroneCamera camera = null;
        if ("93".equals(System.getProperty("drone.link", "93"))) {
            camera = DroneCamera.open(System.getProperty("drone.camera"));
        }
        if (camera == null) {
            msleep(100);
            return 0;
        }
        sCamera = camera;
        return 1;
    }

    public static void LW93StopLiveStream() {
        sCamera = null;
    }

    /**
     * The next camera frame, or null when none is due (non-blocking).
     */
    public static H264Frame getH264Frame() {
        DroneCamera camera = sCamera;
        H264Frame frame = camera == null ? null : camera.next();
        if (frame != null) {
            synchronized (GalnovikLib.class) {
                if (sCardRecord != null) {
                    try {
                        sCardRecord.write(frame.data, 0, frame.size);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return frame;
    }

    /**
     * 1 when the camera's pictures are 4K (3840 wide or more), 0 for smaller ones, -1 with no
     * camera.
     */
    public static int getPhotoVideoTo4kFlag() {
        DroneCamera camera = sCamera;
        int[] size = camera == null ? null : camera.size();
        if (size == null) {
            return -1;
        }
        return size[0] >= 3840 ? 1 : 0;
    }

    public void setPhotoCb(CBInterface cb) {
        mPhotoCb = cb;
    }

    /**
     * Takes a photo on the camera (blocking): the current picture, reported through the progress
     * callback and then onPhotoCB.
     */
    public void takePhoto() {
        CBInterface cb = mPhotoCb;
        DroneCamera camera = sCamera;
        byte[] jpeg = camera == null ? null : camera.photo();
        if (cb == null) {
            return;
        }
        if (jpeg == null) {
            cb.onPhotoReceiveProgressCB(-1, 0, 0);
            return;
        }
        int got = 0;
        while (got < jpeg.length) {
            got = Math.min(jpeg.length, got + 64 * 1024);
            cb.onPhotoReceiveProgressCB(got < jpeg.length ? 1 : 2, got, jpeg.length);
        }
        cb.onPhotoCB(jpeg);
    }

    public static int LW93SendGetCameraFlip() {
        return sCameraFlip;
    }

    public static void LW93SendSetCameraFlip(int flip) {
        sCameraFlip = flip;
    }

    public static void LW93SendSetRemoteTime2(int timeZoneSeconds) {
        sTimeZone = timeZoneSeconds;
    }

    /**
     * The drone's clock (local seconds) while a camera link is up, else 0 (no answer).
     */
    public static int LW93SendGetRemoteTime() {
        if (!linkUp()) {
            return 0;
        }
        return (int) (System.currentTimeMillis() / 1000 + sTimeZone);
    }

    /**
     * 0 and the module version (drone.version) while a camera link is up, else -1.
     */
    public static int LW93SendGetBaseParams(BaseParams params) {
        String version = System.getProperty("drone.version");
        if (!linkUp() || version == null) {
            return -1;
        }
        params.version = version;
        return 0;
    }

    // The camera module that answers (93 or 23), 0 with no link
    public static int getModuleType() {
        if (sCamera != null) {
            return 93;
        }
        return GalnovikLib23.sCamera != null ? 23 : 0;
    }

    public static int getFollowType() {
        return Integer.getInteger("drone.followType", 0);
    }

    // 1 with a card (drone.sdcard names a folder), else 0
    public static int getSdcardStatus() {
        return card() != null ? 1 : 0;
    }

    /**
     * Copies a file of the card (remotePath is relative to the card) into localDir, blocking,
     * with the received size growing as it copies. The saved path, or null on failure or stop.
     */
    public static String LW93StartDownloadFile(String localDir, String remotePath, int type) {
        sStopDownload = false;
        sRecvSize = 0;
        sDownloadSize = 0;
        File card = card();
        if (card == null || remotePath == null) {
            return null;
        }
        File src = new File(card, remotePath);
        if (!src.isFile()) {
            return null;
        }
        File dst = new File(localDir, src.getName());
        sDownloadSize = (int) src.length();
        boolean ok = false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while (!sStopDownload && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                sRecvSize += n;
                msleep(10);
            }
            ok = !sStopDownload;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!ok) {
            dst.delete();
            return null;
        }
        return dst.getAbsolutePath();
    }

    public static void LW93StopDownloadFile() {
        sStopDownload = true;
    }

    public static int getDownloadFileSize() {
        return sDownloadSize;
    }

    public static int getDownloadRecvSize() {
        return sRecvSize;
    }

    /**
     * The recordings on the card: its .mp4 files in name order, each with its path on the card.
     * Empty without a card.
     */
    public static RecList[] LW93GetRecList() {
        File card = card();
        String[] names = card == null ? null : card.list();
        List<RecList> recs = new ArrayList<RecList>();
        if (names != null) {
            java.util.Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(".mp4")) {
                    RecList rec = new RecList();
                    rec.path = "/" + name;
                    recs.add(rec);
                }
            }
        }
        return recs.toArray(new RecList[0]);
    }

    /**
     * Where a player reads the card's recording (relative to the card) for replay: the card file
     * itself here. Null without a card.
     */
    public static String LW93StartReplay(String remotePath) {
        File card = card();
        if (card == null || remotePath == null) {
            return null;
        }
        return new File(card, remotePath).getAbsolutePath();
    }

    // 0 when the card's file (relative to the card) was deleted
    public static int LW93SendDeleteFile(String remotePath) {
        File card = card();
        if (card == null || remotePath == null) {
            return -1;
        }
        return new File(card, remotePath).delete() ? 0 : -1;
    }

    /**
     * Device side: a key pressed on the remote controller (1 photo, 2 start, 3 stop, 4 toggle
     * recording). The command thread delivers it to the OnTcpListener.
     */
    public static void pressRemoteKey(int keyValue) {
        synchronized (sKeys) {
            sKeys.add(keyValue);
        }
    }

    // Card messages go to this handler: 53 no card, 54 card recording started, 55 stopped
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnTcpListener(OnTcpListener listener) {
        mTcpListener = listener;
    }

    /**
     * The command channel: link up/down as TcpConnected/TcpDisconnected, remote keys, and the
     * card recording asked for by isNeedTakeRecord.
     */
    public void startCMDThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean up = false;
                while (mCmdThread == Thread.currentThread()) {
                    OnTcpListener listener = mTcpListener;
                    if (linkUp() != up) {
                        up = !up;
                        if (listener != null) {
                            if (up) {
                                listener.TcpConnected();
                            } else {
                                listener.TcpDisconnected();
                            }
                        }
                    }
                    Integer key = null;
                    synchronized (sKeys) {
                        if (!sKeys.isEmpty()) {
                            key = sKeys.remove(0);
                        }
                    }
                    if (key != null && listener != null) {
                        listener.TcpRemoteKeyListener(key, 0, 1);
                    }
                    if (isNeedTakeRecord) {
                        isNeedTakeRecord = false;
                        send(toggleCardRecord());
                    }
                    msleep(100);
                }
            }
        });
        mCmdThread = thread;
        thread.start();
    }

    public void stopThread() {
        mCmdThread = null;
    }

    private void send(int what) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    // Starts or stops writing the 93 camera's served frames to a file on the card; the message to send
    private static synchronized int toggleCardRecord() {
        File card = card();
        if (sCardRecord != null) {
            try {
                sCardRecord.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sCardRecord = null;
            return 55;
        }
        DroneCamera camera = sCamera;
        if (card == null || camera == null) {
            return 53;
        }
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + (camera.isH264() ? ".h264" : ".mjpg");
        try {
            sCardRecord = new FileOutputStream(new File(card, name));
        } catch (IOException e) {
            return 53;
        }
        return 54;
    }

    static boolean linkUp() {
        return sCamera != null || GalnovikLib23.sCamera != null;
    }

    private static File card() {
        String path = System.getProperty("drone.sdcard");
        if (path == null || !new File(path).isDirectory()) {
            return null;
        }
        return new File(path);
    }

    static void msleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
