/*
 * Keeps one process-wide profile of the signed-in user and their live room. getCache fills the
 * fields from the userInfo and liveInfo preference files. writeToCache4LiveInfo saves only the
 * room fields back, and clearCache empties liveInfo and swaps in a blank instance. points lives
 * only in memory: nothing here reads it from or writes it to preferences.
 */
package com.sellavan.app.bean.live;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user as the live screens see it, read from the "userInfo" preferences. */
public class MySelfInfo {
	/**
	 * Created eagerly, so getInstance never returns null; before getCache runs, every string is ""
	 * and every flag is false.
	 */
	private static MySelfInfo instance = new MySelfInfo();
	private String userId = "";
	private String userName = "";
	private String userAvatar = "";
	private String userSig = "";
	private boolean auth;
	private boolean anchor;
	private int points;
	private String userRoomNum = "";
	private String rtmpUrl = "";
	private boolean createRoom;
	private boolean bLiveAnimator;

	public static MySelfInfo getInstance() {
		return instance;
	}

	public void getCache(Context context) {
		// User fields go through text() so they read correctly whatever type they were stored
		// with; room fields use typed getters and must have been stored as a string and a boolean.
		SharedPreferences user = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = text(user, "user_id");
		userName = text(user, "username");
		userAvatar = text(user, "avatar");
		userSig = text(user, "user_sig");
		// A flag is true only when its text is exactly "1": a stored int 1 also counts, because
		// text() turns it into "1", but a stored boolean true becomes "true" and counts as false.
		auth = "1".equals(text(user, "is_ugc_auth"));
		anchor = "1".equals(text(user, "is_anchor"));
		SharedPreferences live = context.getSharedPreferences("liveInfo", Context.MODE_PRIVATE);
		userRoomNum = live.getString("room_num", "");
		rtmpUrl = live.getString("rtmp_url", "");
		createRoom = live.getBoolean("create_room", false);
	}

	/**
	 * Reads through getAll() rather than getString, which throws ClassCastException on a
	 * non-string value, so an int, long or boolean comes back as its text; a missing key gives "".
	 */
	private static String text(SharedPreferences prefs, String key) {
		Object value = prefs.getAll().get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * apply() writes in the background and returns at once; only the room number, rtmp url and
	 * create flag are saved.
	 */
	public void writeToCache4LiveInfo(Context context) {
		context.getSharedPreferences("liveInfo", Context.MODE_PRIVATE).edit().putString("room_num", userRoomNum)
				.putString("rtmp_url", rtmpUrl).putBoolean("create_room", createRoom).apply();
	}

	public void clearCache(Context context) {
		context.getSharedPreferences("liveInfo", Context.MODE_PRIVATE).edit().clear().apply();
		// Replaces the singleton instead of clearing fields, so code holding the old object keeps
		// its values; the userInfo file is left as is, and a later getCache on the new instance
		// reloads the user.
		instance = new MySelfInfo();
	}

	public boolean getLogin() {
		// Logged in means a non-empty userId; getCache sets "" when user_id is absent.
		return !"".equals(userId);
	}

	public boolean getAuth() {
		return auth;
	}

	public boolean getAnchor() {
		return anchor;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getUserSig() {
		return userSig;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void addPoints(int cost) {
		points += cost;
	}

	/**
	 * No lower bound: deducting 30 from 20 leaves points at -10.
	 */
	public void deductPoints(int cost) {
		points -= cost;
	}

	public void setUserRoomNum(String userRoomNum) {
		this.userRoomNum = userRoomNum;
	}

	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}

	/** true: this user opens (hosts) the room; false: joins as audience. */
	public void setJoinRoomWay(boolean createRoom) {
		this.createRoom = createRoom;
	}

	public boolean isCreateRoom() {
		return createRoom;
	}

	public boolean isbLiveAnimator() {
		return bLiveAnimator;
	}
}
