package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

/** Stand-in for the iFlytek usage statistics: events are only logged, sent nowhere. */
public final class FlowerCollector {
    private FlowerCollector() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d("FlowerCollector", eventId);
    }
}
