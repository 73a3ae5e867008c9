/*
 * One gift event from a sender: avatar, name, id, int gift type, count and send time. Only
 * giftCounts can change after construction.
 */
package com.sellavan.app.bean.live;

public class BaseGiftBean {
	private int giftCounts;
	private String senderName;
	private String senderId;
	private int giftType;

	private String senderAvatar;
	private long sendTime;

	/**
	 * The argument order is avatar, name, id, type, counts, time, which differs from the field
	 * order, and swapping the two int arguments still compiles.
	 */
	public BaseGiftBean(String senderAvatar, String senderName, String senderId, int giftType, int giftCounts, long sendTime) {
		this.senderAvatar = senderAvatar;
		this.senderName = senderName;
		this.senderId = senderId;
		this.giftType = giftType;
		this.giftCounts = giftCounts;
		this.sendTime = sendTime;
	}

	public int getGiftCounts() {
		return giftCounts;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderId() {
		return senderId;
	}

	public int getGiftType() {
		return giftType;
	}

	/**
	 * Lets a caller raise the count on an existing event instead of building a new one.
	 */
	public void setGiftCounts(int giftCounts) {
		this.giftCounts = giftCounts;
	}
}
