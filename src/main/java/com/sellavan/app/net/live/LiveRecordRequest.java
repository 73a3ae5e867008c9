/*
 * Handles three live endpoints: record/video info, IM messages and comments. Record and video info
 * share one handler that needs both live_info and play_set and merges them into a LiveRecordBean.
 * IM messages and comments share handlePagedResponse, which takes the message ids to use, so one
 * parser serves both. In both calls the failure id passed in equals the request code
 * getRequestCode returns for that URL.
 */
package com.sellavan.app.net.live;

import android.text.TextUtils;

import com.sellavan.app.bean.PageBean;
import com.sellavan.app.bean.live.LiveCommentBean;
import com.sellavan.app.bean.live.LiveRecordBase;
import com.sellavan.app.bean.live.LiveRecordBean;
import com.sellavan.app.bean.live.LiveRecordPlay;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRecordRequest extends BaseApiCallback {

	public static LiveRecordRequest getInstance() {
		return new LiveRecordRequest();
	}

	@Override
	protected int getRequestCode(String url) {

		if (url.contains("c=live&a=getRecordInfo") || url.contains("c=live&a=getVideoInfo")) {
			return 1683;
		} else if (url.contains("c=live&a=getImMessage")) {
			return 1686;
		} else if (url.contains("c=live&a=comment")) {
			return 1689;
		}
		return super.getRequestCode(url);
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		if (url.contains("c=live&a=getRecordInfo") || url.contains("c=live&a=getVideoInfo")) {
			handleRecordInfo(response);
		} else if (url.contains("c=live&a=getImMessage")) {

			handlePagedResponse(response, 1684,
					1685,
					1686);
		} else if (url.contains("c=live&a=comment")) {

			handlePagedResponse(response,
					1687,
					1688,
					1689);
		}
	}

	private void handleRecordInfo(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		LogUtil.debug("result", result);
		switch (code) {
		case 200:
			// This first check uses TextUtils.isEmpty, true only for null or zero length; other
			// empty markers go on to the JSON parse below.
			if (TextUtils.isEmpty(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1681);
			} else {
				JSONObject jsonObject = new JSONObject(result);
				String live_info = jsonObject.getString("live_info");
				String play_set = jsonObject.getString("play_set");
				// Both sections must be present (getString throws otherwise) and non-empty; losing
				// either one drops the whole record as 1681.
				if (isEmptyResult(live_info) || isEmptyResult(play_set)) {
					MessageDispatcher.getInstance().sendMessage(
							1681);
					return;
				}
				LiveRecordBase liveRecordBase = BeanJson.parseLiveRecordBase(live_info);
				List<LiveRecordPlay> play_sets = BeanJson.parseLiveRecordPlays(play_set);
				if (liveRecordBase == null || play_sets == null) {
					MessageDispatcher.getInstance().sendMessage(
							1681);
					return;
				}
				LiveRecordBean liveRecordBean = new LiveRecordBean();
				liveRecordBean.setLiveRecordBase(liveRecordBase);
				liveRecordBean.setPlay_set(play_sets);
				MessageDispatcher.getInstance().sendMessage(
						1680,
						liveRecordBean);
			}
			break;
		case 6001:
			MessageDispatcher.getInstance().sendMessage(12);
			break;
		default:
			MessageDispatcher.getInstance().sendMessage(
					1682,
					result);
			break;
		}
	}

	/**
	 * success, empty and failed are the ids to dispatch. page_info must be non-empty and parse
	 * into a PageBean, or the empty id is sent. The list may be empty, in which case the success
	 * message still goes out with null comments. For the comment URL the ids are 1687, 1688 and
	 * 1689.
	 */
	private void handlePagedResponse(JSONObject response, int success, int empty, int failed)
			throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		switch (code) {
		case 200:
			// Both page_info and list are read with getString, so a reply missing either key
			// throws before any message is sent.
			JSONObject jsonObject = new JSONObject(result);
			String page_info = jsonObject.getString("page_info");
			String list = jsonObject.getString("list");
			if (isEmptyResult(page_info)) {
				MessageDispatcher.getInstance().sendMessage(empty);
				return;
			}
			PageBean pageBean = BeanJson.parsePage(page_info);
			if (pageBean == null) {
				MessageDispatcher.getInstance().sendMessage(empty);
				return;
			}
			List liveComments = null;
			if (!isEmptyResult(list)) {
				liveComments = BeanJson.parseLiveComments(list);
			}
			LiveCommentBean liveCommentBean = new LiveCommentBean();
			liveCommentBean.setPageBean(pageBean);
			liveCommentBean.setLiveComments(liveComments);
			MessageDispatcher.getInstance().sendMessage(success, liveCommentBean);
			break;
		case 6001:
			MessageDispatcher.getInstance().sendMessage(12);
			// falls through so the failure is reported as well
		default:
			MessageDispatcher.getInstance().sendMessage(failed, result);
			break;

		}
	}
}
