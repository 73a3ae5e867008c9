/*
 * Whenever the popup this is set on is dismissed, reports the end of the "share" page to TCAgent,
 * with the activity as context.
 */
package com.sellavan.app.activity.good;

import android.widget.PopupWindow;

import com.tendcloud.tenddata.TCAgent;

/** Ends the "share" page time that showing the share bar began. */
class SharePopupDismissListener implements PopupWindow.OnDismissListener {
    private final GoodsDetailH5Activity activity;

    SharePopupDismissListener(GoodsDetailH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        TCAgent.onPageEnd(activity, "share");
    }
}
