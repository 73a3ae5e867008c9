package com.sellavan.app.bean.community;

public class CommLikeBean {
	private String user_id;
	private String username;

	public String getUsername() {
		return username;
	}
}
