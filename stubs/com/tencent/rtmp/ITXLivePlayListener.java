package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for the Tencent live SDK's player listener: the events a player reports (see TXRtmpApi). */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
