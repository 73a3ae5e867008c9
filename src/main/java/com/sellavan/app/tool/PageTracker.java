package com.sellavan.app.tool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.sellavan.app.net.HttpQueue;

/** Per-page bookkeeping; release(tag) cancels the page's requests when it goes. */
public class PageTracker {
    /** The app's image options: memory and disk cache. */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /** Whether publishing asks the server for the user's real-name state (c=ugc&a=checkUgcAuth) first. */
    public static boolean ugcAuthEnabled = true;
    /** Whether the robot chat still has to drop the history kept for the logged-out user (once per run). */
    public static boolean clearGuestData = true;

    public static void release(String tag) {
        HttpQueue.cancel(tag);
    }

    /** The step a payment left the app at (3: WeChat pay from the order detail). */
    public static int payStep;

    public static void trackStep(int step) {
        payStep = step;
    }
}
