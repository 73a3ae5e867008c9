/*
 * Carries a seeding request's act and list row through to its reply. request stores both and then
 * starts the call. handleResponse posts 1617 to the Handler with the row in arg1 and act in obj;
 * 6001 sends 12, other codes send 1618 with the text, and onError sends 1619.
 */
package com.sellavan.app.net.social;

import android.os.Handler;

import com.sellavan.app.net.BaseApiCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seeding from a post list (c=ugc&a=toLike) to the handler: 1617 with obj = act and arg1 = the
 * row, 12 not logged in, 1618 refused (text), 1619 failed.
 */
public class CommunityRequester extends BaseApiCallback {
    private final Handler handler;
    /**
     * act and position hold only the values from the most recent request call; each reply reads
     * whatever they are when it arrives.
     */
    private String act;
    private int position;

    private CommunityRequester(Handler handler) { this.handler = handler; }

    public static CommunityRequester getInstance(Handler handler) { return new CommunityRequester(handler); }

    public void request(String method, String query, Map<String, String> params, String tag, String act, int position) {
        // Both fields are set before the base request starts, so the reply always finds them set.
        this.act = act;
        this.position = position;
        request(method, query, params, tag);
    }

    @Override
    public void onError(String url, Exception e) {
        handler.obtainMessage(1619, "网络不给力").sendToTarget();
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        if (code == 200) handler.obtainMessage(1617, position, 0, act).sendToTarget();
        else if (code == 6001) handler.sendEmptyMessage(12);
        else handler.obtainMessage(1618, response.getString("result")).sendToTarget();
    }
}
