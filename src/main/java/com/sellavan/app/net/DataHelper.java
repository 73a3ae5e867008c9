/*
 * Uses the same URL, header and query rules as the asynchronous requests, but waits on the
 * caller's thread for the reply. The result has three values: true for code 200, false for any
 * other code, and null when sending, waiting or parsing fails.
 */
package com.sellavan.app.net;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONObject;

/** Blocking request (call it off the main thread): true when the server answers code 200, null on failure. */
public class DataHelper {
    private static final DataHelper INSTANCE = new DataHelper();

    public static DataHelper getInstance() {
        return INSTANCE;
    }

    public Boolean requestSync(String method, String query, final Map<String, String> params, String tag) {
        final boolean post = "POST".equalsIgnoreCase(method);
        String url = HttpQueue.url(HttpQueue.HOST + "index.php?" + query);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest req = new StringRequest(post ? StringRequest.Method.POST : StringRequest.Method.GET,
                post ? url : HttpQueue.withQuery(url, params), future, future) {
            @Override
            protected Map<String, String> getParams() {
                return post ? params : null;
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpQueue.headers();
            }
        };
        // The future needs its request so that cancelling the future also cancels the request.
        future.setRequest(req);
        HttpQueue.add(req, tag);
        try {
            // get() has no timeout, so the calling thread waits for as long as Volley takes to
            // deliver a reply or an error.
            return new JSONObject(future.get()).getInt("code") == 200;
        } catch (Exception e) {
            // A Volley error, an interrupt and a body without a numeric code all end up here
            // alike.
            return null;
        }
    }
}
