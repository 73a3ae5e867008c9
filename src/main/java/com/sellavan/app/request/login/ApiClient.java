package com.sellavan.app.request.login;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** Registration requests: regAndLogin sends 1 (the user JSON), regSmsVerify2 2 (the server's text); a refusal 400. */
public class ApiClient extends BaseApiCallback {

    public static ApiClient getInstance() {
        return new ApiClient();
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        String result = response.getString("result");
        int what = response.getInt("code") != 200 ? 400 : url.contains("a=regAndLogin") ? 1 : 2;
        MessageDispatcher.getInstance().sendMessage(what, result);
    }
}
