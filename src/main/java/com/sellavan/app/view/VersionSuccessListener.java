/*
 * Both version listeners end in sendAfterDelay, which schedules the splash handler's message
 * against the startTime taken when the request went out.
 */
package com.sellavan.app.view;

import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLastVersion reply: code 200 hands the result to the splash handler as msg 0, another code its
 * text as msg 10, an unreadable reply msg 9. The splash stays up at least SPLASH_DELAY ms.
 */
class VersionSuccessListener implements Response.Listener<String> {
    static final long SPLASH_DELAY = 2000;
    private final SplashActivity activity;
    private final long startTime;

    VersionSuccessListener(SplashActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(String response) {
        Message msg = Message.obtain();
        try {
            JSONObject json = new JSONObject(response);
            // For a non-200 code the result text still travels in obj. If result is missing after
            // code was read, the catch overwrites what with 9.
            msg.what = json.getInt("code") == 200 ? 0 : 10;
            msg.obj = json.getString("result");
        } catch (JSONException e) {
            msg.what = 9;
        }
        sendAfterDelay(activity, msg, startTime);
    }

    static void sendAfterDelay(SplashActivity activity, Message msg, long startTime) {
        // left is the minimum time minus the time already spent. A reply 500 ms after startTime
        // gives a delay of 1500 ms. A reply after 2500 ms gives -500, so Math.max sends it at
        // once.
        long left = SPLASH_DELAY - (System.currentTimeMillis() - startTime);
        activity.handler.sendMessageDelayed(msg, Math.max(0, left));
    }
}
