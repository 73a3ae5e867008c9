/*
 * Serializable product row that implements ProductInfo and adds an origin price and a discount as
 * strings. Because it is Serializable, a list of these can go into a Bundle, as HttpRequestManager
 * does with page_data.
 */
package com.sellavan.app.bean.product;

import java.io.Serializable;

public class ProductListItemBean implements ProductInfo, Serializable {
	private static final long serialVersionUID = 1L;
	private String product_id;
	private String name;
	private String cover_price;
	private String origin_price;
	private String discount;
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

	public String getOrigin_price() {
		return origin_price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getFigure() {
		return figure;
	}
}
