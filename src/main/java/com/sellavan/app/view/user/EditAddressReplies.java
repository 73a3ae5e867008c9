/*
 * Shared decoder for the address listeners, each of which passes its own success what and sends
 * the returned message itself.
 */
package com.sellavan.app.view.user;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/** The address screens' server replies as handler messages: code 200 gives `ok` with the result, 6001 gives 12, others 10 with the text. */
class EditAddressReplies {
    static Message reply(Handler handler, String response, int ok) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            // Example: code 6001 gives 12, code 500 gives 10, and with ok = 3 a code of 200 gives
            // 3. In every case result is read as text.
            return Message.obtain(handler, code == 200 ? ok : code == 6001 ? 12 : 10, json.getString("result"));
        } catch (JSONException e) {
            // Reached when the reply is not JSON or lacks code or result.
            return Message.obtain(handler, 10, "数据错误");
        }
    }
}
