package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK (an outside service that can't be had here).
 * It reports nothing anywhere; it only logs the calls the app makes, so the app's own code runs.
 */
public final class TCAgent {
    private static final String TAG = "TCAgent";

    private TCAgent() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label, java.util.Map<String, ?> params) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + params);
    }

    public static void onPageStart(Context context, String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onError(Context context, Throwable error) {
        Log.w(TAG, "onError", error);
    }

    public static void onOrderPaySucc(String accountId, String payType, Order order) {
        Log.d(TAG, "onOrderPaySucc " + accountId + " " + payType + " " + order);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.d(TAG, "setReportUncaughtExceptions " + report);
    }
}
