/*
 * Shows ProductInfo items in a RecyclerView, with one shop grid row each: picture, name, ￥ cover
 * price and a state line. One adapter-wide status picks the on-sale or coming text for every row.
 * setSellTime adds a time to that line: the end time when on sale, the start time otherwise. A tap
 * passes the bound position to the click listener. canLoadMore reports the last hasMore given to
 * setLoadState.
 */
package com.sellavan.app.adapter.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.bean.product.ProductInfo;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.DateUtil;

import java.util.List;

/**
 * A product list (the seckill list): picture, name, price and the sale state of its status (1 on
 * sale, else coming, with the sale window); a tap goes to the click listener with the position.
 */
public class ProductAdapter<T extends ProductInfo> extends RecyclerView.Adapter<ProductAdapter.Holder> {
    private final List<T> items;
    private final OnItemClickListener listener;
    /**
     * One status for the whole list: 1 means on sale and any other value means coming.
     */
    private int status;
    private boolean hasMore;
    private boolean showSellTime;
    /**
     * Times in seconds; they are multiplied by 1000 before formatting.
     */
    private long sellStart, sellEnd;

    public ProductAdapter(List<T> items, Object header, OnItemClickListener listener, int listType) {
        this.items = items;
        this.listener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    public void setLoadState(boolean hasMore, boolean loaded) {
        this.hasMore = hasMore;
    }

    /**
     * Nothing is refreshed here, so the caller must notify for shown rows to change.
     */
    public void setSellTime(boolean show, long start, long end) {
        showSellTime = show;
        sellStart = start;
        sellEnd = end;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        T item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getFigure(), holder.pic);
        holder.name.setText(item.getName());
        holder.price.setText("￥" + item.getCover_price());
        // The state text depends only on the adapter's status, not on the item.
        String state = holder.itemView.getContext().getString(status == 1 ? R.string.shop_seckill_on : R.string.shop_seckill_coming);
        // With the time shown, an on-sale list shows sellEnd and a coming one shows sellStart, in
        // MM-dd HH:mm; e.g. 90 seconds becomes 90000 ms before DateUtil.format.
        holder.extra.setText(showSellTime ? state + " " + DateUtil.format((status == 1 ? sellEnd : sellStart) * 1000L, "MM-dd HH:mm") : state);
        // Set visible on every bind, since the state line always has text.
        holder.extra.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time and listener must be non-null; the row
                // keeps that position until it is bound again.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four views once per holder, so binding does no findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView name, price, extra;

        Holder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.iv_shop_item_pic);
            name = (TextView) view.findViewById(R.id.tv_shop_item_name);
            price = (TextView) view.findViewById(R.id.tv_shop_item_price);
            extra = (TextView) view.findViewById(R.id.tv_shop_item_extra);
        }
    }
}
