/*
 * Serializable community user profile whose counters (watches, followers, beRewardedNums) are
 * strings. is_followed and followers have setters, so both can change on the same instance, while
 * watches and beRewardedNums stay as loaded.
 */
package com.sellavan.app.bean.community;

import java.io.Serializable;

public class CommUserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String is_followed;
	private String avatar;
	private String username;
	private String watches;
	private String followers;
	private String beRewardedNums;

	public String getUser_id() {
		return user_id;
	}

	public String getIs_followed() {
		return is_followed;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUsername() {
		return username;
	}

	public String getWatches() {
		return watches;
	}

	public String getFollowers() {
		return followers;
	}

	public String getBeRewardedNums() {
		return beRewardedNums;
	}

	public void setIs_followed(String is_followed) {
		this.is_followed = is_followed;
	}

	/**
	 * user_id, username and avatar can also be set, so an instance can be built field by field.
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setFollowers(String followers) {
		this.followers = followers;
	}
}
