package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for the Tencent live SDK's pusher listener: the events a pusher reports (see TXRtmpApi). */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
