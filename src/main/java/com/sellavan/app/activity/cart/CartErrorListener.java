/*
 * Turns a failed cart request into a message with what 9 on CartAcountActivity's handler, carrying
 * ErrorHelper's text for the error so the screen can show it on its own thread.
 */
package com.sellavan.app.activity.cart;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellavan.app.tool.error.ErrorHelper;

/** The request did not get through: 9 with the reason. */
class CartErrorListener implements Response.ErrorListener {
    private final CartAcountActivity activity;

    CartErrorListener(CartAcountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.obtainMessage(9, ErrorHelper.getMessage(error)).sendToTarget();
    }
}
