/*
 * An operation entry with target url, icon url, name and subtitle, all strings exposed only
 * through getters.
 */
package com.sellavan.app.bean.community;

public class CommOperBean {
	private String url;
	private String icon_url;
	private String name;
	private String subtitle;

	public String getUrl() {
		return url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
