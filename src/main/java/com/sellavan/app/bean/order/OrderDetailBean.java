package com.sellavan.app.bean.order;

import java.util.List;

public class OrderDetailBean {
	private OrderInfoBean orderInfoBean;
	private List<OrderGoodBean> orderGoodBeanList;
	private OrderCouponBean orderCouponBean;
	private OrderRefundInfo orderRefundInfo;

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
