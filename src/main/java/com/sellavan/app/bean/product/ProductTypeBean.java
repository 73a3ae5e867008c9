/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.sellavan.app.bean.product;

public class ProductTypeBean {
}
