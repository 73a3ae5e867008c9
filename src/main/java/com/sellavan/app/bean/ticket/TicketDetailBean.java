/*
 * Read-only ticket status with the qrcode text and its qrcode_url, all kept as strings.
 */
package com.sellavan.app.bean.ticket;

public class TicketDetailBean {
	private String qrcode;
	private String status;
	private String qrcode_url;

	public String getQrcode() {
		return qrcode;
	}

	public String getStatus() {
		return status;
	}

	public String getQrcode_url() {
		return qrcode_url;
	}
}
