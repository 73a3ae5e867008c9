/*
 * Serializable refund line for one SKU. refund_num, kept as a string, is the only field that can
 * change after parsing; can_refund_num is an int.
 */
package com.sellavan.app.bean.order;

import java.io.Serializable;

public class OrderRefundBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String refund_num;
	private String sku_id;
	private String product_name;
	private int can_refund_num;

	public String getProduct_name() {
		return product_name;
	}

	public int getCan_refund_num() {
		return can_refund_num;
	}

	public String getRefund_num() {
		return refund_num;
	}

	public String getSku_id() {
		return sku_id;
	}

	/**
	 * Stores the text as given: nothing here checks it against can_refund_num, so "5" is kept even
	 * when can_refund_num is 3.
	 */
	public void setRefund_num(String refund_num) {
		this.refund_num = refund_num;
	}
}
