package com.tencent.rtmp.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent live SDK's camera capture: no camera is opened and nothing is shown
 * in the view. It keeps the preview state and camera side, runs posted tasks on the main
 * thread, and reports the flash light as unavailable.
 */
public class TXVideoRecorder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView view;
    private boolean frontCamera;

    public TXVideoRecorder(Context context) {
    }

    public void startPreview(TXCloudVideoView view, int resolution, int bitrate, boolean touchFocus,
                             int fps, boolean frontCamera, int homeOrientation) {
        this.view = view;
        this.frontCamera = frontCamera;
    }

    public void stop() {
        view = null;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}
