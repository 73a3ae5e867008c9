package com.sellavan.app.tool;

import com.sellavan.app.net.HttpQueue;

/** Per-page bookkeeping; release(tag) cancels the page's requests when it goes. */
public class PageTracker {
    /** Whether publishing asks the server for the user's real-name state (c=ugc&a=checkUgcAuth) first. */
    public static boolean ugcAuthEnabled = true;

    public static void release(String tag) {
        HttpQueue.cancel(tag);
    }
}
