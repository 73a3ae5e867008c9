/*
 * Refund record with a refund number and a reason, plus a one-line text form.
 */
package com.sellavan.app.bean.order;

public class RefundRecordBean {
	private String refund_no;
	private String product_name;
	private String nums;
	private String refund_total;
	private String status_name;
	private String reason;

	public String getReason() {
		return reason;
	}

	@Override
	public String toString() {
		// Example: product_name Cup, nums 2, refund_total 30.00 and status_name Done give "Cup x2
		// ￥30.00  Done"; a null field prints as null.
		return product_name + " x" + nums + "  \uffe5" + refund_total + "  " + status_name;
	}

	public String getRefund_no() {
		return refund_no;
	}
}
