// Shop server stand-in: accounts (login, register, SMS codes, passwords) and the user's own pages.
package com.sellavan.server;

import com.sellavan.server.ShopServer.Row;

/**
 * Registers the account routes: phone-and-password login, third-party login that finds or creates
 * a user keyed by source:openid, SMS-code registration that credits an inviter 50 points by share
 * code, password reset and change, profile edits, phone binding, and the counts for the user's
 * page. sendSms keeps codes per phone, and checkSms removes a code once it is accepted. A
 * successful login starts a session and returns the profile with sid and session_id added.
 */
class UserHandlers {
	static void register(final ShopServer s) {
		final Store st = s.store;
		s.on("i", "getUserInfo", r -> profile(r.user()));
		s.on("login", "checkLogin", r -> {
			Row u = st.userByPhone(r.need("phone", "请输入手机号"));
			if (u == null || !u.s("password").equals(r.p("password"))) throw ShopServer.fail(400, "手机号或密码错误");
			return loggedIn(r, u);
		});
		s.on("login", "extLogin", r -> {
			String src = r.need("source", "缺少登录方式"), openid = r.need("openid", "缺少openid");
			r.need("access_token", "授权失败");
			Row u = null;
			for (Row x : st.users.values()) if ((src + ":" + openid).equals(x.s("open_id"))) u = x;
			if (u == null) u = st.newUser("", "", src + "用户" + openid.substring(Math.max(0, openid.length() - 4))).with("open_id", src + ":" + openid);
			return loggedIn(r, u);
		});
		s.on("login", "regSmsVerify2", r -> {
			String phone = phone(r.p("phone"));
			if (st.userByPhone(phone) != null) throw ShopServer.fail(400, "该手机号已注册");
			return sendSms(st, phone);
		});
		s.on("login", "regAndLogin", r -> {
			String phone = phone(r.p("phone"));
			if (st.userByPhone(phone) != null) throw ShopServer.fail(400, "该手机号已注册");
			checkSms(st, phone, r.p("sms_code"));
			if (!r.has("password")) throw ShopServer.fail(400, "请输入密码");
			Row u = st.newUser(phone, r.p("password"), "用户" + phone.substring(phone.length() - 4));
			Row inviter = r.has("share_code") ? Store.find(new java.util.ArrayList<Row>(st.users.values()), "share_code", r.p("share_code")) : null;
			if (inviter != null) { inviter.put("points", inviter.i("points") + 50); u.put("invited_by", inviter.s("user_id")); }
			return loggedIn(r, u);
		});
		s.on("login", "pwdSmsVerify", r -> {
			String phone = phone(r.p("phone"));
			if (st.userByPhone(phone) == null) throw ShopServer.fail(400, "该手机号未注册");
			return sendSms(st, phone);
		});
		s.on("login", "resetPwd", r -> {
			String phone = phone(r.p("phone"));
			Row u = st.userByPhone(phone);
			if (u == null) throw ShopServer.fail(400, "该手机号未注册");
			checkSms(st, phone, r.p("pwd_sms_code"));
			if (!r.has("password") || !r.p("password").equals(r.p("repassword"))) throw ShopServer.fail(400, "两次输入的密码不一致");
			u.put("password", r.p("password"));
			st.sessions.values().remove(u.s("user_id"));
			return "密码已重置";
		});
		s.on("i", "changePassWord", r -> {
			Row u = r.user();
			if (!u.s("password").equals(r.p("origin_password"))) throw ShopServer.fail(400, "原密码错误");
			if (!r.has("password")) throw ShopServer.fail(400, "请输入新密码");
			u.put("password", r.p("password"));
			st.sessions.values().remove(u.s("user_id"));
			return "密码修改成功";
		});
		s.on("i", "changeUserInfo", r -> {
			Row u = r.user();
			for (String k : new String[] {"username", "email", "qq", "sex", "avatar"}) if (r.p.containsKey(k)) u.put(k, r.p(k));
			if (u.s("username").isEmpty()) throw ShopServer.fail(400, "昵称不能为空");
			return profile(u);
		});
		s.on("i", "bindSmsVerify", r -> {
			r.user();
			String phone = phone(r.p("phone"));
			if (st.userByPhone(phone) != null) throw ShopServer.fail(400, "该手机号已被绑定");
			return sendSms(st, phone);
		});
		s.on("i", "bindPhone", r -> {
			Row u = r.user();
			String phone = phone(r.p("phone"));
			if (st.userByPhone(phone) != null) throw ShopServer.fail(400, "该手机号已被绑定");
			checkSms(st, phone, r.p("bind_msgcode"));
			u.put("phone", phone);
			return "绑定成功";
		});
		s.on("i", "getShareCode", r -> { Row u = r.user(); return Row.of("name", u.s("username"), "shareCode", u.s("share_code"), "share_code", u.s("share_code")); });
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

	static Object loggedIn(ShopServer.Req r, Row u) {
		String sid = r.login(u);
		return profile(u).with("sid", sid, "session_id", sid);
	}

	static String phone(String p) {
		if (!p.matches("1\\d{10}")) throw ShopServer.fail(400, "请输入正确的手机号码！");
		return p;
	}

	/** Issues a 6-digit code; the real server would text it, this one logs it (tests: ShopServer.lastSmsCode). */
	static String sendSms(Store st, String phone) {
		String code = String.format("%06d", Store.RND.nextInt(1000000));
		st.sms.put(phone, code);
		System.out.println("SMS " + phone + ": " + code);
		return "验证码已发送";
	}

	static void checkSms(Store st, String phone, String code) {
		if (code.isEmpty() || !code.equals(st.sms.get(phone))) throw ShopServer.fail(400, "验证码错误");
		st.sms.remove(phone);
	}

	static Row profile(Row u) {
		return u.copy("user_id", "username", "phone", "avatar", "email", "qq", "sex", "points", "balance");
	}
}
