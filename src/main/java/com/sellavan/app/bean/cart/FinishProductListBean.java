package com.sellavan.app.bean.cart;

public class FinishProductListBean {
	private String name;
	private String cover_price;
	private String figure;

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
