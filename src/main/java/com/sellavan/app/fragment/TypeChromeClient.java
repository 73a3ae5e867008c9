/*
 * Mirrors a web view's load progress onto TypeFragment's myProgressBar: the bar hides at 100 and
 * otherwise shows the current value. The event is then passed on to MyWebChromeClient.
 */
package com.sellavan.app.fragment;

import android.view.View;
import android.webkit.WebView;

import com.sellavan.app.ui.yswebview.MyWebView;

/** Shows the category page's load progress on TypeFragment's progress bar. */
class TypeChromeClient extends MyWebView.MyWebChromeClient {
    private final TypeFragment fragment;

    TypeChromeClient(TypeFragment fragment, MyWebView webView) {
        // MyWebChromeClient is an inner class of MyWebView, so it needs an enclosing MyWebView
        // instance, supplied by this qualified super call.
        webView.super();
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            fragment.myProgressBar.setVisibility(View.GONE);
        } else {
            fragment.myProgressBar.setVisibility(View.VISIBLE);
            fragment.myProgressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
