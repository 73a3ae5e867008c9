/*
 * Wraps android.util.Log: the method picks the level (d, i, v or e), and String.valueOf turns a
 * null message into the text "null".
 */
package com.sellavan.app.util;

import android.util.Log;

/** App log: every level goes to android.util.Log under the caller's tag. */
public class LogUtil {
    private static final String TAG = "sellavan";

    /**
     * This is the only method that uses the fixed app tag.
     */
    public static void log(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void logTag(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    /**
     * The throwable's toString is the message, and the throwable itself is passed on so its stack
     * trace is logged too.
     */
    public static void e(String tag, Throwable e) { Log.e(tag, String.valueOf(e), e); }
}
