// Shop server stand-in: home page and its splash image, goods, channels, categories, search, seckill, favourites, cart.
package com.sellavan.server;

import com.sellavan.server.ShopServer.Req;
import com.sellavan.server.ShopServer.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the shop, cart, favourites, coupon and buy routes on a ShopServer; each route is a
 * lambda that reads request params and reads or changes the server's shared in-memory Store.
 * cart() recomputes every cart row's price, subtotal and type from its product on each call, and
 * it totals only the selected rows. checkOrder() builds on cart() and adds freight (10 when
 * carrier_id is 2), at most one unused, unexpired coupon whose discount is capped at the order
 * total, and the default or chosen address. For example, an order of 100.00 with carrier 2 and a
 * coupon priced 20 gives a pay_total of 90.00. checkout reuses checkOrder() and then takes stock,
 * adds sales, moves the selected cart rows into a new unpaid order and marks the coupon used, so
 * rows must be selected and an address must exist beforehand. Many routes answer "false" instead
 * of an empty list.
 */
class ShopHandlers {
	static void register(final ShopServer s) {
		final Store st = s.store;
		// the splash image of the home reply's opening_ad, served with the uploads
		st.uploads.add(Row.of("name", "opening.png", "user_id", "0", "bytes", openingImage()));
		final Row ad = Row.of("image_version", 1, "imageurl", Store.IMG + "upload/opening.png", "image_starttime", Store.now() - 3600,
				"image_deadtime", Store.now() + 30 * 86400, "extras", "");
		s.on("shop", "getIndexPageInfo", r -> {
			List<Row> all = new ArrayList<Row>(st.goods.values());
			List<Row> zizi = new ArrayList<Row>();
			for (Row a : st.acts) zizi.add(a.copy("name", "oper_no"));
			return Row.of("banner_info", st.banners, "channel_info", st.channels, "", zizi, "act_info", st.acts,
					"seckill_info", seckillInfo(st), "pintuan_info", "[]", "hot_info", Store.page(all, 1, 4),
					"recommend_info", Store.page(all, 1, 6), "guess_info", Store.page(all, 1, 6), "opening_ad", ad, "redbag_url", "");
		});
		// pages of the catalogue ("[]" past the end), for the home list's load more and the new-goods list
		ShopServer.Handler more = r -> {
			List<Row> p = Store.page(new ArrayList<Row>(st.goods.values()), r.i("page", 1), r.i("nums", r.i("page_size", 10)));
			return p.isEmpty() ? "[]" : p;
		};
		s.on("shop", "loadMore", more);
		s.on("shop", "getNewRecommendProductList", more);
		s.on("shop", "getChannelList", r -> st.channels);
		// the cart, with the user's best coupon for its selected rows ("false": none)
		s.on("cart", "getCartList", r -> {
			Row c = cart(st, r.uid()), best = null;
			for (Row k : Store.where(st.coupons, "user_id", r.uid(), "is_used", "0"))
				if (k.d("minimum") <= ((Row) c.get("total")).d("order_total") && ((Number) k.get("expire_time")).longValue() > Store.now()
						&& (best == null || k.d("price") > best.d("price"))) best = k;
			return c.with("coupon", best == null ? "false" : best);
		});
		s.on("shop", "getProductDetail", r -> {
			Row g = st.product(r.need("product_id", "缺少商品"));
			Row u = r.optUser();
			if (u != null) {
				Row old = Store.find(Store.where(st.footprints, "user_id", u.s("user_id")), "product_id", g.s("product_id"));
				if (old != null) st.footprints.remove(old);
				st.footprints.add(Row.of("user_id", u.s("user_id"), "product_id", g.s("product_id"), "add_time", Store.now()));
			}
			boolean fav = u != null && !Store.where(st.favs, "user_id", u.s("user_id"), "product_id", g.s("product_id")).isEmpty();
			return Row.from(g).with("is_fav", fav ? "1" : "0", "gallery", java.util.Arrays.asList(Row.of("image", g.s("figure"))),
					"sku_info", java.util.Arrays.asList(Row.of("sku_id", g.s("sku_id"), "attribute", g.s("attribute"),
							"price", g.s("unit_price"), "stock", g.s("stock"))));
		});
		s.on("shop", "getProductBatch", r -> {
			List<Row> out = new ArrayList<Row>();
			for (String id : r.p("product_ids").split("[,|]")) if (st.goods.containsKey(id.trim())) out.add(st.goods.get(id.trim()));
			return out.isEmpty() ? "false" : out;
		});
		// the goods list with filters: catalog_id (category), keyword; start/nums paging
		ShopServer.Handler page = r -> {
			List<Row> hits = new ArrayList<Row>();
			String kw = r.p("keyword").trim(), cat = r.p("catalog_id", r.p("cat_id"));
			for (Row g : st.goods.values())
				if ((kw.isEmpty() || g.s("name").contains(kw)) && (cat.isEmpty() || cat.equals(g.s("cat_id")))) hits.add(g);
			int start = r.i("start", 0), nums = r.i("nums", 10);
			List<Row> list = start >= hits.size() ? new ArrayList<Row>() : hits.subList(start, Math.min(hits.size(), start + nums));
			return Row.of("screen_info", Row.of("criteria_type_id", cat, "catalog_list", st.categories),
					"page_data", list, "list", list, "total", hits.size());
		};
		s.on("shop", "page", page);
		s.on("shop", "search", page);
		// status: 1 = on sale now, 2 = coming; start/nums paging
		s.on("shop", "getSecKillList3", r -> {
			List<Row> list = new ArrayList<Row>();
			long now = Store.now();
			for (Row g : st.goods.values()) {
				if (!"1".equals(g.s("is_seckill"))) continue;
				boolean on = ((Number) g.get("sell_time_start")).longValue() <= now;
				if (!r.has("status") || r.p("status").equals(on ? "1" : "2")) list.add(g);
			}
			int start = r.i("start", 0);
			return start >= list.size() ? "false" : list.subList(start, Math.min(list.size(), start + r.i("nums", 10)));
		});
		s.on("i", "getFavProductList", r -> {
			List<Row> out = new ArrayList<Row>();
			for (Row f : Store.where(st.favs, "user_id", r.uid())) out.add(Row.from(st.product(f.s("product_id"))).with("fav_time", f.get("add_time")));
			return out.isEmpty() ? "false" : out;
		});
		s.on("i", "deleteFavProduct", r -> {
			List<Row> f = Store.where(st.favs, "user_id", r.uid(), "product_id", r.p("product_id"));
			if (f.isEmpty()) throw ShopServer.fail(400, "未收藏该商品");
			st.favs.removeAll(f);
			return "已取消收藏";
		});
		s.on("buy", "checkOrder", r -> checkOrder(st, r));
		s.on("buy", "useCoupon", r -> {
			Row o = checkOrder(st, r);
			Row c = (Row) o.get("coupon_info");
			if (c == null) throw ShopServer.fail(400, "该优惠券不可用");
			return Row.of("total", o.get("total"), "coupon_info", c);
		});
		s.on("buy", "checkout", r -> {
			Row o = checkOrder(st, r);
			if ("false".equals(o.get("consignee_info"))) throw ShopServer.fail(400, "请选择收货地址");
			Row a = (Row) o.get("consignee_info"), t = (Row) o.get("total");
			String uid = r.uid(), sn = "SN" + System.currentTimeMillis() + st.id();
			List<Row> goods = new ArrayList<Row>();
			for (Row c : Store.where(st.carts, "user_id", uid, "is_selected", "1")) {
				Row g = st.product(c.s("product_id"));
				g.put("stock", g.i("stock") - c.i("nums"));
				g.put("sales", g.i("sales") + c.i("nums"));
				goods.add(c.copy("product_id", "sku_id", "product_name", "figure", "attribute", "nums", "unit_price", "sub_total")
						.with("order_goods_id", st.id(), "order_sn", sn, "b2c_product_id", c.s("product_id")));
				st.carts.remove(c);
			}
			Row coupon = (Row) o.get("coupon_info");
			if (coupon != null) Store.find(st.coupons, "coupon_id", coupon.s("coupon_id")).put("is_used", "1");
			long now = Store.now();
			Row order = Row.of("order_sn", sn, "order_id", st.id(), "user_id", uid, "is_pay", "0", "status", "0", "status_code", "0",
					"add_time", now, "expire_time", now + 1800, "total", t.s("pay_total"), "pay_total", t.s("pay_total"),
					"order_total", t.s("order_total"), "freight", t.s("freight"), "coupon_free", t.s("coupon_free"), "full_cut_free", "0.00",
					"buyer", a.s("name"), "phone", a.s("phone"), "address", a.s("sup_address") + a.s("address"),
					"remark", r.p("remark"), "pay_type_id", r.p("pay_type_id", "3"), "pay_type_name", "3".equals(r.p("pay_type_id", "3")) ? "支付宝" : "微信支付",
					"carrier_id", r.p("carrier_id", "1"), "transport_no", "", "transport_name", "", "supplier_code", "0", "deleted", "0",
					"goods", goods, "figure", goods.get(0).s("figure"), "product_name", goods.get(0).s("product_name"),
					"order_coupon", coupon == null ? "false" : Row.of("coupon_id", coupon.s("coupon_id"), "coupon_type", coupon.s("coupon_type"), "total", t.s("coupon_free")),
					"wallet_pay", "0.00", "payed_type", 0, "is_has_package", 0, "is_adv_payment", "0", "source", r.p("source"));
			st.orders.add(order);
			return Row.of("order_sn", sn, "order_name", goods.get(0).s("product_name"), "pay_type_id", order.s("pay_type_id"),
					"total", t.s("pay_total"), "user_id", uid, "product_url", "http://app.shop.example/index.php?c=shop&a=product&id=" + goods.get(0).s("product_id"));
		});
		s.on("i", "couponList", r -> {
			List<Row> out = new ArrayList<Row>();
			for (Row c : Store.where(st.coupons, "user_id", r.uid(), "is_used", "0"))
				if (!"1".equals(r.p("check_time")) || ((Number) c.get("expire_time")).longValue() > Store.now()) out.add(c);
			return out.isEmpty() ? "false" : Store.page(out, 1, r.i("nums", 100));
		});
		s.on("coupon", "exchangeCoupon", r -> {
			String uid = r.uid();
			Row code = Store.find(st.couponCodes, "code", r.need("coupon_sn", "兑换码不能为空!").trim().toUpperCase());
			if (code == null) throw ShopServer.fail(400, "兑换码无效");
			if (!Store.where(st.coupons, "user_id", uid, "from_code", code.s("code")).isEmpty()) throw ShopServer.fail(400, "该兑换码已使用");
			st.coupons.add(Row.of("coupon_id", st.id(), "user_id", uid, "price", code.s("price"), "minimum", code.s("minimum"), "coupon_type", "1",
					"name", code.s("name"), "expire_time", Store.now() + 30 * 86400, "is_used", "0", "from_code", code.s("code")));
			return "兑换成功";
		});
		s.on("i", "getBoughtGoodsList", r -> {
			List<Row> out = new ArrayList<Row>();
			java.util.Set<String> seen = new java.util.HashSet<String>();
			for (Row o : Store.where(st.orders, "user_id", r.uid(), "is_pay", "1"))
				for (Object x : (List<?>) o.get("goods")) {
					Row g = (Row) x;
					if (seen.add(g.s("product_id"))) out.add(g.copy("product_id", "b2c_product_id", "product_name", "figure", "unit_price", "order_sn"));
				}
			return out.isEmpty() ? "false" : out;
		});
	}

