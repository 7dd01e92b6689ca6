package com.galnovik.uart_protol;

/**
 * A position in degrees (WGS84).
 */
public class Coordinate {
    /**
     * Both 0.0 until set.
     */
    public double latitude;
    public double longitude;
}
