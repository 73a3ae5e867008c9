package com.tencent.rtmp;

/** Stand-in for the Tencent live SDK's player settings: it keeps the cache times the app sets; nothing is buffered. */
public class TXLivePlayConfig {
    boolean autoAdjustCacheTime;
    float maxAutoAdjustCacheTime;
    float minAutoAdjustCacheTime;

    public void setAutoAdjustCacheTime(boolean value) {
        autoAdjustCacheTime = value;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }
}
