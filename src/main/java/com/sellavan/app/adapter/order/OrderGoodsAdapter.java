/*
 * Lists an order's goods in the system two-line layout, with the product name on the first line
 * and the price and count on the second.
 */
package com.sellavan.app.adapter.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellavan.app.bean.order.OrderGoodBean;

import java.util.List;

/** The goods of an order: name, unit price and count. */
public class OrderGoodsAdapter extends ArrayAdapter<OrderGoodBean> {
    public OrderGoodsAdapter(Context context, List<OrderGoodBean> list) {
        // Passing text1 as the field id lets the superclass find that TextView and fill it with
        // the item's toString, which getView then replaces.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The superclass inflates or reuses the two-line row; both lines are then set, e.g. a unit
        // price of 12.5 and 2 pieces give the escaped sign, then 12.5 x2.
        view = super.getView(position, view, parent);
        OrderGoodBean g = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(g.getProduct_name());
        ((TextView) view.findViewById(android.R.id.text2)).setText("\uffe5" + g.getUnit_price() + " x" + g.getNums());
        return view;
    }
}
