package com.galnovik.uart_protol;

/**
 * Orbit around the aircraft's position: height (m), speed and radius (m).
 */
public class CirclePara {
    public float height;
    public float speed;
    public float radius;
}
