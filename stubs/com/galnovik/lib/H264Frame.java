package com.galnovik.lib;

/**
 * Stand-in for the device SDK's frame bean: one camera frame as the drone sends it. data[0..size)
 * is a JPEG (iFrame 2) or one Annex-B H.264 access unit (iFrame 1 key frame with its SPS/PPS,
 * 0 otherwise).
 */
public class H264Frame {
    public byte[] data;
    public int size;
    public int iFrame;
}
