/*
 * One more page of posts: the post list plus the PageBean that gives its position among the total
 * pages. Both start null.
 */
package com.sellavan.app.bean.community;

import com.sellavan.app.bean.PageBean;
import java.util.List;

public class PostMoreBean {
	private PageBean pageBean;
	private List<CommPostBean> postbeans;

	public List<CommPostBean> getPostbeans() {
		return postbeans;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public void setPostbeans(List<CommPostBean> postbeans) {
		this.postbeans = postbeans;
	}

	public PageBean getPageBean() {
		return pageBean;
	}
}
