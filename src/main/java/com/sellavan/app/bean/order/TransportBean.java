/*
 * Immutable, serializable pair of a refund transport type and its display name, both set only in
 * the constructor. Being Serializable, it can be passed as an Intent extra or in a Bundle.
 */
package com.sellavan.app.bean.order;

import java.io.Serializable;

public class TransportBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String refund_transport_type;
	private String refund_transport_name;

	public TransportBean(String refund_transport_type, String refund_transport_name) {
		this.refund_transport_type = refund_transport_type;
		this.refund_transport_name = refund_transport_name;
	}

	public String getRefund_transport_name() {
		return refund_transport_name;
	}

	public String getRefund_transport_type() {
		return refund_transport_type;
	}
}
