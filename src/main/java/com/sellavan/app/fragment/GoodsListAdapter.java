package com.sellavan.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of picture, name and price for the home and cart lists. */
class GoodsListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String[]> rows = new ArrayList<>();

    GoodsListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    void add(String figure, String name, String price) {
        rows.add(new String[] {figure, name, price});
        notifyDataSetChanged();
    }

    void clear() {
        rows.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = inflater.inflate(R.layout.start_goods_item, parent, false);
        String[] row = rows.get(position);
        ImageLoader.getInstance().displayImage(row[0], (ImageView) view.findViewById(R.id.iv_goods_figure));
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(row[1]);
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText("￥" + row[2]);
        return view;
    }
}
