package com.sensetime.hand;

import com.sensetime.hand.model.CvHandInfo;

/**
 * Stand-in for the vendor's native hand-tracking SDK (shared/STANDINS.md); no native library is
 * loaded. track() finds one hand when the I420 frame is mostly one colour: mostly red -> handType
 * 1 (V sign, the photo gesture), mostly green -> handType 3 (open palm, the record gesture), score
 * 1.0; otherwise none.
 */
public class CvHandTrack {

    public CvHandTrack(Object modelPath, Object license) {
    }

    public void reset() {
    }

    public void release() {
    }

    public CvHandInfo[] track(byte[] image, int pixelFormat, int width, int height, int orientation) {
        int ySize = width * height, cw = width / 2, ch = height / 2;
        int red = 0, green = 0, count = 0;
        // a grid of about 4000 chroma samples
        int step = Math.max(1, (int) Math.sqrt(cw * ch / 4000.0));
        for (int y = 0; y < ch; y += step) {
            for (int x = 0; x < cw; x += step) {
                int c = y * cw + x;
                int lum = ((image[(y * 2) * width + x * 2] & 0xff) - 16) * 298;
                int u = (image[ySize + c] & 0xff) - 128;
                int v = (image[ySize + cw * ch + c] & 0xff) - 128;
                int r = (lum + 409 * v + 128) >> 8;
                int g = (lum - 100 * u - 208 * v + 128) >> 8;
                int b = (lum + 516 * u + 128) >> 8;
                if (r >= 100 && r > g + 50 && r > b + 50) {
                    red++;
                } else if (g >= 100 && g > r + 50 && g > b + 50) {
                    green++;
                }
                count++;
            }
        }
        if (red * 2 > count) {
            return new CvHandInfo[]{new CvHandInfo(1, 1.0f)};
        }
        if (green * 2 > count) {
            return new CvHandInfo[]{new CvHandInfo(3, 1.0f)};
        }
        return new CvHandInfo[0];
    }
}
