/*
 * Holds a consignee address with the same fields as AddressBean except user_id, plus two more
 * strings, sub_address and sup_address. It can be serialized, and its values come from the
 * eight-argument constructor or the setters. The class does not build or split the address parts;
 * it stores each string as given.
 */
package com.sellavan.app.bean.address;

import java.io.Serializable;

public class AddressInfoBean implements Serializable{
	/**
	 * Fixed so that serialized forms remain readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String consignee_id;
	private String area_id;
	private String name;
	private String address;
	private String phone;
	private String is_default;
	private String sub_address;
	private String sup_address;
	public AddressInfoBean(){
		
	}
	/**
	 * Arguments are positional and all strings, so swapping two of them still compiles; the last
	 * two fill sub_address and then sup_address.
	 */
	public AddressInfoBean(String consignee_id, String area_id, String name,
			String address, String phone, String is_default,
			String sub_address, String sup_address) {
		super();
		this.consignee_id = consignee_id;
		this.area_id = area_id;
		this.name = name;
		this.address = address;
		this.phone = phone;
		this.is_default = is_default;
		this.sub_address = sub_address;
		this.sup_address = sup_address;
	}
	public String getAddress() {
		return address;
	}
	public String getArea_id() {
		return area_id;
	}
	public String getConsignee_id() {
		return consignee_id;
	}
	public String getIs_default() {
		return is_default;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getSub_address() {
		return sub_address;
	}
	public String getSup_address() {
		return sup_address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public void setConsignee_id(String consignee_id) {
		this.consignee_id = consignee_id;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSub_address(String sub_address) {
		this.sub_address = sub_address;
	}
	public void setSup_address(String sup_address) {
		this.sup_address = sup_address;
	}

}
