/*
 * Serializable address item with a code and a full name. Only code has a setter.
 */
package com.sellavan.app.bean.address;

import java.io.Serializable;

public class AddressItemBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable while the class is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String full_name;

	public String getCode() {
		return code;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
