/*
 * Holds one mission row: an int icon id, a name, a score, an int status and a mission id. Only
 * getters exist, so the values come from outside this class.
 */
package com.sellavan.app.bean;

public class DayMissionStyleBean {
	private int missionIconId;
	private String missionName;
	private String missionScore;
	private int missionStatus;
	private String missionId;

	public int getMissionIconId() {
		return missionIconId;
	}

	public String getMissionName() {
		return missionName;
	}

	public String getMissionScore() {
		return missionScore;
	}

	public int getMissionStatus() {
		return missionStatus;
	}

	public String getMissionId() {
		return missionId;
	}
}
