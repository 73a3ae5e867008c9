// Shop server stand-in: the community (c=ugc): posts, comments, likes, follows, rewards, channels, acts, AI talk.
package com.sellavan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sellavan.server.ShopServer.Req;
import com.sellavan.server.ShopServer.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CommunityHandlers {
	static void register(final ShopServer s) {
		final Store st = s.store;
		s.on("ugc", "checkUgcAuth", r -> Row.of("is_auth", r.user().s("ugc_auth"), "auth_level", "1".equals(r.user().s("ugc_auth")) ? "0" : "1"));
		// real-name check: a name and an 18-character ID card number (or, level 2, a phone of 11 digits)
		s.on("ugc", "submitAuth", r -> {
			Row u = r.user();
			String name = r.need("real_name", "请填写真实姓名"), id = r.p("id_number"), phone = r.p("mobile");
			if (!id.matches("\\d{17}[\\dXx]") && !phone.matches("1\\d{10}")) throw ShopServer.fail(400, "证件号码不正确");
			u.with("ugc_auth", 1, "real_name", name);
			return "认证成功";
		});
		s.on("ugc", "getChannelList", r -> Row.of("list", st.postChannels));
		s.on("ugc", "getZhizhiActList", r -> {
			List<Row> p = slice(st.acts, r);
			return p.isEmpty() ? "false" : p;
		});
		// posts of a channel (or all), newest first, top posts first
		s.on("ugc", "getPostList", r -> {
			List<Row> out = new ArrayList<Row>();
			for (Row p : posts(st)) if (!r.has("channel_id") || r.p("channel_id").equals(p.s("channel_id"))) out.add(view(st, p, r.optUser()));
			List<Row> page = slice(out, r);
			return Row.of("list", page.isEmpty() ? "false" : page, "page_info", pageInfo(out.size(), r), "banner_list", st.banners);
		});
		s.on("ugc", "addPost", r -> {
			Row u = r.user();
			if (!"1".equals(u.s("ugc_auth"))) throw ShopServer.fail(8888, "请先完成实名认证");
			Row ch = Store.find(st.postChannels, "channel_id", r.p("channel_id", "1"));
			if (ch == null) throw ShopServer.fail(400, "频道不存在");
			List<String> pics = strings(r.p("images", r.p("figure")));
			List<String> goods = new ArrayList<String>();
			for (String g : strings(r.p("goods", r.p("product_ids")))) goods.add(g);
			if (goods.size() > 3) throw ShopServer.fail(400, "最多选择3件商品");
			if (r.p("saying").trim().isEmpty() && pics.isEmpty()) throw ShopServer.fail(400, "内容不能为空");
			String id = st.id();
			st.posts.add(Row.of("post_id", id, "user_id", u.s("user_id"), "channel_id", ch.s("channel_id"), "channel_name", ch.s("channel_name"),
					"saying", r.p("saying"), "figure", pics.isEmpty() ? "" : pics.get(0), "images", pics, "products", goods,
					"add_time", Store.now(), "is_essence", "0", "is_hot", "0", "is_top", "0", "deleted", "0"));
			return id;
		});
		s.on("ugc", "getPost", r -> {
			Row p = post(st, r.p("id", r.p("post_id")));
			Row me = r.optUser();
			List<Row> goods = new ArrayList<Row>();
			for (Object g : (List<?>) p.get("products")) if (st.goods.containsKey(String.valueOf(g))) goods.add(st.goods.get(String.valueOf(g)));
			return Row.of("post_data", view(st, p, me), "product_data", goods.isEmpty() ? "false" : goods,
					"reward_data", rewardsOf(st, "post_id", p.s("post_id")), "user_data", user(st, p.s("user_id"), me));
		});
		s.on("ugc", "delPost", r -> {
			Row p = post(st, r.need("post_id", "缺少帖子"));
			if (!p.s("user_id").equals(r.uid())) throw ShopServer.fail(400, "只能删除自己的帖子");
			p.put("deleted", "1");
			return "帖子已删除";
		});
		s.on("ugc", "getCommentList", r -> {
			List<Row> list = Store.where(st.comments, "post_id", post(st, r.p("post_id")).s("post_id"));
			List<Row> out = new ArrayList<Row>();
			for (Row c : slice(list, r)) out.add(Row.from(c).with("username", name(st, c.s("user_id")), "avatar", st.users.get(c.s("user_id")).s("avatar")));
			return out.isEmpty() ? "false" : out;
		});
		s.on("ugc", "addComment", r -> {
			Row p = post(st, r.need("post_id", "缺少帖子"));
			String text = r.need("content", "评论不能为空");
			Row c = Row.of("comment_id", st.id(), "post_id", p.s("post_id"), "user_id", r.uid(), "content", text, "add_time", Store.now());
			st.comments.add(0, c);
			return c;
		});
		s.on("ugc", "delComment", r -> {
			Row c = Store.find(st.comments, "comment_id", r.need("comment_id", "缺少评论"));
			if (c == null) throw ShopServer.fail(400, "评论不存在");
			String uid = r.uid();
			Row p = Store.find(st.posts, "post_id", c.s("post_id"));
			if (!uid.equals(c.s("user_id")) && (p == null || !uid.equals(p.s("user_id")))) throw ShopServer.fail(400, "不能删除别人的评论");
			st.comments.remove(c);
			return "评论已删除";
		});
		s.on("ugc", "toLike", r -> {
			String uid = r.uid(), pid = post(st, r.need("post_id", "缺少帖子")).s("post_id");
			if ("-1".equals(r.p("act"))) st.likes.remove(uid + ":" + pid); else st.likes.add(uid + ":" + pid);
			return Row.of("is_like", st.likes.contains(uid + ":" + pid) ? "1" : "0", "likes", likers(st, pid).size());
		});
		s.on("ugc", "getLikeList", r -> {
			List<Row> out = new ArrayList<Row>();
			for (String uid : likers(st, post(st, r.p("post_id")).s("post_id"))) out.add(st.users.get(uid).copy("user_id", "username", "avatar"));
			List<Row> page = slice(out, r);
			return page.isEmpty() ? "false" : page;
		});
		s.on("ugc", "toFollow", r -> {
			String me = r.uid(), him = r.need("user_id", "缺少用户");
			if (!st.users.containsKey(him)) throw ShopServer.fail(400, "用户不存在");
			if (me.equals(him)) throw ShopServer.fail(400, "不能关注自己");
			if ("-1".equals(r.p("act"))) st.follows.remove(me + ">" + him); else st.follows.add(me + ">" + him);
			return user(st, him, st.users.get(me));
		});
		ShopServer.Handler fans = r -> {
			boolean followers = "getFollowersList".equals(r.p("a"));
			String uid = r.p("user_id", r.uid());
			List<Row> out = new ArrayList<Row>();
			synchronized (st.follows) {
				for (String f : st.follows) {
					String[] ab = f.split(">");
					if ((followers ? ab[1] : ab[0]).equals(uid)) out.add(user(st, followers ? ab[0] : ab[1], r.optUser()));
				}
			}
			List<Row> page = slice(out, r);
			return page.isEmpty() ? "false" : page;
		};
		s.on("ugc", "getFollowersList", fans);
		s.on("ugc", "getWatchesList", fans);
		s.on("ugc", "userCenter", r -> {
			String uid = r.need("user_id", "缺少用户");
			Row me = r.optUser();
			Row u = user(st, uid, me);
			List<Row> mine = new ArrayList<Row>();
			for (Row p : posts(st)) if (p.s("user_id").equals(uid)) mine.add(view(st, p, me));
			List<Row> lives = LiveHandlers.livesOf(st, uid);
			return Row.of("user_data", u,
					"post_data", mine.isEmpty() ? "false" : Row.of("list", Store.page(mine, 1, 10), "page_info", Store.pageInfo(mine.size(), 1, 10)),
					"live_list", Row.of("list", Store.page(lives, 1, 10), "page_info", Store.pageInfo(lives.size(), 1, 10)));
		});
		s.on("ugc", "getUserPostList2", r -> {
			List<Row> mine = new ArrayList<Row>();
			for (Row p : posts(st)) if (p.s("user_id").equals(r.p("user_id"))) mine.add(view(st, p, r.optUser()));
			List<Row> page = slice(mine, r);
			return page.isEmpty() ? "false" : Row.of("list", page, "page_info", pageInfo(mine.size(), r));
		});
		s.on("ugc", "getMyInfo", r -> {
			Row me = r.user();
			return user(st, r.p("user_id", me.s("user_id")), me);
		});
		s.on("ugc", "rewardPost", r -> {
			Row me = r.user(), p = post(st, r.need("post_id", "缺少帖子"));
			int pts = r.i("points", r.i("nums", 0));
			if (pts < 1) throw ShopServer.fail(400, "打赏数量不正确");
			if (p.s("user_id").equals(me.s("user_id"))) throw ShopServer.fail(400, "不能打赏自己");
			reward(st, me, p.s("user_id"), pts, "post_id", p.s("post_id"));
			Row info = rewardsOf(st, "post_id", p.s("post_id"));
			return info.with("points", me.i("points"));
		});
		s.on("ugc", "getPostRewardInfos", r -> rewardsOf(st, "post_id", post(st, r.p("post_id")).s("post_id")));
		s.on("ugc", "getUserBeRewaredList", r -> rewardsOf(st, "to_user_id", r.p("user_id", r.uid())));
		s.on("ugc", "addAiTalk", r -> {
			Row t = Row.of("id", st.id(), "user_id", r.p("user_id", r.optUser() == null ? "-1" : r.optUser().s("user_id")),
					"robot_msg", r.p("robot_msg"), "user_msg", r.p("user_msg"), "add_time", Store.now());
			st.aiTalks.add(t);
			return t.s("id");
		});
		s.on("ugc", "applyLiveAnchor", r -> {
			Row u = r.user();
			for (String k : new String[] {"name", "phone", "card_id", "qq", "card_pic", "describes"}) if (!r.has(k)) throw ShopServer.fail(400, "请填写完整的申请信息");
			if ("1".equals(u.s("is_anchor"))) throw ShopServer.fail(400, "你已经是主播了");
			Row old = Store.find(st.anchorApps, "user_id", u.s("user_id"));
			if (old != null && "2".equals(old.s("apply_status"))) throw ShopServer.fail(400, "申请正在审核中");
			if (old != null) st.anchorApps.remove(old);
			st.anchorApps.add(Row.of("user_id", u.s("user_id"), "apply_status", "2", "name", r.p("name"), "phone", r.p("phone"), "card_id", r.p("card_id"),
					"qq", r.p("qq"), "email", r.p("email"), "card_pic", r.p("card_pic"), "describes", r.p("describes"), "add_time", Store.now()));
			return "申请已提交";
		});
	}

	/** Moves points from one user to another, recorded under a post or a live. */
	static void reward(Store st, Row from, String to, int pts, String key, String id) {
		synchronized (from) {
			if (from.i("points") < pts) throw ShopServer.fail(400, "积分不足");
			from.put("points", from.i("points") - pts);
		}
		Row t = st.users.get(to);
		t.put("points", t.i("points") + pts);
		st.rewards.add(Row.of("reward_id", st.id(), key, id, "user_id", from.s("user_id"), "to_user_id", to, "points", pts, "add_time", Store.now()));
	}

	/** Rewarders ranked by points given: {total, list}. */
	static Row rewardsOf(Store st, String key, String id) {
		java.util.Map<String, Integer> by = new java.util.LinkedHashMap<String, Integer>();
		for (Row w : Store.where(st.rewards, key, id)) by.put(w.s("user_id"), (by.containsKey(w.s("user_id")) ? by.get(w.s("user_id")) : 0) + w.i("points"));
		List<Row> list = new ArrayList<Row>();
		for (java.util.Map.Entry<String, Integer> e : by.entrySet()) list.add(st.users.get(e.getKey()).copy("user_id", "username", "avatar").with("points", e.getValue()));
		list.sort((a, b) -> b.i("points") - a.i("points"));
		return Row.of("total", list.size(), "list", list);
	}

	static List<Row> posts(Store st) {
		List<Row> out = new ArrayList<Row>(Store.where(st.posts, "deleted", "0"));
		java.util.Collections.reverse(out);
		out.sort((a, b) -> b.s("is_top").compareTo(a.s("is_top")));
		return out;
	}

	static Row post(Store st, String id) {
		Row p = Store.find(st.posts, "post_id", id);
		if (p == null || "1".equals(p.s("deleted"))) throw ShopServer.fail(400, "帖子不存在或已删除");
		return p;
	}

	static List<String> likers(Store st, String pid) {
		List<String> out = new ArrayList<String>();
		synchronized (st.likes) { for (String l : st.likes) if (l.endsWith(":" + pid)) out.add(l.substring(0, l.indexOf(':'))); }
		return out;
	}

	/** A post as a viewer sees it: author, counts, is_like. */
	static Row view(Store st, Row p, Row me) {
		Row a = st.users.get(p.s("user_id"));
		return Row.from(p).with("username", a.s("username"), "avatar", a.s("avatar"), "likes", String.valueOf(likers(st, p.s("post_id")).size()),
				"comments", String.valueOf(Store.where(st.comments, "post_id", p.s("post_id")).size()),
				"is_like", me != null && st.likes.contains(me.s("user_id") + ":" + p.s("post_id")) ? "1" : "0");
	}

	/** A user as another sees them: counts and is_followed. */
	static Row user(Store st, String uid, Row me) {
		Row u = st.users.get(uid);
		if (u == null) throw ShopServer.fail(400, "用户不存在");
		int watches = 0, followers = 0;
		synchronized (st.follows) {
			for (String f : st.follows) { if (f.startsWith(uid + ">")) watches++; if (f.endsWith(">" + uid)) followers++; }
		}
		return u.copy("user_id", "username", "avatar").with("watches", String.valueOf(watches), "followers", String.valueOf(followers),
				"beRewardedNums", String.valueOf(Store.where(st.rewards, "to_user_id", uid).size()), "is_anchor", u.s("is_anchor"),
				"is_followed", me != null && st.follows.contains(me.s("user_id") + ">" + uid) ? "1" : "0");
	}

	static String name(Store st, String uid) { Row u = st.users.get(uid); return u == null ? "" : u.s("username"); }

	/** start/nums or page/page_size paging. */
	static List<Row> slice(List<Row> rows, Req r) {
		int size = r.i("nums", r.i("page_size", 10));
		int start = r.has("page") ? (r.i("page", 1) - 1) * size : r.i("start", 0);
		return start >= rows.size() || start < 0 ? new ArrayList<Row>() : new ArrayList<Row>(rows.subList(start, Math.min(rows.size(), start + size)));
	}

	static Row pageInfo(int total, Req r) {
		int size = r.i("nums", r.i("page_size", 10));
		return Store.pageInfo(total, r.has("page") ? r.i("page", 1) : r.i("start", 0) / size + 1, size);
	}

	/** A JSON array (of strings or of objects with product_id/b2c_product_id) or a comma/| list. */
	static List<String> strings(String v) {
		List<String> out = new ArrayList<String>();
		if (v.trim().isEmpty()) return out;
		if (v.trim().startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
				if (!e.isJsonObject()) out.add(e.getAsString());
				else for (String k : Arrays.asList("product_id", "b2c_product_id", "url")) if (e.getAsJsonObject().has(k)) { out.add(e.getAsJsonObject().get(k).getAsString()); break; }
			}
		} else for (String x : v.split("[,|]")) if (!x.trim().isEmpty()) out.add(x.trim());
		return out;
	}
}
