/*
 * Reports real-name checks and submissions to a Handler. Any non-200 code sends 1846 with the
 * text. A submitAuth success sends 1848 with the text, and a checkUgcAuth success sends 1845 with
 * the result parsed as a string map. onError sends 1847.
 */
package com.sellavan.app.net.social;

import android.os.Handler;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's real-name state for publishing (c=ugc&a=checkUgcAuth), to the handler: 1845 with the
 * Map {is_auth, auth_level}, 1846 refused (text), 1847 failed; c=ugc&a=submitAuth: 1848 sent, 1846, 1847.
 */
public class AuthRequest extends BaseApiCallback {
    private final Handler handler;

    private AuthRequest(Handler handler) { this.handler = handler; }

    public static AuthRequest getInstance(Handler handler) { return new AuthRequest(handler); }

    /**
     * Gives 1847 for every URL, the same code onError sends for failures.
     */
    @Override
    protected int getRequestCode(String url) { return 1847; }

    @Override
    public void onError(String url, Exception e) {
        handler.obtainMessage(1847, "网络不给力").sendToTarget();
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        String result = response.getString("result");
        if (response.getInt("code") != 200) handler.obtainMessage(1846, result).sendToTarget();
        else if (url.contains("a=submitAuth")) handler.obtainMessage(1848, result).sendToTarget();
        else handler.obtainMessage(1845, BeanJson.parseStringMap(result)).sendToTarget();
    }
}
