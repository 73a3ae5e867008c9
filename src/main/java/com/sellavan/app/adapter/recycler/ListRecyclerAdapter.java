/*
 * Shows any list as plain text rows, one item's String.valueOf each, in the system single-line
 * layout. setData replaces the list and notifies. Each bind sets fresh click and long-click
 * listeners, and these read the holder's adapter position when tapped. A null list shows no rows.
 */
package com.sellavan.app.adapter.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.ui.listener.OnItemLongClickListener;

import java.util.List;

/** A list of items, one text row each (the item's own text); taps go to the listeners. */
public class ListRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> data;
    private final OnItemClickListener clickListener;
    private final OnItemLongClickListener longClickListener;

    public ListRecyclerAdapter(List<T> data, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        this.data = data;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * Unlike the constructor, this refreshes the view at once.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass; the view is inflated with no parent,
        // so the RecyclerView gives the row its default layout params.
        return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null)) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(data.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so it stays right after inserts or removals;
                // it can be RecyclerView.NO_POSITION (-1) if the row is being removed.
                if (clickListener != null) clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                // Returns true only when a listener exists, so the long press is consumed;
                // otherwise it returns false and normal handling goes on.
                return longClickListener != null;
            }
        });
    }

    @Override
    public int getItemCount() { return data == null ? 0 : data.size(); }
}
