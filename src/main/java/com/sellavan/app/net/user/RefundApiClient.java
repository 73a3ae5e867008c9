/*
 * Sends refund-record replies through MessageDispatcher: 12 on 6001, and 11 with the text on other
 * non-200 codes. It sends 0 with no object when isFalseResult or isEmptyResult holds, and
 * otherwise 1 with the parsed record list. The URL is never inspected, so every refund-record
 * request is handled alike.
 */
package com.sellavan.app.net.user;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** Refund records (c=i&a=getRefundProcess, also per refund_no): 1 (list) / 0 (none) / 11 refused / 12 login / 10 failed. */
public class RefundApiClient extends BaseApiCallback {
	public static RefundApiClient getInstance() {
		return new RefundApiClient();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		MessageDispatcher d = MessageDispatcher.getInstance();
		if (code == 6001) d.sendMessage(12);
		else if (code != 200) d.sendMessage(11, result);
		else if (isFalseResult(result) || isEmptyResult(result)) d.sendMessage(0);
		else d.sendMessage(1, BeanJson.parseRefundRecordList(result));
	}
}
