package com.sellavan.app.bean.home;

public class ChannelBean {
}
