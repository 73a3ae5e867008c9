/*
 * Drives the call-center screen's progress bar from the WebView's load progress, then lets
 * MyWebChromeClient's own handling run.
 */
package com.sellavan.app.activity.user.customer;

import android.view.View;
import android.webkit.WebView;

import com.sellavan.app.ui.yswebview.MyWebView;

/** Shows the page's load progress on the screen's bar, hidden at 100. */
class CallCenterChromeClient extends MyWebView.MyWebChromeClient {
    private final CustomerServicesCenterActivity activity;

    CallCenterChromeClient(CustomerServicesCenterActivity activity, MyWebView webView) {
        // MyWebChromeClient is an inner class of MyWebView, so it has to be constructed on a
        // specific MyWebView instance.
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
