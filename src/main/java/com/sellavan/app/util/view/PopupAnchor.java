/*
 * Dims the activity window and shows popups at screen positions computed from an anchor's
 * on-screen location.
 */
package com.sellavan.app.util.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** Places popups just above a view, and dims the screen behind them. */
public class PopupAnchor {

    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void showAbove(View anchor, PopupWindow popup, int screenHeight) {
        show(anchor, popup, 0, 0, screenHeight);
    }

    /** The popup's bottom edge sits yOff above the anchor's top, its left edge xOff right of the anchor's left. */
    public static void show(View anchor, PopupWindow popup, int xOff, int yOff, int screenHeight) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // With BOTTOM gravity, y counts up from the screen's bottom, so screenHeight minus the
        // anchor's top puts the popup's bottom on the anchor's top: height 1920 and top 1500 give
        // y 420. A positive yOff lifts the popup higher.
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, loc[0] + xOff, screenHeight - loc[1] + yOff);
    }
}
