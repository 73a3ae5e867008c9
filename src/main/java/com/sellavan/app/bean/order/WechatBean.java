package com.sellavan.app.bean.order;

import com.google.gson.annotations.SerializedName;

/** The prepay answer a WeChat payment request is made of. */
public class WechatBean {
	public String appid;
	public String partnerid;
	public String prepayid;
	@SerializedName("package")
	public String packageValue;
	public String noncestr;
	public String timestamp;
	public String sign;
}
