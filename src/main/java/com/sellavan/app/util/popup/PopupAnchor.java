package com.sellavan.app.util.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/** Shows a popup beside its anchor: above it in the screen's lower half, below it otherwise. */
public class PopupAnchor {
    public static void show(View anchor, PopupWindow popup, int xOffset, int yOffset, int screenHeight) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        if (loc[1] > screenHeight / 2) {
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + xOffset, loc[1] - content.getMeasuredHeight() - yOffset);
        } else {
            popup.showAsDropDown(anchor, xOffset, yOffset);
        }
    }
}
