/*
 * Lists TransportBeans in a spinner, showing each one's refund transport name instead of the
 * item's toString text. The closed spinner and its dropdown share one row view.
 */
package com.sellavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellavan.app.bean.order.TransportBean;

import java.util.List;

/** The ways of sending goods back, shown by name; items are the TransportBeans. */
public class TransportSpinnerAdapter extends ArrayAdapter<TransportBean> {
    public TransportSpinnerAdapter(Context context, List<TransportBean> list) {
        super(context, android.R.layout.simple_spinner_item, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The superclass inflates or reuses the simple_spinner_item TextView and fills it with the
        // item's toString, and that text is then replaced by the name.
        TextView tv = (TextView) super.getView(position, view, parent);
        tv.setText(getItem(position).getRefund_transport_name());
        return tv;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // The dropdown rows reuse getView, so they also use the simple_spinner_item layout.
        return getView(position, view, parent);
    }
}
