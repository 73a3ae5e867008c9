package com.tencent.rtmp;

import android.util.Log;

/** Stand-in for the Tencent live SDK's logger: writes to android.util.Log above the level TXLiveBase sets. */
public final class TXLog {
    static int level = 0; // 0 verbose, 1 debug, 2 info, 3 warn, 4 error and above: quiet

    private TXLog() {
    }

    public static void d(String tag, String msg) {
        if (level <= 1) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= 2) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (level <= 4) Log.e(tag, msg);
    }
}
