/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.sellavan.app.ui.listener;

import android.view.View;

/** Click on the item at position of a list. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
