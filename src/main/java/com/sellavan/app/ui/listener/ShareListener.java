/*
 * Callback for a typed action on a list item, given its view and position.
 */
package com.sellavan.app.ui.listener;

import android.view.View;

/** Action of kind type (share, reward, comment ...) on the list item at position. */
public interface ShareListener {
    void onItemAction(View view, int position, int type);
}
