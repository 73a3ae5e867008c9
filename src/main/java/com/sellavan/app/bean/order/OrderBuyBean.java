/*
 * Holds the values tied to buying one order: its name, number, pay type, a product URL, the total
 * and the user. It can be serialized, and every field is a string set one at a time through
 * setters after the no-argument constructor.
 */
package com.sellavan.app.bean.order;

import java.io.Serializable;

public class OrderBuyBean implements Serializable{
	/**
	 * Fixed so that serialized copies stay readable across compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String order_name;
	private String order_sn;
	private String pay_type_id;
	private String product_url;
	private String total;
	private String user_id;
	public OrderBuyBean(){
		
	}
	
	public String getOrder_name() {
		return order_name;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getPay_type_id() {
		return pay_type_id;
	}

	public String getProduct_url() {
		return product_url;
	}

	public String getTotal() {
		return total;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setPay_type_id(String pay_type_id) {
		this.pay_type_id = pay_type_id;
	}

	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
