package com.sellavan.app.ui.yswebview;

<<<<<<< HEAD
/** Base of the objects a screen hands to MyWebView.addJavascriptInterface under the name "cyc". */
public abstract class BaseJsBridge {
=======
/** Base of the objects the pages reach as window.cyc (addJavascriptInterface); each screen adds its @JavascriptInterface methods. */
public class BaseJsBridge {
>>>>>>> shared
}
