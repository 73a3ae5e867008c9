/*
 * Holds one prize record: the prize and its record id, the linked product, a quantity, a price, a
 * figure and an add time, all as strings. Its only behaviour is toString, which gives a short
 * label for the prize.
 */
package com.sellavan.app.bean.prize;

public class PrizeBean {
	private String add_time;
	private String figure;
	private String nums;
	private String price;
	private String prize_id;
	private String prize_name;
	private String prize_record_id;
	private String product_id;
	/**
	 * Joins name and count with " x", so prize_name "Mug" and nums "2" give "Mug x2"; an unset
	 * field prints as the text null, as in "null x2".
	 */
	@Override
	public String toString() {
		return prize_name + " x" + nums;
	}

	public PrizeBean(){
		
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getFigure() {
		return figure;
	}
	public String getNums() {
		return nums;
	}
	public String getPrice() {
		return price;
	}
	public String getPrize_id() {
		return prize_id;
	}
	public String getPrize_name() {
		return prize_name;
	}
	public String getPrize_record_id() {
		return prize_record_id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setFigure(String figure) {
		this.figure = figure;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPrize_id(String prize_id) {
		this.prize_id = prize_id;
	}
	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}
	public void setPrize_record_id(String prize_record_id) {
		this.prize_record_id = prize_record_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	
}
