/*
 * A chat line holding a sender group name, text and an int type. All three fields have setters, so
 * one instance can be filled step by step.
 */
package com.sellavan.app.bean.live;

public class ChatEntity {
	private String grpSendName;
	private String context;
	private int type;

	public String getGrpSendName() {
		return grpSendName;
	}

	public String getContext() {
		return context;
	}

	public int getType() {
		return type;
	}

	public void setGrpSendName(String grpSendName) {
		this.grpSendName = grpSendName;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setType(int type) {
		this.type = type;
	}
}
