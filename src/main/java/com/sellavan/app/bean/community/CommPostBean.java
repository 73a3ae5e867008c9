/*
 * A post summary: figure, saying, and like and comment counts as strings, plus post_id. No setters
 * exist.
 */
package com.sellavan.app.bean.community;

public class CommPostBean {
	private String figure;
	private String saying;
	private String likes;
	private String comments;

	public String getFigure() {
		return figure;
	}

	public String getSaying() {
		return saying;
	}

	public String getLikes() {
		return likes;
	}

	public String getComments() {
		return comments;
	}
	private String post_id;

	public String getPost_id() {
		return post_id;
	}
}
