/*
 * Turns the reply to an order action into a MessageDispatcher message. A lost login (6001) sends
 * 12 with no object. Any other non-200 code sends 400 with the server's result text, and a success
 * sends 3 or 6 with that text.
 */
package com.sellavan.app.net.order;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** Order actions: delOrder 3 with the server's text, received 6; 400 refused, 12 login, 10 failed. */
public class ApiPoster extends BaseApiCallback {
	/**
	 * Each call returns a new instance, so callers never share one.
	 */
	public static ApiPoster getInstance() {
		return new ApiPoster();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		MessageDispatcher d = MessageDispatcher.getInstance();
		if (code == 6001) d.sendMessage(12);
		else if (code != 200) d.sendMessage(400, result);
		else d.sendMessage(url.contains("a=received") ? 6 : 3, result);
	}
}
