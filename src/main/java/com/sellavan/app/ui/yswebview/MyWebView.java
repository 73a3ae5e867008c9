package com.sellavan.app.ui.yswebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellavan.app.util.LogUtil;

/** The app's WebView: JavaScript on, links kept inside, and a fail URL its screens reload. */
public class MyWebView extends WebView {
    private String failUrl;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getFailUrl() {
        return failUrl;
    }

    public void setFailUrl(String url) {
        failUrl = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /** Opens links in this view and logs load errors. */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.debug("MyWebView", errorCode + " " + description + " " + failingUrl);
        }
    }

    /** Chrome client of this view; screens extend it to show the load progress. */
    public class MyWebChromeClient extends WebChromeClient {
    }
}
