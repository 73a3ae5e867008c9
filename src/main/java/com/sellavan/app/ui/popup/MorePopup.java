/*
 * Builds a small focusable popup with two text items. Both items share the given listener, which
 * tells them apart by their ids.
 */
package com.sellavan.app.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellavan.app.R;

/** The author's menu on a post: delete (menu_delete) and share (menu_share), both to the listener. */
public class MorePopup extends PopupWindow {
    public MorePopup(Activity activity, android.view.View.OnClickListener listener) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout box = (LinearLayout) getContentView();
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int[] ids = {R.id.menu_delete, R.id.menu_share};
        String[] words = {"删除", "分享"};
        for (int i = 0; i < ids.length; i++) {
            TextView item = new TextView(activity);
            // The listener receives the TextView itself, so v.getId() is menu_delete or
            // menu_share.
            item.setId(ids[i]);
            item.setText(words[i]);
            item.setTextColor(Color.BLACK);
            item.setPadding(40, 24, 40, 24);
            item.setOnClickListener(listener);
            box.addView(item);
        }
        // With a background drawable set, a touch outside closes the popup; the transparent
        // drawable leaves the white box as the only visible part.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
