/*
 * Reports a follow reply through MessageDispatcher: 1614 with no object on 200, 12 on 6001, and
 * 1615 with the server text on any other code.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** Follow a user (c=ugc&a=toFollow): 1614 done, 12 not logged in, 1615 refused (text), 1616 failed. */
public class FollowRequest extends BaseApiCallback {
    public static FollowRequest getInstance() {
        return new FollowRequest();
    }

    /**
     * Returns 1616 for every URL, the code the class comment gives for a failed request.
     */
    @Override
    protected int getRequestCode(String url) {
        return 1616;
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        if (code == 200) {
            MessageDispatcher.getInstance().sendMessage(1614);
        } else if (code == 6001) {
            MessageDispatcher.getInstance().sendMessage(12);
        } else {
            MessageDispatcher.getInstance().sendMessage(1615, response.getString("result"));
        }
    }
}
