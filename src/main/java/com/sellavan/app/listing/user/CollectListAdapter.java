/*
 * Adapts a list of CollectBean into grid cells showing a picture, name, price and a delete label;
 * the picture is a square sized to the column width given at construction. A cell layout is
 * inflated once and then recycled, and the per-item content is reset on every getView. The adapter
 * never removes items itself: the delete label only posts bus code 3 with the position.
 */
package com.sellavan.app.listing.user;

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
import com.sellavan.app.bean.CollectBean;
import com.sellavan.app.tool.event.MessageDispatcher;

import java.util.List;

/** The favourites grid; a cell's delete asks the screen (bus 3, arg1 = position) to drop it. */
public class CollectListAdapter extends BaseAdapter {
    private final Context context;
    private List<CollectBean> items;
    private final int columnWidth;

    public CollectListAdapter(Context context, List<CollectBean> items, int columnWidth) {
        this.context = context;
        this.items = items;
        this.columnWidth = columnWidth;
    }

    /**
     * Does not call notifyDataSetChanged, so the grid redraws the new list only once that is
     * called.
     */
    public void setData(List<CollectBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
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
    public View getView(final int position, View view, ViewGroup parent) {
        // Setup that is the same for every item runs only at inflation; a recycled view already
        // has its square picture and visible delete label.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shop_grid_item, parent, false);
            view.findViewById(R.id.iv_shop_item_pic).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
            TextView delete = (TextView) view.findViewById(R.id.tv_shop_item_extra);
            delete.setText(R.string.shop_delete);
            delete.setVisibility(View.VISIBLE);
        }
        CollectBean item = items.get(position);
        // Set on every call, for new and recycled views alike, so a reused cell never shows the
        // previous item's picture, name or price.
        ImageLoader.getInstance().displayImage(item.getFigure(), (ImageView) view.findViewById(R.id.iv_shop_item_pic));
        ((TextView) view.findViewById(R.id.tv_shop_item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_shop_item_price)).setText("￥" + item.getCover_price());
        // The listener is replaced on each bind because it captures position; keeping the old one
        // would report the cell's former item.
        view.findViewById(R.id.tv_shop_item_extra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the index in the list as of this bind, so it matches the list
                // only until that list changes.
                MessageDispatcher.getInstance().sendMessage(3, null, position, 0);
            }
        });
        return view;
    }
}
