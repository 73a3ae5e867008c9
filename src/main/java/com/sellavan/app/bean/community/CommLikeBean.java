package com.sellavan.app.bean.community;

public class CommLikeBean {
}
