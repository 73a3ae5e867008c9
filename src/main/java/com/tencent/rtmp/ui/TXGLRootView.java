/*
 * Renders video into an OpenGL ES 2.0 surface, handing all drawing to a GLES20Canvas and drawing
 * only when a render is requested. On surface creation it registers itself with TXRtmpApi as the
 * render notifier; notifyRender then passes frame size and rotation to the canvas and schedules a
 * draw, and detaching from the window unregisters it if it is still the registered notifier. The
 * clear-last-frame setting decides whether the previous image is wiped or kept frozen, and
 * mRefresh asks the next onDrawFrame to redraw the kept frame once.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TXGLRootView extends GLSurfaceView implements GLSurfaceView.Renderer, TXRtmpApi.GLRenderNotify {
    private static final String TAG = TXGLRootView.class.getSimpleName();

    private GLES20Canvas mGLES20Canvas       = new GLES20Canvas();
    /**
     * True by default, so the previous image is wiped unless a caller opts into freezing it.
     */
    private boolean      mClearLastFrame     = true;
    /**
     * Set by refreshLastFrame and onSurfaceCreated, consumed by exactly one onDrawFrame.
     */
    private boolean      mRefresh            = false;
    private View.OnTouchListener mOnTouchListener;

    public TXGLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requests an OpenGL ES 2.0 context with 8-bit red, green and blue and no alpha, depth or
        // stencil bits.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        setRenderer(this);
        // With this mode frames are drawn only after requestRender, which notifyRender and the
        // refresh paths call.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public TXGLRootView(Context context) {
        this(context, null);
    }
    
    public void clearBuffer() {
        mGLES20Canvas.clearBuffer();
    }
    
    /**
     * 打开/关闭最后一帧的清除模式。
     * 关闭最后一帧画面的清除模式可以实现渲染画面`定格`。
     * 默认采用的模式为清除，即开启清除最后一帧画面模式。
     * 
     * @param clear 是否清除上一帧的画面，true - 清除，false - 不清除。
     */
    public void clearLastFrame(boolean clear) {
        mClearLastFrame = clear;
        
        // Turning clearing on wipes the native buffer and draws at once, so a frozen image
        // disappears without waiting for a new frame.
        if(mClearLastFrame){
            TXRtmpApi.clearGLBuffer();
            requestRender();
        }
        
        mGLES20Canvas.setClearLastFrame(mClearLastFrame);
    }
    
    public void clearLastImg() {
        // queueEvent runs the clear on the GL render thread rather than the caller's thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TXRtmpApi.clearGLBuffer();
            }
        });
    }

    public void flushRender() {
        mGLES20Canvas.flushRender();
    }

    @Override
    public void notifyRender(int sw, int sh, int rotation) {

        // Called for each new frame: the canvas gets the source size and rotation, then one draw
        // is scheduled.
        mGLES20Canvas.setVideoSize(sw, sh, rotation);
        requestRender();
    }

    @Override
    protected void onDetachedFromWindow() {
        TXLog.i(TAG, "onDetachedFromWindow");
        // Unregisters only when still registered, so a view that registered later keeps its
        // notifications.
        if (TXRtmpApi.mRenderNotify == this) {
            TXRtmpApi.setRenderNotify(null);
        }

        super.onDetachedFromWindow();
    }
    
    @Override
    public void onDrawFrame(GL10 gl) {
        mGLES20Canvas.onDrawFrame(mRefresh);
        // Reset after the draw so the forced redraw happens once per request.
        mRefresh = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        TXLog.i(TAG, "onSurfaceChanged, width=" + width + ", height=" + height);

        // The viewport always covers the whole surface; fitting the video inside it is left to the
        // canvas.
        GLES20.glViewport(0, 0, width, height);

        mGLES20Canvas.onSurfaceChanged(width, height);
        
        // Raises the priority of the GL thread that runs this callback to display priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        TXLog.i(TAG, "onSurfaceCreated");
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        mGLES20Canvas.onSurfaceCreated();

        // The native buffer is cleared on every surface creation; when freezing is on, a refresh
        // redraw is requested for the kept frame.
        TXRtmpApi.clearGLBuffer();
        if (! mClearLastFrame) {
            mRefresh = true; 
            requestRender();
        }
        
        // Registered last, after the canvas is ready, so notifyRender never reaches a canvas
        // without a surface.
        TXRtmpApi.setRenderNotify(this);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnTouchListener != null) {
            // The listener's return value is ignored and the event always continues to the default
            // handling.
            mOnTouchListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

	public void refreshLastFrame() {
        // Forces the next draw to repaint the current image even without a new frame.
        mRefresh = true;
        requestRender();
    }
	
	public void setGLOnTouchListener(View.OnTouchListener onTouchListener) {
	    mOnTouchListener = onTouchListener;
	}
	
	public void setMirror(boolean mMirror) {
        mGLES20Canvas.setMirror(mMirror);
    }

    public void setSWRenderMode(int mode) {
        mGLES20Canvas.setSWRenderMode(mode);
    }
    
    public void setSWRenderRotation(int rotation) {
        mGLES20Canvas.setSWRenderRotation(rotation);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TXLog.i(TAG, "surfaceDestroyed");
        // Only logs before the default teardown; registration with TXRtmpApi is removed in
        // onDetachedFromWindow, not here.
        super.surfaceDestroyed(holder);
    }
}
