package com.sellavan.app.bean;

public class ReBrandBean {
}
