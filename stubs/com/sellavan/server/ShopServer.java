// Stand-in for the shop's server, which can't be had: index.php?c=X&a=Y answering {"code":..,"result":..}
// from its own in-memory store. Loopback only; start(0) for tests, main for the launcher.
package com.sellavan.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {
	public static final int NOT_LOGGED_IN = 6001;
	static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

	public interface Handler { Object on(Req r) throws Exception; }

	/** Thrown by a handler to answer another code than 200. */
	public static class Reply extends RuntimeException {
		final int code; final Object result;
		Reply(int code, Object result) { super(String.valueOf(result)); this.code = code; this.result = result; }
	}

	/** A JSON object of the store; keys are the beans' field names. */
	public static class Row extends LinkedHashMap<String, Object> {
		public static Row of(Object... kv) { Row r = new Row(); for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]); return r; }
		public static Row from(Map<String, Object> m) { Row r = new Row(); r.putAll(m); return r; }
		public Row with(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
		public String s(String k) { Object v = get(k); return v == null ? "" : String.valueOf(v); }
		public int i(String k) { try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
		public double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
		public Row copy(String... keys) { Row r = new Row(); for (String k : keys) r.put(k, get(k)); return r; }
	}

	/** One request: query and form params, the session's user. */
	public class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		String sid, host;
		final List<String> setCookies = new ArrayList<String>();

		public String p(String k) { String v = p.get(k); return v == null ? "" : v; }
		public String p(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
		public int i(String k, int def) { try { return Integer.parseInt(p(k).trim()); } catch (NumberFormatException e) { return def; } }
		public boolean has(String k) { return p.containsKey(k) && !p.get(k).isEmpty(); }
		/** The logged-in user, or "not logged in" (6001) as the app's callers handle it. */
		public Row user() { Row u = optUser(); if (u == null) throw new Reply(NOT_LOGGED_IN, "请先登录"); return u; }
		public Row optUser() { String uid = sid == null ? null : store.sessions.get(sid); return uid == null ? null : store.users.get(uid); }
		public String uid() { return user().s("user_id"); }
		public String need(String k, String msg) { if (!has(k)) throw fail(400, msg); return p(k); }
		/** Starts a session for the user: cookie PHPSESSID, also returned as sid/session_id. */
		public String login(Row u) {
			String s = Store.token();
			store.sessions.put(s, u.s("user_id"));
			sid = s;
			setCookies.add("PHPSESSID=" + s + "; path=/");
			return s;
		}
	}

	public static Reply fail(int code, Object result) { return new Reply(code, result); }

	final Map<String, Handler> routes = new HashMap<String, Handler>();
	public final Store store = new Store();
	private HttpServer http;

	public void on(String c, String a, Handler h) { routes.put(c + "/" + a, h); }

	public static ShopServer start(int port) throws IOException {
		ShopServer s = new ShopServer();
		AppHandlers.register(s);
		ShopHandlers.register(s);
		UserHandlers.register(s);
		OrderHandlers.register(s);
		CommunityHandlers.register(s);
		LiveHandlers.register(s);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", ex -> s.serve(ex));
		s.http.setExecutor(Executors.newCachedThreadPool());
		s.http.start();
		return s;
	}

	public int getPort() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	/** The last SMS code issued to a phone (what the real server would text); for tests. */
	public String lastSmsCode(String phone) { return store.sms.get(phone); }

	/** What the payment service's notice would do (the pay stand-ins answer unpaid); for tests. */
	public void markPaid(String orderSn) {
		Row o = Store.find(store.orders, "order_sn", orderSn);
		o.with("is_pay", "1", "order_trade_no", "T" + orderSn, "payed_time", Store.now());
		Row u = store.users.get(o.s("user_id"));
		u.put("points", u.i("points") + (int) o.d("total"));
	}

	/** What the shop's warehouse would do: ship a paid order with a waybill; for tests. */
	public void markShipped(String orderSn) {
		Row o = Store.find(store.orders, "order_sn", orderSn);
		if (!"1".equals(o.s("is_pay"))) throw new IllegalStateException("order not paid");
		o.with("status", "1", "status_code", "1", "transport_name", "顺丰速运", "transport_no", "SF" + Store.token().substring(0, 10),
				"transport_data", java.util.Arrays.asList(Row.of("context", "已发货", "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))));
	}

	/** What the shop's staff would do with an anchor application (status 2 = in review); for tests. */
	public void reviewAnchor(String userId, boolean approve) {
		Row app = Store.find(store.anchorApps, "user_id", userId);
		if (app != null) app.put("apply_status", approve ? "1" : "3");
		if (approve) store.users.get(userId).put("is_anchor", "1");
	}

	public static void main(String[] args) throws IOException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("ShopServer on http://127.0.0.1:" + s.getPort());
	}

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		String body;
		String type = "application/json; charset=utf-8";
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/upload/")) {
				ShopServer.Row f = Store.find(store.uploads, "name", path.substring(8));
				byte[] b = f == null ? new byte[0] : (byte[]) f.get("bytes");
				ex.sendResponseHeaders(f == null ? 404 : 200, b.length == 0 ? -1 : b.length);
				ex.getResponseBody().write(b);
				ex.close();
				return;
			}
			r.host = ex.getRequestHeaders().getFirst("Host");
			parse(ex.getRequestURI().getRawQuery(), r.p);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] in = readAll(ex.getRequestBody());
			if (ct != null && ct.startsWith("multipart/")) multipart(in, ct, r);
			else if (in.length > 0) parse(new String(in, StandardCharsets.UTF_8), r.p);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && store.sessions.containsKey(kv[1])) r.sid = kv[1];
			}
			if (r.sid == null) r.sid = r.has("sid") ? r.p("sid") : r.has("session_id") ? r.p("session_id") : null;
			Handler h = routes.get(r.p("c") + "/" + r.p("a"));
			if (h == null && !r.has("c")) h = routes.get("/" + r.p("a", "index"));
			if (h == null) { out.put("code", 404); out.put("result", "未找到控制器"); }
			else {
				Object res = h.on(r);
				if (res instanceof Html) { type = "text/html; charset=utf-8"; }
				out.put("code", 200); out.put("result", res);
			}
		} catch (Reply e) {
			out.put("code", e.code); out.put("result", e.result);
		} catch (Exception e) {
			out.put("code", 500); out.put("result", String.valueOf(e));
		}
		Object res = out.get("result");
		body = res instanceof Html ? ((Html) res).text : GSON.toJson(out);
		for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
		ex.getResponseHeaders().set("Content-Type", type);
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	/** A web page reply (the category and home pages the WebViews load). */
	static class Html { final String text; Html(String t) { text = t; } }

	static void parse(String q, Map<String, String> into) throws IOException {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
			into.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	/** multipart/form-data: text parts become params, file parts are kept by field name. */
	static void multipart(byte[] in, String ct, Req r) {
		String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
		String all = new String(in, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String data = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!m.find()) continue;
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) r.files.put(m.group(1), bytes);
			else r.p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
		}
	}
}
