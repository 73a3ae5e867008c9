/*
 * Prepares test state on the ShopServer in two ways: over HTTP as the app does, or by writing rows
 * straight into its store. Writes to the store skip the server's handlers, so those rows carry the
 * fields the handlers and the app read. A session is an entry in store.sessions from session id to
 * user id. Cookies here take the form PHPSESSID=id.
 */
package com.sellavan.server;

import com.sellavan.app.util.PasswordEncoder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/** Test setup on the server stand-in: a signed-in user, cart rows, favourites, an address. */
public class ShopFixture {
	/**
	 * A counter for the phone numbers register makes. It is static, so it is shared by every test
	 * in the JVM: the first number is "139" plus "%08d" of 1, which is 13900000001.
	 */
	private static int phone;

	/** POSTs the form kv to index.php?query, as the session sid when one is given; the JSON answer. */
	public static JSONObject post(ShopServer s, String sid, String query, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + s.getPort() + "/index.php?" + query).openConnection();
		c.setDoOutput(true);
		if (sid != null) c.setRequestProperty("Cookie", "PHPSESSID=" + sid);
		StringBuilder body = new StringBuilder();
		// kv holds key and value pairs, and an odd count ends in an index error. Only values are
		// URL-encoded; keys go as given.
		for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes("UTF-8")); }
		// The \A delimiter makes next() read the whole body as one token; an empty body throws
		// NoSuchElementException.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** A user registered with the SMS code the server issued, password pw123456: {sid, user_id, phone}. */
	public static String[] register(ShopServer s) throws Exception {
		String p = "139" + String.format("%08d", ++phone);
		post(s, null, "c=login&a=regSmsVerify2", "phone", p);
		// The password is sent encoded by PasswordEncoder, the same way the app sends it.
		JSONObject r = post(s, null, "c=login&a=regAndLogin", "phone", p, "sms_code", s.lastSmsCode(p), "password", PasswordEncoder.encode("pw123456")).getJSONObject("result");
		return new String[] {r.getString("sid"), r.getString("user_id"), p};
	}

	/** A new user with a session; returns {user_id, cookie}. */
	public static String[] login(ShopServer s, String phone) {
		ShopServer.Row u = s.store.newUser(phone, "pw", "u" + phone);
		String sid = Store.token();
		// Putting the token in sessions is all it takes to make the cookie valid; no request is
		// made.
		s.store.sessions.put(sid, u.s("user_id"));
		return new String[] {u.s("user_id"), "PHPSESSID=" + sid};
	}

	/** Calls index.php?query as the user (e.g. c=i&a=getCartList). */
	public static void call(ShopServer s, String cookie, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + s.getPort() + "/index.php?" + query).openConnection();
		c.setRequestProperty("Cookie", cookie);
		c.getInputStream().close();
	}

	/** A selected cart line of nums of product pid for the session in cookie. */
	public static void addCart(ShopServer s, String cookie, String pid, int nums) {
		ShopServer.Row g = s.store.product(pid);
		// Copies the product's identifying fields and adds the cart fields; limit_nums takes the
		// product's stock.
		s.store.carts.add(g.copy("product_id", "sku_id", "product_name", "figure", "attribute", "supplier_code").with("cart_id", s.store.id(),
				"user_id", s.store.sessions.get(cookie.substring(cookie.indexOf('=') + 1)), "is_selected", "1", "add_time", Store.now(), "limit_nums", g.get("stock"), "nums", nums));
	}

	public static void addFav(ShopServer s, String uid, String pid) {
		s.store.favs.add(ShopServer.Row.of("user_id", uid, "product_id", pid, "add_time", Store.now()));
	}

	/** uid gives pts points to the live liveId of hostId. */
	public static void reward(ShopServer s, String uid, String hostId, String liveId, int pts) {
		// Uses the server's own reward routine rather than writing rows here.
		CommunityHandlers.reward(s.store, s.store.users.get(uid), hostId, pts, "live_id", liveId);
	}

	public static void addAddress(ShopServer s, String uid) {
		s.store.addresses.add(ShopServer.Row.of("consignee_id", s.store.id(), "user_id", uid, "is_default", "1", "name", "张三",
				"phone", "13800000000", "address", "建外街道1号", "sup_address", "北京市朝阳区", "area_id", "110105001"));
	}

	/** n more goods on seckill sale now, each a copy of product 2. */
	public static void seckillGoods(ShopServer s, int n) {
		for (int i = 0; i < n; i++) {
			String id = s.store.id();
			// Each copy gets its new id as both product_id and b2c_product_id; every other field
			// comes from product 2.
			s.store.goods.put(id, ShopServer.Row.from(s.store.product("2")).with("product_id", id, "b2c_product_id", id));
		}
	}

	public static int orderCount(ShopServer s) {
		return s.store.orders.size();
	}
}
