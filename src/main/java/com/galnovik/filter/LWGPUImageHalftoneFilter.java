/*
 * Runs GPUImage's halftone shader on the app's filter base, with a fixed dot-size uniform and an
 * aspect-ratio uniform that follows the output size.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;

/**
 * Prints the image as black dots on white, like a newspaper photo.
 */
public class LWGPUImageHalftoneFilter extends LWGPUImageFilter2 {

    private int fractionalWidthOfPixelLocation;
    private int aspectRatioLocation;

    public LWGPUImageHalftoneFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHalftoneFilter.HALFTONE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, because the program exists only from then on.
        fractionalWidthOfPixelLocation = GLES20.glGetUniformLocation(getProgram(), "fractionalWidthOfPixel");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Set once after initialization; nothing changes it later.
        setFloat(fractionalWidthOfPixelLocation, 0.01f);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // height/width, e.g. 1280x720 gives 0.5625; updated on every size change.
        setFloat(aspectRatioLocation, (float) height / (float) width);
    }
}
