package com.sellavan.app.bean.product;

public class ProductServerTipsBean {
}
