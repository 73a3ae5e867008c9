/*
 * One time stamp is shared by every caller, so a tap anywhere within 800 ms of the previous one
 * counts as fast.
 */
package com.sellavan.app.util;

import android.os.SystemClock;

/** Tells a second tap within 800 ms of the last one, so it can be ignored. */
public class ClickUtil {
    private static long lastClick;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 800;
        // The stamp is updated even on a fast tap, so steady rapid tapping keeps being reported.
        lastClick = now;
        return fast;
    }
}
