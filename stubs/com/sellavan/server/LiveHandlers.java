// Shop server stand-in: lives (c=live): anchors, start/stop, room info, lists, audience, records, comments, rewards.
package com.sellavan.server;

import com.sellavan.server.ShopServer.Req;
import com.sellavan.server.ShopServer.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

class LiveHandlers {
	static final String RTMP = "rtmp://live.shop.example/live/";

	static void register(final ShopServer s) {
		final Store st = s.store;
		s.on("live", "checkIsAnchor", r -> {
			Row u = r.user(), app = Store.find(st.anchorApps, "user_id", u.s("user_id"));
			return Row.of("is_anchor", u.s("is_anchor"), "apply_status", app == null ? "0" : app.s("apply_status"));
		});
		s.on("live", "getSig", r -> r.user().s("sig"));
		s.on("live", "liveIndex", r -> Row.of("banner_list", st.banners));
		// type "0" = all; user_id = one host's lives; page/page_size paging; living ones first
		s.on("live", "getLiveList", r -> {
			List<Row> out = new ArrayList<Row>();
			for (Row l : lives(st)) if ((!r.has("user_id") || r.p("user_id").equals(l.s("user_id")))
					&& (!r.has("type") || "0".equals(r.p("type")) || Arrays.asList(r.p("type").split("\\|")).contains(l.s("type")))) out.add(item(st, l));
			List<Row> page = CommunityHandlers.slice(out, r);
			return page.isEmpty() ? "false" : Row.of("list", page, "page_info", CommunityHandlers.pageInfo(out.size(), r));
		});
		s.on("live", "startLive", r -> {
			Row u = r.user();
			if (!"1".equals(u.s("is_anchor"))) throw ShopServer.fail(10004, "你还不是主播");
			if (r.p("channel_describe").trim().isEmpty() || !r.has("cover_pic")) throw ShopServer.fail(400, "请填写标题并上传封面");
			for (Row l : Store.where(st.lives, "user_id", u.s("user_id"), "type", "1")) stop(l);
			String id = st.id();
			List<String> products = CommunityHandlers.strings(r.p("product_ids"));
			Row l = Row.of("live_id", id, "user_id", u.s("user_id"), "channel_describe", r.p("channel_describe"), "cover_pic", r.p("cover_pic"),
					"type", "1", "source_address", RTMP + id + "?push=" + Store.token(), "rtmp_downstream_address", RTMP + id, "likes", "0",
					"product_ids", products, "start_time", System.currentTimeMillis(), "source", r.p("source"), "deleted", "0");
			st.lives.add(l);
			st.audience.put(id, Collections.synchronizedSet(new HashSet<String>()));
			return room(l);
		});
		s.on("live", "stopLive", r -> {
			Row l = mine(st, r);
			if (!"1".equals(l.s("type"))) throw ShopServer.fail(400, "直播已结束");
			stop(l);
			return true;
		});
		s.on("live", "getMyLivingInfo", r -> {
			Row l = live(st, r.need("live_id", "缺少直播"));
			return l.s("user_id").equals(r.uid()) && "1".equals(l.s("type")) ? room(l) : "";
		});
		s.on("live", "getLiveInfo", r -> {
			Row l = live(st, r.need("live_id", "缺少直播"));
			if (!"1".equals(l.s("type"))) return "";
			Row me = r.optUser();
			Row host = CommunityHandlers.user(st, l.s("user_id"), me);
			return l.copy("live_id", "user_id", "channel_describe", "cover_pic", "rtmp_downstream_address", "likes")
					.with("username", host.s("username"), "avatar", host.s("avatar"), "is_followed", host.i("is_followed"), "points", me == null ? "0" : me.s("points"));
		});
		s.on("live", "audienceIn", r -> {
			Row l = live(st, r.need("live_id", "缺少直播"));
			if (!"1".equals(l.s("type"))) throw ShopServer.fail(400, "直播已结束");
			st.audience.get(l.s("live_id")).add(r.uid());
			return true;
		});
		s.on("live", "getAudienceInfos", r -> {
			Row l = live(st, r.need("live_id", "缺少直播"));
			List<Row> out = new ArrayList<Row>();
			for (String uid : new ArrayList<String>(st.audience.get(l.s("live_id")))) out.add(CommunityHandlers.user(st, uid, r.optUser()));
			return Row.of("audience_list", out, "total_nums", out.size());
		});
		ShopServer.Handler record = r -> {
			Row l = live(st, r.need("live_id", "缺少直播"));
			if ("1".equals(l.s("type"))) return "";
			Row host = st.users.get(l.s("user_id"));
			return Row.of("live_info", l.copy("live_id", "user_id", "channel_describe", "cover_pic", "total_duration")
					.with("username", host.s("username"), "avatar", host.s("avatar"), "intro", l.s("channel_describe"),
							"share_url", "http://share.example/zhizhi.php?a=liveIndex&type=1&id=" + l.s("live_id")), "play_set", l.get("play_set"));
		};
		s.on("live", "getRecordInfo", record);
		s.on("live", "getVideoInfo", record);
		s.on("live", "getImMessage", r -> comments(st, live(st, r.need("live_id", "缺少直播")), r));
		s.on("live", "comment", r -> {
			Row u = r.user(), l = live(st, r.need("live_id", "缺少直播"));
			String msg = r.p("msg").trim();
			if (msg.isEmpty() || msg.length() > 100) throw ShopServer.fail(400, "评论内容为1-100个字");
			st.liveComments.add(0, Row.of("comment_id", st.id(), "live_id", l.s("live_id"), "user_id", u.s("user_id"), "msg", msg, "add_time", Store.now()));
			r.p.put("page", "1");
			return comments(st, l, r);
		});
		s.on("live", "delLive", r -> {
			Row l = mine(st, r);
			if ("1".equals(l.s("type"))) throw ShopServer.fail(400, "直播中不能删除");
			l.put("deleted", "1");
			return "已删除";
		});
		s.on("live", "getRewardInfos", r -> {
			List<?> list = (List<?>) CommunityHandlers.rewardsOf(st, "live_id", live(st, r.need("live_id", "缺少直播")).s("live_id")).get("list");
			return list.isEmpty() ? "[]" : list.subList(0, Math.min(list.size(), r.i("nums", 20)));
		});
		s.on("live", "getRecommendProductInfos", r -> {
			List<Row> out = new ArrayList<Row>();
			for (Object id : (List<?>) live(st, r.need("live_id", "缺少直播")).get("product_ids"))
				if (st.goods.containsKey(String.valueOf(id))) out.add(st.goods.get(String.valueOf(id)));
			return out.isEmpty() ? "[]" : out;
		});
	}

