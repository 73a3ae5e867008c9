/*
 * Holds a url and an int duration, read-only; duration reads 0 when never set.
 */
package com.sellavan.app.bean.live;

public class LiveRecordPlay {
	private String url;
	private int duration;

	public String getUrl() {
		return url;
	}

	public int getDuration() {
		return duration;
	}
}
