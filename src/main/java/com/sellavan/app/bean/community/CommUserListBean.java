/*
 * Bundles one user's page: the user, their posts and their lives. Each list has its own PageBean,
 * postPage for commPostBeanList and livePage for liveItemBeenList, so changing one list's paging
 * leaves the other alone. Every field starts null and is filled through the setters.
 */
package com.sellavan.app.bean.community;

import com.sellavan.app.bean.PageBean;
import com.sellavan.app.bean.live.LiveItemBean;
import java.util.List;

public class CommUserListBean {
	private List<CommPostBean> commPostBeanList;
	private List<LiveItemBean> liveItemBeenList;
	private CommUserBean commUserBean;
	private PageBean livePage;
	private PageBean postPage;

	public List<CommPostBean> getCommPostBeanList() {
		return commPostBeanList;
	}

	public List<LiveItemBean> getLiveItemBeenList() {
		return liveItemBeenList;
	}

	public CommUserBean getCommUserBean() {
		return commUserBean;
	}

	public PageBean getPostPage() {
		return postPage;
	}

	public PageBean getLivePage() {
		return livePage;
	}

	public void setCommPostBeanList(List<CommPostBean> commPostBeanList) {
		this.commPostBeanList = commPostBeanList;
	}

	public void setLiveItemBeenList(List<LiveItemBean> liveItemBeenList) {
		this.liveItemBeenList = liveItemBeenList;
	}

	public void setCommUserBean(CommUserBean commUserBean) {
		this.commUserBean = commUserBean;
	}

	public void setLivePage(PageBean livePage) {
		this.livePage = livePage;
	}

	public void setPostPage(PageBean postPage) {
		this.postPage = postPage;
	}
}
