/*
 * Two read-only int refund flags; each reads 0 when absent.
 */
package com.sellavan.app.bean.order;

public class OrderRefundInfo {
	private int is_refunding;
	private int can_refunding;

	public int getIs_refunding() {
		return is_refunding;
	}

	public int getCan_refunding() {
		return can_refunding;
	}
}
