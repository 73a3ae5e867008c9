// The shop server stand-in's in-memory data, with a small seed catalogue and one recorded video made at start.
package com.sellavan.server;

import com.sellavan.server.ShopServer.Row;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the server's data in maps, sets and synchronized lists of Row, built once per ShopServer.
 * The seed data is categories, six products (two on seckill, one running now and one starting a
 * day later), channels, banners, hot keys, regions, a coupon code, post channels, activities, and
 * a host user with one recorded video. Ids come from one shared counter, so the first is 1001.
 * find and where lock the list while scanning and compare values as strings through Row.s, so
 * numeric and string values match alike. page copies one page counted from 1, or returns an empty
 * list past the end. newUser also adds a new-user coupon valid for 30 days.
 */
public class Store {
	static final SecureRandom RND = new SecureRandom();
	static final String IMG = "http://img.shop.example/";
	final AtomicInteger seq = new AtomicInteger(1000);

	final Map<String, Row> users = new ConcurrentHashMap<String, Row>();
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	final Map<String, String> sms = new ConcurrentHashMap<String, String>();
	final Map<String, Row> goods = new LinkedHashMap<String, Row>();
	final List<Row> categories = new ArrayList<Row>();
	final List<Row> channels = new ArrayList<Row>();
	final List<Row> banners = new ArrayList<Row>();
	final List<Row> hotKeys = new ArrayList<Row>();
	final List<Row> regions = new ArrayList<Row>();
	final List<Row> carts = list(), favs = list(), footprints = list(), orders = list(), addresses = list(), coupons = list(),
			couponCodes = list(), prizes = list(), tickets = list(), wallet = list(), refunds = list(), posts = list(),
			comments = list(), rewards = list(), lives = list(), liveComments = list(), aiTalks = list(), acts = list(),
			postChannels = list(), anchorApps = list(), uploads = list();
	final Set<String> likes = Collections.synchronizedSet(new HashSet<String>());
	final Set<String> follows = Collections.synchronizedSet(new HashSet<String>());
	final Map<String, Set<String>> audience = new ConcurrentHashMap<String, Set<String>>();

	static List<Row> list() { return Collections.synchronizedList(new ArrayList<Row>()); }

