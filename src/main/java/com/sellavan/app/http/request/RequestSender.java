/*
 * Turns the seckill-list reply into messages on the Handler given at creation instead of the app
 * bus, so the handler's thread is where they are handled. Failures also go to that handler,
 * because onError is overridden rather than using the base class's bus code.
 */
package com.sellavan.app.http.request;

import android.os.Handler;
import android.os.Message;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.error.ErrorHelper;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seckill list for one screen's handler: 1826 with the products, 1825 when there are none, 1827
 * with the server's text; a failed request 1828 (arg1 1 = network).
 */
public class RequestSender extends BaseApiCallback {
    private final Handler handler;

    private RequestSender(Handler handler) {
        this.handler = handler;
    }

    public static RequestSender create(Handler handler) {
        return new RequestSender(handler);
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        // Read before the code check because the 1827 message carries it. A reply without a result
        // key throws JSONException, which the base request passes to onError.
        String result = response.getString("result");
        if (response.getInt("code") != 200) {
            handler.obtainMessage(1827, result).sendToTarget();
        } else if (isFalseResult(result) || isEmptyResult(result)) {
            handler.sendEmptyMessage(1825);
        } else {
            handler.obtainMessage(1826, BeanJson.parseProductSeckillList(result)).sendToTarget();
        }
    }

    @Override
    public void onError(String url, Exception e) {
        Message msg = handler.obtainMessage(1828, ErrorHelper.getMessage(e));
        // arg1 is 0 when the reply body could not be parsed as JSON, and 1 for any other failure,
        // such as a Volley error.
        msg.arg1 = e instanceof JSONException ? 0 : 1;
        msg.sendToTarget();
    }
}
