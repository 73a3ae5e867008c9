package com.sellavan.app.bean.community;

public class PostChannelBean {
}
