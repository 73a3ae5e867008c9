/*
 * Handles refund replies. Any non-200 code goes to MessageDispatcher as 12 (for 6001) or 10. A
 * successful addRefundBatch answers 3 with the text, and an empty refundable-items result answers
 * 0. Otherwise an EventBus Message with what 1 is posted, its Bundle carrying the parsed lists.
 */
package com.sellavan.app.net.request;

import android.os.Bundle;
import android.os.Message;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/** Refunds: getCanRefundSkuInfos 1 (data sku_info, transport_info) / 0 (none); addRefundBatch 3 with the server's text; 10 refused or failed, 12 login. */
public class OrderRequestManager extends BaseApiCallback {
	public static OrderRequestManager getInstance() {
		return new OrderRequestManager();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		if (code != 200) {
			MessageDispatcher.getInstance().sendMessage(code == 6001 ? 12 : 10, result);
		} else if (url.contains("a=addRefundBatch")) {
			MessageDispatcher.getInstance().sendMessage(3, result);
		} else if (isFalseResult(result) || isEmptyResult(result)) {
			MessageDispatcher.getInstance().sendMessage(0);
		} else {
			JSONObject json = new JSONObject(result);
			Bundle data = new Bundle();
			// The parsed list is copied into an ArrayList, which is Serializable, so
			// putSerializable accepts it whatever List implementation the parser returns.
			data.putSerializable("sku_info", new ArrayList<>(BeanJson.parseOrderRefundList(json.getString("sku_info"))));
			// transport_info is optional; without it the Bundle holds only sku_info, so readers
			// must allow that key to be absent.
			if (json.has("transport_info")) {
				data.putSerializable("transport_info", new ArrayList<>(BeanJson.parseTransportList(json.getString("transport_info"))));
			}
			Message msg = new Message();
			msg.what = 1;
			msg.setData(data);
			EventBus.getDefault().post(msg);
		}
	}
}
