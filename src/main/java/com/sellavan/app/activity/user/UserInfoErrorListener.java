/*
 * Reports any failed getUserInfo request to UserInfoActivity as an empty message 9, without the
 * error's details. This is the same code the success listener sends for an unreadable reply.
 */
package com.sellavan.app.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** getUserInfo failed: msg 9. */
class UserInfoErrorListener implements Response.ErrorListener {
    private final UserInfoActivity activity;

    UserInfoErrorListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.sendEmptyMessage(9);
    }
}
