/*
 * A comment with author id, name and avatar, a comment id and content. All are strings with
 * getters only.
 */
package com.sellavan.app.bean.community;

public class CommCommentBean {
	private String user_id;
	private String comment_id;
	private String username;

	public String getUser_id() {
		return user_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public String getUsername() {
		return username;
	}
	private String content;
	private String avatar;

	public String getContent() {
		return content;
	}

	public String getAvatar() {
		return avatar;
	}
}
