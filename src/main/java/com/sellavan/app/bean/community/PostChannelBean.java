/*
 * A posting channel, with id and name strings read through getters only.
 */
package com.sellavan.app.bean.community;

public class PostChannelBean {
	private String channel_id;
	private String channel_name;

	public String getChannel_id() {
		return channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}
}
