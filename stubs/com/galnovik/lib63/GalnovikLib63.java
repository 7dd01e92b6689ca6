package com.galnovik.lib63;

/**
 * Stand-in for the LW63 camera SDK (native, over Wi-Fi). The drone stand-in answers on the 93 or
 * 23 link only (drone.link), so an LW63 camera never logs in; the state the app sets is kept.
 */
public class GalnovikLib63 {

    public interface OnConnectState {
        void onConnectState(boolean connected);
    }

    private static boolean sMirror = false;
    private boolean mLogin = true;
    private OnConnectState mOnConnectState;

    public static void LW63SetMirrorCamera() {
        sMirror = !sMirror;
    }

    public void stopLoginThread() {
        mLogin = false;
    }

    public void setOnConnectState(OnConnectState listener) {
        mOnConnectState = listener;
    }
}
