/*
 * A live comment: message, username, a long add_time and avatar. Only msg and username have
 * setters, so a comment built locally keeps add_time 0 and avatar null.
 */
package com.sellavan.app.bean.live;

public class LiveCommentBase {
	private String msg;
	private String username;
	private long add_time;
	private String avatar;

	public String getUsername() {
		return username;
	}

	public String getMsg() {
		return msg;
	}

	public long getAdd_time() {
		return add_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
