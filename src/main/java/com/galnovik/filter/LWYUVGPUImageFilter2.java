package com.galnovik.filter;

import android.opengl.GLES20;

/**
 * First stage of a chain: samples the Y, U and V planes of an I420 frame (three luminance
 * textures; Y is the input texture) and outputs RGB (BT.601, video range).
 */
public class LWYUVGPUImageFilter2 extends LWGPUImageFilter2 {

    /**
     * Video range: Y 16 gives 0 and Y 235 gives about 1 (1.164 * (235 / 255 - 0.0625)). U and V
     * are centred on 0.5.
     */
    public static final String YUV_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform sampler2D vTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    highp float y = 1.164 * (texture2D(inputImageTexture, textureCoordinate).r - 0.0625);\n" +
            "    highp float u = texture2D(uTexture, textureCoordinate).r - 0.5;\n" +
            "    highp float v = texture2D(vTexture, textureCoordinate).r - 0.5;\n" +
            "    gl_FragColor = vec4(y + 1.596 * v, y - 0.392 * u - 0.813 * v, y + 2.017 * u, 1.0);\n" +
            "}\n";

    private int uTextureLocation;
    private int vTextureLocation;
    private volatile int uTexture;
    private volatile int vTexture;

    public LWYUVGPUImageFilter2() {
        super(NO_FILTER_VERTEX_SHADER, YUV_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        uTextureLocation = GLES20.glGetUniformLocation(getProgram(), "uTexture");
        vTextureLocation = GLES20.glGetUniformLocation(getProgram(), "vTexture");
    }

    /**
     * The U and V plane textures of the current frame; the Y texture is the one drawn.
     */
    public void setPlaneTextures(int uTexture, int vTexture) {
        // Set by the view before each draw of the chain holding this stage.
        this.uTexture = uTexture;
        this.vTexture = vTexture;
    }

    @Override
    protected void onDrawArraysPre() {
        // U and V go on units 1 and 2, since unit 0 carries the Y input texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTexture);
        GLES20.glUniform1i(uTextureLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTexture);
        GLES20.glUniform1i(vTextureLocation, 2);
        // Unit 0 is active again, so later binds (the next stage's input, the plane uploads) leave
        // U and V on units 1 and 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
