/*
 * Mirrors a web page's load progress onto SettingActivity's myProgressBar, hiding the bar once
 * loading reaches 100 and showing it again while a later load is under way.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.webkit.WebView;

import com.sellavan.app.ui.yswebview.MyWebView;

class ProgressWebChromeClient extends MyWebView.MyWebChromeClient {

	private final SettingActivity settingActivity;

	ProgressWebChromeClient(SettingActivity settingActivity, MyWebView webView) {
		// MyWebChromeClient is an inner class of MyWebView, so the web view passed in becomes its
		// enclosing instance.
		webView.super();
		this.settingActivity = settingActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			settingActivity.myProgressBar.setVisibility(View.GONE);
		} else {
			if (View.GONE == settingActivity.myProgressBar.getVisibility()) {
				settingActivity.myProgressBar.setVisibility(View.VISIBLE);
			}
			settingActivity.myProgressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
