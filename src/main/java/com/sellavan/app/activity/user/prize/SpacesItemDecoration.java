/*
 * Adds the same bottom gap, in pixels, under every RecyclerView item, the last one included.
 */
package com.sellavan.app.activity.user.prize;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given pixels below every list item. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is set; the other sides stay at the zero RecyclerView resets them to before
        // each call.
        outRect.bottom = space;
    }
}
