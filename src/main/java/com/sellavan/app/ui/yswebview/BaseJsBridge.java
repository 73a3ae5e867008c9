package com.sellavan.app.ui.yswebview;

/** Base of the objects the pages reach as window.cyc (addJavascriptInterface); each screen adds its @JavascriptInterface methods. */
public class BaseJsBridge {
}
