/*
 * Failure side of the version request. It shares VersionSuccessListener.sendAfterDelay, so even a
 * fast network failure waits out the same minimum splash time, measured from startTime.
 */
package com.sellavan.app.view;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The version check could not reach the server: msg 9 (connect error) to the splash handler. */
class VersionErrorListener implements Response.ErrorListener {
    private final SplashActivity activity;
    private final long startTime;

    VersionErrorListener(SplashActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The message is created with no target; sending it through the activity's handler sets
        // the target.
        VersionSuccessListener.sendAfterDelay(activity, Message.obtain(null, 9), startTime);
    }
}