	/** The checkout preview of the selected cart rows: goods, consignee, carriers, coupon and totals. */
	static Row checkOrder(Store st, Req r) {
		String uid = r.uid();
		List<Row> rows = Store.where(st.carts, "user_id", uid, "is_selected", "1");
		if (rows.isEmpty()) throw ShopServer.fail(400, "购物车中没有选中的商品");
		Row c = cart(st, uid);
		double total = ((Row) c.get("total")).d("order_total");
		List<Row> normal = new ArrayList<Row>(), seckill = new ArrayList<Row>();
		for (Row x : rows) ("1".equals(x.s("type")) ? seckill : normal).add(x);
		double freight = "2".equals(r.p("carrier_id")) ? 10 : 0, free = 0;
		Row coupon = null;
		if (r.has("coupon_id") && !"0".equals(r.p("coupon_id"))) {
			Row k = Store.find(Store.where(st.coupons, "user_id", uid, "is_used", "0"), "coupon_id", r.p("coupon_id"));
			if (k != null && k.d("minimum") <= total && ((Number) k.get("expire_time")).longValue() > Store.now()) {
				coupon = Row.of("coupon_id", k.s("coupon_id"), "coupon_type", k.s("coupon_type"));
				free = Math.min(total, k.d("price"));
			}
		}
		Row addr = null;
		String cid = r.p("consignee_id");
		for (Row a : Store.where(st.addresses, "user_id", uid))
			if (cid.isEmpty() ? "1".equals(a.s("is_default")) || addr == null : cid.equals(a.s("consignee_id"))) addr = a;
		Row goods = Row.of("0", normal);
		if (!seckill.isEmpty()) goods.put("1", seckill);
		return Row.of("cart_info", c.get("cart_info"), "order_goods", goods, "consignee_info", addr == null ? "false" : addr,
				"carrier_info", Row.of("1", "快递包邮", "2", "顺丰速运(+10元)"), "coupon_info", coupon,
				"total", Row.of("order_total", money(total), "freight", money(freight), "coupon_free", money(free),
						"full_cut_free", "0.00", "pay_total", money(total + freight - free)));
	}

