/*
 * Declares an empty type with no fields, methods or constructor.
 */
package com.sellavan.app.bean.good;

public class GoodBrandInfoBean {
}
