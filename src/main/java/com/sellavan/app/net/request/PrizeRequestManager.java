/*
 * Sends prize replies through MessageDispatcher, choosing codes by whether the URL is the prize
 * list. A refusal answers 9 for the list and 10 for a single prize. A success answers 1 with the
 * list, 0 with nothing for an empty list, or 0 with the parsed detail.
 */
package com.sellavan.app.net.request;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** Prizes: getMyPrizeList 1 (list) / 0 (none) / 9 refused; getMyPrize 0 (PrizeDetailBean) / 10 refused; 12 login, 10 failed. */
public class PrizeRequestManager extends BaseApiCallback {
	public static PrizeRequestManager getInstance() {
		return new PrizeRequestManager();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		MessageDispatcher d = MessageDispatcher.getInstance();
		boolean list = url.contains("a=getMyPrizeList");
		if (code == 6001) d.sendMessage(12);
		else if (code != 200) d.sendMessage(list ? 9 : 10, result);
		else if (!list) d.sendMessage(0, BeanJson.parsePrizeDetail(result));
		else if (isFalseResult(result) || isEmptyResult(result)) d.sendMessage(0);
		else d.sendMessage(1, BeanJson.parsePrizeList(result));
	}
}
