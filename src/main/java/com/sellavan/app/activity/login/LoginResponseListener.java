/*
 * Maps the JSON login reply onto the login screen's handler. Only a code of exactly 200 counts as
 * success.
 */
package com.sellavan.app.activity.login;

import com.android.volley.Response;

import org.json.JSONObject;

/** Login reply (JsonRequest has kept the user on code 200): msg 0 logged in, else msg 10 with the server's text. */
class LoginResponseListener implements Response.Listener<JSONObject> {
    private final LoginActivity activity;

    LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optInt yields 0 when code is missing or not numeric, so such a reply takes the message
        // 10 path.
        if (response.optInt("code") == 200) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.obtainMessage(10, response.optString("result")).sendToTarget();
        }
    }
}
