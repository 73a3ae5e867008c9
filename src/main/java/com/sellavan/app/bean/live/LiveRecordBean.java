/*
 * Pairs one LiveRecordBase with its list of LiveRecordPlay entries. Both start null and are
 * assigned through the setters.
 */
package com.sellavan.app.bean.live;

import java.util.List;

public class LiveRecordBean {
	private LiveRecordBase liveRecordBase;
	private List<LiveRecordPlay> play_set;

	public LiveRecordBase getLiveRecordBase() {
		return liveRecordBase;
	}

	public List<LiveRecordPlay> getPlay_set() {
		return play_set;
	}

	public void setLiveRecordBase(LiveRecordBase liveRecordBase) {
		this.liveRecordBase = liveRecordBase;
	}

	public void setPlay_set(List<LiveRecordPlay> play_set) {
		this.play_set = play_set;
	}
}
