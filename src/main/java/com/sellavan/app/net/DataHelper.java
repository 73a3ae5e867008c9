package com.sellavan.app.net;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Requests whose caller waits for the answer (off the main thread): true when the server says 200. */
public class DataHelper {
    private static final DataHelper INSTANCE = new DataHelper();

    public static DataHelper getInstance() {
        return INSTANCE;
    }

    public Boolean requestSync(String method, String query, final Map<String, String> params, String tag) {
        final boolean post = "POST".equalsIgnoreCase(method);
        String url = HttpQueue.url(HttpQueue.HOST + "index.php?" + query);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest req = new StringRequest(post ? Request.Method.POST : Request.Method.GET,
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
        HttpQueue.add(req, tag);
        try {
            return new JSONObject(future.get(10, TimeUnit.SECONDS)).getInt("code") == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
