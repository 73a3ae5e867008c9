/*
 * Holds one notification message. After construction only its content and date can change, and
 * isRead is kept as an int flag, not a boolean.
 */
package com.sellavan.app.bean;

public class NotificationMsgBean {
	private int _id;
	private int option;
	private int type;
	private String value;
	private String msgContent;
	private String msgDate;
	private String msgId;
	private int isRead;
	private String userId;

	/**
	 * The no-arg form leaves every int at 0 and every string null.
	 */
	public NotificationMsgBean() {
	}

	/**
	 * userId is not among the parameters, so it stays null unless it is filled from outside.
	 */
	public NotificationMsgBean(int _id, int option, int type, String value, String msgContent, String msgDate,
			String msgId, int isRead) {
		this._id = _id;
		this.option = option;
		this.type = type;
		this.value = value;
		this.msgContent = msgContent;
		this.msgDate = msgDate;
		this.msgId = msgId;
		this.isRead = isRead;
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

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public String getMsgId() {
		return msgId;
	}

	public int getIsRead() {
		return isRead;
	}

	public String getUserId() {
		return userId;
	}
}
