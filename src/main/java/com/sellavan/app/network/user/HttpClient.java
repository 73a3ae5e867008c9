/*
 * Handles address replies through MessageDispatcher. A 6001 code sends 12, and other failures send
 * 9 with the text. setDefault and delConsigneeInfo answer 4 and 5 with the text. Any other URL is
 * the consignee list, answering 0 when false or empty and 1 with the parsed list.
 */
package com.sellavan.app.network.user;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.error.ErrorHelper;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** Addresses: getConsigneeList 1 (list) / 0 (none); setDefault 4, delConsigneeInfo 5 with the server's text; 9 refused, 12 login, 10 failed (arg1 1). */
public class HttpClient extends BaseApiCallback {
	public static HttpClient getInstance() {
		return new HttpClient();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		MessageDispatcher d = MessageDispatcher.getInstance();
		if (code == 6001) d.sendMessage(12);
		else if (code != 200) d.sendMessage(9, result);
		else if (url.contains("a=setDefault")) d.sendMessage(4, result);
		else if (url.contains("a=delConsigneeInfo")) d.sendMessage(5, result);
		else if (isFalseResult(result) || isEmptyResult(result)) d.sendMessage(0);
		else d.sendMessage(1, BeanJson.parseAddressList(result));
	}

	/**
	 * Sends 10 with ErrorHelper's message for the exception, using the four-argument sendMessage
	 * with 1 and 0 after the text; the class comment names that 1 as arg1.
	 */
	@Override
	public void onError(String url, Exception e) {
		MessageDispatcher.getInstance().sendMessage(10, ErrorHelper.getMessage(e), 1, 0);
	}
}
