package com.tencent.rtmp;

/**
 * Stand-in for the Tencent live SDK's pusher settings: the values the app sets and the fields
 * TXLivePublisher reads. Defaults: resolution 0 (360x640), home orientation 1 (no preview
 * rotation), 20 fps, 44100 Hz audio, front camera, 700 kbps.
 */
public class TXLivePushConfig {
    int mVideoResolution = 0;
    int mHomeOrientation = 1;
    boolean mTouchFocus = true;
    int mVideoFPS = 20;
    int mCustomModeType = 0;
    int mAudioSample = 44100;
    boolean mFrontCamera = true;
    int mVideoBitrate = 700;
    int mMaxVideoBitrate = 700;
    int mMinVideoBitrate = 700;
    boolean mAutoAdjustBitrate;
    boolean mHardwareAccel;
    int mBeautyLevel;
    int mWhiteningLevel;

    public void setVideoResolution(int resolution) {
        mVideoResolution = resolution;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        mAutoAdjustBitrate = enable;
    }

    public void setVideoBitrate(int kbps) {
        mVideoBitrate = kbps;
    }

    public void setMaxVideoBitrate(int kbps) {
        mMaxVideoBitrate = kbps;
    }

    public void setMinVideoBitrate(int kbps) {
        mMinVideoBitrate = kbps;
    }

    public void setHardwareAcceleration(boolean enable) {
        mHardwareAccel = enable;
    }

    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel) {
        mBeautyLevel = beautyLevel;
        mWhiteningLevel = whiteningLevel;
    }
}
