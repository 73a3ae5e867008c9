package com.sellavan.app.view;

import android.app.Activity;
import android.widget.PopupWindow;

import com.tendcloud.tenddata.TCAgent;

/** Closes the "share" page that GoodsDetailActivity.showSharePopup starts in TalkingData. */
class SharePopupDismissListener implements PopupWindow.OnDismissListener {
    private final Activity activity;

    SharePopupDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        TCAgent.onPageEnd(activity, "share");
    }
}
