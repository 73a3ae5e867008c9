package com.sellavan.app.bean.live;

public class LiveSelectedProductInfo {
}
