/*
 * Draws each goods item as a CheckBox whose checked state mirrors the bean's isSelecte flag; the
 * adapter never changes that flag itself.
 */
package com.sellavan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sellavan.app.bean.community.GoodsInfoBean;

import java.util.List;

/** Bought goods to pick for a post: each row shows the goods' name, checked while it is picked. */
public class GoodsSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<GoodsInfoBean> goods;

    public GoodsSelectAdapter(Context context, List<GoodsInfoBean> goods, int mode) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() { return goods.size(); }

    @Override
    public Object getItem(int position) { return goods.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; new rows are plain CheckBoxes built without a
        // layout file.
        CheckBox row = convertView == null ? new CheckBox(context) : (CheckBox) convertView;
        row.setTextColor(Color.BLACK);
        // The box is neither focusable nor clickable, so taps reach the ListView's item click
        // instead of toggling the box.
        row.setFocusable(false);
        row.setClickable(false);
        row.setText(goods.get(position).getProduct_name());
        // Set on every bind because a recycled box still shows the previous row's state.
        row.setChecked(goods.get(position).isSelecte());
        return row;
    }
}
