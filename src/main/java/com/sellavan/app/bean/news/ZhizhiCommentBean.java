package com.sellavan.app.bean.news;

public class ZhizhiCommentBean {
}
