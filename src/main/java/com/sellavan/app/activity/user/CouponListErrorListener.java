/*
 * Turns a failed coupon-list request into message 9 on CouponListActivity's handler, with the text
 * ErrorHelper takes from the Volley error.
 */
package com.sellavan.app.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellavan.app.tool.error.ErrorHelper;

/** The coupon request did not get through: 9 with the reason. */
class CouponListErrorListener implements Response.ErrorListener {
    private final CouponListActivity activity;

    CouponListErrorListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // obtainMessage takes a pooled Message bound to that handler, and obj is the reason text.
        activity.handler.obtainMessage(9, ErrorHelper.getMessage(error)).sendToTarget();
    }
}
