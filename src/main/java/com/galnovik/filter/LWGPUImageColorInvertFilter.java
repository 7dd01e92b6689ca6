/*
 * Wraps GPUImage's colour-invert fragment shader in the app's filter base; the constructor only
 * picks the two shaders.
 */
package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/**
 * Inverts the colours.
 */
public class LWGPUImageColorInvertFilter extends LWGPUImageFilter2 {

    public LWGPUImageColorInvertFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageColorInvertFilter.COLOR_INVERT_FRAGMENT_SHADER);
    }
}
