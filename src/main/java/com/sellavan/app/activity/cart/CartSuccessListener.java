/*
 * Reads one cart reply and posts exactly one message to CartAcountActivity's handler. Its code
 * depends on the reply's code field and on whether the request URL was a checkout.
 */
package com.sellavan.app.activity.cart;

import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkOrder: the parsed cart as 2 (first load) or 3 (totals again), 11 for "false"; checkout:
 * the order as 4, a refusal as 10. 6001 is 12 (login), another code 9 with the server's text.
 */
class CartSuccessListener implements Response.Listener<String> {
    private final CartAcountActivity activity;
    private final String url;

    CartSuccessListener(CartAcountActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(String response) {
        Message msg = Message.obtain();
        // The URL alone decides how a reply is read, so any URL without a=checkout is treated as a
        // cart load.
        boolean checkout = url.contains("a=checkout");
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            msg.obj = json.getString("result");
            if (code == 6001) {
                msg.what = 12;
            } else if (code != 200) {
                msg.what = checkout ? 10 : 9;
            } else if (checkout) {
                msg.what = 4;
            } else {
                // Read before parseCartInfo runs so the first load can be told from a refresh:
                // null here gives 2, otherwise 3.
                boolean first = activity.cartInfo == null;
                msg.what = !activity.parseCartInfo((String) msg.obj) ? 11 : first ? 2 : 3;
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks code or result, ends here with a fixed error
            // text.
            msg.what = checkout ? 10 : 9;
            msg.obj = "数据错误";
        }
        activity.handler.sendMessage(msg);
    }
}
