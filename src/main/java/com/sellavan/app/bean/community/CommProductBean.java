/*
 * Serializable product reference with b2c_product_id and name as read-only strings and a fixed
 * serialVersionUID.
 */
package com.sellavan.app.bean.community;

import java.io.Serializable;

public class CommProductBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String b2c_product_id;

	public String getB2c_product_id() {
		return b2c_product_id;
	}
	private String name;

	public String getName() {
		return name;
	}
}
