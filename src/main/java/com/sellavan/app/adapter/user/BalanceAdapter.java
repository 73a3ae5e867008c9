/*
 * Shows list entries as single text rows, then one optional footer row after them.
 * setLoadMoreState sets whether the footer exists and which text it shows, but does not notify.
 * Every row, footer included, uses the system single-line layout.
 */
package com.sellavan.app.adapter.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Wallet entries, one text row each, and a footer row while shown: loading or no more. */
public class BalanceAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> items;
    private boolean showFooter;
    private boolean hasMore;

    public BalanceAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Only stores the flags; the caller must notify for the footer to appear, vanish or change
     * text.
     */
    public void setLoadMoreState(boolean showFooter, boolean hasMore) {
        this.showFooter = showFooter;
        this.hasMore = hasMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(position < items.size() ? String.valueOf(items.get(position))
                : hasMore ? "\u52a0\u8f7d\u4e2d\u2026" : "\u6ca1\u6709\u66f4\u591a\u4e86");
    }

    @Override
    public int getItemCount() { return items.size() + (showFooter ? 1 : 0); }
}
