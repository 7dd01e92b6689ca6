/*
 * Runs GPUImage's glass-sphere shader on the app's filter base, fixing centre, radius and
 * refractive index at init and recomputing the aspect-ratio uniform whenever the output size
 * changes.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;

/**
 * Shows the image refracted through a glass sphere in the centre; black around it.
 */
public class LWGPUImageGlassSphereFilter extends LWGPUImageFilter2 {

    private int centerLocation;
    private int radiusLocation;
    private int aspectRatioLocation;
    private int refractiveIndexLocation;

    public LWGPUImageGlassSphereFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageGlassSphereFilter.SPHERE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, when the program exists; a name the shader lacks yields
        // -1.
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
        refractiveIndexLocation = GLES20.glGetUniformLocation(getProgram(), "refractiveIndex");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // 0.5, 0.5 is the middle of the texture; these three values are set once and never
        // changed.
        setFloatVec2(centerLocation, new float[]{0.5f, 0.5f});
        setFloat(radiusLocation, 0.4f);
        setFloat(refractiveIndexLocation, 0.71f);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // height/width, e.g. 1920/1080 ≈ 1.78 for a 1080x1920 output; recomputed on every size
        // change.
        setFloat(aspectRatioLocation, (float) height / (float) width);
    }
}
