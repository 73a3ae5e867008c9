package com.sellavan.app.pay;

import android.util.Base64;

import com.sellavan.app.bean.order.OrderBuyBean;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Alipay order text and its RSA signature. The merchant's key can't be had, so a key made for
 * this process signs (the pay service is a stand-in that answers unpaid).
 */
public class PaySigner {
    static final String PARTNER = "2088000000000000";
    static final String SELLER = "pay@shop.example";
    static final String NOTIFY_URL = "http://shop.example/index.php?c=pay&a=alipayNotify";
    private static PrivateKey key;

    public static String buildOrderInfo(OrderBuyBean bean) {
        return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + bean.getOrder_sn()
                + "\"&subject=\"" + bean.getOrder_name() + "\"&body=\"" + bean.getOrder_name() + "\"&total_fee=\""
                + bean.getTotal() + "\"&notify_url=\"" + NOTIFY_URL + "\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&show_url=\"" + bean.getProduct_url() + "\"";
    }

    public static synchronized String sign(String content) {
        try {
            if (key == null) {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(1024);
                key = gen.generateKeyPair().getPrivate();
            }
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSignParams() {
        return "sign_type=\"RSA\"";
    }
}
