package com.sellavan.server;

import java.net.HttpURLConnection;
import java.net.URL;

/** Test setup on the server stand-in: a signed-in user, cart rows, favourites, an address. */
public class ShopFixture {
	/** A new user with a session; returns {user_id, cookie}. */
	public static String[] login(ShopServer s, String phone) {
		ShopServer.Row u = s.store.newUser(phone, "pw", "u" + phone);
		String sid = Store.token();
		s.store.sessions.put(sid, u.s("user_id"));
		return new String[] {u.s("user_id"), "PHPSESSID=" + sid};
	}

	/** Calls index.php?query as the user (e.g. c=cart&a=addCart&product_id=1). */
	public static void call(ShopServer s, String cookie, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + s.getPort() + "/index.php?" + query).openConnection();
		c.setRequestProperty("Cookie", cookie);
		c.getInputStream().close();
	}

	public static void addAddress(ShopServer s, String uid) {
		s.store.addresses.add(ShopServer.Row.of("consignee_id", s.store.id(), "user_id", uid, "is_default", "1", "name", "张三",
				"phone", "13800000000", "address", "建外街道1号", "sup_address", "北京市朝阳区", "area_id", "110105001"));
	}

	public static int orderCount(ShopServer s) {
		return s.store.orders.size();
	}
}
