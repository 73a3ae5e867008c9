/*
 * Adds nothing to ProductListItemBean; only the inherited members exist here.
 */
package com.sellavan.app.bean.cart;

import com.sellavan.app.bean.product.ProductListItemBean;

public class FinishProductListBean extends ProductListItemBean {
}
