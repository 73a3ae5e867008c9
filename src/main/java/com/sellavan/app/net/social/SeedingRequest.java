/*
 * Reports a seed or unseed reply through MessageDispatcher: 1617 with no object on 200, 12 on
 * 6001, and 1618 with the server text otherwise. The 1617 message carries no act, so it is the
 * same for seeding and unseeding.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** Seed or unseed a post (c=ugc&a=toLike, act 1/-1): 1617 done, 12 not logged in, 1618 refused, 1619 failed. */
public class SeedingRequest extends BaseApiCallback {
    public static SeedingRequest getInstance() { return new SeedingRequest(); }

    /**
     * Returns 1619 for every URL, matching the failure code in the class comment.
     */
    @Override
    protected int getRequestCode(String url) { return 1619; }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        if (code == 200) MessageDispatcher.getInstance().sendMessage(1617);
        else if (code == 6001) MessageDispatcher.getInstance().sendMessage(12);
        else MessageDispatcher.getInstance().sendMessage(1618, response.getString("result"));
    }
}
