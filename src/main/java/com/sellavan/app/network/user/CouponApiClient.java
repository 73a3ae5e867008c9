/*
 * Answers a coupon-exchange reply through MessageDispatcher with the result text: 1140 on 200,
 * 6001 passed through unchanged on a lost login, and 1141 otherwise.
 */
package com.sellavan.app.network.user;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** exchangeCoupon: 1140 redeemed, 1141 refused (text), 6001 not logged in; a failed request 1142. */
public class CouponApiClient extends BaseApiCallback {
    /**
     * Single shared instance; it keeps no fields.
     */
    private static final CouponApiClient INSTANCE = new CouponApiClient();

    public static CouponApiClient getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        MessageDispatcher.getInstance().sendMessage(code == 200 ? 1140 : code == 6001 ? 6001 : 1141, result);
    }

    @Override
    protected int getRequestCode(String url) {
        // Returns 1142 for every URL, the failed-request code named in the class comment.
        return 1142;
    }
}
