package com.sellavan.app.util;

/** Tells a second tap within 800 ms from a real one. */
public class ClickUtil {
    private static long lastClick;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClick < 800;
        lastClick = now;
        return fast;
    }
}
