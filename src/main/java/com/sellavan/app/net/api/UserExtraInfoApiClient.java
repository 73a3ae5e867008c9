/*
 * Sends the extra-info outcome to the app bus, passing server code 6001 through unchanged instead
 * of folding it into the 1550 failure code.
 */
package com.sellavan.app.net.api;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's order counts, coupons, points, favourites and wallet (c=i&a=getIndexOrderInfo): 1551 with a UserExtraInfo, 1550 otherwise. */
public class UserExtraInfoApiClient extends BaseApiCallback {
	public static UserExtraInfoApiClient getInstance() {
		return new UserExtraInfoApiClient();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		// A 200 whose result is false, null or empty takes the else branch, with the result text
		// as the message object.
		if (code == 200 && !isFalseResult(result)) {
			MessageDispatcher.getInstance().sendMessage(1551, BeanJson.parseUserExtraInfo(result));
		} else {
			MessageDispatcher.getInstance().sendMessage(code == 6001 ? 6001 : 1550, result);
		}
	}

	@Override
	protected int getRequestCode(String url) {
		// Network and parse failures also arrive as 1550, but they carry the error text instead of
		// the server's.
		return 1550;
	}
}
