/*
 * Base for RecyclerView adapters that hold a list of items and share one row-click hook.
 * RecyclerView calls the three-argument onBindViewHolder, which attaches the click listener and
 * then hands off to the subclass's two-argument bind, dropping payloads. The list helpers change
 * items without notifying, so callers must refresh the view themselves.
 */
package com.sellavan.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.ui.listener.OnItemClickListener;

import java.util.List;

/** A RecyclerView adapter over a list of items; a tap on a row goes to the item click listener. */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> items;
    private OnItemClickListener itemClickListener;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    protected LayoutInflater inflaterFrom(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    public List<T> getItems() { return items; }

    public void setItems(List<T> items) { this.items = items; }

    /**
     * Replaces in place with no notify; the position must already exist in the list.
     */
    public void setItem(int position, T item) { items.set(position, item); }

    /**
     * Appends with no notify, so the new rows appear only after the caller notifies.
     */
    public void addItems(List<T> more) { items.addAll(more); }

    public void setOnItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }

    @Override
    public void onBindViewHolder(final VH holder, int position, List<Object> payloads) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time, so it stays right after items
                    // shift.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
        onBindViewHolder(holder, position);
    }
}
