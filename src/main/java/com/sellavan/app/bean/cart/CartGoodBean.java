/*
 * Holds one line of a shopping cart: which product and SKU, how many, at what price, from which
 * supplier, and when it was added and expires. Quantity is an int and the two times are longs,
 * while prices, sub_total, leavings and limit_nums are strings, so arithmetic across them needs
 * parsing first. The class keeps values as given and never recomputes sub_total from unit_price
 * and nums.
 */
package com.sellavan.app.bean.cart;

public class CartGoodBean {
	/**
	 * Both time fields are primitive longs and read as 0 when never set.
	 */
	private long add_time;
	private String attribute;
	private String cart_id;
	private long expire_time;
	private String figure;
	/**
	 * Kept as text although nums is an int, so checking nums against leavings or limit_nums
	 * requires parsing these strings first.
	 */
	private String leavings;
	private String limit_nums;
	/**
	 * Reads as 0, not null, when no value has been set.
	 */
	private int nums;
	private String product_id;
	private String product_name;
	private String sku_id;
	/**
	 * Stored independently of unit_price and nums; updating the quantity does not change this
	 * value.
	 */
	private String sub_total;
	private String supplier_code;
	private String supplier_type;
	private String type;
	private String unit_price;
	private String origin_unit_price;
	public CartGoodBean(){
		
	}
	public long getAdd_time() {
		return add_time;
	}
	public String getAttribute() {
		return attribute;
	}
	public String getCart_id() {
		return cart_id;
	}
	public long getExpire_time() {
		return expire_time;
	}
	public String getFigure() {
		return figure;
	}
	public String getLeavings() {
		return leavings;
	}
	public String getLimit_nums() {
		return limit_nums;
	}
	public int getNums() {
		return nums;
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
	public String getSupplier_code() {
		return supplier_code;
	}
	public String getSupplier_type() {
		return supplier_type;
	}
	public String getType() {
		return type;
	}
	public String getUnit_price() {
		return unit_price;
	}
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}
	public void setExpire_time(long expire_time) {
		this.expire_time = expire_time;
	}
	public void setFigure(String figure) {
		this.figure = figure;
	}
	public void setLeavings(String leavings) {
		this.leavings = leavings;
	}
	public void setLimit_nums(String limit_nums) {
		this.limit_nums = limit_nums;
	}
	public void setNums(int nums) {
		this.nums = nums;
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
	public void setSupplier_code(String supplier_code) {
		this.supplier_code = supplier_code;
	}
	public void setSupplier_type(String supplier_type) {
		this.supplier_type = supplier_type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	

	public String getOrigin_unit_price() {
		return origin_unit_price;
	}
}
