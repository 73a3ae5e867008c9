/*
 * Read-only comment row of avatar, username, time, content and figure, all strings as received.
 * Nothing here parses the time or trims the content.
 */
package com.sellavan.app.bean.news;

public class ZhizhiCommentBean {
	private String comment_avator;
	private String comment_username;
	private String comment_time;
	private String comment_content;
	private String figure;

	public String getComment_avator() {
		return comment_avator;
	}

	public String getComment_username() {
		return comment_username;
	}

	public String getComment_time() {
		return comment_time;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getFigure() {
		return figure;
	}
}
