package com.sellavan.app.bean.filter;

public class ScreenInfoBean {
}
