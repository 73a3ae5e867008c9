package com.sellavan.app.tool;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellavan.app.tool.error.ErrorHelper;
import com.sellavan.app.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the kept user in again (c=login&a=checkLogin with the stored phone and encoded password), which
 * renews the session cookie. The handler gets 1001 when it worked, 1003 (obj = the server's text)
 * when the server refused the login, 1002 (obj = the error) when the server could not be reached.
 */
public class AutoLoginTask implements Response.Listener<String>, Response.ErrorListener {
    private final Handler handler;

    public AutoLoginTask(Context context, Handler handler, String tag) {
        this.handler = handler;
        Map<String, String> params = new HashMap<>();
        params.put("phone", UserPrefs.getString(UserPrefs.USER, "phone"));
        params.put("password", UserPrefs.getString(UserPrefs.USER, "password"));
        new ApiRequest(Request.Method.POST, "https://mi.mall.example/index.php?c=login&a=checkLogin", params,
                this, this, handler, context, tag, 1);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 200) {
                handler.sendEmptyMessage(1001);
            } else {
                handler.obtainMessage(1003, json.getString("result")).sendToTarget();
            }
        } catch (JSONException e) {
            handler.obtainMessage(1002, ErrorHelper.getMessage(e)).sendToTarget();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.obtainMessage(1002, ErrorHelper.getMessage(error)).sendToTarget();
    }
}
