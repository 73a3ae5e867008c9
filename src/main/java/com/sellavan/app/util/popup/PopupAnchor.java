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

    /** Dims (alpha below 1) or restores the screen behind a popup. */
    public static void setWindowAlpha(android.app.Activity activity, float alpha) {
        android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
