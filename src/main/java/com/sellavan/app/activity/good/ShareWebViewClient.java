/*
 * Loads every link the page opens into the same WebView and returns true, so the link is not
 * handed to another app.
 */
package com.sellavan.app.activity.good;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the page's links in the screen's web view. */
class ShareWebViewClient extends WebViewClient {
    ShareWebViewClient(GoodsDetailH5Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
