/*
 * Lets list code handle list, live and seckill products through one type.
 */
package com.sellavan.app.bean.product;

/** What the product lists show of a product, live or listed. */
public interface ProductInfo {
	String getProduct_id();

	String getName();

	String getCover_price();

	String getFigure();
}
