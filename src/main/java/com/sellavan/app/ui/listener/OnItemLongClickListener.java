/*
 * Callback for a long press on a list item, given its view and position.
 */
package com.sellavan.app.ui.listener;

import android.view.View;

/** Long click on the item at position of a list. */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
