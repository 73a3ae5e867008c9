/*
 * Read-only room data kept as strings: id, source address, description, cover picture and likes.
 * The likes count is never parsed here, so any arithmetic on it needs a conversion first.
 */
package com.sellavan.app.bean.live;

public class LiveRoomInfoBean {
	private String live_id;
	private String source_address;
	private String channel_describe;
	private String cover_pic;
	private String likes;

	public String getLive_id() {
		return live_id;
	}

	public String getSource_address() {
		return source_address;
	}

	public String getChannel_describe() {
		return channel_describe;
	}

	public String getCover_pic() {
		return cover_pic;
	}

	public String getLikes() {
		return likes;
	}
}
