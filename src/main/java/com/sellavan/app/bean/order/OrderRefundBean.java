package com.sellavan.app.bean.order;

import java.io.Serializable;

public class OrderRefundBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String refund_num;
	private String sku_id;

	public String getRefund_num() {
		return refund_num;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setRefund_num(String refund_num) {
		this.refund_num = refund_num;
	}
}
