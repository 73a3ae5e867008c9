/*
 * Brand name and mobi_pic string, read-only through getters.
 */
package com.sellavan.app.bean;

public class BrandBean {
	private String name;
	private String mobi_pic;

	public String getName() {
		return name;
	}

	public String getMobi_pic() {
		return mobi_pic;
	}
}
