/*
 * Handles the live reward-info reply. Code 200 parses the result into a list of RewardInfoBean and
 * dispatches it as 1765; an empty result or a null parse is sent as 1764, and any other code sends
 * the raw result as 1766.
 */
package com.sellavan.app.net.live;

import com.sellavan.app.bean.live.RewardInfoBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRewardRequest extends BaseApiCallback {

	/**
	 * Returns a new object per call, as the other request classes here do.
	 */
	public static LiveRewardRequest getInstance() {
		return new LiveRewardRequest();
	}

	@Override
	protected int getRequestCode(String url) {

		// Other URLs fall through to the base class's request code.
		if (url.contains("c=live&a=getRewardInfos")) {

			return 1767;
		}
		return super.getRequestCode(url);
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		if (url.contains("c=live&a=getRewardInfos")) {
			handleRewardInfos(response);
		}
	}

	private void handleRewardInfos(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		LogUtil.debug("result", result);
		switch (code) {
		case 200:
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1764);
			} else {
				ArrayList<RewardInfoBean> rewardInfoBeans = BeanJson.parseRewardInfoList(result);
				// A null list from the parser is reported like an empty result.
				if (rewardInfoBeans == null) {
					MessageDispatcher.getInstance().sendMessage(
							1764);
					return;
				}
				MessageDispatcher.getInstance().sendMessage(
						1765,
						rewardInfoBeans);
			}
			break;
		default:
			MessageDispatcher.getInstance().sendMessage(1766,
					result);
			break;
		}
	}
}
