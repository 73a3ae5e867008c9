package com.sellavan.app.bean;

public class CollectBean {
	private String product_id;

	public String getProduct_id() {
		return product_id;
	}
}
