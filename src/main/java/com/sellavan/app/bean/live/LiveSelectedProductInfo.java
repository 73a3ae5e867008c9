/*
 * One process-wide holder for the products chosen for a live. Both the id set and the item list
 * start null and stay null until set. Each setter keeps the collection it is given, not a copy, so
 * later changes by the caller show here too.
 */
package com.sellavan.app.bean.live;

import com.sellavan.app.bean.product.ProductListItemBean;

import java.util.List;
import java.util.Set;

/** Products picked for the live about to be published; kept until reset. */
public class LiveSelectedProductInfo {
	private static LiveSelectedProductInfo instance;
	private Set<String> selectedProductIds;
	private List<ProductListItemBean> selectedProductInfos;

	/**
	 * Created lazily; being synchronized, two threads calling at once for the first time still get
	 * the same instance.
	 */
	public static synchronized LiveSelectedProductInfo getInstance() {
		if (instance == null) {
			instance = new LiveSelectedProductInfo();
		}
		return instance;
	}

	/**
	 * Drops the instance, so the next getInstance builds a fresh one with null fields; references
	 * already held keep the old data.
	 */
	public static synchronized void reset() {
		instance = null;
	}

	public Set<String> getSelectedProductIds() {
		return selectedProductIds;
	}

	public void setSelectedProductIds(Set<String> selectedProductIds) {
		this.selectedProductIds = selectedProductIds;
	}

	public List<ProductListItemBean> getSelectedProductInfos() {
		return selectedProductInfos;
	}

	public void setSelectedProductInfos(List<ProductListItemBean> selectedProductInfos) {
		this.selectedProductInfos = selectedProductInfos;
	}
}
