/*
 * A page of live comments plus its PageBean. Both are null until set, and the setter stores the
 * caller's list itself.
 */
package com.sellavan.app.bean.live;

import com.sellavan.app.bean.PageBean;
import java.util.List;

public class LiveCommentBean {
	private PageBean pageBean;
	private List<LiveCommentBase> liveComments;

	public PageBean getPageBean() {
		return pageBean;
	}

	public List<LiveCommentBase> getLiveComments() {
		return liveComments;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public void setLiveComments(List<LiveCommentBase> liveComments) {
		this.liveComments = liveComments;
	}
}
