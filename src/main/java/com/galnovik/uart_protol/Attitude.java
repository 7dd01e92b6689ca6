package com.galnovik.uart_protol;

/**
 * Aircraft attitude in degrees.
 */
public class Attitude {
    /**
     * Only pitch and yaw are carried.
     */
    public float pitch;
    public float yaw;
}
