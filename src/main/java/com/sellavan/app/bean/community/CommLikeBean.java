/*
 * One liker, holding only a username string with no setter.
 */
package com.sellavan.app.bean.community;

public class CommLikeBean {
	private String username;

	public String getUsername() {
		return username;
	}
}
