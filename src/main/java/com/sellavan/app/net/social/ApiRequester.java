/*
 * Delivers the operations-list reply to a caller-supplied Handler rather than the bus. It sends
 * 1576 with the parsed list, 1575 with no object when the result is false or empty, and 1577 with
 * the text for any non-200 code. onError sends 1578.
 */
package com.sellavan.app.net.social;

import android.os.Handler;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** The operations list (c=ugc&a=getZhizhiActList) to the handler: 1576 list, 1575 no more, 1577 refused, 1578 failed. */
public class ApiRequester extends BaseApiCallback {
    /**
     * Target of every message; create takes it and the callback keeps it for its whole life.
     */
    private final Handler handler;

    private ApiRequester(Handler handler) { this.handler = handler; }

    public static ApiRequester create(Handler handler) { return new ApiRequester(handler); }

    @Override
    public void onError(String url, Exception e) {
        // Every transport failure gets the same fixed text, whatever the exception.
        handler.obtainMessage(1578, "网络不给力").sendToTarget();
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        String result = response.getString("result");
        if (response.getInt("code") != 200) handler.obtainMessage(1577, result).sendToTarget();
        else if (isFalseResult(result) || isEmptyResult(result)) handler.sendEmptyMessage(1575);
        else handler.obtainMessage(1576, BeanJson.parseCommOperList(result)).sendToTarget();
    }
}
