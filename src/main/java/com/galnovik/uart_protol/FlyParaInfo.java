package com.galnovik.uart_protol;

/**
 * Flight limits: distance from home (m) and height (m).
 */
public class FlyParaInfo {
    /**
     * Whole metres; 0 until set or read back.
     */
    public int limitedRadius;
    public int limitedHeight;
}
