/*
 * Turns a transport-info reply into an EventBus Message. On 200, the company and tracking number
 * go into the Bundle and the parsed record list goes into obj, under what 1. Other codes go
 * through MessageDispatcher instead: 12 for 6001, or 400 with the result text.
 */
package com.sellavan.app.net.request;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** c=i&a=getTransportInfo: 1 with transport_company/transport_no in the data and the records (context, time) as obj; 400 refused, 12 login, 10 failed. */
public class LogisticsRequestManager extends BaseApiCallback {
	public static LogisticsRequestManager getInstance() {
		return new LogisticsRequestManager();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		if (code != 200) {
			MessageDispatcher.getInstance().sendMessage(code == 6001 ? 12 : 400, response.getString("result"));
			return;
		}
		// Here result is read as a JSON object, so a 200 reply whose result is a plain string
		// throws JSONException.
		JSONObject result = response.getJSONObject("result");
		Message msg = new Message();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("transport_company", result.optString("transport_company"));
		data.putString("transport_no", result.optString("transport_no"));
		msg.setData(data);
		// Gson decodes the data array into generic maps, and a missing data key falls back to
		// "[]". A null from Gson is replaced by an empty list, so obj is never null.
		List<Map<String, Object>> records = new Gson().fromJson(result.optString("data", "[]"),
				new TypeToken<List<Map<String, Object>>>() {}.getType());
		msg.obj = records == null ? new ArrayList<Map<String, Object>>() : records;
		EventBus.getDefault().post(msg);
	}
}
