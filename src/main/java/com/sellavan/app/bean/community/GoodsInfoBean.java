/*
 * A selectable goods entry. isSelecte, changed through setIsSelecte, is its only mutable state;
 * figure and product_name are read-only.
 */
package com.sellavan.app.bean.community;

public class GoodsInfoBean {
	private boolean isSelecte;
	private String figure;

	public boolean isSelecte() {
		return isSelecte;
	}

	public String getFigure() {
		return figure;
	}

	public void setIsSelecte(boolean isSelecte) {
		this.isSelecte = isSelecte;
	}
	private String product_id;
	private String product_name;

	public String getProduct_name() {
		return product_name;
	}
}
