/*
 * Wraps WebView with the app's settings, URL rewriting and a stored reload address. loadUrl()
 * passes http addresses through HttpQueue.url before loading. The owner must call initSettings()
 * to turn on JavaScript and DOM storage. The nested client keeps web links inside the view, hands
 * other schemes to the system and blanks the page on errors.
 */
package com.sellavan.app.ui.yswebview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellavan.app.net.HttpQueue;

/**
 * WebView of the app's web pages. The fail URL is the page to load again after an error: a failed
 * page is cleared, and the owner reloads getFailUrl(). Web addresses go to the server that the
 * network layer's setting names (HttpQueue.url).
 */
public class MyWebView extends WebView {
    private String failUrl;

    public MyWebView(Context context) {
        super(context);
    }

    public void setFailUrl(String failUrl) {
        this.failUrl = failUrl;
    }

    /**
     * Only returns what the owner stored; nothing in this class reloads it.
     */
    public String getFailUrl() {
        return failUrl;
    }

    @Override
    public void loadUrl(String url) {
        // Only strings starting with http are rewritten; file:, javascript: and about: addresses
        // pass through unchanged, and null is passed on as it is.
        super.loadUrl(url != null && url.startsWith("http") ? HttpQueue.url(url) : url);
    }

    public void initSettings() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDefaultTextEncodingName("UTF-8");
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
    }

    /** Base of the screens' chrome clients (progress bars). */
    public class MyWebChromeClient extends WebChromeClient {
    }

    /** Opens web and file links in this view, other schemes (tel:, market: ...) in their app. */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading through view.loadUrl means that a MyWebView target applies the same http
            // rewriting.
            if (url.startsWith("http") || url.startsWith("file:") || url.startsWith("javascript:")) {
                view.loadUrl(url);
                return true;
            }
            try {
                // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not
                // an activity.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // When no app handles the scheme, returning false lets the WebView try to load the
                // URL itself.
                return false;
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failed page is replaced by a blank one; reloading the real page is left to the
            // owner.
            view.loadUrl("about:blank");
        }
    }
}
