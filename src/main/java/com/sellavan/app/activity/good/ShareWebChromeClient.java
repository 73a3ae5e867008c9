/*
 * Mirrors the web view's load progress into activity.progressBar. The bar is visible below 100,
 * gone at exactly 100, and is then passed on to MyWebChromeClient.
 */
package com.sellavan.app.activity.good;

import android.view.View;
import android.webkit.WebView;

import com.sellavan.app.ui.yswebview.MyWebView;

/** Shows the page's load progress in the screen's bar, hidden once loaded. */
class ShareWebChromeClient extends MyWebView.MyWebChromeClient {
    private final GoodsDetailH5Activity activity;

    ShareWebChromeClient(GoodsDetailH5Activity activity, MyWebView webView) {
        // MyWebChromeClient is an inner class of MyWebView, so its constructor needs the web view
        // as its enclosing instance.
        webView.super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
