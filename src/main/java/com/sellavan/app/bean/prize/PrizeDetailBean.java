/*
 * Holds one prize record's detail as plain strings: the prize entry, its receiver's contact data
 * and its shipping data. Each getter and setter returns or stores its field unchanged, so nothing
 * is parsed, checked or defaulted, and unset fields read null. Unlike AddressBean, it does not
 * implement Serializable.
 */
package com.sellavan.app.bean.prize;

/**
 * Extends the fields of PrizeBean with receiver, contact and transport data, but lacks product_id
 * and prize_name, so copying from a PrizeBean drops those two.
 */
public class PrizeDetailBean {
	/**
	 * Kept as text, while CartGoodBean keeps its times as long, so comparing the two needs a
	 * parse.
	 */
	private String add_time;
	private String address;
	private String figure;
	private String name;
	/**
	 * nums and price are strings, so arithmetic needs parsing first; a null or non-numeric value
	 * passes through unchanged.
	 */
	private String nums;
	private String phone;
	private String price;
	private String prize_id;
	private String prize_record_id;
	/**
	 * receiver and name are distinct fields; nothing here keeps them in sync.
	 */
	private String receiver;
	/**
	 * status and transport_status are separate strings with no check that they agree.
	 */
	private String status;
	/**
	 * The four transport fields are independent: setting transport_no leaves transport_name and
	 * transport_type as they were, so callers set each one.
	 */
	private String transport_name;
	private String transport_no;
	private String transport_status;
	private String transport_type;
	/**
	 * Leaves every field null; callers fill it through the setters in any order.
	 */
	public PrizeDetailBean(){
		
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getAddress() {
		return address;
	}
	public String getFigure() {
		return figure;
	}
	public String getName() {
		return name;
	}
	public String getNums() {
		return nums;
	}
	public String getPhone() {
		return phone;
	}
	public String getPrice() {
		return price;
	}
	public String getPrize_id() {
		return prize_id;
	}
	public String getPrize_record_id() {
		return prize_record_id;
	}
	public String getReceiver() {
		return receiver;
	}
	public String getStatus() {
		return status;
	}
	public String getTransport_name() {
		return transport_name;
	}
	public String getTransport_no() {
		return transport_no;
	}
	public String getTransport_status() {
		return transport_status;
	}
	public String getTransport_type() {
		return transport_type;
	}
	/**
	 * Each setter stores the reference it is given, including null or an empty string.
	 */
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setFigure(String figure) {
		this.figure = figure;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPrize_id(String prize_id) {
		this.prize_id = prize_id;
	}
	public void setPrize_record_id(String prize_record_id) {
		this.prize_record_id = prize_record_id;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTransport_name(String transport_name) {
		this.transport_name = transport_name;
	}
	public void setTransport_no(String transport_no) {
		this.transport_no = transport_no;
	}
	public void setTransport_status(String transport_status) {
		this.transport_status = transport_status;
	}
	public void setTransport_type(String transport_type) {
		this.transport_type = transport_type;
	}
	
}
