/*
 * A message between a user and a robot. Both texts, the int sendType and an mp3 URL are fixed by
 * the constructor. Any of the strings may be null, and nothing here checks which one sendType
 * implies.
 */
package com.sellavan.app.bean.community;

public class RobotLetterBean {
	private String userId;
	private String robotMsg;
	private String userMsg;
	private int sendType;
	private String mp3Url;

	public RobotLetterBean(String userId, String robotMsg, String userMsg, int sendType, String mp3Url) {
		this.userId = userId;
		this.robotMsg = robotMsg;
		this.userMsg = userMsg;
		this.sendType = sendType;
		this.mp3Url = mp3Url;
	}

	public String getUserId() {
		return userId;
	}

	public String getRobotMsg() {
		return robotMsg;
	}

	public String getUserMsg() {
		return userMsg;
	}

	public int getSendType() {
		return sendType;
	}

	public String getMp3Url() {
		return mp3Url;
	}
}
