/*
 * One more page of live items plus its PageBean, the same shape as PostMoreBean. Both fields start
 * null and are set through the setters.
 */
package com.sellavan.app.bean.live;

import com.sellavan.app.bean.PageBean;
import java.util.List;

public class LiveMoreBean {
	private PageBean pageBean;
	private List<LiveItemBean> liveItemBeanList;

	public List<LiveItemBean> getLiveItemBeanList() {
		return liveItemBeanList;
	}

	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public void setLiveItemBeanList(List<LiveItemBean> liveItemBeanList) {
		this.liveItemBeanList = liveItemBeanList;
	}
}
