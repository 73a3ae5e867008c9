/*
 * Turns a channel-list reply into app messages: handleResponse reads the integer code and the
 * result string. On code 200 it parses the result, a JSON array, into ChannelBean objects with
 * parseChannels and dispatches them through MessageDispatcher. Other codes dispatch the raw result
 * instead.
 */
package com.sellavan.app.net.home;

import com.sellavan.app.bean.home.ChannelBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRequest extends BaseApiCallback {
	/**
	 * Builds a new object on each call; the class holds no fields, so instances share no state.
	 */
	public static ChannelRequest getInstance() {
		return new ChannelRequest();
	}

	@Override
	public void handleResponse(String url, JSONObject response)
			throws JSONException {

		int code = response.getInt("code");
		String result = response.getString("result");
		switch (code) {
		case 200:
			// Code 200 with an empty result still goes out, as 1520 with no list attached.
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1520);
			} else {
				List<ChannelBean> channelList = parseChannels(result);
				if (channelList == null) {
					MessageDispatcher.getInstance().sendMessage(
							1520);
					return;
				}
				MessageDispatcher.getInstance().sendMessage(
						1521,
						channelList);
			}
			break;
		default:
			MessageDispatcher.getInstance().sendMessage(
					1522,
					result);
			break;
		}
	}

	/**
	 * Each array element must carry option, type, value, image and channel_name, or
	 * getInt/getString throws and the whole list is lost; an empty array yields an empty list.
	 */
	private List<ChannelBean> parseChannels(String channel_info)
			throws JSONException {
		List<ChannelBean> channelList = new ArrayList<ChannelBean>();
		JSONArray jsonArray = new JSONArray(channel_info);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject childJsonObject = jsonArray.getJSONObject(i);
			int option = childJsonObject.getInt("option");
			int type = childJsonObject.getInt("type");
			String cValue = childJsonObject.getString("value");
			String image = childJsonObject.getString("image");
			String channelName = childJsonObject.getString("channel_name");
			ChannelBean channel = new ChannelBean(option, type, cValue, image,
					channelName);
			channelList.add(channel);
		}
		return channelList;
	}

	@Override
	protected int getRequestCode(String url) {
		return 1523;
	}

}
