/*
 * Turns the server reply into a message for ForgetActivity's handler, choosing the success message
 * by whether this listener's request URL was the reset call.
 */
package com.sellavan.app.view;

import com.android.volley.Response;

import org.json.JSONObject;

/** pwdSmsVerify/resetPwd reply: code sent msg 2, password reset msg 1, else msg 10; the server's text in obj. */
class ForgetResponseListener implements Response.Listener<String> {
    private final ForgetActivity activity;
    private final String url;

    ForgetResponseListener(ForgetActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            // Text that is not JSON becomes an empty object, so code reads 0 and message 10
            // carries "数据错误".
            json = new JSONObject();
        }
        int what = json.optInt("code") != 200 ? 10 : url.contains("a=resetPwd") ? 1 : 2;
        activity.handler.obtainMessage(what, json.optString("result", "数据错误")).sendToTarget();
    }
}
