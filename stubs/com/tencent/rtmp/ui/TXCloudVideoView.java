package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent live SDK's video view: a plain FrameLayout that players and pushers
 * are pointed at. Nothing is ever drawn in it; it keeps only the settings it is given.
 */
public class TXCloudVideoView extends FrameLayout {
    private String glRender;
    private int renderRotation;
    private boolean resumed = true;

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        removeAllViews();
    }

    public void setGlRender(String render) {
        glRender = render;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    /** No log is shown over the video here, so there is nothing to clear. */
    public void clearLog() {
    }
}
