package com.tencent.rtmp.ui;

import android.opengl.GLES20;

/**
 * Stand-in for the Tencent live SDK's GL canvas behind TXGLRootView. No video frames reach it
 * (see TXRtmpApi), so a draw only clears the surface to black; the settings are kept.
 */
public class GLES20Canvas {
    private boolean clearLastFrame = true;
    private boolean mirror;
    private int videoWidth, videoHeight, videoRotation, surfaceWidth, surfaceHeight;
    private int renderMode, renderRotation;

    public void clearBuffer() {
        videoWidth = 0;
        videoHeight = 0;
    }

    public void setClearLastFrame(boolean clear) {
        clearLastFrame = clear;
    }

    public void flushRender() {
        GLES20.glFlush();
    }

    public void setVideoSize(int width, int height, int rotation) {
        videoWidth = width;
        videoHeight = height;
        videoRotation = rotation;
    }

    public void onDrawFrame(boolean refresh) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void onSurfaceCreated() {
        clearBuffer();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setSWRenderMode(int mode) {
        renderMode = mode;
    }

    public void setSWRenderRotation(int rotation) {
        renderRotation = rotation;
    }
}