	static Row seckillInfo(Store st) {
		List<Row> list = new ArrayList<Row>();
		for (Row g : st.goods.values()) if ("1".equals(g.s("is_seckill"))) list.add(g);
		long start = list.isEmpty() ? 0 : ((Number) list.get(0).get("sell_time_start")).longValue();
		long end = list.isEmpty() ? 0 : ((Number) list.get(0).get("sell_time_end")).longValue();
		return Row.of("now_time", Store.now(), "sell_time_start", start, "sell_time_end", end, "list", list);
	}

	/** The user's cart: rows, counts and totals of the selected rows. */
	static Row cart(Store st, String uid) {
		List<Row> rows = Store.where(st.carts, "user_id", uid);
		double total = 0;
		int count = 0;
		boolean seckill = false;
		for (Row c : rows) {
			Row g = st.product(c.s("product_id"));
			c.with("unit_price", g.s("unit_price"), "origin_unit_price", g.s("origin_price"), "leavings", g.s("stock"),
					"sub_total", money(g.d("unit_price") * c.i("nums")), "type", g.s("is_seckill"));
			if ("1".equals(c.s("is_selected"))) { total += g.d("unit_price") * c.i("nums"); count += c.i("nums"); }
			seckill |= "1".equals(g.s("is_seckill"));
		}
		return Row.of("cart_info", Row.of("sku_counts", rows.size(), "selected_counts", count, "has_seckill", seckill ? "1" : "0",
				"now_time", Store.now(), "has_direct_supplier", "0"),
				"goods_list", rows, "total", Row.of("order_total", money(total), "pay_total", money(total), "freight", "0.00",
				"coupon_free", "0.00", "full_cut_free", "0.00"));
	}

	/** A plain placeholder: one solid colour, 480x800 PNG. */
	static byte[] openingImage() {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(480, 800, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 480; x++) for (int y = 0; y < 800; y++) img.setRGB(x, y, 0xFF9800);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try { javax.imageio.ImageIO.write(img, "png", out); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
		return out.toByteArray();
	}

	static String money(double v) { return String.format(java.util.Locale.US, "%.2f", v); }
}
