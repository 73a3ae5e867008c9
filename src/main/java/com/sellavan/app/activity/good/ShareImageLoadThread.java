/*
 * Loads activity.imageUrl synchronously at 150 by 150 pixels on its own thread, so the main thread
 * is not blocked. It then posts the bitmap to the activity's handler as what 6, with the share
 * type in arg1. A null or empty URL, or any runtime failure while loading, leaves the bitmap null.
 */
package com.sellavan.app.activity.good;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/** Loads the goods picture as the share thumbnail and hands it on as 6 (arg1 = share type). */
class ShareImageLoadThread extends Thread {
    private final GoodsDetailH5Activity activity;
    private final int type;

    ShareImageLoadThread(GoodsDetailH5Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            if (activity.imageUrl != null && !activity.imageUrl.isEmpty()) {
                bitmap = ImageLoader.getInstance().loadImageSync(activity.imageUrl, new ImageSize(150, 150));
            }
        } catch (RuntimeException e) {
            bitmap = null;
        }
        // Sent on every path, so the receiver of message 6 must accept a null obj.
        activity.handler.obtainMessage(6, type, 0, bitmap).sendToTarget();
    }
}
