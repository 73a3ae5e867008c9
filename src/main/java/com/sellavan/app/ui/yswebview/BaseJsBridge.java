package com.sellavan.app.ui.yswebview;

/** Base of the objects a screen hands to MyWebView.addJavascriptInterface under the name "cyc". */
public abstract class BaseJsBridge {
}
