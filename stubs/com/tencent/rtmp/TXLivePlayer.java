package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.player.TXMediaPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent live SDK's player, under the name the app calls: the first commit's
 * TXMediaPlayer with the app's method names on top. Starting a play makes TXRtmpApi report the
 * begin event to the listener; nothing is decoded or drawn into the player view.
 */
public class TXLivePlayer extends TXMediaPlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private int renderMode;
    private int renderRotation;

    public TXLivePlayer(Context context) {
        super(context);
    }

    /** Returns -1 for an empty URL, else 0 (the play is started). */
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) return -1;
        setPlayType(playType);
        return start(url);
    }

    public void stopPlay(boolean clearLastFrame) {
        // clearLastFrame is ignored here, unlike the Tencent live SDK, where true also clears the
        // last shown frame from the view.
        stop();
    }

    public void enableHardwareDecode(boolean enable) {
        setHWDec(enable);
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void onLogRecord(String text) {
        Log.d("TXLivePlayer", text);
    }
}
