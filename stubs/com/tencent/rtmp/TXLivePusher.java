package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent live SDK's pusher, under the name the app calls: the first commit's
 * TXLivePublisher with the app's method names on top. No camera, microphone or stream is used
 * (see TXRtmpApi); pushing only keeps its state.
 */
public class TXLivePusher extends TXLivePublisher {
    public TXLivePusher(Context context) {
        super(context);
    }

    public void startCameraPreview(TXCloudVideoView view) {
        startPreview(view);
    }

    public int startPusher(String url) {
        return startPublish(url);
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        // clearLastFrame is ignored here; the live SDK clears the last frame on true.
        stopPreview();
    }

    public void stopPusher() {
        stopPublish();
    }

    public boolean isPushing() {
        return isPublishing();
    }
}
