/*
 * Failure side of the region request on AddressSelect. Unlike the edit screen's error listeners,
 * it sends 10 with the text from ErrorHelper.getMessage, so obj carries a reason instead of
 * nothing.
 */
package com.sellavan.app.view.user;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellavan.app.tool.error.ErrorHelper;

/** The regions could not be fetched: 10 with the failure's text. */
class AddressSelectErrorListener implements Response.ErrorListener {
    private final AddressSelect activity;

    AddressSelectErrorListener(AddressSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.sendMessage(Message.obtain(activity.handler, 10, ErrorHelper.getMessage(error)));
    }
}
