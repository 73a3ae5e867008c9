// Shop server stand-in: orders, payment signs, logistics, refunds, addresses, prizes, tickets, wallet, points.
package com.sellavan.server;

import com.google.gson.reflect.TypeToken;
import com.sellavan.server.ShopServer.Req;
import com.sellavan.server.ShopServer.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class OrderHandlers {
	static void register(final ShopServer s) {
		final Store st = s.store;
		// is_pay "0"/"1"; status "0|6" style alternatives; start/nums paging, newest first
		s.on("i", "getOrderList", r -> {
			List<Row> out = new ArrayList<Row>();
			List<String> states = Arrays.asList(r.p("status").split("\\|"));
			for (Row o : Store.where(st.orders, "user_id", r.uid(), "deleted", "0"))
				if ((!r.has("is_pay") || r.p("is_pay").equals(o.s("is_pay"))) && (!r.has("status") || states.contains(o.s("status"))))
					out.add(0, listItem(o));
			int start = r.i("start", 0);
			List<Row> page = start >= out.size() ? new ArrayList<Row>() : out.subList(start, Math.min(out.size(), start + r.i("nums", 10)));
			return page.isEmpty() ? "false" : page;
		});
		s.on("i", "getOrder", r -> {
			Row o = order(st, r);
			int refundable = 0, refunding = 0;
			for (Object g : (List<?>) o.get("goods")) refundable += left(st, o, (Row) g);
			for (Row f : Store.where(st.refunds, "order_sn", o.s("order_sn"), "status", "0")) refunding++;
			return Row.of("order_info", info(o), "order_goods", o.get("goods"), "order_coupon", o.get("order_coupon"),
					"refund_info", Row.of("is_refunding", refunding > 0 ? 1 : 0, "can_refunding", "1".equals(o.s("is_pay")) && refundable > 0 ? 1 : 0));
		});
		s.on("i", "delOrder", r -> {
			Row o = order(st, r);
			if ("1".equals(o.s("is_pay")) && !"2".equals(o.s("status"))) throw ShopServer.fail(400, "订单进行中，不能删除");
			if (!"1".equals(o.s("is_pay"))) restock(st, o);
			o.put("deleted", "1");
			return "订单已删除";
		});
		s.on("i", "received", r -> {
			Row o = order(st, r);
			if (!"1".equals(o.s("status"))) throw ShopServer.fail(400, "订单尚未发货");
			o.with("status", "2", "status_code", "2", "received_time", Store.now());
			return "已确认收货";
		});
		s.on("buy", "getAlipaySign", r -> {
			Row o = unpaid(st, r);
			String body = "out_trade_no=\"" + o.s("order_sn") + "\"&subject=\"" + o.s("product_name") + "\"&total_fee=\"" + o.s("total") + "\"";
			// The sign is the hex of the body's String.hashCode rather than an RSA signature over
			// the order string, though sign_type still says RSA.
			return body + "&sign=\"" + Integer.toHexString(body.hashCode()) + "\"&sign_type=\"RSA\"";
		});
		s.on("buy", "getWechatPrepayInfo2", r -> {
			Row o = unpaid(st, r);
			String nonce = Store.token();
			// The appid and partnerid are fixed, the prepayid is built from the order number
			// instead of being got from WeChat Pay, and the sign is the hex String.hashCode of
			// order number plus nonce rather than the WeChat Pay signature over these fields.
			return Row.of("appid", "wx0000000000000000", "partnerid", "1000000", "prepayid", "wx" + o.s("order_sn"), "package", "Sign=WXPay",
					"noncestr", nonce, "timestamp", String.valueOf(Store.now()), "sign", Integer.toHexString((o.s("order_sn") + nonce).hashCode()));
		});
		s.on("i", "getTransportInfo", r -> {
			Row o = order(st, r);
			if (o.s("transport_no").isEmpty()) throw ShopServer.fail(400, "暂无物流信息");
			return Row.of("transport_company", o.s("transport_name"), "transport_no", o.s("transport_no"), "data", o.get("transport_data"));
		});
		s.on("i", "getCanRefundSkuInfos", r -> {
			Row o = order(st, r);
			if (!"1".equals(o.s("is_pay"))) throw ShopServer.fail(400, "订单未支付");
			List<Row> skus = new ArrayList<Row>();
			for (Object x : (List<?>) o.get("goods")) {
				Row g = (Row) x;
				int n = left(st, o, g);
				if (n > 0) skus.add(g.copy("sku_id", "product_id", "product_name", "figure", "attribute", "unit_price", "nums").with("refund_num", String.valueOf(n), "can_refund_num", n));
			}
			if (skus.isEmpty()) throw ShopServer.fail(400, "没有可退的商品");
			return Row.of("sku_info", skus, "transport_info", "0".equals(o.s("status")) ? Arrays.asList(Row.of("refund_transport_type", "0", "refund_transport_name", "无"))
					: Arrays.asList(Row.of("refund_transport_type", "0", "refund_transport_name", "无"), Row.of("refund_transport_type", "1", "refund_transport_name", "快递寄回")));
		});
		s.on("i", "addRefundBatch", r -> {
			Row o = order(st, r);
			if (!"1".equals(o.s("is_pay"))) throw ShopServer.fail(400, "订单未支付");
			List<Map<String, String>> items = ShopServer.GSON.fromJson(r.need("refund_info", "请选择退款商品"), new TypeToken<List<Map<String, String>>>() {}.getType());
			if (r.p("reason").trim().isEmpty()) throw ShopServer.fail(400, "请填写退款原因");
			List<Row> add = new ArrayList<Row>();
			for (Map<String, String> it : items) {
				Row g = null;
				for (Object x : (List<?>) o.get("goods")) if (((Row) x).s("sku_id").equals(it.get("sku_id"))) g = (Row) x;
				int n = 0;
				try { n = Integer.parseInt(String.valueOf(it.get("nums"))); } catch (NumberFormatException e) { }
				if (g == null || n < 1 || n > left(st, o, g)) throw ShopServer.fail(400, "退款数量超出可退数量");
				add.add(Row.of("refund_no", "RF" + st.id(), "order_sn", o.s("order_sn"), "user_id", o.s("user_id"), "sku_id", g.s("sku_id"),
						"product_name", g.s("product_name"), "figure", g.s("figure"), "nums", n, "refund_total", ShopHandlers.money(g.d("unit_price") * n),
						"reason", r.p("reason"), "refund_transport_type", r.p("refund_transport_type", "0"), "refund_transport_no", r.p("refund_transport_no"),
						"status", "0", "status_name", "审核中", "add_time", Store.now()));
			}
			if (add.isEmpty()) throw ShopServer.fail(400, "请选择退款商品");
			st.refunds.addAll(add);
			return "退款申请已提交";
		});
		s.on("i", "getRefundProcess", r -> {
			// one refund (refund_no), one order's (order_sn) or all the user's
			List<Row> out = r.has("refund_no") ? Store.where(st.refunds, "refund_no", r.p("refund_no"), "user_id", r.uid())
					: r.has("order_sn") ? Store.where(st.refunds, "order_sn", order(st, r).s("order_sn")) : Store.where(st.refunds, "user_id", r.uid());
			return out.isEmpty() ? "false" : out;
		});
		final List<Row> complaints = Store.list();
		s.on("i", "addComplain", r -> {
			String uid = r.uid();
			if (r.has("order_sn")) order(st, r);
			complaints.add(Row.of("complain_id", st.id(), "user_id", uid, "order_sn", r.p("order_sn"), "supplier_code", r.p("supplier_code"),
					"content", r.need("content", "请填写内容"), "add_time", Store.now()));
			return "提交成功，感谢您的反馈";
		});
		s.on("shop", "getAddressListByParentCode", r -> {
			List<Row> out = new ArrayList<Row>();
			for (Row g : Store.where(st.regions, "parent_code", r.p("parent_code", "0"))) out.add(g.copy("code", "name").with("full_name", g.s("name")));
			return out.isEmpty() ? "false" : out;
		});
		s.on("i", "getConsigneeList", r -> {
			List<Row> out = Store.where(st.addresses, "user_id", r.uid());
			return out.isEmpty() ? "false" : out;
		});
		s.on("i", "getConsigneeInfo", r -> address(st, r));
		s.on("i", "addConsigneeInfo", r -> {
			String uid = r.uid();
			Row a = Row.of("consignee_id", st.id(), "user_id", uid, "is_default", "0");
			fill(st, a, r);
			if (Store.where(st.addresses, "user_id", uid).isEmpty()) a.put("is_default", "1");
			st.addresses.add(a);
			if ("1".equals(a.s("is_default"))) setDefault(st, a);
			return a.s("consignee_id");
		});
		s.on("i", "editConsigneeInfo", r -> {
			Row a = address(st, r);
			fill(st, a, r);
			if ("1".equals(a.s("is_default"))) setDefault(st, a);
			return a;
		});
		s.on("i", "delConsigneeInfo", r -> { st.addresses.remove(address(st, r)); return "地址已删除"; });
		s.on("i", "setDefault", r -> { setDefault(st, address(st, r)); return "已设为默认地址"; });
		s.on("i", "getMyPrizeList", r -> {
			List<Row> out = Store.where(prizes(st, r.uid()), "user_id", r.uid());
			return out.isEmpty() ? "false" : Store.page(out, 1, r.i("nums", 100));
		});
		s.on("i", "getMyPrize", r -> {
			Row p = Store.find(prizes(st, r.uid()), "prize_record_id", r.need("prize_record_id", "缺少奖品"));
			if (p == null || !p.s("user_id").equals(r.uid())) throw ShopServer.fail(400, "奖品不存在");
			return p;
		});
		s.on("i", "getTicketList", r -> {
			List<Row> out = Store.where(tickets(st, r.uid()), "user_id", r.uid());
			return out.isEmpty() ? "false" : out;
		});
		s.on("i", "getTicket", r -> {
			Row t = Store.find(tickets(st, r.uid()), "ticket_id", r.need("ticket_id", "缺少票券"));
			if (t == null || !t.s("user_id").equals(r.uid())) throw ShopServer.fail(400, "票券不存在");
			return t;
		});
		s.on("i", "getWalletList", r -> {
			List<Row> out = Store.where(st.wallet, "user_id", r.uid());
			int start = r.i("start", 0);
			return start >= out.size() ? "false" : out.subList(start, Math.min(out.size(), start + r.i("nums", 10)));
		});
		s.on("i", "getPoints", r -> r.user().s("points"));
	}

	/** Order row with the list's fields: goods, count, first figure and name. */
	static Row listItem(Row o) {
		int n = 0;
		for (Object g : (List<?>) o.get("goods")) n += ((Row) g).i("nums");
		return info(o).with("goods", o.get("goods"), "goods_counts", n, "figure", o.get("figure"), "product_name", o.get("product_name"));
	}

	static Row info(Row o) {
		Row i = Row.from(o);
		for (String k : new String[] {"goods", "order_coupon", "transport_data", "deleted"}) i.remove(k);
		return i;
	}

	static Row order(Store st, Req r) {
		Row o = Store.find(st.orders, "order_sn", r.need("order_sn", "缺少订单号"));
		if (o == null || !o.s("user_id").equals(r.uid()) || "1".equals(o.s("deleted"))) throw ShopServer.fail(400, "订单不存在");
		return o;
	}

	static Row unpaid(Store st, Req r) {
		Row o = order(st, r);
		if ("1".equals(o.s("is_pay"))) throw ShopServer.fail(400, "订单已支付");
		if (((Number) o.get("expire_time")).longValue() < Store.now()) throw ShopServer.fail(400, "订单已过期");
		return o;
	}

	/** How many of an order line can still be refunded. */
	static int left(Store st, Row o, Row g) {
		int n = g.i("nums");
		for (Row f : Store.where(st.refunds, "order_sn", o.s("order_sn"), "sku_id", g.s("sku_id"))) n -= f.i("nums");
		return n;
	}

	static void restock(Store st, Row o) {
		for (Object x : (List<?>) o.get("goods")) {
			Row g = st.goods.get(((Row) x).s("product_id"));
			if (g != null) g.put("stock", g.i("stock") + ((Row) x).i("nums"));
		}
		if (o.get("order_coupon") instanceof Row) {
			Row c = Store.find(st.coupons, "coupon_id", ((Row) o.get("order_coupon")).s("coupon_id"));
			if (c != null) c.put("is_used", "0");
		}
	}

	static Row address(Store st, Req r) {
		Row a = Store.find(st.addresses, "consignee_id", r.need("consignee_id", "缺少地址"));
		if (a == null || !a.s("user_id").equals(r.uid())) throw ShopServer.fail(400, "地址不存在");
		return a;
	}

	static void fill(Store st, Row a, Req r) {
		for (String k : new String[] {"name", "phone", "address", "area_id"}) if (r.p(k).trim().isEmpty()) throw ShopServer.fail(400, "请填写完整的收货信息");
		StringBuilder region = new StringBuilder();
		for (Row g = Store.find(st.regions, "code", r.p("area_id")); g != null; g = Store.find(st.regions, "code", g.s("parent_code"))) region.insert(0, g.s("name"));
		if (region.length() == 0) throw ShopServer.fail(400, "请选择所在地区");
		a.with("name", r.p("name"), "phone", r.p("phone"), "area_id", r.p("area_id"), "address", r.p("address"), "sub_address", r.p("address"),
				"sup_address", region.toString(), "is_default", "1".equals(r.p("is_default")) ? "1" : a.s("is_default"));
	}

	static void setDefault(Store st, Row a) {
		for (Row x : Store.where(st.addresses, "user_id", a.s("user_id"))) x.put("is_default", x == a ? "1" : "0");
	}

	/** Each user's prizes and tickets are handed out on first look (a welcome gift and an entry ticket). */
	static List<Row> prizes(Store st, String uid) {
		if (Store.where(st.prizes, "user_id", uid).isEmpty())
			st.prizes.add(Row.of("prize_record_id", st.id(), "prize_id", "1", "user_id", uid, "prize_name", "新人礼包", "name", "新人礼包",
					"price", "0.00", "nums", "1", "figure", Store.IMG + "prize/1.png", "product_id", "4", "add_time", Store.now(), "status", "0",
					"receiver", "", "phone", "", "address", "", "transport_name", "", "transport_no", "", "transport_status", "0", "transport_type", "0"));
		return st.prizes;
	}

	static List<Row> tickets(Store st, String uid) {
		if (Store.where(st.tickets, "user_id", uid).isEmpty()) {
			String id = st.id();
			st.tickets.add(Row.of("ticket_id", id, "user_id", uid, "name", "展会门票", "qrcode", "8800" + id + "0001", "status", "1",
					"qrcode_url", Store.IMG + "ticket/" + id + ".png", "add_time", Store.now()));
		}
		return st.tickets;
	}
}
