package com.sellavan.app.bean.address;

public class AddressItemBean {
}
