/*
 * Wraps a list of ProductListItemBean, which is null until filled from outside.
 */
package com.sellavan.app.bean.home;

import com.sellavan.app.bean.product.ProductListItemBean;
import java.util.List;

public class SeckillListBean {
	private List<ProductListItemBean> list;

	public List<ProductListItemBean> getList() {
		return list;
	}
}
