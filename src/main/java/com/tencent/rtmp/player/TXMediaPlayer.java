/*
 * Plays a live stream through the native TXRtmpApi layer, keeping a local playing flag and
 * relaying native callbacks to a user listener on the main thread. setPlayType chooses the type
 * passed to startPlay, setPlayListener registers or unregisters this object with the native side,
 * and start and stop flip the flag and forward to native calls. pause, seek and resume only log an
 * error naming the current play type.
 */
package com.tencent.rtmp.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXRtmpApi;

/**
 * 直播播放控制类
 */
public class TXMediaPlayer implements ITXLivePlayListener {
    private static final String TAG = "TXMediaPlayer";

    /**
     * Passed to TXRtmpApi.startPlay on each start and echoed in the unsupported-operation logs;
     * set through setPlayType.
     */
    public int     mPlayType           = 0;

    public String  mPlayUrl            = "";
    public int     mCurrentPlaybackTime = 0;
    public ITXLivePlayListener mListener;
    protected Context mAppContext;

    protected Handler mNotifyHandler;
    protected boolean mIsPlaying       = false;

    // 硬解标志位
    protected boolean mEnableHWDec     = false;

    /*
     * 构造方法，实例化对象
     */
    public TXMediaPlayer(Context context) {
        // The context is used as given and must be non-null, since its main looper is taken on the
        // next line.
        mAppContext     = context;
        mListener       = null;
        mNotifyHandler  = new Handler(mAppContext.getMainLooper());
    }
    
    /*
     * 获取当前直播的状态
     * ｜－－－－－－－－－｜－－－｜
     * ｜   true         ｜直播中｜
     * ｜   false        ｜不直播｜
     * ＃－－－－－－－－＃－－－＃
     */
    public boolean isPlaying() {
        // Reflects only calls to start and stop, not whether the native stream is actually
        // playing.
        return mIsPlaying;
    }

    @Override
    public void onNetStatus(final Bundle status) {

        // The listener is read when the posted task runs, so clearing it first drops pending
        // events.
        mNotifyHandler.post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onNetStatus(status);
                }
            }
        });
    }

    /*
     * 拉流事件通知，详见 ITXLivePlayListener
     * @param event 事件ID
     * @param param 参数信息
     */
    @Override
    public void onPlayEvent(final int event, final Bundle param) {
        mNotifyHandler.post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onPlayEvent(event, param);
                }
            }
        });
    }

    /*
     * 播放暂停，当前播放类型不支持，仅输出错误日志
     */
    public void pause() {
        Log.e(TAG, "play type[" + mPlayType + "] not support pause");
    }

    /*
     * 设置是否采用硬件解码。
     * @param bEnable true 为硬件解码，false 为软件解码
     */
    public void setHWDec(boolean bEnable) {
        // Only stored here; nothing in this class reads the flag.
        mEnableHWDec = bEnable;
    }

    /*
     * 设置接收直播事件的监听器。直播事件的类型请参考 {@link ITXLivePlayListener}
     * @param listener 监听器
     */
    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
        if (listener != null) {
            // This object, not the user listener, is registered so native events pass through the
            // main-thread relay; null removes that registration.
            TXRtmpApi.addPlayListener(this);
        } else {
            
            TXRtmpApi.delPlayListener(this);
        }
    }

    /*
     * 设置当前直播的类型。
     * @param playType 直播类型
     */
    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    /*
     * 开始直播播放。
     * @param url 直播播放地址
     * @return 0
     */
    public int start(String url) {
        Log.d(TAG, "start play");
        // The flag is set before the native start and the method returns 0 whatever happens there.
        mIsPlaying = true;
        TXRtmpApi.startPlay(url, mPlayType);

        return 0;

    }

    /*
     * 停止直播播放。
     */
    public void stop() {
        Log.d(TAG, "stop play");
        // Cleared before the native stop, so isPlaying reads false immediately.
        mIsPlaying = false;
        TXRtmpApi.stopPlay();
    }

    /*
     * Seek 操作，当前播放类型不支持，仅输出错误日志
     * @param position  Seek 的位置
     */
    public void seek(long position) {
        Log.e(TAG, "play type[" + mPlayType + "] not support seek");
    }

    /**
     * Like pause and seek, only logs an error for the current play type.
     */
    public void resume() {
        Log.e(TAG, "play type[" + mPlayType + "] not support resume");
    }
}
