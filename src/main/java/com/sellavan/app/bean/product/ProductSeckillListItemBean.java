package com.sellavan.app.bean.product;

public class ProductSeckillListItemBean {
	private String product_id;
	private long sell_time_start;
	private long sell_time_end;
	private String figure;

	public String getProduct_id() {
		return product_id;
	}

	public long getSell_time_start() {
		return sell_time_start;
	}

	public long getSell_time_end() {
		return sell_time_end;
	}

	public String getFigure() {
		return figure;
	}
}
