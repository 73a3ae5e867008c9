/*
 * Routes order replies to MessageDispatcher codes by URL. The 6001 check runs first. The two
 * payment-sign actions come next, because they pick their own failure codes and must be tested
 * before the shared non-200 path that sends 400. List and detail replies follow, and each has its
 * own empty case.
 */
package com.sellavan.app.net.order;

import com.sellavan.app.bean.order.OrderCouponBean;
import com.sellavan.app.bean.order.OrderDetailBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders: getOrder 2 (OrderDetailBean) / 0 (none); getOrderList 1581 (list) / 1580 (none);
 * getAlipaySign 1561 (sign) / 1560; getWechatPrepayInfo2 1547 (WechatBean) / 1546; 400 refused, 12 login, 10 failed.
 */
public class OrderApiClient extends BaseApiCallback {
	public static OrderApiClient getInstance() {
		return new OrderApiClient();
	}

	@Override
	public void handleResponse(String url, JSONObject response) throws JSONException {
		int code = response.getInt("code");
		String result = response.getString("result");
		MessageDispatcher d = MessageDispatcher.getInstance();
		// Computed once before the branches, so the list path and the detail path apply the same
		// emptiness test to the raw result text.
		boolean empty = isFalseResult(result) || isEmptyResult(result);
		if (code == 6001) {
			d.sendMessage(12);
		} else if (url.contains("a=getAlipaySign")) {
			// The Alipay sign string is passed on as raw text both on success (1561) and on
			// refusal (1560).
			d.sendMessage(code == 200 ? 1561 : 1560, result);
		} else if (url.contains("a=getWechatPrepayInfo2")) {
			if (code == 200) d.sendMessage(1547, BeanJson.parseWechat(result));
			else d.sendMessage(1546, result);
		} else if (code != 200) {
			d.sendMessage(400, result);
		} else if (url.contains("a=getOrderList")) {
			if (empty) d.sendMessage(1580);
			else d.sendMessage(1581, BeanJson.parseOrderListItems(result));
		} else if (empty) {
			d.sendMessage(0);
		} else {
			JSONObject json = new JSONObject(result);
			// order_coupon may be absent or not an object; then an empty OrderCouponBean is used,
			// so the detail bean always has a coupon. order_info, order_goods and refund_info are
			// read with getString, so a missing one throws JSONException.
			JSONObject coupon = json.optJSONObject("order_coupon");
			d.sendMessage(2, new OrderDetailBean(BeanJson.parseOrderInfo(json.getString("order_info")),
					BeanJson.parseOrderGoodList(json.getString("order_goods")),
					coupon == null ? new OrderCouponBean() : BeanJson.parseOrderCoupon(coupon.toString()),
					BeanJson.parseOrderRefundInfo(json.getString("refund_info"))));
		}
	}
}
