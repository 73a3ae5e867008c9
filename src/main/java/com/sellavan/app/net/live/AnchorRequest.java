/*
 * Handles two live-anchor endpoints, checking anchor status and applying to become an anchor,
 * choosing handler and request code by URL substring and reporting outcomes as MessageDispatcher
 * ids. URLs matching neither fall back to the base class's request code and get no handling.
 */
package com.sellavan.app.net.live;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorRequest extends BaseApiCallback {

	public static AnchorRequest getInstance() {
		return new AnchorRequest();
	}

	@Override
	protected int getRequestCode(String url) {
		if (url.contains("c=live&a=checkIsAnchor")) {
			return 1772;
		} else if (url.contains("c=ugc&a=applyLiveAnchor")) {
			return 1775;
		}
		return super.getRequestCode(url);
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		if (url.contains("c=live&a=checkIsAnchor")) {
			handleCheckAnchor(response);
		} else if (url.contains("c=ugc&a=applyLiveAnchor")) {
			handleApplyAnchor(response);
		}
	}

	private void handleCheckAnchor(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		LogUtil.debug("result product", result);
		switch (code) {
		case 200:
			// The result is parsed into a string map and dispatched with no empty-result check
			// before parsing.
			Map<String, String> applyInfo = BeanJson.parseStringMap(result);
			MessageDispatcher.getInstance().sendMessage(
					1770,
					applyInfo);

			break;
		// Code 6001 is forwarded under its own value here, whereas the apply handler below sends
		// 12 for the same code.
		case 6001:
			MessageDispatcher.getInstance().sendMessage(6001);

			break;

		default:
			MessageDispatcher.getInstance().sendMessage(
					1771,
					result);
			break;
		}
	}

	private void handleApplyAnchor(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		LogUtil.debug("result product", result);
		switch (code) {
		case 200:

			// Success carries no payload; only the id is sent.
			MessageDispatcher.getInstance().sendMessage(
					1773);

			break;
		case 6001:
			MessageDispatcher.getInstance().sendMessage(12);

			break;

		default:
			MessageDispatcher.getInstance().sendMessage(
					1774,
					result);
			break;
		}
	}
}
