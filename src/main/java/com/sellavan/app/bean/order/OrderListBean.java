/*
 * One order summary row, read-only. The amount and the is_pay and status_code flags stay strings.
 * goods_counts and expire_time are numeric and read 0 when absent.
 */
package com.sellavan.app.bean.order;

/** One row of the order list (c=i&a=getOrderList). */
public class OrderListBean {
    private String order_sn;
    private String product_name;
    private String total;
    private String is_pay;
    private String status_code;
    private int goods_counts;
    private long expire_time;

    public String getOrder_sn() { return order_sn; }

    public String getProduct_name() { return product_name; }

    public String getTotal() { return total; }

    public String getIs_pay() { return is_pay; }

    public String getStatus_code() { return status_code; }

    public int getGoods_counts() { return goods_counts; }

    public long getExpire_time() { return expire_time; }
}
