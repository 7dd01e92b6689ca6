package com.galnovik.lib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the flight-controller channel of the drone maker's native SDK (the serial link to
 * the flight controller that the drone carries over Wi-Fi). This is the drone's side of it.
 *
 * What FlyCtrl sends (control, route and orbit frames) is kept: the last frame and a count of
 * each type; each frame is also appended as a line of hex to the file named by the system property
 * drone.controlLog when it is set.
 *
 * What FlyCtrl receives is a telemetry frame (type 0x90, FlyCtrl's format) built from the
 * key=value file named by drone.telemetry, re-read for every frame, about five times a second.
 * The keys are the flight-info fields: mFlyMode, mFlySate, BatVal1, RemoteBat, GpsNum, GpsFine,
 * AutoLand, GeoCalib, CalibState, ModelType, RemoteLink, MagWarning, MagInitOk, LimitStop,
 * FollowKey, flyBeginnerMode, height, distant, speed, velocity, pitch, yaw, latitude, longitude,
 * GPSAccuracy, limitedRadius, limitedHeight; a missing key is 0. Unset or missing file: no
 * telemetry, like a flight controller that does not answer.
 */
public class FlyUart {

    private static final int PERIOD_MS = 200;

    private static final Map<Integer, byte[]> lastFrames = new HashMap<Integer, byte[]>();
    private static final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
    private static int count;
    private static final Object recvLock = new Object();
    private static long nextTelemetry;

    /** The app sends a frame. */
    public static void send(byte[] frame, int len) {
        byte[] copy = new byte[len];
        System.arraycopy(frame, 0, copy, 0, len);
        synchronized (FlyUart.class) {
            if (len > 2) {
                lastFrames.put(copy[2] & 0xff, copy);
                Integer n = counts.get(copy[2] & 0xff);
                counts.put(copy[2] & 0xff, n == null ? 1 : n + 1);
            }
            count++;
            String log = System.getProperty("drone.controlLog");
            if (log != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : copy) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                sb.append('\n');
                try (FileWriter w = new FileWriter(log, true)) {
                    w.write(sb.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The app waits up to timeoutMs for the next telemetry frame; returns its length, or 0.
     */
    public static int receive(byte[] buf, int timeoutMs) {
        synchronized (recvLock) {
            long wait = nextTelemetry - System.currentTimeMillis();
            try {
                if (wait > timeoutMs) {
                    Thread.sleep(timeoutMs);
                    return 0;
                }
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
            nextTelemetry = System.currentTimeMillis() + PERIOD_MS;
            Map<String, String> values = readTelemetry();
            if (values == null) {
                return 0;
            }
            return encode(values, buf);
        }
    }

    /** Last frame of the given type that the app sent, or null. */
    public static synchronized byte[] lastFrame(int type) {
        return lastFrames.get(type);
    }

    /** Frames the app has sent. */
    public static synchronized int frameCount() {
        return count;
    }

    /** Frames of the given type that the app has sent. */
    public static synchronized int frameCount(int type) {
        Integer n = counts.get(type);
        return n == null ? 0 : n;
    }

    private static Map<String, String> readTelemetry() {
        String name = System.getProperty("drone.telemetry");
        if (name == null || !new File(name).isFile()) {
            return null;
        }
        Map<String, String> values = new HashMap<String, String>();
        try (BufferedReader r = new BufferedReader(new FileReader(name))) {
            String line;
            while ((line = r.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            return null;
        }
        return values;
    }

    private static double num(Map<String, String> values, String key) {
        String v = values.get(key);
        if (v == null || v.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Telemetry frame, as FlyCtrl's header describes it.
    private static int encode(Map<String, String> v, byte[] buf) {
        byte[] p = new byte[40];
        String[] bytes = {"mFlyMode", "mFlySate", "BatVal1", "RemoteBat", "GpsNum", "GpsFine",
                "AutoLand", "GeoCalib", "CalibState", "ModelType"};
        for (int i = 0; i < bytes.length; i++) {
            p[i] = (byte) num(v, bytes[i]);
        }
        String[] flags = {"RemoteLink", "MagWarning", "MagInitOk", "LimitStop", "FollowKey",
                "flyBeginnerMode"};
        int f = 0;
        for (int i = 0; i < flags.length; i++) {
            if (num(v, flags[i]) != 0) {
                f |= 1 << i;
            }
        }
        p[10] = (byte) f;
        put16(p, 12, Math.round(num(v, "height") * 10));
        put16(p, 14, Math.round(num(v, "distant") * 10));
        put16(p, 16, Math.round(num(v, "speed") * 10));
        put16(p, 18, Math.round(num(v, "velocity") * 10));
        put16(p, 20, Math.round(num(v, "pitch") * 10));
        put16(p, 22, Math.round(num(v, "yaw") * 10));
        put32(p, 24, Math.round(num(v, "latitude") * 1e7));
        put32(p, 28, Math.round(num(v, "longitude") * 1e7));
        put16(p, 32, Math.round(num(v, "GPSAccuracy") * 10));
        put16(p, 34, Math.round(num(v, "limitedRadius")));
        put16(p, 36, Math.round(num(v, "limitedHeight")));

        buf[0] = (byte) 0xA5;
        buf[1] = (byte) 0x5A;
        buf[2] = (byte) 0x90;
        buf[3] = (byte) p.length;
        buf[4] = 0;
        int sum = 0x90 + p.length;
        for (int i = 0; i < p.length; i++) {
            buf[5 + i] = p[i];
            sum += p[i] & 0xff;
        }
        buf[5 + p.length] = (byte) sum;
        return p.length + 6;
    }

    private static void put16(byte[] p, int at, long v) {
        p[at] = (byte) v;
        p[at + 1] = (byte) (v >> 8);
    }

    private static void put32(byte[] p, int at, long v) {
        put16(p, at, v);
        put16(p, at + 2, v >> 16);
    }
}
