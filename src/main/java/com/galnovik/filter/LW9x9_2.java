/*
 * Tiles the input image by remapping each fragment's texture coordinate before sampling. For each
 * axis whose part count is above 1, the shader finds the interval (i/n, (i+1)/n] that holds the
 * coordinate and stretches that interval back over 0..1, so every tile shows the whole image. The
 * Java side keeps both counts in fields, looks up the uniform locations in onInit, and pushes the
 * stored counts to the shader in onInitialized, so counts given earlier still take effect.
 */
package com.galnovik.filter;

import android.opengl.GLES20;

/**
 * Repeats the input image as a grid of horizontalPart x verticalPart tiles.
 */
public class LW9x9_2 extends LWGPUImageFilter2 {

    /**
     * With horizontalPart 3, s = 0.5 lies in (0.333, 0.667] and becomes (0.5 - 0.333) * 3 = 0.5,
     * the middle of the middle tile. Because the lower bound is strict, s = 0 matches no interval
     * and is sampled unchanged.
     */
    public static final String TILE_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp int horizontalPart;\n" +
            "uniform highp int verticalPart;\n" +
            "void main()\n" +
            "{\n" +
            "highp vec2 textureCoord = textureCoordinate;\n" +
            "if (horizontalPart > 1) {\n" +
            "  highp float partF = float(horizontalPart);\n" +
            "  highp float reciprocal = 1.0 / partF;\n" +
            "  for (highp int i = 0; i < horizontalPart; i ++) {\n" +
            "   if (float(i) * reciprocal < textureCoord.s && textureCoord.s <= float(i + 1) * reciprocal) {\n" +
            "       textureCoord.s = (textureCoord.s - float(i) * reciprocal) * partF;\n" +
            "      break;\n" +
            "    }\n" +
            "  }\n" +
            " }\n" +
            " if (verticalPart > 1) {\n" +
            "   highp float partF = float(verticalPart);\n" +
            "   highp float reciprocal = 1.0 / partF;\n" +
            "   for (highp int i = 0; i < verticalPart; i ++) {\n" +
            "    if (float(i) * reciprocal < textureCoord.t && textureCoord.t <= float(i + 1) * reciprocal) {\n" +
            "        textureCoord.t = (textureCoord.t - float(i) * reciprocal) * partF;\n" +
            "        break;\n" +
            "    }\n" +
            "   }\n" +
            "  }\n" +
            " gl_FragColor = texture2D(inputImageTexture, textureCoord);\n" +
            "}\n";

    /**
     * The counts are kept here because the uniform locations are only known after onInit.
     */
    private int horizontalPart;
    private int horizontalPartLocation;
    private int verticalPart;
    private int verticalPartLocation;


    /**
     * A 1x1 grid skips both shader loops, so the image passes through untouched.
     */
    public LW9x9_2(){
        this(1,1);
    }

    public LW9x9_2(int horizontalPart, int verticalPart) {
        super("attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position =  position;\n" +
                "    textureCoordinate = inputTextureCoordinate;\n" +
                "}", TILE_FRAGMENT_SHADER);
        this.horizontalPart = horizontalPart;
        this.verticalPart = verticalPart;
    }

    @Override
    public void onInit() {
        super.onInit();
        horizontalPartLocation = GLES20.glGetUniformLocation(getProgram(), "horizontalPart");
        verticalPartLocation = GLES20.glGetUniformLocation(getProgram(), "verticalPart");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the counts from the constructor or earlier setters now that the locations
        // exist.
        setHorizontalPart(horizontalPart);
        setVerticalPart(verticalPart);
    }

    public void setHorizontalPart(final int horizontalPart) {
        this.horizontalPart = horizontalPart;
        // The field is updated too, so a later onInitialized re-applies this value.
        setInteger(horizontalPartLocation, horizontalPart);
    }

    public void setVerticalPart(final int verticalPart) {
        this.verticalPart = verticalPart;
        setInteger(verticalPartLocation, verticalPart);
    }

}
