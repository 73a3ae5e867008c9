/*
 * Wraps one request in a fresh anonymous BaseApiCallback that forwards its outcome to the caller's
 * HttpCallback. A 200 reply goes to onSuccess with the result text, any other code to onFail with
 * the code and text, and exceptions to onError.
 */
package com.sellavan.app.network;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.http.HttpCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends a request whose reply goes to the given HttpCallback instead of the bus. */
public class ApiClient {
    /**
     * Shared and holds no state; each call builds its own callback, so concurrent requests never
     * share a listener.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void request(String method, String query, Map<String, String> params, String tag,
            final HttpCallback callback) {
        new BaseApiCallback() {
            @Override
            public void handleResponse(String url, JSONObject response) throws JSONException {
                int code = response.getInt("code");
                String result = response.getString("result");
                // 6001 has no special case here; it reaches onFail like any other non-200 code.
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(code, result);
                }
            }

            @Override
            public void onError(String url, Exception e) {
                callback.onError(e);
            }
        }.request(method, query, params, tag);
    }
}
