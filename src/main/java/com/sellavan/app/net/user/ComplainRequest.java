/*
 * Answers a complaint reply through MessageDispatcher, always with the server's result text: 1 on
 * 200, 12 on 6001 and 9 otherwise.
 */
package com.sellavan.app.net.user;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** Complaint or feedback (c=i&a=addComplain): 1 with the server's text, 9 refused, 12 login, 10 failed. */
public class ComplainRequest extends BaseApiCallback {
	public static ComplainRequest getInstance() {
		return new ComplainRequest();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		// The nested conditional tests 200 first, then 6001; for example, code 500 gives 9.
		MessageDispatcher.getInstance().sendMessage(code == 200 ? 1 : code == 6001 ? 12 : 9, response.getString("result"));
	}
}
