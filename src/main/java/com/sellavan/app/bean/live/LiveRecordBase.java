/*
 * Summary of a recorded live. The constructor fills only the live id, description and cover;
 * share_url, intro and the user fields stay null and total_duration stays 0 unless filled from
 * outside. openDesc is the only field with a setter.
 */
package com.sellavan.app.bean.live;

public class LiveRecordBase {
	private String live_id;
	private String channel_describe;
	private String share_url;
	private String intro;
	private String cover_pic;
	private String user_id;
	private String username;
	private String avatar;
	private boolean openDesc;
	private int total_duration;

	public LiveRecordBase(int liveId, String title, String coverUrl) {
		// The int id is stored as text, so 42 becomes "42", matching the String type of live_id.
		live_id = String.valueOf(liveId);
		channel_describe = title;
		cover_pic = coverUrl;
	}

	public String getLive_id() {
		return live_id;
	}

	public String getChannel_describe() {
		return channel_describe;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getIntro() {
		return intro;
	}

	public String getCover_pic() {
		return cover_pic;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public boolean isOpenDesc() {
		return openDesc;
	}

	public int getTotal_duration() {
		return total_duration;
	}

	public void setOpenDesc(boolean openDesc) {
		this.openDesc = openDesc;
	}
}
