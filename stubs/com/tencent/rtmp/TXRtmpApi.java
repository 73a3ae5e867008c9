package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent live SDK's native engine, which TXLivePublisher, TXMediaPlayer and
 * TXGLRootView drive. There is no network stream and no codec here: publishing and playing only
 * keep their state; starting a play reports the begin event (2004) to the registered players, and
 * no frame is ever decoded or rendered. Audio and video sent while publishing go nowhere.
 */
public final class TXRtmpApi {
    /** The view to tell about new frames; none arrive here. */
    public static GLRenderNotify mRenderNotify;

    private static final List<ITXLivePlayListener> playListeners = new CopyOnWriteArrayList<>();
    private static ITXLivePushListener pushListener;
    private static TXLivePushConfig publishConfig;
    private static String tempPath;
    private static String publishUrl;
    private static boolean publishing;

    public interface GLRenderNotify {
        void notifyRender(int width, int height, int rotation);
    }

    private TXRtmpApi() {
    }

    public static void setTempPath(String path) {
        tempPath = path;
    }

    public static void setDeviceInfo(Context context) {
    }

    public static void setPublishConfig(TXLivePushConfig config) {
        publishConfig = config;
    }

    public static void setBeautyFilter(int beautyLevel, int whiteningLevel) {
        if (publishConfig != null) publishConfig.setBeautyFilter(beautyLevel, whiteningLevel);
    }

    public static void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public static void startPublishRtmp(String url) {
        publishUrl = url;
        publishing = true;
    }

    public static void stopPublishRtmp() {
        publishing = false;
    }

    public static boolean isPublishing() {
        return publishing;
    }

    /** Accepted and dropped: there is no stream to carry it. */
    public static void sendAudioWithPCM(byte[] pcm, boolean copy) {
    }

    /** Returns 0 while publishing (the frame is dropped), -1 otherwise. */
    public static int sendVideoWithYUV(byte[] yuv, int width, int height, boolean copy) {
        return publishing ? 0 : -1;
    }

    /** Nothing has been drawn, so there is nothing to clear. */
    public static void clearGLBuffer() {
    }

    public static void setRenderNotify(GLRenderNotify notify) {
        mRenderNotify = notify;
    }

    public static void addPlayListener(ITXLivePlayListener listener) {
        if (!playListeners.contains(listener)) playListeners.add(listener);
    }

    public static void delPlayListener(ITXLivePlayListener listener) {
        playListeners.remove(listener);
    }

    public static void startPlay(String url, int playType) {
        Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, "play begin");
        for (ITXLivePlayListener listener : playListeners) {
            listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
        }
    }

    public static void stopPlay() {
    }
}
