// Shop server stand-in: app version, hot keys, uploads (kept in memory, served at /upload/) and the two web pages the WebViews load.
package com.sellavan.server;

import com.sellavan.server.ShopServer.Html;
import com.sellavan.server.ShopServer.Row;

import java.util.ArrayList;

class AppHandlers {
	static final int VERSION_CODE = 1;
	static final String VERSION_NAME = "1.0";

	static void register(final ShopServer s) {
		final Store st = s.store;
		// "false" = nothing newer than the caller's cyc_version (a version code or name)
		s.on("app", "getLastVersion", r -> {
			double have;
			try { have = Double.parseDouble(r.p("cyc_version", "0")); } catch (NumberFormatException e) { return "false"; }
			if (have >= VERSION_CODE) return "false";
			return Row.of("version_code", VERSION_CODE, "version_name", VERSION_NAME, "is_force", "0", "marks", "新版本 " + VERSION_NAME,
					"download_url", "http://app.shop.example/download/shop.apk", "apk_name", "shop.apk");
		});
		s.on("shop", "getHotKeys", r -> new ArrayList<Row>(st.hotKeys));
		ShopServer.Handler upload = r -> {
			r.user();
			if (r.files.isEmpty()) throw ShopServer.fail(400, "没有上传文件");
			String name = st.id() + ".jpg", url = "http://" + r.host + "/upload/" + name;
			st.uploads.add(Row.of("name", name, "user_id", r.uid(), "bytes", r.files.values().iterator().next()));
			return url;
		};
		s.on("upload", "uploadLivePic", upload);
		s.on("upload", "uploadCardIdPic", upload);
		s.on("upload", "uploadPic", upload);
		// web pages: index.php?ver=.. (home) and index.php?a=cat (categories)
		s.on("", "index", r -> {
			StringBuilder b = new StringBuilder("<html><body><h3>首页</h3><ul>");
			for (Row g : st.goods.values()) b.append("<li>").append(g.s("name")).append(" ￥").append(g.s("cover_price")).append("</li>");
			return new Html(b.append("</ul></body></html>").toString());
		});
		// a category's link calls the page's bridge (cyc.getUrlFromJs) with its goods list; getParam is the app's search; cat_id shows one category
		s.on("", "cat", r -> {
			StringBuilder b = new StringBuilder("<html><head><script>function getParam(k){cyc.getUrlFromJs('index.php?c=shop&a=search','0');}</script></head><body><h3>分类</h3>");
			for (Row c : st.categories) {
				if (r.has("cat_id") && !r.p("cat_id").equals(c.s("cat_id"))) continue;
				b.append("<h4><a href=\"javascript:cyc.getUrlFromJs('index.php?c=shop&amp;a=page&amp;catalog_id=").append(c.s("cat_id"))
						.append("','0')\">").append(c.s("name")).append("</a></h4><ul>");
				for (Row g : st.goods.values()) if (g.s("cat_id").equals(c.s("cat_id"))) b.append("<li>").append(g.s("name")).append("</li>");
				b.append("</ul>");
			}
			return new Html(b.append("</body></html>").toString());
		});
	}
}
