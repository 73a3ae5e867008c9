/*
 * Live room details: host id, name and avatar, live id, description, cover, downstream RTMP
 * address, follow state, likes and points. is_followed is an int while likes and points are
 * strings, so callers parse those before doing arithmetic. There are no setters.
 */
package com.sellavan.app.bean.live;

public class LiveInfoBean {
	private String user_id;
	private String username;
	private String avatar;
	private String live_id;
	private String channel_describe;
	private String cover_pic;
	private String rtmp_downstream_address;
	private int is_followed;
	private String likes;
	private String points;

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getLive_id() {
		return live_id;
	}

	public String getChannel_describe() {
		return channel_describe;
	}

	public String getCover_pic() {
		return cover_pic;
	}

	public String getRtmp_downstream_address() {
		return rtmp_downstream_address;
	}

	public int getIs_followed() {
		return is_followed;
	}

	public String getLikes() {
		return likes;
	}

	public String getPoints() {
		return points;
	}
}
