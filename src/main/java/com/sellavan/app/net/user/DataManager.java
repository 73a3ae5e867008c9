/*
 * Sends wallet and points replies through MessageDispatcher. getPoints is checked first and
 * answers 1871 or 1872 with the text whatever the code, with no separate login case. Every other
 * URL is a wallet page, answering 1862 when refused, 1860 when empty, or 1861 with the parsed
 * items.
 */
package com.sellavan.app.net.user;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** Wallet and points: getWalletList 1861 (page) / 1860 (no more) / 1862 refused / 1863 failed; getPoints 1871 (the points) / 1872 refused or failed. */
public class DataManager extends BaseApiCallback {
	public static DataManager getInstance() {
		return new DataManager();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		MessageDispatcher d = MessageDispatcher.getInstance();
		if (url.contains("a=getPoints")) d.sendMessage(code == 200 ? 1871 : 1872, result);
		else if (code != 200) d.sendMessage(1862, result);
		else if (isFalseResult(result) || isEmptyResult(result)) d.sendMessage(1860);
		else d.sendMessage(1861, BeanJson.parseBalanceItemList(result));
	}

	@Override
	protected int getRequestCode(String url) {
		// Splits failures by the same URL test: a failed points request gets 1872, like a refusal,
		// and any other URL gets 1863.
		return url.contains("a=getPoints") ? 1872 : 1863;
	}
}
