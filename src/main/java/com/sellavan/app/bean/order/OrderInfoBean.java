/*
 * Read-only snapshot of one order: payment flags, amounts, buyer and shipping details, and several
 * timestamps. Every field is private and has only a getter, so values can only be filled by
 * reflection-based parsing that sets fields by name, and the names must match the incoming keys.
 * Most flags, such as is_pay and status_code, are strings, while payed_type and is_has_package are
 * ints, so callers compare them in different ways.
 */
package com.sellavan.app.bean.order;

public class OrderInfoBean {
	/**
	 * String flags are null when the key is absent, so compare them as "1".equals(flag) rather
	 * than flag.equals("1").
	 */
	private String is_pay;
	private String status_code;
	private String is_adv_payment;
	private String is_pay_deposit;
	private String order_sn;
	private String pay_type_name;
	private String buyer;
	private String phone;
	private String address;
	private String remark;
	private String full_cut_free;
	/**
	 * Money values stay as text; parse them before doing arithmetic, and expect null or "" to fail
	 * a numeric parse.
	 */
	private String order_total;
	private String freight;
	private String total;
	/**
	 * Times are longs that read 0 when absent; the unit is whatever the source sends, so check it
	 * before comparing with System.currentTimeMillis().
	 */
	private long add_time;
	private String pre_pay_total;
	private String final_payment;
	private String can_pay_final_payment;
	private long final_pay_end_time;
	private long final_pay_start_time;
	private String pay_type_id;
	private String transport_no;
	private String status;
	private String supplier_code;
	/**
	 * An int that reads 0 when absent, so 0 cannot be told apart from a missing value.
	 */
	private int payed_type;
	private String final_payment_day;
	private long delivery_time;
	/**
	 * An int flag rather than a string like is_pay; it reads 0 when absent.
	 */
	private int is_has_package;
	private String wallet_pay;
	private String payed_day;
	private String order_trade_no;
	private long expire_time;
	private long pre_pay_end_time;

	public String getIs_pay() {
		return is_pay;
	}

	public String getStatus_code() {
		return status_code;
	}

	public String getIs_adv_payment() {
		return is_adv_payment;
	}

	public String getIs_pay_deposit() {
		return is_pay_deposit;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getPay_type_name() {
		return pay_type_name;
	}

	public String getBuyer() {
		return buyer;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getRemark() {
		return remark;
	}

	public String getFull_cut_free() {
		return full_cut_free;
	}

	public String getOrder_total() {
		return order_total;
	}

	public String getFreight() {
		return freight;
	}

	public String getTotal() {
		return total;
	}

	public long getAdd_time() {
		return add_time;
	}

	public String getPre_pay_total() {
		return pre_pay_total;
	}

	public String getFinal_payment() {
		return final_payment;
	}

	public String getCan_pay_final_payment() {
		return can_pay_final_payment;
	}

	public long getFinal_pay_end_time() {
		return final_pay_end_time;
	}

	public long getFinal_pay_start_time() {
		return final_pay_start_time;
	}

	public String getPay_type_id() {
		return pay_type_id;
	}

	public String getTransport_no() {
		return transport_no;
	}

	public String getStatus() {
		return status;
	}

	public String getSupplier_code() {
		return supplier_code;
	}

	public int getPayed_type() {
		return payed_type;
	}

	public String getFinal_payment_day() {
		return final_payment_day;
	}

	public long getDelivery_time() {
		return delivery_time;
	}

	public int getIs_has_package() {
		return is_has_package;
	}

	public String getWallet_pay() {
		return wallet_pay;
	}

	public String getPayed_day() {
		return payed_day;
	}

	public String getOrder_trade_no() {
		return order_trade_no;
	}

	public long getExpire_time() {
		return expire_time;
	}

	public long getPre_pay_end_time() {
		return pre_pay_end_time;
	}
}
