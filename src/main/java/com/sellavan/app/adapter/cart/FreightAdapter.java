/*
 * Backs the freight spinner with a list of FreightBeans, using one text row per carrier that shows
 * getName. BaseAdapter's default getDropDownView calls getView, so the closed spinner and its
 * dropdown look the same.
 */
package com.sellavan.app.adapter.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellavan.app.bean.FreightBean;

import java.util.List;

/** The carrier choices of the freight spinner, by name. */
public class FreightAdapter extends BaseAdapter {
    private final Context context;
    private final List<FreightBean> freights;

    public FreightAdapter(Context context, List<FreightBean> freights) {
        this.context = context;
        this.freights = freights;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner.
        return freights == null ? 0 : freights.size();
    }

    @Override
    public Object getItem(int position) {
        return freights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The system dropdown item's root is a TextView, which is why the cast below holds for
            // both new and recycled views.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) view).setText(freights.get(position).getName());
        return view;
    }
}
