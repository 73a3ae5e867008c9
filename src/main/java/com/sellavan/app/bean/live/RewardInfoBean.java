/*
 * Serializable, read-only record of an avatar, a username and points kept as text.
 * serialVersionUID is fixed at 1, so serialized copies stay readable as long as the fields do not
 * change.
 */
package com.sellavan.app.bean.live;

import java.io.Serializable;

public class RewardInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String avatar;
	private String username;
	private String points;

	public String getAvatar() {
		return avatar;
	}

	public String getUsername() {
		return username;
	}

	public String getPoints() {
		return points;
	}
}
