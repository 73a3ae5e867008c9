/*
 * One community article row, with author, channel, flags and counters. Only likes and is_like have
 * setters.
 */
package com.sellavan.app.bean.community;

public class CommArticleListBean {
	private String channel_name;
	private String avatar;
	private String user_id;
	/**
	 * add_time is the only numeric field, a long; every flag and counter here is a string.
	 */
	private long add_time;
	private String username;
	private String is_essence;
	private String is_hot;
	private String is_top;
	private String likes;
	private String comments;
	private String is_like;
	private String post_id;
	private String saying;
	private String figure;

	public String getChannel_name() {
		return channel_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUser_id() {
		return user_id;
	}

	public long getAdd_time() {
		return add_time;
	}

	public String getUsername() {
		return username;
	}

	public String getIs_essence() {
		return is_essence;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public String getIs_top() {
		return is_top;
	}

	public String getLikes() {
		return likes;
	}

	public String getComments() {
		return comments;
	}

	public String getIs_like() {
		return is_like;
	}

	public String getPost_id() {
		return post_id;
	}

	public String getSaying() {
		return saying;
	}

	public String getFigure() {
		return figure;
	}

	/**
	 * likes is a string, so a caller changing the count parses and re-formats the number itself.
	 */
	public void setLikes(String likes) {
		this.likes = likes;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}
}
