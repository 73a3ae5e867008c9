/*
 * Reduces any Volley error to an empty message 9 on the login screen's handler, whatever its
 * cause. The error's details are not passed on.
 */
package com.sellavan.app.activity.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The login request failed: msg 9. */
class LoginErrorListener implements Response.ErrorListener {
    private final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.sendEmptyMessage(9);
    }
}
