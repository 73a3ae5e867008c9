/*
 * Handles replies from three shop endpoints (index page, load-more and new-recommend product
 * lists), picking a handler by a substring of the request URL. Each handler reads code and result,
 * logs the result and dispatches through MessageDispatcher one id for an empty result, one for
 * parsed data and one carrying the raw result for any non-200 code. The index-page path also
 * caches the raw result in UserPrefs and has parseHomeModule split it into a HomeModuleBean.
 * getRequestCode matches the same substrings as handleResponse, so a new endpoint needs an entry
 * in both.
 */
package com.sellavan.app.net.home;

import com.sellavan.app.bean.cart.FinishProductListBean;
import com.sellavan.app.bean.home.ChannelBean;
import com.sellavan.app.bean.home.HomeModuleBean;
import com.sellavan.app.bean.home.HomeZiziBean;
import com.sellavan.app.bean.home.HomeZiziBeans;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.StringUtil;
import com.sellavan.app.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRequest extends BaseApiCallback {
	public static HomeRequest getInstance() {
		return new HomeRequest();
	}

	@Override
	public void handleResponse(String url, JSONObject response)
			throws JSONException {
		// The checks use contains, so a URL with none of the three substrings dispatches nothing.
		if (url.contains("c=shop&a=getIndexPageInfo")) {

			handleIndexPageInfo(response);
		} else if (url.contains("c=shop&a=loadMore")) {

			handleLoadMore(response);
		} else if (url.contains("c=shop&a=getNewRecommendProductList")) {

			handleNewRecommend(response);
		}

	}

	private void handleLoadMore(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		LogUtil.debug("HomeFragment", result);
		switch (code) {
		case 200:
			// isEmptyResult here is this class's own override, so "[]", "false" and "" all count
			// as empty.
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance()
						.sendMessage(1504);
			} else {
				List<FinishProductListBean> productList = BeanJson
						.parseProductList(result);
				MessageDispatcher.getInstance().sendMessage(
						1505,
						productList);
			}
			break;
		default:
			MessageDispatcher.getInstance().sendMessage(
					1506,
					result);
			break;
		}

	}

	private void handleIndexPageInfo(JSONObject response)
			throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		LogUtil.debug("HomeFragment", result);
		LogUtil.debug("HomeInfo", "88");
		switch (code) {
		case 200:
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1500);
			} else {

				// The raw JSON is saved before parsing, so it is stored even when parseHomeModule
				// later throws; the success message 1501 is sent from parseHomeModule, not from
				// this method.
				UserPrefs.saveHomeInfo(result);
				LogUtil.debug("HomeInfo", result);
				parseHomeModule(result);
			}
			break;
		default:
			MessageDispatcher.getInstance().sendMessage(
					1502,
					result);
			break;
		}

	}

	private void handleNewRecommend(JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		LogUtil.debug("getHomeNewInfo", result);
		switch (code) {
		case 200:
			if (isEmptyResult(result)) {
				MessageDispatcher.getInstance().sendMessage(
						1850);
			} else {

				List<FinishProductListBean> result_list = BeanJson
						.parseProductList(result);
				MessageDispatcher.getInstance().sendMessage(
						1851,
						result_list);
			}
			break;
		default:
			MessageDispatcher.getInstance().sendMessage(
					1852,
					result);
			break;
		}
	}

	@Override
	protected int getRequestCode(String url) {
		if (url.contains("c=shop&a=getIndexPageInfo")) {
			return 1503;
		} else if (url.contains("c=shop&a=loadMore")) {
			return 1507;
		} else if (url.contains("c=shop&a=getNewRecommendProductList")) {
			return 1853;
		}
		// Any other URL gets 400; this method does not defer to the base class.
		return 400;
	}

	/**
	 * Splits the index-page JSON into sections and dispatches one HomeModuleBean as 1501.
	 * banner_info, channel_info, seckill_info, pintuan_info, hot_info, recommend_info and
	 * opening_ad are read with getString, so a missing key throws JSONException before any
	 * message. redbag_url, guess_info and act_info default to an empty string when absent. A
	 * section is parsed only when not empty; otherwise its module field is left unset.
	 */
	public void parseHomeModule(String result) throws JSONException {

		JSONObject jsonobject = new JSONObject(result);
		String banner_info = jsonobject.getString("banner_info");
		String channel_info = jsonobject.getString("channel_info");
		String zizi_info = jsonobject.optString("");
		String opera_info = "";
		String seckill_info = jsonobject.getString("seckill_info");
		jsonobject.getString("pintuan_info");
		String hot_info = jsonobject.getString("hot_info");
		String recommend_info = jsonobject.getString("recommend_info");
		String opening_ad = jsonobject.getString("opening_ad");
		String redbag_url = "";
		
		if (jsonobject.has("redbag_url")) {
			redbag_url = jsonobject.getString("redbag_url");
		}
		String guess_info = "";
		if (jsonobject.has("guess_info")) {
			guess_info = jsonobject.getString("guess_info");
		}
		LogUtil.debug("HomeInfo", opening_ad);
		if (jsonobject.has("act_info")) {
			opera_info = jsonobject.getString("act_info");
		}
		HomeModuleBean module = new HomeModuleBean();
		if (!isEmptyResult(banner_info)) {
			module.bannerBeanList = StringUtil.parseBannerList(banner_info);
		}
		if (!isEmptyResult(channel_info)) {
			module.channelBeanList = parseChannels(channel_info);
		}
		if (!isEmptyResult(zizi_info)) {
			module.ziziBeanList = parseZiziBeans(zizi_info);
		}
		if (!isEmptyResult(opera_info)) {
			module.operationBeanList = BeanJson.parseOperationList(opera_info);
		}
		if (!isEmptyResult(seckill_info)) {
			// Only the seckill parse is guarded: a failure is printed and leaves seckillListBean
			// unset while later sections still load, whereas errors from the other parsers
			// propagate to the caller.
			try {
				module.seckillListBean = BeanJson.parseSeckillList(seckill_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!isEmptyResult(hot_info)) {
			List<FinishProductListBean> hotProduct = BeanJson
					.parseProductList(hot_info);
			module.hotProductList = hotProduct;
		}
		if (!isEmptyResult(recommend_info)) {
			List<FinishProductListBean> newProductList = BeanJson
					.parseProductList(recommend_info);
			module.newProductList = newProductList;
		}
		if (!isEmptyResult(guess_info)) {
			List<FinishProductListBean> guessProductList = BeanJson
					.parseProductList(guess_info);
			module.guessProductList = guessProductList;
		}
		// These two are checked with StringUtil.isEmpty rather than isEmptyResult and are stored
		// as plain strings, not parsed.
		if (!StringUtil.isEmpty(opening_ad)) {
			module.opening_ad = opening_ad;
		}
		if (!StringUtil.isEmpty(redbag_url)) {
			module.redbag_url = redbag_url;
		}
		MessageDispatcher.getInstance().sendMessage(
				1501, module);

	}

	/**
	 * A missing key in any element throws and loses the whole channel list.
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

	/**
	 * Groups parsed entries two per HomeZiziBeans, filling name/oper_no from the even index and
	 * name2/oper_no2 from the next one.
	 */
	private List<HomeZiziBeans> parseZiziBeans(String zizi_info) {
		List<HomeZiziBeans> channelList = new ArrayList<HomeZiziBeans>();
		List<HomeZiziBean> gsonList = BeanJson.parseZiziList(zizi_info);
		int ziziSize = gsonList.size();

		// pairs up entries; an odd last entry is paired with itself
		for (int i = 0; i < ziziSize; i++) {

			if (i % 2 == 0) {
				HomeZiziBeans channel = new HomeZiziBeans();
				channel.setName(gsonList.get(i).getName());
				channel.setOper_no(gsonList.get(i).getOper_no());

				// Trace: with 3 entries, i=0 pairs with index 1 since 0 < 2; at i=2 the size is
				// odd and 2 < 2 fails, so index 2 fills both halves, giving 2 beans. With 4
				// entries every even i has a partner, again 2 beans; an empty list gives none.
				if (ziziSize % 2 == 0 || i < ziziSize - 1) {
					channel.setName2(gsonList.get(i + 1).getName());
					channel.setOper_no2(gsonList.get(i + 1).getOper_no());
				} else {
					channel.setName2(gsonList.get(i).getName());
					channel.setOper_no2(gsonList.get(i).getOper_no());
				}
				channelList.add(channel);
			}
		}
		return channelList;
	}

	@Override
	protected boolean isEmptyResult(String result) {
		if ("[]".equals(result) || "false".equals(result) || "".equals(result)) {
			return true;
		}
		return false;
	}

}
