package com.sellavan.app.request.user;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** Password change: 1 done, 12 the session is over, 400 the server's refusal text. */
public class RequestClient extends BaseApiCallback {

    public static RequestClient getInstance() {
        return new RequestClient();
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        MessageDispatcher.getInstance().sendMessage(code == 200 ? 1 : code == 6001 ? 12 : 400, response.getString("result"));
    }
}
