/*
 * A public, mutable share payload. The constructor fills every text field, but shareBitmap starts
 * null and stays so until it is assigned directly.
 */
package com.sellavan.app.bean;

import android.graphics.Bitmap;

public class ShareBean {
	public int shareType;
	public String shareTitle;
	public String shareContext;
	public String shareUrl;
	public String shareBitmapUrl;
	public Bitmap shareBitmap;

	public ShareBean(int shareType, String shareTitle, String shareContext, String shareUrl, String shareBitmapUrl) {
		this.shareType = shareType;
		this.shareTitle = shareTitle;
		this.shareContext = shareContext;
		this.shareUrl = shareUrl;
		this.shareBitmapUrl = shareBitmapUrl;
	}
}
