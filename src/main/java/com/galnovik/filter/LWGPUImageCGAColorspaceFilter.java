package com.galnovik.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;

/**
 * Reduces the image to the four CGA colours (black, white, cyan, magenta) in coarse pixels.
 */
public class LWGPUImageCGAColorspaceFilter extends LWGPUImageFilter2 {

    public LWGPUImageCGAColorspaceFilter() {
        // The library's shader as is; it has no uniforms to set.
        super(NO_FILTER_VERTEX_SHADER, GPUImageCGAColorspaceFilter.CGACOLORSPACE_FRAGMENT_SHADER);
    }
}
