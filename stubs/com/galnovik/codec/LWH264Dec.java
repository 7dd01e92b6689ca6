package com.galnovik.codec;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.NALUnit;
import org.jcodec.codecs.h264.io.model.NALUnitType;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rect;

import java.nio.ByteBuffer;

/**
 * Replacement for the SDK's native H.264 decoder: hands the Annex-B access units to jcodec's
 * pure-Java decoder (org.jcodec:jcodec) and writes the picture as tight I420. One decoder per
 * thread, opened and closed by the thread that decodes.
 */
public class LWH264Dec {

    private static final ThreadLocal<LWH264Dec> sDecoder = new ThreadLocal<LWH264Dec>();

    private H264Decoder mDecoder;
    private byte[][] mPlanes;

    public LWH264Dec() {
    }

    public static int H264Open() {
        LWH264Dec dec = new LWH264Dec();
        dec.mDecoder = new H264Decoder();
        sDecoder.set(dec);
        return 0;
    }

    public static int H264Close() {
        sDecoder.remove();
        return 0;
    }

    /**
     * Decodes data[0..size). 0 when a picture was written to out (info[2] width, info[3] height),
     * else -1: no decoder open, no SPS seen yet, a broken unit, or out too small.
     */
    public static int H264Decode(byte[] data, int size, int[] info, byte[] out, int frameType) {
        LWH264Dec dec = sDecoder.get();
        if (dec == null) {
            return -1;
        }
        return dec.decode(ByteBuffer.wrap(data, 0, size), info, out);
    }

    private int decode(ByteBuffer unit, int[] info, byte[] out) {
        Picture pic;
        try {
            allocate(unit.duplicate());
            if (mPlanes == null) {
                return -1;
            }
            pic = mDecoder.decodeFrame(unit, mPlanes);
        } catch (RuntimeException e) {
            return -1;
        }
        if (pic == null) {
            return -1;
        }
        Rect crop = pic.getCrop();
        int x0 = crop == null ? 0 : crop.getX(), y0 = crop == null ? 0 : crop.getY();
        int w = crop == null ? pic.getWidth() : crop.getWidth();
        int h = crop == null ? pic.getHeight() : crop.getHeight();
        if (w * h * 3 / 2 > out.length) {
            return -1;
        }
        int off = copyPlane(pic.getPlaneData(0), pic.getPlaneWidth(0), x0, y0, w, h, out, 0);
        off = copyPlane(pic.getPlaneData(1), pic.getPlaneWidth(1), x0 / 2, y0 / 2, w / 2, h / 2, out, off);
        copyPlane(pic.getPlaneData(2), pic.getPlaneWidth(2), x0 / 2, y0 / 2, w / 2, h / 2, out, off);
        info[2] = w;
        info[3] = h;
        return 0;
    }

    // jcodec keeps samples as value - 128
    private static int copyPlane(byte[] plane, int stride, int x0, int y0, int w, int h, byte[] out, int off) {
        for (int y = 0; y < h; y++) {
            int row = (y0 + y) * stride + x0;
            for (int x = 0; x < w; x++) {
                out[off++] = (byte) (plane[row + x] + 128);
            }
        }
        return off;
    }

    // Sizes the picture planes from an SPS in the unit; a later SPS of another size replaces them
    private void allocate(ByteBuffer unit) {
        ByteBuffer nal;
        while ((nal = H264Utils.nextNALUnit(unit)) != null) {
            if (!nal.hasRemaining()) {
                continue;
            }
            NALUnit head = NALUnit.read(nal);
            if (head.type != NALUnitType.SPS) {
                continue;
            }
            ByteBuffer rbsp = ByteBuffer.allocate(nal.remaining());
            rbsp.put(nal);
            rbsp.flip();
            H264Utils.unescapeNAL(rbsp);
            SeqParameterSet sps = SeqParameterSet.read(rbsp);
            int w = (sps.picWidthInMbsMinus1 + 1) * 16;
            int h = (sps.picHeightInMapUnitsMinus1 + 1) * 16 * (sps.frameMbsOnlyFlag ? 1 : 2);
            if (mPlanes == null || mPlanes[0].length != w * h) {
                mPlanes = new byte[][]{new byte[w * h], new byte[w * h / 4], new byte[w * h / 4]};
            }
        }
    }
}
