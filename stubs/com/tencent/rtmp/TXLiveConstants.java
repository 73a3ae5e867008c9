package com.tencent.rtmp;

/**
 * Stand-in for the Tencent live SDK's constants: the event codes, bundle keys and modes the app's
 * callers name; the values are the ones the callers also write as literals (2004 begin, 2005
 * progress, 2006 end, 2007 loading, "EVT_PLAY_PROGRESS", mode and rotation 0, log level 0).
 */
public final class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    public static final String EVT_DESCRIPTION = "EVT_DESCRIPTION";
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_ROTATION_PORTRAIT = 0;
    public static final int LOG_LEVEL_VERBOSE = 0;

    private TXLiveConstants() {
    }
}
