/*
 * A follower entry holding a user id and a username, both read-only strings.
 */
package com.sellavan.app.bean.community;

public class CommFansBean {
	private String user_id;
	private String username;

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}
}
