package com.sellavan.app.tool;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.net.HttpQueue;
import com.sellavan.app.util.UserPrefs;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request of the older LoginActivity: a code-200 reply logs the user in (userInfo: user_id,
 * username, phone, the sent password when one was typed, isLogin), and MySelfInfo holds that user,
 * before the listener gets the JSON.
 */
public class JsonRequest extends Request<JSONObject> {
    private final Map<String, String> params;
    private final Context context;
    private final String password;
    private final Response.Listener<JSONObject> listener;

    public JsonRequest(int method, String url, Map<String, String> params, Context context, String password,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, HttpQueue.url(url), errorListener);
        this.params = params;
        this.context = context;
        this.password = password;
        this.listener = listener;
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
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            if (json.getInt("code") == 200) {
                HttpQueue.saveCookie(response.headers);
                JSONObject user = new JSONObject(json.getString("result"));
                android.content.SharedPreferences.Editor e = context
                        .getSharedPreferences(UserPrefs.USER, Context.MODE_PRIVATE).edit()
                        .putString("user_id", user.optString("user_id"))
                        .putString("username", user.optString("username"))
                        .putString("phone", user.optString("phone")).putBoolean("isLogin", true);
                if (!password.isEmpty()) e.putString("password", params.get("password"));
                e.apply();
                MySelfInfo.getInstance().getCache(context);
            }
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
