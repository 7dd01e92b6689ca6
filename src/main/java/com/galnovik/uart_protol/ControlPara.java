package com.galnovik.uart_protol;

/**
 * What the app asks of the flight controller. FlyCtrl's sending thread turns it into control
 * frames.
 *
 * One-shot commands (unlock, autoTakeoff, autoLanding, hover, homeward, accCalibrate,
 * geoCalibrate, pointget, pointset, circleSendFlag) are set to 1 together with saveCommandTime;
 * FlyCtrl sends them for a short window after saveCommandTime and then sets them back to 0.
 * The rest is held state and is sent as it is.
 */
public class ControlPara {

    public enum ControlMode {
        CTL_Joystick, CTL_Follow, CTL_Circle, CTL_Point, CTL_Recess, CTL_Towering
    }

    /**
     * Must be set along with each one-shot flag; the send window is counted from it.
     */
    public long saveCommandTime;
    public ControlMode ctlmode = ControlMode.CTL_Joystick;
    public int enumType;                                   // model type the aircraft reports

    public int autoTakeoff;
    public int autoLanding;
    public int unlock;
    public int hover;
    public int homeward;
    public int accCalibrate;
    public int geoCalibrate;
    public int pointset;                                   // write flyParaInfo and beginnerMode
    public int pointget;                                   // read the limits
    public int circleSendFlag;

    /**
     * Held state: sent as set until the app changes it.
     */
    public int recording;
    public int joystickOn;
    public int beginnerMode;

    public CirclePara circlePara = new CirclePara();
    public Coordinate userCoordinate = new Coordinate();  // the phone, for follow
    /**
     * What the app asks for; FlyInfo.paraInfo holds what the aircraft reports back.
     */
    public FlyParaInfo flyParaInfo = new FlyParaInfo();
}
