/*
 * Serializable article detail: like flag, figure, post id and saying, all strings with getters
 * only. saying is declared after the getters but behaves like the other fields.
 */
package com.sellavan.app.bean.community;

import java.io.Serializable;

public class CommArticleDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String is_like;
	private String figure;
	private String post_id;

	public String getIs_like() {
		return is_like;
	}

	public String getFigure() {
		return figure;
	}

	public String getPost_id() {
		return post_id;
	}
	private String saying;

	public String getSaying() {
		return saying;
	}
}
