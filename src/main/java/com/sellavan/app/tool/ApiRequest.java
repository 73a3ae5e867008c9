package com.sellavan.app.tool;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sellavan.app.net.HttpQueue;

import java.util.Map;

/**
 * Request of the older screens, sent as soon as it is made: the reply body goes to the success
 * listener, a failure to the error listener; retries is how often a timed-out request is sent again.
 */
public class ApiRequest extends StringRequest {
    private final Map<String, String> params;

    public ApiRequest(String url, Map<String, String> params, Response.Listener<String> listener,
            Response.ErrorListener errorListener, Handler handler, Context context, String tag, int retries) {
        this(Method.GET, url, params, listener, errorListener, handler, context, tag, retries);
    }

    public ApiRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener,
            Response.ErrorListener errorListener, Handler handler, Context context, String tag, int retries) {
        super(method, method == Method.GET ? HttpQueue.withQuery(HttpQueue.url(url), params) : HttpQueue.url(url),
                listener, errorListener);
        this.params = method == Method.GET ? null : params;
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retries, 1f));
        HttpQueue.add(this, tag);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return HttpQueue.headers();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        HttpQueue.saveCookie(response.headers);
        return super.parseNetworkResponse(response);
    }
}
