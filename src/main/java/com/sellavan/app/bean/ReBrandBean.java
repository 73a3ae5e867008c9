/*
 * Brand name plus logo string, both read-only through getters.
 */
package com.sellavan.app.bean;

public class ReBrandBean {
	private String name;
	private String logo;

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}
}
