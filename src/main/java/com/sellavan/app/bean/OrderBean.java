/*
 * Holds the summary of one order, with every value set and read through plain getters and setters.
 * The creation time is a number, while the money amounts, the is_pay flag and the status are kept
 * as text, so any math or comparison on them is left to callers.
 */
package com.sellavan.app.bean;

public class OrderBean {
	/**
	 * A primitive long, so it reads as 0 until setAdd_time is called, while the String fields read
	 * as null.
	 */
	private long add_time;
	private String buyer;
	private String figure;
	private String freight;
	private String is_pay;
	private String order_sn;
	private String product_name;
	private String status;
	private String total;
	public OrderBean(){
		
	}
	public long getAdd_time() {
		return add_time;
	}
	public String getBuyer() {
		return buyer;
	}
	public String getFigure() {
		return figure;
	}
	public String getFreight() {
		return freight;
	}
	public String getIs_pay() {
		return is_pay;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getStatus() {
		return status;
	}
	public String getTotal() {
		return total;
	}
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	public void setFigure(String figure) {
		this.figure = figure;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
}