	static String token() { return Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime()); }

	static long now() { return System.currentTimeMillis() / 1000; }

	String id() { return String.valueOf(seq.incrementAndGet()); }

	Row product(String id) { Row g = goods.get(id); if (g == null) throw ShopServer.fail(400, "商品不存在"); return g; }

	static Row find(List<Row> rows, String key, String value) {
		synchronized (rows) { for (Row r : rows) if (value.equals(r.s(key))) return r; }
		return null;
	}

	static List<Row> where(List<Row> rows, Object... kv) {
		List<Row> out = new ArrayList<Row>();
		synchronized (rows) {
			next: for (Row r : rows) {
				for (int i = 0; i < kv.length; i += 2) if (!String.valueOf(kv[i + 1]).equals(r.s((String) kv[i]))) continue next;
				out.add(r);
			}
		}
		return out;
	}

	/** A page of rows, newest first when asked; page numbers start at 1. */
	static List<Row> page(List<Row> rows, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= rows.size() ? new ArrayList<Row>() : new ArrayList<Row>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	static Row pageInfo(int total, int page, int size) {
		return Row.of("total_rows", total, "current_page", page, "total_page", (total + size - 1) / size, "page_size", size);
	}

	Row newUser(String phone, String password, String name) {
		String id = id();
		Row u = Row.of("user_id", id, "username", name, "phone", phone, "password", password, "avatar", IMG + "avatar/" + id + ".png",
				"email", "", "qq", "", "sex", "0", "points", 100, "balance", "0.00", "share_code", "S" + id, "is_anchor", 0,
				"ugc_auth", 0, "sig", token(), "add_time", now());
		users.put(id, u);
		coupons.add(Row.of("coupon_id", id(), "user_id", id, "price", "10", "minimum", "99", "coupon_type", "1",
				"name", "新人券", "expire_time", now() + 30 * 86400, "is_used", "0"));
		return u;
	}

	Row userByPhone(String phone) {
		for (Row u : users.values()) if (phone.equals(u.s("phone"))) return u;
		return null;
	}

	Store() {
		String[][] cats = {{"1", "手机数码"}, {"2", "家居生活"}, {"3", "食品饮料"}};
		for (String[] c : cats) categories.add(Row.of("cat_id", c[0], "type_id", c[0], "name", c[1], "figure", IMG + "cat/" + c[0] + ".png"));
		Object[][] g = {{"1", "蓝牙耳机", "199.00", "299.00", "1"}, {"2", "智能手环", "149.00", "199.00", "1"},
				{"3", "保温杯", "59.00", "79.00", "2"}, {"4", "抱枕", "39.00", "39.00", "2"},
				{"5", "坚果礼盒", "88.00", "128.00", "3"}, {"6", "挂耳咖啡", "45.00", "60.00", "3"}};
		long t = now();
		for (Object[] x : g) {
			String id = (String) x[0];
			double price = Double.parseDouble((String) x[2]), origin = Double.parseDouble((String) x[3]);
			Row p = Row.of("product_id", id, "b2c_product_id", id, "sku_id", "10" + id, "name", x[1], "product_name", x[1],
					"figure", IMG + "goods/" + id + ".png", "cover_price", x[2], "origin_price", x[3], "unit_price", x[2], "price", x[2],
					"discount", String.format("%.1f", price * 10 / origin), "cat_id", x[4], "stock", 100, "sales", 0,
					"attribute", "默认", "intro", x[1] + "，正品保障", "supplier_code", "0", "is_seckill", "0",
					"sell_time_start", 0, "sell_time_end", 0);
			goods.put(id, p);
		}
		goods.get("2").with("is_seckill", "1", "seckill_price", "99.00", "cover_price", "99.00", "unit_price", "99.00",
				"sell_time_start", t - 3600, "sell_time_end", t + 86400);
		goods.get("6").with("is_seckill", "1", "seckill_price", "29.00", "cover_price", "29.00", "unit_price", "29.00",
				"sell_time_start", t + 86400, "sell_time_end", t + 2 * 86400);
		String page = "http://app.shop.example/index.php?a=cat&cat_id=";
		String[][] ch = {{"2", "1", page + "1", "手机数码"}, {"2", "1", page + "2", "家居生活"}, {"2", "1", page + "3", "食品饮料"}, {"1", "2", "1", "热卖"}};
		for (String[] c : ch) channels.add(Row.of("option", Integer.parseInt(c[1]), "type", Integer.parseInt(c[0]), "value", c[2],
				"image", IMG + "channel/" + c[0] + ".png", "channel_name", c[3]));
		banners.add(Row.of("option", 1, "type", 1, "value", "1", "image", IMG + "banner/1.png", "title", "耳机特惠"));
		banners.add(Row.of("option", 1, "type", 2, "value", "http://app.shop.example/index.php?c=shop&a=product&id=5", "image", IMG + "banner/2.png", "title", "坚果礼盒"));
		String[] keys = {"耳机", "咖啡", "保温杯"};
		for (int i = 0; i < keys.length; i++) hotKeys.add(Row.of("key_id", i + 1, "key_name", keys[i], "key_type", 1, "key_time", t));
		String[][] rg = {{"110000", "0", "北京市"}, {"110100", "110000", "北京市"}, {"110105", "110100", "朝阳区"},
				{"110105001", "110105", "建外街道"}, {"310000", "0", "上海市"}, {"310100", "310000", "上海市"}, {"310115", "310100", "浦东新区"}};
		for (String[] r : rg) regions.add(Row.of("code", r[0], "parent_code", r[1], "name", r[2]));
		couponCodes.add(Row.of("code", "WELCOME20", "price", "20", "minimum", "100", "name", "兑换券"));
		postChannels.add(Row.of("channel_id", "1", "channel_name", "晒单", "channel_describe", "晒出你的好物"));
		postChannels.add(Row.of("channel_id", "2", "channel_name", "心情", "channel_describe", "说说今天"));
		acts.add(Row.of("oper_no", "1", "name", "新人专区", "subtitle", "注册领券", "icon_url", IMG + "act/1.png", "url", "http://app.shop.example/act.php?id=1"));
		acts.add(Row.of("oper_no", "2", "name", "每日签到", "subtitle", "领积分", "icon_url", IMG + "act/2.png", "url", "http://app.shop.example/act.php?id=2"));
		String host = newUser("", "", "小店主播").s("user_id"), video = id();
		lives.add(Row.of("live_id", video, "user_id", host, "channel_describe", "耳机开箱", "cover_pic", IMG + "live/" + video + ".png", "type", "3",
				"likes", "0", "product_ids", new ArrayList<String>(), "start_time", t * 1000, "total_duration", 90, "deleted", "0",
				"play_set", java.util.Arrays.asList(Row.of("url", "http://vod.shop.example/" + video + ".mp4", "duration", 90))));
	}
}
