/*
 * Sends one request through Volley and hands the parsed reply to a subclass. request adds the user
 * id to the params, builds the URL through HttpQueue, and queues a StringRequest that sends the
 * session cookie and stores any new one from the reply. A body that is not JSON, or a
 * JSONException thrown by handleResponse, ends in onError just as a network failure does.
 * Subclasses choose the messages: handleResponse for replies, getRequestCode or an onError
 * override for failures, and the two result tests for the server's empty answers.
 */
package com.sellavan.app.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sellavan.app.tool.error.ErrorHelper;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request classes: request(method, "c=X&a=Y", params, tag) sends to the shop server,
 * the JSON reply goes to handleResponse(url, json); a failure goes to onError, which sends
 * getRequestCode(url) on the bus with the error text.
 */
public abstract class BaseApiCallback {

    public abstract void handleResponse(String url, JSONObject response) throws JSONException;

    public void request(String method, String query, Map<String, String> params, String tag) {
        // The params are merged once, before the URL is built, so GET and POST carry the same
        // user_id.
        final Map<String, String> body = prepareParams(query, params);
        final boolean post = "POST".equalsIgnoreCase(method);
        String base = HttpQueue.url(HttpQueue.HOST + "index.php?" + query);
        // GET puts the params into the query string; POST leaves the URL bare and sends them as
        // the form body through getParams.
        final String url = post ? base : HttpQueue.withQuery(base, body);
        StringRequest req = new StringRequest(post ? com.android.volley.Request.Method.POST
                : com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Volley delivers this on the main thread, so handleResponse and any messages
                    // it sends run there.
                    handleResponse(url, new JSONObject(response));
                } catch (JSONException e) {
                    // Also catches a JSONException thrown inside handleResponse, for example a
                    // missing code key, not just a body that won't parse.
                    onError(url, e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(url, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return post ? body : null;
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpQueue.headers();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread for each successful response, before the body
                // reaches onResponse.
                HttpQueue.saveCookie(response.headers);
                return super.parseNetworkResponse(response);
            }
        };
        HttpQueue.add(req, tag);
    }

    /** The bus code a failed request of this url is reported under. */
    protected int getRequestCode(String url) {
        // 10, unless a subclass maps its URLs to its own failure code.
        return 10;
    }

    public void onError(String url, Exception e) {
        MessageDispatcher.getInstance().sendMessage(getRequestCode(url), ErrorHelper.getMessage(e));
    }

    protected boolean isEmptyResult(String result) {
        // "[]" and "null" count as empty but not false, "false" counts as false but not empty, and
        // null or "" count as both.
        return result == null || "".equals(result) || "[]".equals(result) || "null".equals(result);
    }

    protected boolean isFalseResult(String result) {
        return result == null || "false".equals(result) || "".equals(result);
    }

    /** Adds the logged-in user's id, which the server reads when the caller gives none. */
    protected Map<String, String> prepareParams(String url, Map<String, String> params) {
        if (params == null) params = new HashMap<>();
        String userId = UserPrefs.getString(UserPrefs.USER, "user_id");
        // A user_id the caller already supplied, as the post list does, is left unchanged; when
        // the user is logged out nothing is added.
        if (UserPrefs.isLoggedIn() && !userId.isEmpty() && !params.containsKey("user_id")) {
            params.put("user_id", userId);
        }
        return params;
    }
}
