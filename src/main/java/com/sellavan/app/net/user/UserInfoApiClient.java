/*
 * Answers a profile-change reply through MessageDispatcher, always with the server's result text:
 * 1710 on 200, 12 on 6001, and 1711 otherwise.
 */
package com.sellavan.app.net.user;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** Profile change: 1710 saved, 12 the session is over, 1711 the server's refusal text, 1712 no answer. */
public class UserInfoApiClient extends BaseApiCallback {

    public static UserInfoApiClient getInstance() {
        return new UserInfoApiClient();
    }

    /**
     * Returns 1712 for every URL, the no-answer code in the class comment.
     */
    @Override
    protected int getRequestCode(String url) {
        return 1712;
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        MessageDispatcher.getInstance().sendMessage(code == 200 ? 1710 : code == 6001 ? 12 : 1711, response.getString("result"));
    }
}
