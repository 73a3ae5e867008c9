/*
 * A ProductInfo with a sale window. sell_time_start and sell_time_end are longs that read 0 when
 * absent, so code checking the window must handle a 0 bound.
 */
package com.sellavan.app.bean.product;

public class ProductSeckillListItemBean implements ProductInfo {
	private String product_id;
	private String name;
	private String cover_price;
	private long sell_time_start;
	private long sell_time_end;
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
