/*
 * A serializable reward page: a list of RewardInfoBean plus an int total.
 */
package com.sellavan.app.bean.community;

import com.sellavan.app.bean.live.RewardInfoBean;
import java.io.Serializable;
import java.util.ArrayList;

public class CommRewardBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<RewardInfoBean> list;
	private int total;

	public void setList(ArrayList<RewardInfoBean> list) {
		this.list = list;
	}

	/**
	 * total is set separately from the list, so it need not equal the list's size.
	 */
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}

	public ArrayList<RewardInfoBean> getList() {
		return list;
	}
}
