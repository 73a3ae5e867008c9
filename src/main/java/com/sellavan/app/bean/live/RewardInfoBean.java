package com.sellavan.app.bean.live;

public class RewardInfoBean {
}
