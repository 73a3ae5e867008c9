/*
 * Failure side of saving an address: any Volley error becomes a bare message 9 on the edit
 * screen's handler, the same what that a failed address load sends.
 */
package com.sellavan.app.view.user;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The address could not be saved: 9 (connect error). */
class SaveAddressErrorListener implements Response.ErrorListener {
    private final EditAddressActivity activity;

    SaveAddressErrorListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.sendMessage(Message.obtain(activity.handler, 9));
    }
}
