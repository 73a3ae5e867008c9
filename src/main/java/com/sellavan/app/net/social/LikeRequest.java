/*
 * Sends the seeders-list reply through MessageDispatcher. Any non-200 code answers 1622 with the
 * text, and a false or empty result answers 1621 with no object. Otherwise it answers 1620 with
 * the parsed list.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** The users who seeded a post (c=ugc&a=getLikeList): 1620 list, 1621 no more, 1622 refused, 1623 failed. */
public class LikeRequest extends BaseApiCallback {
    public static LikeRequest getInstance() { return new LikeRequest(); }

    /**
     * Returns 1623 for every URL, the code the class comment gives for a failure.
     */
    @Override
    protected int getRequestCode(String url) { return 1623; }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        String result = response.getString("result");
        if (response.getInt("code") != 200) MessageDispatcher.getInstance().sendMessage(1622, result);
        else if (isFalseResult(result) || isEmptyResult(result)) MessageDispatcher.getInstance().sendMessage(1621);
        else MessageDispatcher.getInstance().sendMessage(1620, BeanJson.parseCommLikeList(result));
    }
}
