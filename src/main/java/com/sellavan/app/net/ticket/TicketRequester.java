/*
 * Sends ticket replies through MessageDispatcher. A 6001 code sends 12, and other non-200 codes
 * send 9 with the text. A false or empty result sends 0 with the raw result. Otherwise it sends 2
 * with the parsed list for getTicketList, or 1 with a TicketDetailBean for any other URL.
 */
package com.sellavan.app.net.ticket;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/** Tickets: getTicket 1 (TicketDetailBean), getTicketList 2 (list); 0 none, 9 refused, 12 login, 10 failed. */
public class TicketRequester extends BaseApiCallback {
	public static TicketRequester getInstance() {
		return new TicketRequester();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		MessageDispatcher d = MessageDispatcher.getInstance();
		if (code == 6001) d.sendMessage(12);
		else if (code != 200) d.sendMessage(9, result);
		else if (isFalseResult(result) || isEmptyResult(result)) d.sendMessage(0, result);
		else if (url.contains("a=getTicketList")) d.sendMessage(2, BeanJson.parseTicketBaseList(result));
		else d.sendMessage(1, BeanJson.parseTicketDetail(result));
	}
}
