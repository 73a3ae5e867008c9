/*
 * Holds cart-wide values that sit alongside the goods: two has_ flags and a count, all kept as
 * strings, and two long timestamps. It stores them as given and compares nothing itself.
 */
package com.sellavan.app.bean.cart;

public class CartInfoBean {
	private String has_direct_supplier;
	private String has_seckill;
	/**
	 * Both time values are primitive longs that read 0 until set; any remaining-time figure is
	 * left to callers to derive from them.
	 */
	private long now_time;
	private long seckill_expire_time;
	private String sku_counts;
	public CartInfoBean(){
		
	}
	public String getHas_direct_supplier() {
		return has_direct_supplier;
	}
	public String getHas_seckill() {
		return has_seckill;
	}
	public long getNow_time() {
		return now_time;
	}
	public long getSeckill_expire_time() {
		return seckill_expire_time;
	}
	public String getSku_counts() {
		return sku_counts;
	}
	public void setHas_direct_supplier(String has_direct_supplier) {
		this.has_direct_supplier = has_direct_supplier;
	}
	public void setHas_seckill(String has_seckill) {
		this.has_seckill = has_seckill;
	}
	public void setNow_time(long now_time) {
		this.now_time = now_time;
	}
	public void setSeckill_expire_time(long seckill_expire_time) {
		this.seckill_expire_time = seckill_expire_time;
	}
	public void setSku_counts(String sku_counts) {
		this.sku_counts = sku_counts;
	}
	
}
