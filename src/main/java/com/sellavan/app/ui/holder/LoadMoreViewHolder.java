/*
 * Holds the footer row of a RecyclerView list and exposes its "loading" and "finished" containers,
 * so an adapter can switch which one is shown.
 */
package com.sellavan.app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout loadingLayout,finishLayout;

    public LoadMoreViewHolder(View view) {
        super(view);
        // The progress bar and text are looked up but kept only as locals, so only the two layouts
        // can be reached from outside.
        ProgressBar loadingProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        TextView loadingText = (TextView) view.findViewById(R.id.loadMore_tv);
        loadingLayout = (LinearLayout)view.findViewById(R.id.loading);
        finishLayout = (LinearLayout)view.findViewById(R.id.finishLoading);
    }
}
