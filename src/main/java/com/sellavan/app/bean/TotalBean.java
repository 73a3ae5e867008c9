/*
 * Order totals as strings: pay_total, coupon_free, full_cut_free, order_total and freight. No
 * arithmetic happens here, so any sum is whatever the fields hold.
 */
package com.sellavan.app.bean;

public class TotalBean {
	private String pay_total;
	private String coupon_free;
	private String full_cut_free;
	private String order_total;
	private String freight;

	public String getPay_total() {
		return pay_total;
	}

	public String getCoupon_free() {
		return coupon_free;
	}

	public String getFull_cut_free() {
		return full_cut_free;
	}

	public String getOrder_total() {
		return order_total;
	}

	public String getFreight() {
		return freight;
	}
}
