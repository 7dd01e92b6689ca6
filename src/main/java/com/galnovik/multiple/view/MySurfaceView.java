/*
 * OpenGL ES 2.0 view that hands video frames to a YUVGLRender and redraws only on request. Callers
 * push each frame through copyBmpBuffer, switch between VR and plane display, and the renderer is
 * released when the view leaves its window.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.galnovik.multiple.view.gles.YUVGLRender;

import java.nio.ByteBuffer;

public class MySurfaceView extends GLSurfaceView {

    private final Object mDecodeSync = new Object();
    private ByteBuffer mBuffer = null;

    private boolean isSurfaceDestroy = false;

    private YUVGLRender render;

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, which creates the GL context with this version.
        setEGLContextClientVersion(2);
        render = new YUVGLRender();
        setRenderer(render);
        // With this mode a frame is drawn only after requestRender, so each public method requests
        // one after changing the renderer.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * 提交一帧视频数据并请求重绘
     *
     * @param buffer 视频帧数据
     * @param orginWidth 原始宽度
     * @param orginHeight 原始高度
     */
    public void copyBmpBuffer(byte[] buffer, int orginWidth, int orginHeight) {
        // The field is read once, so the check and the calls use the same renderer even if
        // onReleaseData clears the field in the meantime.
        YUVGLRender render = this.render;
        if (render != null && buffer != null) {
            render.setVideoBuffer(buffer, buffer.length, orginWidth, orginHeight);
            requestRender();
        }
    }

    // 切换到VR显示
    public void setVRView() {
        if (render != null) {
            render.setVRView();
            requestRender();
        }
    }

    public void setPlaneView() {
        if (render != null) {
            render.setPlaneView();
            requestRender();
        }
    }

    // Android View 重载：当View脱离与窗口时的调用
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the renderer, and from then on frame pushes and view switches do
        // nothing.
        onReleaseData();
    }

    public void onReleaseData() {
        if (render != null) {
            render.onRelease();
        }
        // Cleared so copyBmpBuffer and the view switches do nothing after release.
        render = null;
    }

    private void msleep(int s) {
        try {
            Thread.sleep(s);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
