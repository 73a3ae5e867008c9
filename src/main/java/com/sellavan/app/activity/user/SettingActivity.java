/*
 * Settings screen for clearing the cache, logging out, checking for a new version and showing
 * recommended apps in a lazily built web view. Clicks reach OnClick, where cache clearing and
 * logout wait for showConfirmDialog and the version check goes out through ApiRequester.
 * onEventMainThread handles Message codes, including those JsBridge sends, by opening links,
 * reloading the page, showing the version dialog or toasting. versionBean is shared:
 * showVersionDialog stores it and the dialog's update button passes its download fields to
 * UpdateService.
 */
package com.sellavan.app.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.bean.VersionBean;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.chat.LiveLoginManager;
import com.sellavan.app.net.app.ApiRequester;
import com.sellavan.app.auth.AccessTokenStore;
import com.sellavan.app.service.UpdateService;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.ui.yswebview.BaseJsBridge;
import com.sellavan.app.ui.yswebview.MyWebView;
import com.sellavan.app.util.CacheUtil;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.MarketLauncher;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SettingActivity extends BasicActivity {

	/**
	 * View fields stay package-private so SettingActivity_ViewBinding can fill them; myProgressBar
	 * is also driven from ProgressWebChromeClient.
	 */
	TextView mTitleTv;

	TextView mVersionTv;

	LinearLayout mRecommendLay;

	Button mLogoutBtn;
	ProgressBar myProgressBar;

	TextView mCleanTv;

	private AlertDialog.Builder alertBuilder;

	private Intent intent = new Intent();

	/**
	 * Set by showVersionDialog and read by startUpdateService; null until a version dialog has
	 * been shown.
	 */
	private VersionBean versionBean;


	/**
	 * Built on the first recommended-apps click and reused afterwards; null before then and after
	 * onDestroy.
	 */
	private MyWebView webView;

	private ToastHelper<SettingActivity> toaster;




	/**
	 * Clears the stored profile, user data, token, account and login name, resets the push alias,
	 * and logs out of live chat. It then opens MainActivity with extra from=4 and finishes, so
	 * this screen leaves the back stack.
	 */
	private void logout() {
		// 清除个人信息
		MySelfInfo.getInstance().clearCache(getApplicationContext());
		UserPrefs.clearUserInfo(this);
        AccessTokenStore.clear(this);
        // 清除登录信息
		UserPrefs.getAccount().logout(getApplicationContext());
        UserPrefs.clearLoginInfo();

        //注销用户名
        UserPrefs.clearUserName();
        // The callback only logs the result code, and logout continues without waiting for it.
        JPushInterface.setAlias(MyApplication.getContext(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtil.debug("push set alias", "设置用户:" + s + "返回:" + i);
            }
        });

        LiveLoginManager liveLoginManager = new LiveLoginManager();
        liveLoginManager.logout();
        intent = new Intent();
        intent.putExtra("from", 4);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


	/**
	 * Only reachable from the version dialog's update button, which exists only after
	 * showVersionDialog stored a non-null versionBean, so the getters have a bean to read.
	 */
	private void startUpdateService() {
		Intent intent = new Intent(getApplicationContext(), UpdateService.class);
		intent.setAction("updateapk");
		Bundle bundle = new Bundle();
		bundle.putString("downloadUrl", versionBean.getDownload_url());
		bundle.putString("apkname", versionBean.getApk_name());
		intent.putExtras(bundle);
		startService(intent);

    }


    private void showLatestVersionToast() {
        toaster.show("当前版本已是最新版本， \\(^o^)/");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appset_activity;
    }


    /**
     * Reloads the page that initWebView stored as the fail url; triggered by message 0, which
     * JsBridge.jumpTo sends.
     */
    private void reloadWebView() {
        webView.loadUrl(webView.getFailUrl());
    }

    /* 点击某个元素时调用 */
    private void initWebView() {
        // The fail url is the same recommendation page that OnClick loads, so a reload returns to
        // it.
        webView.setFailUrl("http://app.cycang.com/app.php?a=appRecommend");
        webView.initSettings();
        webView.addJavascriptInterface(new JsBridge(), "cyc");
        webView.setWebChromeClient(new ProgressWebChromeClient(this, webView));
        webView.setWebViewClient(webView.new MyWebViewClient());
    }

	/**
	 * Opens the url from msg.obj in another app via ACTION_VIEW; when no activity can handle it,
	 * the exception is caught and only the url is logged.
	 */
	private void openUrl(Message msg) {
		Uri uri = Uri.parse((String) msg.obj);

		intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.info("推荐" + "url", (String) msg.obj);
		}
	}

	private void refreshCacheSize() {
		String size = CacheUtil.getCacheSize(this);
		mCleanTv.setText(size);
	}

	/**
	 * Handles the clicks wired by SettingActivity_ViewBinding. Cache clearing and logout only pass
	 * the view id to showConfirmDialog, which acts after the user confirms.
	 */
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.rel_clean:
			showConfirmDialog("确定清除本地缓存", view.getId());
			break;
		case R.id.btn_logout:
			showConfirmDialog("确定退出登陆", view.getId());
			break;
		case R.id.tv_check:
			checkVersion();
			break;
		case R.id.Recommend_apps:
			// The web view is built and added to mRecommendLay once; later clicks only show the
			// panel and load the page again.
			if (webView == null) {
				webView = new MyWebView(this);
				webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				initWebView();
				mRecommendLay.addView(webView);
			}
			mRecommendLay.setVisibility(View.VISIBLE);
			webView.loadUrl("http://app.cycang.com/app.php?a=appRecommend");
			break;
		case R.id.tv_btn_grade:
			EventTracker.trackEvent(this, R.string.eventid_grade, R.string.label_name_setting);
			MarketLauncher.openAppInMarket(this, "com.sellavan.app", "");
			UserPrefs.setGradeFlag(4);
			break;
		}
	}

	@Override
	public void back(View view) {
		// While the recommendation panel shows, back only hides it. For example, after opening
		// recommended apps, the first back closes the panel and the second leaves for MainActivity
		// with from=0.
		if (mRecommendLay.getVisibility() != View.GONE) {
			mRecommendLay.setVisibility(View.GONE);
			return;
		}
		intent = new Intent(this, MainActivity.class);
		intent.putExtra("from", 0);
		startActivity(intent);
		finish();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the login request code. On success the logout button follows the stored login
        // state; otherwise a re-login toast appears.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.info("yueshan", getResources().getString(R.string.login_success));
                if (UserPrefs.isLoggedIn()) {
                    mLogoutBtn.setVisibility(View.VISIBLE);
                } else {
                    mLogoutBtn.setVisibility(View.GONE);
                }

            } else {
                toaster.show(R.string.error_reLogin);
            }
        }
    }

    @Override
	protected void onDestroy() {
		if (webView != null) {
			// The web view is detached from its parent before destroy(), and the field is cleared
			// so no reference to the destroyed view remains.
			mRecommendLay.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		
		PageTracker.release("SettingActivity");
		super.onDestroy();
	}

	/**
	 * Dispatches by msg.what: 1 and 0 come from JsBridge. 1301 shows the latest-version toast and
	 * then showVersionDialog, 1303 shows only the dialog, 1302 and 400 toast msg.obj, and 10 shows
	 * an error toast.
	 */
	public void onEventMainThread(Message msg) {
		switch (msg.what) {
		case 1:
			openUrl(msg);
			break;
		case 0:
			reloadWebView();
			break;
		case 1301:
			showLatestVersionToast();
			// showVersionDialog returns early when msg.obj is null, so a 1301 without a bean shows
			// only the toast.
			showVersionDialog(msg);
			break;
		case 1303:
			showVersionDialog(msg);
			break;
		case 1302:
		case 400:
			showToast(msg);
			break;
		case 10:
			showErrorToast(msg);
			break;
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through back() so the panel-closing rule applies; passing null is
			// harmless because back() never reads its view.
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void loadData() {
		refreshCacheSize();
	}

	@Override
	protected void initPresenter() {
		toaster = new ToastHelper<>(this);
	}

	@Override
	protected void initView() {
		mTitleTv.setText("设置");
		mVersionTv.setText(AppInfoUtil.getVersionName(this));
        if (UserPrefs.isLoggedIn()) {
            mLogoutBtn.setVisibility(View.VISIBLE);
        } else {
            mLogoutBtn.setVisibility(View.GONE);
        }
        myProgressBar.setVisibility(View.GONE);
    }

	public void checkVersion() {
		Map<String, String> params = new HashMap<>();
		// The version code is sent as a decimal string, so 42 becomes "42"; the request is tagged
		// "SettingActivity" and this method returns without waiting.
		params.put("cyc_version", "" + AppInfoUtil.getVersionCode(this));
		params.put("mobile_os", "android");
		ApiRequester.getInstance().request("GET", "c=app&a=getLastVersion", params, "SettingActivity");
	}

	private void showErrorToast(Message msg) {
		toaster.show((String) msg.obj);
	}

	private void showVersionDialog(Message msg) {
		versionBean = (VersionBean) msg.obj;
		if (versionBean == null) {
			return;
		}
		View view = View.inflate(this, R.layout.dialog_version_view, null);
		final Dialog dialog = new Dialog(this, R.style.dialog1);
		TextView updateTv = (TextView) view.findViewById(R.id.update_tv);
		updateTv.setText(versionBean.getMarks());
		updateTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		CheckBox ignoreBox = (CheckBox) view.findViewById(R.id.ignore_checkbox);
		ignoreBox.setVisibility(View.GONE);

		TextView positiveBtn = (TextView) view.findViewById(R.id.positiveButtonTv);
		TextView negativeBtn = (TextView) view.findViewById(R.id.negativeButtonTv);

		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				startUpdateService();
			}
		});

		negativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Neither touching outside nor back closes the dialog, so it ends only through one of its
		// two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		// 调整dialog背景大小
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is three quarters of the display in integer pixels, e.g. 1080 * 3 / 4 = 810;
		// multiplying first keeps the fraction, and the change is applied to the window after
		// show().
		params.width = display.getWidth() * 3 / 4;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * id is captured for the confirm button: btn_logout logs out, and every other id falls to the
	 * default branch, which clears the cache and refreshes the size label.
	 */
	public void showConfirmDialog(String title, final int id) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(title);
		alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				switch (id) {
				default:
					EventTracker.trackEvent(SettingActivity.this, R.string.eventid_clear_cache);
					// 清除缓存
					CacheUtil.clearCache(SettingActivity.this);
					refreshCacheSize();
					break;
				case R.id.btn_logout:
					EventTracker.trackEvent(SettingActivity.this, R.string.eventid_exit);
					logout();
					break;
				}
			}
		});
		alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		alertBuilder.show();
	}

	private void showToast(Message msg) {
		Object obj = msg.obj;
		if (obj != null) {
			Toast.makeText(this, (String) obj, Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Page scripts reach these methods under the name cyc; they touch no views and hand work to
     * MessageDispatcher with codes that onEventMainThread handles.
     */
    public class JsBridge extends BaseJsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void getInfo(String url) {
            LogUtil.info("推荐" + "url", url);

            // Ignores null and the strings "0" and "undefined"; any other value is sent as message
            // 1 and opened by openUrl.
            if (url != null && !url.equals("0") && !url.equals("undefined")) {
                MessageDispatcher.getInstance().sendMessage(1, url);
            }
        }

        @JavascriptInterface
        public void sessionTimeout() {
            UserPrefs.handleSessionTimeout();
        }

        @JavascriptInterface
        public void jumpTo() {
            LogUtil.debug("yueshan", "jiazai");
            MessageDispatcher.getInstance().sendMessage(0);
        }
    }
}
