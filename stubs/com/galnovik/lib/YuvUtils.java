package com.galnovik.lib;

import android.graphics.Bitmap;

/**
 * Replacement for the SDK's binding of a native YUV library: the same conversions and scaling,
 * done in Java. All YUV buffers are tight I420: Y w*h, then U and V (w/2)*(h/2) each. RGBA
 * buffers are bytes R,G,B,A per pixel. Colours are BT.601 (video range), as the native library's.
 */
public class YuvUtils {

    // Scratch pixels for rgbToYuvBylibyuv, sized by allocateMemo
    private static int[] sArgb;

    public static synchronized void allocateMemo(int srcYuvLen, int srcArgbLen, int dstYuvLen) {
        sArgb = new int[srcArgbLen / 4];
    }

    public static synchronized void releaseMemo() {
        sArgb = null;
    }

    /**
     * Bilinear scale of each plane. src may be longer than srcW*srcH*3/2.
     */
    public static void I420Scale(byte[] src, int srcW, int srcH, byte[] dst, int dstW, int dstH) {
        if (srcW == dstW && srcH == dstH) {
            System.arraycopy(src, 0, dst, 0, dstW * dstH * 3 / 2);
            return;
        }
        int srcY = srcW * srcH, srcC = (srcW / 2) * (srcH / 2);
        int dstY = dstW * dstH, dstC = (dstW / 2) * (dstH / 2);
        scalePlane(src, 0, srcW, srcH, dst, 0, dstW, dstH);
        scalePlane(src, srcY, srcW / 2, srcH / 2, dst, dstY, dstW / 2, dstH / 2);
        scalePlane(src, srcY + srcC, srcW / 2, srcH / 2, dst, dstY + dstC, dstW / 2, dstH / 2);
    }

    private static void scalePlane(byte[] src, int srcOff, int sw, int sh, byte[] dst, int dstOff, int dw, int dh) {
        // 16.16 fixed point, pixel centres aligned
        long stepX = ((long) sw << 16) / dw, stepY = ((long) sh << 16) / dh;
        for (int y = 0; y < dh; y++) {
            long fy = Math.max(0, (y * stepY) + (stepY >> 1) - 0x8000);
            int y0 = (int) (fy >> 16), wy = (int) (fy & 0xffff);
            if (y0 >= sh - 1) {
                y0 = sh - 1;
                wy = 0;
            }
            int y1 = Math.min(y0 + 1, sh - 1);
            int row0 = srcOff + y0 * sw, row1 = srcOff + y1 * sw, out = dstOff + y * dw;
            for (int x = 0; x < dw; x++) {
                long fx = Math.max(0, (x * stepX) + (stepX >> 1) - 0x8000);
                int x0 = (int) (fx >> 16), wx = (int) (fx & 0xffff);
                if (x0 >= sw - 1) {
                    x0 = sw - 1;
                    wx = 0;
                }
                int x1 = Math.min(x0 + 1, sw - 1);
                int top = (src[row0 + x0] & 0xff) * (0x10000 - wx) + (src[row0 + x1] & 0xff) * wx;
                int bottom = (src[row1 + x0] & 0xff) * (0x10000 - wx) + (src[row1 + x1] & 0xff) * wx;
                dst[out + x] = (byte) ((((long) top * (0x10000 - wy) + (long) bottom * wy) + (1L << 31)) >> 32);
            }
        }
    }

    /**
     * Y copied, chroma interleaved into one plane: U first when uFirst (the semi-planar layout
     * of COLOR_FormatYUV420SemiPlanar that the encoder takes), else V first (NV21).
     */
    public static void I420ToNV21(byte[] src, byte[] dst, int w, int h, boolean uFirst) {
        int ySize = w * h, cSize = (w / 2) * (h / 2);
        System.arraycopy(src, 0, dst, 0, ySize);
        int u = ySize, v = ySize + cSize, out = ySize;
        for (int i = 0; i < cSize; i++) {
            dst[out++] = uFirst ? src[u + i] : src[v + i];
            dst[out++] = uFirst ? src[v + i] : src[u + i];
        }
    }

    /**
     * I420 to RGBA bytes (alpha 255). flag names the native library's pixel order and is not
     * needed here.
     */
    public static void I420ToRgba(int flag, byte[] src, byte[] dst, int w, int h) {
        int ySize = w * h, cw = w / 2, cSize = cw * (h / 2);
        for (int y = 0; y < h; y++) {
            int cRow = Math.min(y / 2, h / 2 - 1) * cw;
            for (int x = 0; x < w; x++) {
                int c = cRow + Math.min(x / 2, cw - 1);
                int yy = ((src[y * w + x] & 0xff) - 16) * 298;
                int u = (src[ySize + c] & 0xff) - 128;
                int v = (src[ySize + cSize + c] & 0xff) - 128;
                int o = (y * w + x) * 4;
                dst[o] = clip((yy + 409 * v + 128) >> 8);
                dst[o + 1] = clip((yy - 100 * u - 208 * v + 128) >> 8);
                dst[o + 2] = clip((yy + 516 * u + 128) >> 8);
                dst[o + 3] = (byte) 255;
            }
        }
    }

    /**
     * RGBA bytes, rowStride bytes a row, to I420.
     */
    public static void RgbaToI420(byte[] rgba, byte[] dst, int rowStride, int w, int h) {
        int ySize = w * h, cw = w / 2, ch = h / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * rowStride + x * 4;
                dst[y * w + x] = lumaOf(rgba[o] & 0xff, rgba[o + 1] & 0xff, rgba[o + 2] & 0xff);
            }
        }
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < 4; k++) {
                    int o = (y * 2 + k / 2) * rowStride + (x * 2 + k % 2) * 4;
                    r += rgba[o] & 0xff;
                    g += rgba[o + 1] & 0xff;
                    b += rgba[o + 2] & 0xff;
                }
                chromaOf(r / 4, g / 4, b / 4, dst, ySize + y * cw + x, ySize + cw * ch + y * cw + x);
            }
        }
    }

    /**
     * The whole bitmap to I420 (dst w*h*3/2).
     */
    public static synchronized void rgbToYuvBylibyuv(Bitmap bitmap, byte[] dst) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = sArgb != null && sArgb.length >= w * h ? sArgb : new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        int ySize = w * h, cw = w / 2, ch = h / 2;
        for (int i = 0; i < ySize; i++) {
            int p = argb[i];
            dst[i] = lumaOf((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff);
        }
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < 4; k++) {
                    int p = argb[(y * 2 + k / 2) * w + x * 2 + k % 2];
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                chromaOf(r / 4, g / 4, b / 4, dst, ySize + y * cw + x, ySize + cw * ch + y * cw + x);
            }
        }
    }

    private static byte lumaOf(int r, int g, int b) {
        return (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
    }

    private static void chromaOf(int r, int g, int b, byte[] dst, int u, int v) {
        dst[u] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
        dst[v] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
    }

    private static byte clip(int v) {
        return (byte) (v < 0 ? 0 : Math.min(v, 255));
    }
}
