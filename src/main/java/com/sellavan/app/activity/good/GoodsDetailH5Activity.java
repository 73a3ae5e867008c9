/*
 * Shows one goods page from the nowUrl extra in a WebView built at runtime, and both the page and
 * the user drive it. Page script calls the JsBridge methods, registered as "cyc". These run off
 * the main thread, so they hand their work to ActivityHandler as message codes that reload the
 * page, show a dialog or toast, enable the share button, finish a thumbnail load or go home. Login
 * reaches the page through cookies: syncCookies sets the stored session cookie when the login is
 * recent, and otherwise starts AutoLoginTask with the same handler. WeChat and Weibo shares need a
 * thumbnail Bitmap, which is loaded once on a worker thread and kept until onDestroy.
 */
package com.sellavan.app.activity.good;

import com.sellavan.app.tool.PageTracker;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.MyApplication;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.view.GoodsListActivity;
import com.sellavan.app.R;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.util.AppInfoUtil;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.SessionUtil;
import com.sellavan.app.tool.AutoLoginTask;
import com.sellavan.app.ui.SharePopupWindow;
import com.sellavan.app.ui.yswebview.BaseJsBridge;
import com.sellavan.app.ui.yswebview.MyWebView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 商品详情页
 */
public class GoodsDetailH5Activity extends BaseActivity implements View.OnClickListener, DownloadListener,
		IWeiboHandler.Response {
	/** 是否被销毁 */
	public boolean destroyed = false;
	/** 请求网址 */
	String url = "";
	/** 分享网址 */
	private String shareUrl = "";
	/** 图片url地址 */
	String imageUrl = "";
	/** 分享标题 */
	String shareTitle = "示例商城,最好玩的二次元周边网站";
	/** 缓存图片 */
	private Bitmap thumbnail = null;
	private final String tag = "GoodsDetailH5Activity";

	/**
	 * Created in onCreate before any view or bridge exists, because the bridge methods and
	 * AutoLoginTask post to it.
	 */
	Handler handler;
	private MyWebView webView;
	private SharePopupWindow sharePopup;
	/** 返回按钮 */
	private ImageView backButton;
	/** 商品详情页标题栏 */
	private RelativeLayout headerDetailLayout;
	/** 商品列表页标题栏 */
	private RelativeLayout headerListLayout;
	/** 分享按钮 */
	private ImageView homeButton;
	TextView titleView;
	private LinearLayout webViewContainer;
	ProgressBar progressBar;

	/**
	 * Both factories build the same Intent, and the nowUrl extra is required, since onCreate
	 * finishes at once without it.
	 */
	public static Intent newIntent(Context context, String url, String title) {
		return new Intent(context, GoodsDetailH5Activity.class).putExtra("nowUrl", url).putExtra("title", title);
	}

	public static Intent createIntent(Context context, String url, String title) {
		return newIntent(context, url, title);
	}

	/**
	 * Static and holding only a weak reference, so a queued message does not keep a closed
	 * activity alive; messages that arrive after it is collected are dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<GoodsDetailH5Activity> mActivity;

		ActivityHandler(GoodsDetailH5Activity activity) {
			mActivity = new WeakReference<GoodsDetailH5Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GoodsDetailH5Activity outerClass = mActivity.get();
			if (outerClass == null) {
				return;
			}
			// Codes 3, 1002 and 1003 all reload url; 1001 sets the session cookie again first; 0
			// loads url without checking destroyed.
			switch (msg.what) {
				case 1001:
					outerClass.reloadWithCookies(msg);
					break;
				case 3:
					outerClass.reloadPage(msg);
					break;
				case 1002: // 重启页面
					outerClass.reloadPage(msg);
					break;
				case 2:
					outerClass.showErrorMessage(msg);
					break;
				case 1:
					outerClass.showDialogFromMessage(msg);
					break;
				case 0:
					outerClass.loadUrlFromMessage(msg);
					break;
				case 1003:
					outerClass.reloadPage(msg);
					break;
				case 10:
					outerClass.showToastMessage(msg);
					break;
				case 7:
					outerClass.enableHomeButton(msg);
					break;
				case 6://分享获取缩略图
					outerClass.onShareImageReady(msg);
					break;
				case 4: // 跳到主页面
					outerClass.goToMain(msg);
					break;
			}
		}

	}

	private void reloadWithCookies(Message msg) {
		// Reads the stored session cookie again and sets it for url before loading, so a session
		// stored since the last sync goes with this load.
		String cookie = SessionUtil.getString(GoodsDetailH5Activity.this, "cookies", "sessionID");
		// createInstance has to run before the CookieSyncManager.getInstance call below, which
		// fails without it.
		CookieSyncManager.createInstance(MyApplication.instance);
		CookieManager.getInstance().setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();
		if (webView != null && !destroyed) {
			LogUtil.debug("zhangsan", "LoadWebViewTask isDestroy");
			webView.loadUrl(url);
		}
	}

	private void onShareImageReady(Message msg) {
		// A null obj keeps any thumbnail already held, so the share goes ahead with the old image,
		// or with the logo if there is none.
		if(msg.obj!=null){
			thumbnail = (Bitmap) msg.obj;
		}
		// arg1 matches the number onClick passes to loadShareImage: 1 is the Weibo button, 2 the
		// timeline button and 3 the WeChat chat button.
		switch (msg.arg1) {
			case 1:
				shareToWeibo();
				break;
			case 2:
				shareToWeChat(true);
				break;
			case 3:
				shareToWeChat(false);
				break;
		}
	}

	private void showToastMessage(Message msg) {
		String contentString = (String) msg.obj;
		this.ShowToast(contentString);
	}

	private void shareToWeChat(Boolean moment) {
		WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareTitle;
		// thumb is set only when the logo is decoded here, so only that local Bitmap is recycled
		// after sending, and the cached thumbnail stays for later shares.
		Bitmap thumb = null;
		if(thumbnail!=null){
			msg.setThumbImage(thumbnail);
		}else{
			thumb = BitmapFactory.decodeResource(getResources(), R.drawable.cyc_logo);
			msg.setThumbImage(thumb);
		}
		sharePopup.sendWeChat(msg,moment);
		if(thumb!=null){
			thumb.recycle();
		}
	}

	private void goToMain(Message msg) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("from",1);
		startActivity(intent);
		finish();
	}

	private void shareToWeibo() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		// The text is built from shareTitle and shareUrl inside fixed wording; the image below
		// follows the same thumbnail-or-logo rule as the WeChat share.
		textObject.text = "我在示例商城发现了一个不错的商品："+shareTitle+" 点击查看："+shareUrl+
				" 下载示例商城APP查看更多商品：http://shop.example/act.php?c=appDownload" +
				" @示例商城";
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = null;
		if(thumbnail!=null){
			imageObject.setImageObject(thumbnail);
		}else{
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cyc_logo);
			imageObject.setImageObject(bitmap);
		}
		weiboMessage.textObject=textObject;
		weiboMessage.imageObject = imageObject;
		sharePopup.sendWeibo(weiboMessage);
		if(bitmap!=null){
			bitmap.recycle();
		}
	}

	private void shareToQq() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareTitle);
		params.putString("targetUrl", shareUrl);
		// QQ is given the image as a URL string, so the QQ and Qzone shares never need the
		// thumbnail load.
		params.putString("imageUrl", imageUrl);
		params.putString("appName", "示例商城APP");
		params.putInt("cflag", 2);
		sharePopup.sendQq(params);
	}

	private void shareToQzone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareTitle);
		params.putString("targetUrl", shareUrl);
		ArrayList<String> imageUrls = new ArrayList<String>();
		// A null or empty imageUrl sends an empty list instead of a blank entry.
		if(imageUrl!=null&&!imageUrl.equals("")){
			imageUrls.add(imageUrl);
		}
		params.putStringArrayList("imageUrl", imageUrls);
		sharePopup.sendQzone(params);
	}

	private void shareToTimeline() {
		shareToWeChat(true);
	}

	private void showConfirmDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new ConfirmClickListener(this));
		// Not cancelable, so only its two buttons close the dialog.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.create().show();
	}

	private void enableHomeButton(Message msg){
		homeButton.setEnabled(true);
	}

	private void showDialogFromMessage(Message msg) {
		String contentString = (String) msg.obj;
		this.showConfirmDialog(contentString);
	}

	private void showErrorMessage(Message msg) {
		String contentString = (String) msg.obj;
		this.ShowToast(contentString);
	}

	private void loadUrlFromMessage(Message msg) {
		webView.loadUrl(url);
	}

	/**
	 * Runs from onCreate after url is known, because both the share button's visibility and the
	 * WebView depend on it; a url containing a=more hides that button.
	 */
	public void initViews() {
		headerDetailLayout = (RelativeLayout) this.findViewById(R.id.header_goods_detail);
	    headerDetailLayout.setVisibility(View.VISIBLE);
	    headerListLayout = (RelativeLayout) this.findViewById(R.id.header_goods_list);
	    headerListLayout.setVisibility(View.GONE);
		backButton = (ImageView) this.findViewById(R.id.header_back);
		backButton.setImageResource(R.drawable.left_arrows);
		backButton.setOnClickListener(this);
		homeButton = (ImageView) this.findViewById(R.id.header_home);
		homeButton.setEnabled(true);
		if(url.contains("a=more")){
			homeButton.setVisibility(View.GONE);
		}else{
			homeButton.setVisibility(View.VISIBLE);
		}
		homeButton.setOnClickListener(this);
		titleView = (TextView)this.findViewById(R.id.header_title);
		titleView.setText(getIntent().getStringExtra("title"));
		webViewContainer = (LinearLayout) this.findViewById(R.id.goods_webview);
		progressBar = (ProgressBar) this.findViewById(R.id.goods_myProgressBar);
		progressBar.setVisibility(View.GONE);
		// Must stay last: initWebView adds the WebView to the webViewContainer found just above.
		initWebView();
	}

	/**
	 * 异步加载缩略图
	 */
	public void loadShareImage(int shareType) {
		// Each call starts a new thread, so a second tap before the image arrives starts a second
		// load.
		ShareImageLoadThread t = new ShareImageLoadThread(this,shareType);
		t.start();

	}


	/**
	 * 初始化WebView组件
	 */
	@SuppressWarnings("deprecation")
	public void initWebView() {
		// 初始化WebView
		webView = new MyWebView(this);
		// Built here instead of in the layout and sized to fill its container. It joins the view
		// tree only at the end of this method, after syncCookies may already have started loading
		// url.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(layoutParams);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格
		// 销毁标记
		destroyed = false;
		// 隐藏垂直滚动条
		webView.setVerticalScrollBarEnabled(false);
		// webview下载
		webView.setDownloadListener(this);
		webView.setFailUrl(url);
		// 初始化WebView设置
		webView.initSettings();
		// 初始化JSBridge对象
		JsBridge jsBridge = new JsBridge();
		// 设置JSBridge对象
		webView.addJavascriptInterface(jsBridge, "cyc");
		// 同步Cookies
		syncCookies();
		// 设置WebChromeClient
		WebChromeClient client = new ShareWebChromeClient(this, Objects.requireNonNull(webView));
		webView.setWebChromeClient(client);
		// 设置WebViewClient
		WebViewClient clients = new ShareWebViewClient(this);
		webView.setWebViewClient(clients);
		// 将WebView添加到视图布局中
		webViewContainer.addView(webView);
	}

	/**
	 * JsBridge操作类
	 */
	public class JsBridge extends BaseJsBridge {
		JsBridge() {
		}

		/**
		 * 显示分享对话框的js方法
		 * @param code 状态码
		 * @param data 提示内容
		 */
		@JavascriptInterface
		public void openDialog(String code, String data) {
			LogUtil.debug("zhangsan", "typefragment,this is rtnData ==" + data.toString() + " code==" + code);
			try {
				// A code that is not a number throws inside the try and is dropped without a
				// message; 2002 becomes the confirm dialog (what 1), any other code a toast (what
				// 2).
				int statusCode = Integer.valueOf(code);
				// Bridge methods run on the WebView's own thread, so the UI work is posted to
				// handler instead of done here.
				Message msg = handler.obtainMessage();
				if (statusCode == 2002) {
					msg.what = 1;
					msg.obj = data;
					handler.sendMessage(msg);
				} else {
					msg.what = 2;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void getUrlFromJs(String pageUrl, String pageType) {
			// An empty pageType counts as 1. Type 1 opens another detail screen; any other type
			// opens GoodsListActivity with an empty searchWord, and in both cases the page path is
			// added to a fixed base address.
			if (pageUrl != null && !"".equals(pageUrl)) {
				if (pageType == null || "".equals(pageType)) {
					pageType = "1";
				}
				Intent intent = new Intent();
				String nowUrl = "http://app.shop.example/" + pageUrl;
				intent.putExtra("nowUrl", nowUrl);
				LogUtil.debug("url", nowUrl);
				if ("1".equals(pageType)) {
					intent.setClass(GoodsDetailH5Activity.this, GoodsDetailH5Activity.class);
				} else {
					intent.putExtra("searchWord", "");
					intent.setClass(GoodsDetailH5Activity.this, GoodsListActivity.class);
				}

				startActivity(intent);
			}
		}

		/**
		 * 获取商品缩略图地址,与分享相关
		 */
		@JavascriptInterface
		public void showSource(String c_product_name) {
			if (c_product_name != null) {
				LogUtil.info("zhangsan", "thumbnailUrl==  c_product_name" + c_product_name);
				// Stored as imageUrl, which the QQ and Qzone shares send; message 7 then enables
				// the share button on the main thread.
				imageUrl = c_product_name;
				handler.sendEmptyMessage(7);
			}
		}

		@JavascriptInterface
		public void jumpTo() {
			LogUtil.info("zhangsan", "jiazai");
			// Message 0 makes the main thread load url again.
			handler.sendEmptyMessage(0);
		}

		@JavascriptInterface
		public void sessionTimeout() {
			LogUtil.debug("sessionTimeout", "sessionTimeout");
			// Clears the stored session and the login state; the page itself is not reloaded here.
			SessionUtil.clearSession(GoodsDetailH5Activity.this);
			SessionUtil.clearLoginState(GoodsDetailH5Activity.this);
		}

		@JavascriptInterface
		public void goCart() {
			// Message 4 opens MainActivity with from 1 on the main thread, and this screen is also
			// finished directly here.
			handler.sendEmptyMessage(4);
			finish();
		}

		@JavascriptInterface
		public void goLogin() {
			Intent intent = new Intent();
			intent.putExtra("from", 6);
			intent.setClass(GoodsDetailH5Activity.this, LoginActivity.class);
			// Started without a request code, so returning from this login does not pass through
			// onActivityResult's 110 branch.
			startActivity(intent);
		}

		@JavascriptInterface
		public int isNew() {
			// Version codes below 3 give 0, all others 1; for example 2 gives 0 and 3 gives 1.
			int versionCode = AppInfoUtil.getVersionCode(GoodsDetailH5Activity.this);
			if(versionCode < 3){
				return 0;
			}else
			return 1;
		}

	}

	/**
	 * 同步Cookies
	 */
	public void syncCookies() {
		CookieSyncManager.createInstance(MyApplication.instance);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Every WebView cookie is cleared before the session cookie is set again below.
		cookieManager.removeAllCookie();
		LogUtil.debug("cookieManager", cookieManager.toString());
		long time = SessionUtil.getLoginTime(GoodsDetailH5Activity.this);
		LogUtil.debug("time", time + "");
		// tt is the age of the last login in ms, and 1200000 ms is 20 × 60 × 1000. A login 15
		// minutes old reuses the stored cookie, one 25 minutes old starts AutoLoginTask instead,
		// and a login time of 0 also takes the cookie path.
		long tt = (System.currentTimeMillis() - time);
		// 超过20分钟则重新登录
		if (time == 0 || tt < 1200000L) {
			String cookie = SessionUtil.getString(GoodsDetailH5Activity.this, "cookies", "sessionID");
			cookieManager.setCookie(url, cookie);
			CookieSyncManager.getInstance().sync();
			// initWebView assigns webView before it calls syncCookies, so on that first call the
			// page starts loading here.
			if (webView != null && !destroyed) {
				LogUtil.debug("zhangsan", "LoadWebViewTask isDestroy");
				webView.loadUrl(url);
			}
		} else {
			// The task is given handler, so its outcome reaches ActivityHandler as a message
			// instead of a return value.
			new AutoLoginTask(GoodsDetailH5Activity.this, handler, "GoodsDetailH5Activity");
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Download links are handed to any app that can view the URI instead of being downloaded
		// inside the WebView.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back:
				// When MyApplication.mainActivityRunning is false, MainActivity is started first,
				// so closing this screen lands on it.
				if (!MyApplication.mainActivityRunning) {
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					this.startActivity(intent);
				}
				finish();
				break;
			case R.id.header_home:
				// 显示分享栏
				showSharePopup();
				break;
			case R.id.share_timeline:
				// Without a cached thumbnail the share waits for the background load and goes on
				// in onShareImageReady with the same kind number.
				if(thumbnail==null){
					loadShareImage(2);
				}else{
					shareToTimeline();
				}
				break;
			case R.id.share_wechat:
				if(thumbnail==null){
					loadShareImage(3);
				}else{
					shareToWeChat(false);
				}
				break;
			case R.id.share_sinaweibo:
				if(thumbnail==null){
					loadShareImage(1);
				}else{
					shareToWeibo();
				}
				break;
			case R.id.share_qq:
				shareToQq();
				break;

			case R.id.share_qzone:
				shareToQzone();
				break;
		}
	}

	/**
	* 显示分享栏
	*/
	public void showSharePopup() {
		LogUtil.debug("popupwindow","显示");
		TCAgent.onPageStart(this, "share");
		// The popup is made once and reused, but a new dismiss listener is set on every show.
		if (sharePopup == null) {
			sharePopup = new SharePopupWindow(this, this);
		}
		sharePopup.setOnDismissListener(new SharePopupDismissListener(this));
		sharePopup.showAtLocation((View) this.findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	/**
	 * 自动刷新Webview
	 * @param msg
	 */
	private void reloadPage(Message msg) {
		// The destroyed check stops messages that arrive after onDestroy from loading into a
		// torn-down WebView.
		if (webView != null&&!destroyed) {
			LogUtil.debug("zhangsan", "LoadWebViewTask isDestroy");
			webView.loadUrl(url);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// errCode 0, 1 and 2 show success, cancel and failure toasts; other codes show nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this,  "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		handler = new ActivityHandler(this);
		// Without nowUrl the screen finishes before any view is set up, and the return keeps
		// initViews from running on a null url.
		url = getIntent().getStringExtra("nowUrl");
		if(url==null){
			this.finish();
			return;
		}
		// The share link is url with every occurrence of "app." removed, wherever it appears in
		// the string.
		shareUrl = url.replace("app.","");
		LogUtil.info("zhangsan", "shareUrl==" + shareUrl);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroyed is set before the WebView is torn down, so the handler cases that check it
		// stop loading into it.
		if (webView != null) {
			destroyed = true;
			LogUtil.debug("zhangsan", "webView==== is not null");
			webViewContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		// Recycled only here, because the same Bitmap serves every share until the screen goes.
		if(thumbnail!=null){
			thumbnail.recycle();
			thumbnail = null;
		}
		PageTracker.release(tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for 10103 go to Tencent.handleResultData with the popup's QQ listener. Result
		// 110 comes from the login started by the confirm dialog, after which the cookies are
		// synced and the page reloads.
		if(requestCode == 10103){
			if (resultCode == Activity.RESULT_OK) {
				Tencent.handleResultData(data, sharePopup.qqUiListener);
			}
		}else if(requestCode == 110){
			if(resultCode == Activity.RESULT_OK){
				syncCookies();
			}else{
				this.ShowToast(R.string.error_reLogin);
			}

		}

	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent; a Weibo share reply is passed
		// on only when the popup and its Weibo API both exist.
		setIntent(intent);
		// 从第三方程序跳转回来的时候，进行结果回调
		if(sharePopup !=null&&sharePopup.weiboShareApi!=null){
			sharePopup.handleWeiboResponse(intent);
		}
	}


}
