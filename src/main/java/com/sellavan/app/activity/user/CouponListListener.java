/*
 * Parses the server's JSON replies for coupon requests into handler messages. The list listener
 * and the use-coupon listener share toMessage, and each passes the what it wants for a success, so
 * one activity handler can tell the replies apart.
 */
package com.sellavan.app.activity.user;

import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** couponList: the result ("false" = none) as 1; 6001 as 12; another code's text as 10. */
class CouponListListener implements Response.Listener<String> {
    private final CouponListActivity activity;

    CouponListListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.handler.sendMessage(CouponListListener.toMessage(response, 1));
    }

    /** what for 200, 12 for 6001, 10 for another code, 11 for an unreadable reply; obj = result. */
    static Message toMessage(String response, int what) {
        Message msg = Message.obtain();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            // Example: code 200 with what=2 gives 2, code 6001 gives 12 whatever what is, and code
            // 500 gives 10; in every case obj is the "result" text.
            msg.what = code == 200 ? what : code == 6001 ? 12 : 10;
            msg.obj = json.getString("result");
        } catch (JSONException e) {
            // A missing "code" or "result" key, or text that is not JSON, also ends here, so obj
            // is always a String.
            msg.what = 11;
            msg.obj = "数据错误";
        }
        return msg;
    }
}
