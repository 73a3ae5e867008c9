/*
 * Reports the cart reply on the app bus, with the raw result text as the 1541 object, so parsing
 * is left to whoever receives it. Server code 6001 passes through unchanged.
 */
package com.sellavan.app.net.cart;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/** The cart list (c=cart&a=getCartList): 1541 with the result, 1540 empty, 1542 the server's text, 1543 failed. */
public class CartRequest extends BaseApiCallback {
	public static CartRequest getInstance() {
		return new CartRequest();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		if (code != 200) {
			MessageDispatcher.getInstance().sendMessage(code == 6001 ? 6001 : 1542, result);
		} else if (isFalseResult(result) || isEmptyResult(result)) {
			MessageDispatcher.getInstance().sendMessage(1540);
		} else {
			MessageDispatcher.getInstance().sendMessage(1541, result);
		}
	}

	@Override
	protected int getRequestCode(String url) {
		// Failures before a usable reply use this code, which keeps them apart from the server's
		// own refusals (1542).
		return 1543;
	}
}
