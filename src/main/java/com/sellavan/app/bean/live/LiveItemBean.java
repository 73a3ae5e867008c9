/*
 * One live list entry with live id, an int type, cover, host id, avatar, description and username.
 * type is not interpreted here, and every field is read-only.
 */
package com.sellavan.app.bean.live;

public class LiveItemBean {
	private String live_id;
	private int type;
	private String cover_pic;
	private String user_id;
	private String avatar;
	private String channel_describe;
	private String username;

	public String getLive_id() {
		return live_id;
	}

	public int getType() {
		return type;
	}

	public String getCover_pic() {
		return cover_pic;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getChannel_describe() {
		return channel_describe;
	}

	public String getUsername() {
		return username;
	}
}
