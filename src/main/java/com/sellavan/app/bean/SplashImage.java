/*
 * Describes one splash image: its version, its start and end times as longs, its remote URL, its
 * jump data and its local path. All stored fields are fixed by the constructor.
 */
package com.sellavan.app.bean;

public class SplashImage {
	private int imageVersion;
	private long imageStartTime;
	private long imageEndTime;
	private String imageUrl;
	private String jumpData;
	private String localUrl;

	public SplashImage(int imageVersion, long imageStartTime, long imageEndTime, String imageUrl, String imageName,
			String jumpData, String localUrl) {
		this.imageVersion = imageVersion;
		this.imageStartTime = imageStartTime;
		this.imageEndTime = imageEndTime;
		this.imageUrl = imageUrl;
		this.jumpData = jumpData;
		this.localUrl = localUrl;
	}

	public int getImageVersion() {
		return imageVersion;
	}

	public long getImageStartTime() {
		return imageStartTime;
	}

	public long getImageEndTime() {
		return imageEndTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getJumpData() {
		return jumpData;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	/** The local file path, stored in the column expand; same value as getLocalUrl. */
	public String getExpand() {
		return localUrl;
	}
}
