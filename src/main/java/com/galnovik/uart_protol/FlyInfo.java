package com.galnovik.uart_protol;

/**
 * What the flight controller reports, decoded by FlyCtrl's receiving thread.
 * Modes and states are FlyCtrl's codes (see FlyCtrl).
 */
public class FlyInfo {
    public int mFlyMode;
    public int mFlySate;
    public int BatVal1;             // aircraft battery, %
    public int RemoteBat;           // remote controller battery, %
    public int RemoteLink;          // 1 = remote controller linked
    public int GpsNum;
    public int GpsFine;             // 1 = good fix
    public int AutoLand;            // 1 = landing by itself
    public int GeoCalib;            // 4 = no gyro calibration needed after the compass one
    public int CalibState;          // compass calibration step, see FlyCtrl
    public int MagWarning;          // 1 = magnetic interference
    public int MagInitOk;           // 1 = compass initialised
    public int LimitStop;           // 1 = height or distance limit reached
    public int FollowKey;           // 1 = the remote's follow key is down
    public int ModelType;
    public int flyBeginnerMode;

    public float height;            // m
    public float distant;           // m from home
    public float speed;             // vertical, m/s
    public float velocity;          // horizontal, m/s
    public float GPSAccuracy;       // m

    /**
     * Created here, so they are never null unless replaced.
     */
    public Attitude attitude = new Attitude();
    public Coordinate coordinate = new Coordinate();
    public FlyParaInfo paraInfo = new FlyParaInfo();
}
