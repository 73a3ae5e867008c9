package com.sellavan.app.ui.listener;

import android.view.View;

/** An action on a row of a post's page: type 4 a goods row, type 6 a comment row. */
public interface ShareListener {
    void onItemAction(View v, int position, int type);
}
