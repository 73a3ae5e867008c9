/*
 * Holds a coupon's id, price and minimum as strings and expire_time as a long; there are no
 * setters, so the fields are filled from outside.
 */
package com.sellavan.app.bean;

public class CouponBean {
	private String price;
	private String minimum;
	private long expire_time;
	private String coupon_id;

	public String getPrice() {
		return price;
	}

	public String getMinimum() {
		return minimum;
	}

	public long getExpire_time() {
		return expire_time;
	}

	public String getCoupon_id() {
		return coupon_id;
	}
}
