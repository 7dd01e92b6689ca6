package com.galnovik.lib;

import android.graphics.Bitmap;

import com.galnovik.codec.LWH264Dec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Part of the drone stand-in (shared/STANDINS.md): the drone's camera, serving the input named by
 * drone.camera. A folder: its .jpg files in name order as MJPEG frames, looping. A file: an Annex-B
 * H.264 stream, one access unit per frame, looping; a key frame goes out with its SPS/PPS. About
 * 25 frames a second. When the input is deleted the camera goes quiet.
 */
class DroneCamera {

    private static final long FRAME_MS = 40;
    private static final int MAX_YUV = 4096 * 2304 * 3 / 2;

    private final File mSource;
    private final List<byte[]> mUnits;      // H.264 access units, null for a JPEG folder
    private final List<Boolean> mKeys;
    private int mNext = 0;
    private long mDue = 0;
    private byte[] mLast;
    private int mLastIndex = -1;
    private int[] mSize;

    private DroneCamera(File source, List<byte[]> units, List<Boolean> keys) {
        mSource = source;
        mUnits = units;
        mKeys = keys;
    }

    /**
     * The camera for the input at path, or null when there is none (nothing to serve).
     */
    static DroneCamera open(String path) {
        if (path == null) {
            return null;
        }
        File source = new File(path);
        if (source.isDirectory()) {
            return jpegs(source).length > 0 ? new DroneCamera(source, null, null) : null;
        }
        if (!source.isFile()) {
            return null;
        }
        List<byte[]> units = new ArrayList<byte[]>();
        List<Boolean> keys = new ArrayList<Boolean>();
        try {
            splitAccessUnits(Files.readAllBytes(source.toPath()), units, keys);
        } catch (IOException e) {
            return null;
        }
        return units.isEmpty() ? null : new DroneCamera(source, units, keys);
    }

    boolean isH264() {
        return mUnits != null;
    }

    /**
     * The next frame when it is due, else null.
     */
    synchronized H264Frame next() {
        long now = System.nanoTime() / 1000000;
        if (now < mDue) {
            return null;
        }
        H264Frame frame = new H264Frame();
        if (mUnits == null) {
            File[] files = jpegs(mSource);
            if (files.length == 0) {
                return null;
            }
            try {
                frame.data = Files.readAllBytes(files[mNext % files.length].toPath());
            } catch (IOException e) {
                return null;
            }
            frame.iFrame = 2;
        } else {
            if (!mSource.isFile()) {
                return null;
            }
            mLastIndex = mNext % mUnits.size();
            frame.data = mUnits.get(mLastIndex);
            frame.iFrame = mKeys.get(mLastIndex) ? 1 : 0;
        }
        frame.size = frame.data.length;
        mLast = frame.data;
        mNext++;
        mDue = (mDue == 0 ? now : mDue) + FRAME_MS;
        if (mDue < now) {
            mDue = now;
        }
        return frame;
    }

