/*
 * A banner with int option and type, a string value and an image, read-only through getters.
 */
package com.sellavan.app.bean.home;

public class BannerBean {
	private int option;
	private int type;
	private String value;
	private String image;

	public int getOption() {
		return option;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getImage() {
		return image;
	}
}
