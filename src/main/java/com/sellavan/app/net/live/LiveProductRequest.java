/*
 * Handles the live recommended-products reply. On code 200 it parses the result into
 * ProductLiveBean objects and dispatches them as 1655; an empty result or a null parse goes out as
 * 1656, 6001 is sent as 12, and other codes send the raw result as 1657.
 */
package com.sellavan.app.net.live;

import com.sellavan.app.bean.product.ProductLiveBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveProductRequest extends BaseApiCallback {

	public static LiveProductRequest getInstance() {
		return new LiveProductRequest();
	}

	@Override
	protected int getRequestCode(String url) {

		// Only this URL substring gets its own request code; every other URL uses the base class's
		// value and is ignored by handleResponse.
		if (url.contains("c=live&a=getRecommendProductInfos")) {
			return 1658;
		}
		return super.getRequestCode(url);
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		if (url.contains("c=live&a=getRecommendProductInfos")) {
			handleRecommendProducts(response);
		}

	}

	private void handleRecommendProducts(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		LogUtil.debug("result product", result);
		switch (code) {
		case 200:
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1656);
			} else {
				List<ProductLiveBean> productLives = BeanJson.parseProductLiveList(result);
				// A null from the parser is treated the same as an empty result.
				if (productLives == null) {
					MessageDispatcher.getInstance().sendMessage(
							1656);
					return;
				}
				MessageDispatcher.getInstance().sendMessage(
						1655,
						productLives);
			}
			break;
		case 6001:
			MessageDispatcher.getInstance().sendMessage(12);

			break;

		default:
			MessageDispatcher.getInstance().sendMessage(
					1657,
					result);
			break;
		}

	}
}