	/** A finished live becomes a replay (type 2) of one segment as long as it ran. */
	static void stop(Row l) {
		int secs = (int) Math.max(1, (System.currentTimeMillis() - ((Number) l.get("start_time")).longValue()) / 1000);
		l.with("type", "2", "total_duration", secs, "play_set", java.util.Arrays.asList(Row.of("url", "http://vod.shop.example/" + l.s("live_id") + ".mp4", "duration", secs)));
	}

	static Row room(Row l) { return l.copy("live_id", "source_address", "channel_describe", "cover_pic", "likes"); }

	static List<Row> lives(Store st) {
		List<Row> out = new ArrayList<Row>(Store.where(st.lives, "deleted", "0"));
		Collections.reverse(out);
		out.sort((a, b) -> ("1".equals(b.s("type")) ? 1 : 0) - ("1".equals(a.s("type")) ? 1 : 0));
		return out;
	}

	static List<Row> livesOf(Store st, String uid) {
		List<Row> out = new ArrayList<Row>();
		for (Row l : lives(st)) if (uid.equals(l.s("user_id"))) out.add(item(st, l));
		return out;
	}

	static Row item(Store st, Row l) {
		Row u = st.users.get(l.s("user_id"));
		Row i = l.copy("live_id", "user_id", "channel_describe", "cover_pic", "likes", "total_duration").with("username", u.s("username"), "avatar", u.s("avatar"),
				"type", l.i("type"));
		if ("1".equals(l.s("type"))) i.put("members", st.audience.get(l.s("live_id")).size());
		return i;
	}

	static Row live(Store st, String id) {
		Row l = Store.find(st.lives, "live_id", id);
		if (l == null || "1".equals(l.s("deleted"))) throw ShopServer.fail(400, "直播不存在");
		return l;
	}

	static Row mine(Store st, Req r) {
		Row l = live(st, r.need("live_id", "缺少直播"));
		if (!l.s("user_id").equals(r.uid())) throw ShopServer.fail(400, "不是你的直播");
		return l;
	}

	static Row comments(Store st, Row l, Req r) {
		List<Row> all = new ArrayList<Row>();
		for (Row c : Store.where(st.liveComments, "live_id", l.s("live_id"))) {
			Row u = st.users.get(c.s("user_id"));
			all.add(Row.from(c).with("username", u.s("username"), "avatar", u.s("avatar")));
		}
		return Row.of("list", CommunityHandlers.slice(all, r), "page_info", CommunityHandlers.pageInfo(all.size(), r));
	}
}
