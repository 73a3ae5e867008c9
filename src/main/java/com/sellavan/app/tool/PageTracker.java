package com.sellavan.app.tool;

import com.sellavan.app.net.HttpQueue;

/** Per-page bookkeeping; release(tag) cancels the page's requests when it goes. */
public class PageTracker {

    public static void release(String tag) {
        HttpQueue.cancel(tag);
    }
}
