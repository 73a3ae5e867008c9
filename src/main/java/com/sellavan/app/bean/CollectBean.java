/*
 * Carries one collected product's id, name, cover price and figure as strings; there are getters
 * only, no setters.
 */
package com.sellavan.app.bean;

public class CollectBean {
	private String product_id;
	private String name;
	private String cover_price;
	private String figure;

	public String getProduct_id() {
		return product_id;
	}

	public String getName() {
		return name;
	}

	public String getCover_price() {
		return cover_price;
	}

	public String getFigure() {
		return figure;
	}
}
