package com.sellavan.app.bean.order;

public class RefundRecordBean {
	private String refund_no;

	public String getRefund_no() {
		return refund_no;
	}
}