    /**
     * The current picture as a JPEG, or null when there is none.
     */
    byte[] photo() {
        byte[] current;
        int last;
        synchronized (this) {
            current = mLast;
            last = Math.max(mLastIndex, 0);
        }
        if (mUnits == null) {
            if (current != null) {
                return current;
            }
            File[] files = jpegs(mSource);
            try {
                return files.length == 0 ? null : Files.readAllBytes(files[0].toPath());
            } catch (IOException e) {
                return null;
            }
        }
        // decode from the last key frame up to the current picture
        int first = last;
        while (first > 0 && !mKeys.get(first)) {
            first--;
        }
        int[] info = new int[4];
        byte[] yuv = decode(first, last, info);
        if (yuv == null) {
            return null;
        }
        int w = info[2], h = info[3];
        byte[] rgba = new byte[w * h * 4];
        YuvUtils.I420ToRgba(0, yuv, rgba, w, h);
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = 0xff000000 | (rgba[4 * i] & 0xff) << 16 | (rgba[4 * i + 1] & 0xff) << 8 | rgba[4 * i + 2] & 0xff;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, w, 0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Width and height of the pictures (from the JPEG header or the SPS), or null.
     */
    synchronized int[] size() {
        if (mUnits != null) {
            if (mSize == null) {
                int[] info = new int[4];
                mSize = decode(0, 0, info) == null ? null : new int[]{info[2], info[3]};
            }
            return mSize;
        }
        byte[] jpeg = mLast;
        if (jpeg == null) {
            File[] files = jpegs(mSource);
            try {
                jpeg = files.length == 0 ? null : Files.readAllBytes(files[0].toPath());
            } catch (IOException e) {
                return null;
            }
        }
        return jpeg == null ? null : jpegSize(jpeg);
    }

    static File[] jpegs(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        List<File> list = new ArrayList<File>();
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.US);
            if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                list.add(f);
            }
        }
        File[] sorted = list.toArray(new File[0]);
        Arrays.sort(sorted);
        return sorted;
    }

    // Width and height from a JPEG's SOF marker
    static int[] jpegSize(byte[] jpeg) {
        int i = 2;
        while (i + 9 < jpeg.length) {
            if ((jpeg[i] & 0xff) != 0xff) {
                i++;
                continue;
            }
            int marker = jpeg[i + 1] & 0xff;
            if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                int h = ((jpeg[i + 5] & 0xff) << 8) | (jpeg[i + 6] & 0xff);
                int w = ((jpeg[i + 7] & 0xff) << 8) | (jpeg[i + 8] & 0xff);
                return new int[]{w, h};
            }
            i += 2 + (((jpeg[i + 2] & 0xff) << 8) | (jpeg[i + 3] & 0xff));
        }
        return null;
    }

    /**
     * Decodes units first..last on a thread of its own (the decoder is per thread, and the
     * caller's may be open): the last picture, or null.
     */
    private byte[] decode(final int first, final int last, final int[] info) {
        final byte[] yuv = new byte[MAX_YUV];
        final boolean[] ok = new boolean[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LWH264Dec.H264Open();
                for (int i = first; i <= last; i++) {
                    byte[] unit = mUnits.get(i);
                    ok[0] = LWH264Dec.H264Decode(unit, unit.length, info, yuv, mKeys.get(i) ? 1 : 0) == 0;
                }
                LWH264Dec.H264Close();
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            return null;
        }
        return ok[0] ? yuv : null;
    }

    /**
     * Splits an Annex-B stream into access units. A unit ends before an AUD/SEI/SPS/PPS or a slice
     * with first_mb_in_slice 0 that follows a slice. Key units (IDR) lacking SPS/PPS get the last
     * ones seen in front.
     */
    private static void splitAccessUnits(byte[] s, List<byte[]> units, List<Boolean> keys) {
        List<int[]> nals = new ArrayList<int[]>();  // start code offset, payload offset
        for (int i = 0; i + 3 <= s.length; i++) {
            if (s[i] == 0 && s[i + 1] == 0 && s[i + 2] == 1) {
                int start = i > 0 && s[i - 1] == 0 ? i - 1 : i;
                nals.add(new int[]{start, i + 3});
                i += 2;
            }
        }
        byte[] sps = null, pps = null;
        ByteArrayOutputStream unit = new ByteArrayOutputStream();
        boolean hasSlice = false, key = false, hasSps = false, hasPps = false;
        for (int n = 0; n < nals.size(); n++) {
            int start = nals.get(n)[0], payload = nals.get(n)[1];
            int end = n + 1 < nals.size() ? nals.get(n + 1)[0] : s.length;
            if (payload >= end) {
                continue;
            }
            int type = s[payload] & 0x1f;
            boolean slice = type == 1 || type == 5;
            boolean firstSlice = slice && payload + 1 < end && (s[payload + 1] & 0x80) != 0;
            if (hasSlice && (!slice || firstSlice)) {
                addUnit(unit.toByteArray(), key, hasSps && hasPps, sps, pps, units, keys);
                unit.reset();
                hasSlice = key = hasSps = hasPps = false;
            }
            byte[] nal = Arrays.copyOfRange(s, start, end);
            if (type == 7) {
                sps = nal;
                hasSps = true;
            } else if (type == 8) {
                pps = nal;
                hasPps = true;
            }
            unit.write(nal, 0, nal.length);
            hasSlice |= slice;
            key |= type == 5;
        }
        if (hasSlice) {
            addUnit(unit.toByteArray(), key, hasSps && hasPps, sps, pps, units, keys);
        }
    }

    private static void addUnit(byte[] unit, boolean key, boolean hasParams, byte[] sps, byte[] pps,
                                List<byte[]> units, List<Boolean> keys) {
        if (key && !hasParams && sps != null && pps != null) {
            byte[] withParams = new byte[sps.length + pps.length + unit.length];
            System.arraycopy(sps, 0, withParams, 0, sps.length);
            System.arraycopy(pps, 0, withParams, sps.length, pps.length);
            System.arraycopy(unit, 0, withParams, sps.length + pps.length, unit.length);
            unit = withParams;
        }
        units.add(unit);
        keys.add(key);
    }
}
