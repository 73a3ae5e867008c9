/*
 * Shows viewed products in a grid using the shop grid item layout, with square pictures
 * columnWidth pixels on a side. setData replaces the list without notifying, so the caller must
 * call notifyDataSetChanged afterwards. Until setData runs the list is null and the grid is empty.
 * Each row shows the figure image, the name, and the cover price after a ￥ sign.
 */
package com.sellavan.app.adapter.good;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.bean.product.ProductLiveBean;

import java.util.List;

/** The grid of products the user looked at. */
public class FootPrintAdapter extends BaseAdapter {
    private final Context context;
    private final int columnWidth;
    /**
     * Null until setData is called; getCount treats null as zero rows.
     */
    private List<ProductLiveBean> items;

    public FootPrintAdapter(Context context, int columnWidth) {
        this.context = context;
        this.columnWidth = columnWidth;
    }

    /**
     * No notifyDataSetChanged here, so the grid only changes once the caller notifies.
     */
    public void setData(List<ProductLiveBean> items) {
        this.items = items;
    }

    public List<ProductLiveBean> getData() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shop_grid_item, parent, false);
            // The picture is sized to columnWidth by columnWidth only when the row is inflated, so
            // rows stay square when recycled.
            view.findViewById(R.id.iv_shop_item_pic).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        }
        ProductLiveBean item = items.get(position);
        // The image, name and price are set on every bind, so a recycled cell shows this product,
        // not the previous one.
        ImageLoader.getInstance().displayImage(item.getFigure(), (ImageView) view.findViewById(R.id.iv_shop_item_pic));
        ((TextView) view.findViewById(R.id.tv_shop_item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_shop_item_price)).setText("￥" + item.getCover_price());
        return view;
    }
}
