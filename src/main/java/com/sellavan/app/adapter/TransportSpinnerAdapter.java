package com.sellavan.app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sellavan.app.bean.order.TransportBean;

import java.util.List;

/** The ways of sending goods back, shown by name; items are the TransportBeans. */
public class TransportSpinnerAdapter extends ArrayAdapter<TransportBean> {
    public TransportSpinnerAdapter(Context context, List<TransportBean> list) {
        super(context, android.R.layout.simple_spinner_item, list);
    }

    @Override
    public android.view.View getView(int position, android.view.View view, android.view.ViewGroup parent) {
        android.widget.TextView tv = (android.widget.TextView) super.getView(position, view, parent);
        tv.setText(getItem(position).getRefund_transport_name());
        return tv;
    }

    @Override
    public android.view.View getDropDownView(int position, android.view.View view, android.view.ViewGroup parent) {
        return getView(position, view, parent);
    }
}
