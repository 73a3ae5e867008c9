/*
 * A home channel entry built whole by its constructor from option, type, value, image and channel
 * name. No field changes after construction, since none has a setter.
 */
package com.sellavan.app.bean.home;

public class ChannelBean {
	private int option;
	private int type;
	private String value;
	private String image;
	private String channel_name;

	public ChannelBean(int option, int type, String value, String image, String channel_name) {
		this.option = option;
		this.type = type;
		this.value = value;
		this.image = image;
		this.channel_name = channel_name;
	}

	public int getOption() {
		return option;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getChannel_name() {
		return channel_name;
	}
}
