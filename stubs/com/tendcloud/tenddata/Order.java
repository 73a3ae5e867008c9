/*
 * Keeps an order's id, total, currency and item lines so TCAgent logs them as text.
 */
package com.tendcloud.tenddata;

/** Stand-in for TalkingData's order record (see TCAgent): it only carries what the app passes in. */
public class Order {
    private final String orderId;
    private final int total;
    private final String currency;
    private final java.util.List<String> items = new java.util.ArrayList<>();

    private Order(String orderId, int total, String currency) {
        this.orderId = orderId;
        this.total = total;
        this.currency = currency;
    }

    public static Order createOrder(String orderId, int total, String currency) {
        return new Order(orderId, total, currency);
    }

    public Order addItem(String id, String category, String name, int unitPrice, int amount) {
        items.add(id + " " + name + " " + unitPrice + " x" + amount);
        return this;
    }

    @Override
    public String toString() {
        return orderId + " " + total + " " + currency + " " + items;
    }
}
