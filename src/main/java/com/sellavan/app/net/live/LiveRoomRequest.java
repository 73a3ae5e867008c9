/*
 * Handles replies from four live-room endpoints (start, stop, live info and own living info),
 * routing each by URL substring to a handler that reads code and result and dispatches a
 * MessageDispatcher id. Start and own-living-info replies are parsed into LiveRoomInfoBean, live
 * info into LiveInfoBean.
 */
package com.sellavan.app.net.live;

import com.sellavan.app.bean.live.LiveInfoBean;
import com.sellavan.app.bean.live.LiveRoomInfoBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.nostra13.universalimageloader.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomRequest extends BaseApiCallback {

	/**
	 * Each call builds a new handler; the class holds no fields.
	 */
	public static LiveRoomRequest getInstance() {
		return new LiveRoomRequest();
	}

	@Override
	protected int getRequestCode(String url) {

		// getLiveInfo and getMyLivingInfo are distinct substrings, so the check order does not
		// change which branch matches.
		if (url.contains("c=live&a=startLive")) {
			return 1652;
		} else if (url.contains("c=live&a=stopLive")) {
			return 1653;
		} else if (url.contains("c=live&a=getLiveInfo")) {
			return 1697;
		} else if (url.contains("c=live&a=getMyLivingInfo")) {
			return 1694;
		}

		return super.getRequestCode(url);
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		if (url.contains("c=live&a=startLive")) {
			handleStartLive(response);
		} else if (url.contains("c=live&a=stopLive")) {
			handleStopLive(response);
		} else if (url.contains("c=live&a=getLiveInfo")) {
			handleLiveInfo(response);
		} else if (url.contains("c=live&a=getMyLivingInfo")) {
			handleMyLivingInfo(response);
		}

	}

	private void handleStopLive(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		switch (code) {
		case 200:
			boolean isSuccess = "1".equals(result);
			break;

		default:
			break;
		}
	}

	private void handleStartLive(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		L.i("", result);
		switch (code) {
		case 200:
			// Empty result, failed parse and any unlisted code all use 1651; only the last also
			// carries the raw result.
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1651);
			} else {
				LiveRoomInfoBean myself_livingInfo = BeanJson.parseLiveRoomInfo(result);
				if (myself_livingInfo == null) {
					MessageDispatcher.getInstance().sendMessage(
							1651);
					return;
				}

				MessageDispatcher.getInstance().sendMessage(
						1650,
						myself_livingInfo);
			}
			break;
		case 6001:
			MessageDispatcher.getInstance().sendMessage(12);
			break;
		// 10004 is forwarded under its own value, and 6001 as 12, both with no payload.
		case 10004:
			MessageDispatcher.getInstance().sendMessage(10004);
			break;
		default:
			MessageDispatcher.getInstance().sendMessage(
					1651, result);
			break;
		}
	}

	private void handleMyLivingInfo(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		L.i("", result);
		switch (code) {
		case 200:
			// Empty result, null parse and failure all dispatch 1694, which is also this URL's
			// request code; only the failure carries the result, and success is 1693.
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1694);
			} else {
				LiveRoomInfoBean myself_livingInfo = BeanJson.parseLiveRoomInfo(result);
				if (myself_livingInfo == null) {
					MessageDispatcher.getInstance().sendMessage(
							1694);
					return;
				}

				MessageDispatcher.getInstance().sendMessage(
						1693,
						myself_livingInfo);
			}
			break;
		default:
			MessageDispatcher.getInstance().sendMessage(
					1694,
					result);
			break;
		}
	}

	private void handleLiveInfo(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		L.i("", result);
		switch (code) {
		case 200:
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1695);
			} else {
				LiveInfoBean liveInfo = BeanJson.parseLiveInfo(result);
				if (liveInfo == null) {
					MessageDispatcher.getInstance().sendMessage(
							1695);
					return;
				}
				MessageDispatcher.getInstance().sendMessage(
						1696,
						liveInfo);
			}
			break;
		// A failure is sent as 1697, the same value getRequestCode returns for this URL, while
		// empty and null parses use 1695 and success 1696.
		default:
			MessageDispatcher.getInstance()
					.sendMessage(1697, result);
			break;
		}
	}
}
