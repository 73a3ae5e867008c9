package com.tencent.rtmp;

/** Stand-in for the Tencent live SDK's global settings: only the log level, which TXLog obeys. */
public final class TXLiveBase {
    private TXLiveBase() {
    }

    public static void setLogLevel(int level) {
        TXLog.level = level;
    }
}
