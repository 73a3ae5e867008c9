/*
 * Parses the raw string reply of either bind call and posts exactly one message to the bind-phone
 * handler. The url given at construction decides whether a success means the code was sent or the
 * phone was bound.
 */
package com.sellavan.app.activity.user;

import com.android.volley.Response;

import org.json.JSONObject;

/** bindSmsVerify/bindPhone reply: code sent msg 0, bound msg 1, 6001 msg 12, else msg 10; the server's text in obj. */
class BindPhoneSuccessListener implements Response.Listener<String> {
    private final UserInfoBindPhoneActivity activity;
    private final String url;

    BindPhoneSuccessListener(UserInfoBindPhoneActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            // A reply that is not JSON becomes an empty object, so code reads 0 and the result is
            // message 10 with the fallback text.
            json = new JSONObject();
        }
        int code = json.optInt("code");
        // 6001 is tested before 200. For example, code 200 with a url containing a=bindPhone gives
        // 1, code 200 with any other url gives 0, and code 500 gives 10.
        int what = code == 6001 ? 12 : code != 200 ? 10 : url.contains("a=bindPhone") ? 1 : 0;
        activity.handler.obtainMessage(what, json.optString("result", "数据错误")).sendToTarget();
    }
}
