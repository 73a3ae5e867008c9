/*
 * Both flags are set by the constructor and changed only through the setters. Nothing here ties
 * loading to show, so callers keep the two consistent.
 */
package com.sellavan.app.bean;

/** State of a list's loading footer. */
public class FooterBean {
	private boolean show;
	private boolean loading;

	public FooterBean(boolean show, boolean loading) {
		this.show = show;
		this.loading = loading;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
}
