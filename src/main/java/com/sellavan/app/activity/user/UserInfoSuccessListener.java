/*
 * Handles the getUserInfo reply. On code 200 the result text goes to
 * UserInfoActivity.onUserInfoLoaded, and only then is message 1 sent; other codes are forwarded
 * with the server's text.
 */
package com.sellavan.app.activity.user;

import com.android.volley.Response;

import org.json.JSONObject;

/** getUserInfo reply: the profile to the screen and msg 1; 6001 msg 12; else msg 10 with the server's text. */
class UserInfoSuccessListener implements Response.Listener<String> {
    private final UserInfoActivity activity;

    UserInfoSuccessListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            if (code == 200) {
                // The profile is applied before message 1 is sent, so whatever handles 1 already
                // sees the loaded data.
                UserInfoActivity.onUserInfoLoaded(activity, json.getString("result"));
                activity.handler.sendEmptyMessage(1);
            } else {
                activity.handler.obtainMessage(code == 6001 ? 12 : 10, json.optString("result")).sendToTarget();
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(9);
        }
    }
}
