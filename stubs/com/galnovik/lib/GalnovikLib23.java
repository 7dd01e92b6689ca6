package com.galnovik.lib;

/**
 * Stand-in for the drone maker's native SDK of the older "23" camera module (MJPEG over Wi-Fi),
 * see shared/STANDINS.md. It answers when drone.link is 23 and drone.camera is a folder of JPEGs
 * (the module sends 640x480 or 640x360 pictures, so the folder should hold such).
 */
public class GalnovikLib23 {

    public interface OnLib23CallBack {
        void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4);

        void onUdpRecv(byte[] data, int len);

        void onKeyRecv(int keyId, int value);
    }

    static volatile DroneCamera sCamera;
    private static volatile int s360P = 0;
    private static boolean sMirror = false;
    private OnLib23CallBack mCallBack;

    public GalnovikLib23() {
    }

    /**
     * true when the 23 camera answers; otherwise false after a short wait.
     */
    public boolean initStream(OnLib23CallBack cb, int type) {
        DroneCamera camera = null;
        if ("23".equals(System.getProperty("drone.link", "93"))) {
            camera = DroneCamera.open(System.getProperty("drone.camera"));
        }
        if (camera == null || camera.isH264()) {
            GalnovikLib.msleep(100);
            return false;
        }
        mCallBack = cb;
        sCamera = camera;
        return true;
    }

    public void deinitStream() {
        sCamera = null;
        mCallBack = null;
    }

    /**
     * The next JPEG frame, or null when none is due.
     */
    public H264Frame getH264Frame() {
        DroneCamera camera = sCamera;
        H264Frame frame = camera == null ? null : camera.next();
        if (frame != null) {
            int[] size = DroneCamera.jpegSize(frame.data);
            s360P = size != null && size[1] == 360 ? 1 : 0;
        }
        return frame;
    }

    // 1 when the last frame was 640x360, else 0 (640x480)
    public static int get360P() {
        return s360P;
    }

    public void setMirror() {
        sMirror = !sMirror;
    }
}
