// Shop server stand-in: home page, goods, channels, categories, search, seckill, favourites, cart.
package com.sellavan.server;

import com.sellavan.server.ShopServer.Req;
import com.sellavan.server.ShopServer.Row;

import java.util.ArrayList;
import java.util.List;

class ShopHandlers {
	static void register(final ShopServer s) {
		final Store st = s.store;
		s.on("shop", "getIndexPageInfo", r -> {
			List<Row> all = new ArrayList<Row>(st.goods.values());
			List<Row> zizi = new ArrayList<Row>();
			for (Row a : st.acts) zizi.add(a.copy("name", "oper_no"));
			return Row.of("banner_info", st.banners, "channel_info", st.channels, "", zizi, "act_info", st.acts,
					"seckill_info", seckillInfo(st), "pintuan_info", "[]", "hot_info", Store.page(all, 1, 4),
					"recommend_info", Store.page(all, 1, 6), "guess_info", Store.page(all, 1, 6), "opening_ad", "", "redbag_url", "");
		});
		// pages of the catalogue ("[]" past the end), for the home list's load more and the new-goods list
		ShopServer.Handler more = r -> {
			List<Row> p = Store.page(new ArrayList<Row>(st.goods.values()), r.i("page", 1), r.i("nums", r.i("page_size", 10)));
			return p.isEmpty() ? "[]" : p;
		};
		s.on("shop", "loadMore", more);
		s.on("shop", "getNewRecommendProductList", more);
		s.on("shop", "getChannelList", r -> st.channels);
		s.on("cart", "getCartList", r -> cart(st, r.uid()));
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

	static String money(double v) { return String.format(java.util.Locale.US, "%.2f", v); }

	static Row cartRow(Store st, Req r) {
		Row c = Store.find(st.carts, "cart_id", r.need("cart_id", "缺少购物车商品"));
		if (c == null || !c.s("user_id").equals(r.uid())) throw ShopServer.fail(400, "购物车中没有该商品");
		return c;
	}
}
