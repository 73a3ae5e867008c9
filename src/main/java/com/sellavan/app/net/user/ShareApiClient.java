/*
 * Turns a share-code reply into an EventBus Message with what 1 and a Bundle holding name and
 * shareCode. Failures go through MessageDispatcher instead: 12 on 6001, and 10 with the text
 * otherwise.
 */
package com.sellavan.app.net.user;

import android.os.Bundle;
import android.os.Message;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/** Share code: 1 with data name/shareCode, 12 the session is over, 10 the server's text, 9 no answer. */
public class ShareApiClient extends BaseApiCallback {

    public static ShareApiClient getInstance() {
        return new ShareApiClient();
    }

    /**
     * Returns 9 for every URL, the class comment's code for no answer.
     */
    @Override
    protected int getRequestCode(String url) {
        return 9;
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        if (code != 200) {
            MessageDispatcher.getInstance().sendMessage(code == 6001 ? 12 : 10, response.getString("result"));
            return;
        }
        // On 200, result must be an object. optString leaves name or shareCode as an empty string
        // when missing.
        JSONObject result = response.getJSONObject("result");
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("name", result.optString("name"));
        data.putString("shareCode", result.optString("shareCode"));
        msg.setData(data);
        EventBus.getDefault().post(msg);
    }
}
