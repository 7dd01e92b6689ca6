package com.galnovik.uart_protol;

/**
 * Both directions of the flight-controller link: what is sent and what was received.
 */
public class LWUartProtolBean {
    /**
     * Both created here, so neither is null on a new bean.
     */
    public ControlPara mControlPara = new ControlPara();
    public FlyInfo mFlyInfo = new FlyInfo();
}
