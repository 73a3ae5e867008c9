/*
 * Lets a Spinner list AddressItemBeans by full_name instead of by their toString.
 */
package com.sellavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellavan.app.bean.address.AddressItemBean;

import java.util.List;

/** Regions of one level for a Spinner, shown by full_name; items are the AddressItemBeans. */
public class AddressItemAdapter extends ArrayAdapter<AddressItemBean> {
    public AddressItemAdapter(Context context, List<AddressItemBean> list) {
        super(context, android.R.layout.simple_spinner_item, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // super.getView reuses or inflates the simple_spinner_item TextView and fills it from
        // toString; the text is then overwritten.
        TextView tv = (TextView) super.getView(position, view, parent);
        tv.setText(getItem(position).getFull_name());
        return tv;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // The drop-down rows reuse the closed-spinner layout, so open and closed items look alike.
        return getView(position, view, parent);
    }
}
