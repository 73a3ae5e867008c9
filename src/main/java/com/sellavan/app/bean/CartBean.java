/*
 * Holds one cart as four parts: cart-level info, a coupon, a total, and goods grouped into lists
 * under string keys. It only stores what its setters are given and computes nothing itself.
 */
package com.sellavan.app.bean;

import com.sellavan.app.bean.cart.CartGoodBean;
import com.sellavan.app.bean.cart.CartInfoBean;

import java.util.List;
import java.util.Map;

public class CartBean {
	private CartInfoBean cartInfo;
	private CouponBean coupon;
	private TotalBean total;
	/**
	 * Maps each string key to its list of cart goods; it stays null until setGoods is called, and
	 * the getter hands back the stored map itself.
	 */
	private Map<String,List<CartGoodBean>> goods;
	public CartBean(){
		
	}
	public CartInfoBean getCartInfo() {
		return cartInfo;
	}
	public CouponBean getCoupon() {
		return coupon;
	}
	public Map<String, List<CartGoodBean>> getGoods() {
		return goods;
	}
	public TotalBean getTotal() {
		return total;
	}
	public void setCartInfo(CartInfoBean cartInfo) {
		this.cartInfo = cartInfo;
	}
	public void setCoupon(CouponBean coupon) {
		this.coupon = coupon;
	}
	public void setGoods(Map<String, List<CartGoodBean>> goods) {
		this.goods = goods;
	}

	public void setTotal(TotalBean total) {
		this.total = total;
	}
	
}
