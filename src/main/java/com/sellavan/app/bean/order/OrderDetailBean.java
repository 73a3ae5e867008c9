/*
 * Groups one order's info, goods list, coupon and refund state. The constructor stores the four
 * references as given, and any of them may be null. With no setters, they never change afterwards,
 * though the goods list itself is not copied.
 */
package com.sellavan.app.bean.order;

import java.util.List;

public class OrderDetailBean {
	private OrderInfoBean orderInfoBean;
	private List<OrderGoodBean> orderGoodBeanList;
	private OrderCouponBean orderCouponBean;
	private OrderRefundInfo orderRefundInfo;

	public OrderDetailBean(OrderInfoBean info, List<OrderGoodBean> goods, OrderCouponBean coupon, OrderRefundInfo refund) {
		orderInfoBean = info;
		orderGoodBeanList = goods;
		orderCouponBean = coupon;
		orderRefundInfo = refund;
	}

	public OrderInfoBean getOrderInfoBean() {
		return orderInfoBean;
	}

	public List<OrderGoodBean> getOrderGoodBeanList() {
		return orderGoodBeanList;
	}

	public OrderCouponBean getOrderCouponBean() {
		return orderCouponBean;
	}

	public OrderRefundInfo getOrderRefundInfo() {
		return orderRefundInfo;
	}
}
