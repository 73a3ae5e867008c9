/*
 * All state is static, so each process holds exactly one current room and every reader sees the
 * latest writes. Strings start as "" and ints at 0, and restCurLiveInfo puts them back to those
 * values.
 */
package com.sellavan.app.bean.live;

/** The live room being shown or pushed, shared by the live screens. */
public class CurLiveInfo {
	private static String hostID = "";
	private static String hostName = "";
	private static String hostAvator = "";
	private static String roomNum = "";
	private static String title = "";
	private static String coverurl = "";
	private static String address = "";
	private static int members;
	private static int admires;
	private static boolean isFollow;

	public static String getHostID() {
		return hostID;
	}

	/**
	 * Setters accept null, so after a null set a getter returns null instead of the initial "".
	 */
	public static void setHostID(String hostID) {
		CurLiveInfo.hostID = hostID;
	}

	public static String getHostName() {
		return hostName;
	}

	public static void setHostName(String hostName) {
		CurLiveInfo.hostName = hostName;
	}

	public static String getHostAvator() {
		return hostAvator;
	}

	public static void setHostAvator(String hostAvator) {
		CurLiveInfo.hostAvator = hostAvator;
	}

	public static String getRoomNum() {
		return roomNum;
	}

	public static void setRoomNum(String roomNum) {
		CurLiveInfo.roomNum = roomNum;
	}

	/** The chat group of a live is named by its live id, the room number. */
	public static String getChatRoomId() {
		return roomNum;
	}

	public static String getTitle() {
		return title;
	}

	public static void setTitle(String title) {
		CurLiveInfo.title = title;
	}

	public static String getCoverurl() {
		return coverurl;
	}

	public static void setCoverurl(String coverurl) {
		CurLiveInfo.coverurl = coverurl;
	}

	public static String getAddress() {
		return address;
	}

	public static void setAddress(String address) {
		CurLiveInfo.address = address;
	}

	public static int getMembers() {
		return members;
	}

	public static void setMembers(int members) {
		CurLiveInfo.members = members;
	}

	public static int getAdmires() {
		return admires;
	}

	public static void setAdmires(int admires) {
		CurLiveInfo.admires = admires;
	}

	public static boolean getIsFollow() {
		return isFollow;
	}

	public static void setIsFollow(boolean isFollow) {
		CurLiveInfo.isFollow = isFollow;
	}

	public static void restCurLiveInfo() {
		// The chained assignment runs right to left, so all seven string fields end up holding the
		// same "" value.
		hostID = hostName = hostAvator = roomNum = title = coverurl = address = "";
		members = admires = 0;
		isFollow = false;
	}
}
