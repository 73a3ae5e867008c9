/*
 * Shows refund records as single text rows with each record's String.valueOf. setData replaces the
 * list and refreshes it, and a null list shows no rows.
 */
package com.sellavan.app.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Refund records, one line each (the record's own text). */
public class RefundRecordAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> list;

    public RefundRecordAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list and redraws it at once.
     */
    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return list == null ? 0 : list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are inflated once and reused; a null record prints as the text null.
        if (view == null) view = View.inflate(context, android.R.layout.simple_list_item_1, null);
        ((TextView) view).setText(String.valueOf(list.get(position)));
        return view;
    }
}
