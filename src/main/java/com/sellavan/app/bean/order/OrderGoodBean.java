/*
 * Holds one product line of an order, tied to it by order_id and identified itself by
 * order_goods_id. Every field, including the quantity, is a string, and the class stores each
 * value without checking it against the others.
 */
package com.sellavan.app.bean.order;

public class OrderGoodBean {
	private String attribute;
	private String figure;
	/**
	 * A string here, unlike the int nums in CartGoodBean, so moving a cart line into an order line
	 * needs a conversion.
	 */
	private String nums;
	private String order_goods_id;
	private String order_id;
	private String product_id;
	private String product_name;
	private String sku_id;
	/**
	 * Kept as given; it is not recomputed from unit_price and nums when either changes.
	 */
	private String sub_total;
	private String unit_price;

	public OrderGoodBean() {

	}

	public String getAttribute() {
		return attribute;
	}

	public String getFigure() {
		return figure;
	}

	public String getNums() {
		return nums;
	}

	public String getOrder_goods_id() {
		return order_goods_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getSku_id() {
		return sku_id;
	}

	public String getSub_total() {
		return sub_total;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setFigure(String figure) {
		this.figure = figure;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public void setOrder_goods_id(String order_goods_id) {
		this.order_goods_id = order_goods_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public void setSub_total(String sub_total) {
		this.sub_total = sub_total;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

}
