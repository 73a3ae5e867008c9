// Shop server stand-in: accounts (login, register, SMS codes, passwords) and the user's own pages.
package com.sellavan.server;

import com.sellavan.server.ShopServer.Row;

class UserHandlers {
	static void register(final ShopServer s) {
		final Store st = s.store;
		s.on("i", "getUserInfo", r -> profile(r.user()));
		s.on("i", "getIndexOrderInfo", r -> {
			String uid = r.uid();
			int unpay = 0, unsend = 0, uncatch = 0;
			for (Row o : Store.where(st.orders, "user_id", uid, "deleted", "0")) {
				if (!"1".equals(o.s("is_pay"))) unpay++;
				else if ("0".equals(o.s("status"))) unsend++;
				else if ("1".equals(o.s("status"))) uncatch++;
			}
			Row u = st.users.get(uid);
			return Row.of("order_counts", Row.of("unpay_counts", unpay, "unsend_counts", unsend, "uncatch_counts", uncatch),
					"coupon_info", Row.of("count_totals", Store.where(st.coupons, "user_id", uid, "is_used", "0").size()),
					"point_info", Row.of("point_totals", u.i("points")),
					"fav_info", Row.of("fav_totals", Store.where(st.favs, "user_id", uid).size()),
					"wallet_info", Row.of("amount", u.s("balance")));
		});
	}

	static Row profile(Row u) {
		return u.copy("user_id", "username", "phone", "avatar", "email", "qq", "sex", "points", "balance");
	}
}
