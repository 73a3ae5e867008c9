/*
 * Mutable holder for one tip, filled through its setters: an int iconId plus title and content
 * text. Unset strings read null, and iconId reads 0.
 */
package com.sellavan.app.bean.product;

public class ProductServerTipsBean {
	private int iconId;
	private String tipsTitle;
	private String tipsContent;

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setTipsTitle(String tipsTitle) {
		this.tipsTitle = tipsTitle;
	}

	public void setTipsContent(String tipsContent) {
		this.tipsContent = tipsContent;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTipsTitle() {
		return tipsTitle;
	}

	public String getTipsContent() {
		return tipsContent;
	}
}
