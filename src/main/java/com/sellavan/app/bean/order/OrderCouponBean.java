/*
 * Holds one coupon record for an order: its id, its type and a total, all kept as strings and set
 * only through setters.
 */
package com.sellavan.app.bean.order;

public class OrderCouponBean {
	private String coupon_id;
	private String coupon_type;
	private String total;

	public OrderCouponBean() {

	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public String getTotal() {
		return total;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
