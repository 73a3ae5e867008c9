/*
 * Passes a failed request to ForgetActivity's handler as message 10, carrying the text ErrorHelper
 * gives for the error.
 */
package com.sellavan.app.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellavan.app.tool.error.ErrorHelper;

/** The request failed: msg 10 with why. */
class ForgetErrorListener implements Response.ErrorListener {
    private final ForgetActivity activity;

    ForgetErrorListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.obtainMessage(10, ErrorHelper.getMessage(error)).sendToTarget();
    }
}
