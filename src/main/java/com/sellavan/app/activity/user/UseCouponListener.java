/*
 * Passes the use-coupon reply through CouponListListener.toMessage with 2 as the success code, so
 * the activity can tell it from a list reply, which uses 1.
 */
package com.sellavan.app.activity.user;

import com.android.volley.Response;

/** useCoupon: the new totals and the coupon as 2 (else as CouponListListener says). */
class UseCouponListener implements Response.Listener<String> {
    private final CouponListActivity activity;

    UseCouponListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.handler.sendMessage(CouponListListener.toMessage(response, 2));
    }
}
