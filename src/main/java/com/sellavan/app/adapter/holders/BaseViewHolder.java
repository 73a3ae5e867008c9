/*
 * Base RecyclerView holder that has ButterKnife bind its annotated views and leaves bind(position,
 * data) to subclasses.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/** RecyclerView holder whose views are bound by its _ViewBinding; bind shows one item. */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // The binding runs in the constructor, so fields are ready before the first bind call.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(int position, T data);
}
