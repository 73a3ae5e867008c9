package com.sellavan.app.bean.filter;

public class ScreenInfoBean {
	private String criteriaTypeId;

	public String getCriteriaTypeId() {
		return criteriaTypeId;
	}
}
