/*
 * Launch screen: on the first run, detected by a missing "shownum" preference, it shows a
 * three-page welcome pager. On later runs it shows a stored splash image, counts the launch, and
 * checks the network before an auto-login and a version check. Server replies, download progress
 * and auto-login results arrive as Handler messages that SplashHandler dispatches by what code. A
 * version reply either goes straight to MainActivity, offers an optional update in a dialog, or
 * starts a forced download whose completion opens the package installer.
 */
package com.sellavan.app.view;

import com.sellavan.app.tool.PageTracker;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.bean.SplashImage;
import com.sellavan.app.bean.VersionBean;
import com.sellavan.app.service.UpdateService;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.tool.AutoLoginTask;
import com.sellavan.app.util.AppInfoUtil;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.NetworkUtil;
import com.sellavan.app.util.SessionUtil;
import com.sellavan.app.util.UpdateDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public class SplashActivity extends BaseActivity {

	private ViewPager guidePager;
	private WelcomePagerAdapter guideAdapter;
	Handler handler;
	private List<View> guideViews;
	private ImageView splashImage;
	private Bitmap splashBitmap;
	private final String TAG = "SplashActivity";
	private final String LOGIN_TAG = "Login";
	/**
	 * Set only by handleVersionResponse. The download-failure handler, the update dialog and the
	 * update service read it, so they rely on a version reply having been parsed first.
	 */
	private VersionBean versionInfo;
	private LinearLayout dotsLayout;
	/**
	 * Three guide images; goButton's background is taken from dotImages at index currentPage,
	 * which starts at 0.
	 */
	int[] guideImages = { R.drawable.welcome1, R.drawable.welcome2,
			R.drawable.welcome3 };
	int[] dotImages = { R.drawable.dot1, R.drawable.dot2, R.drawable.btn_gocyc };
	int currentPage = 0;
	ImageView goButton;

	/**
	 * Handles message 10: shows the text and moves on to MainActivity.
	 */
	private void onHandlerToast(Message msg) {
		ShowToast((String) msg.obj);
		goToMain();
	}

	/**
	 * Handles message 9: msg.obj, when present, replaces the default network-failure text, and
	 * either way the app proceeds to MainActivity.
	 */
	private void handleConnectError(Message msg) {
		if (msg.obj != null) {
			ShowToast((String) msg.obj);
		} else {
			ShowToast("连接服务器失败，请检查网络！");
		}
		goToMain();
	}

	/**
	 * Handles message 6: with is_force "0" the update was optional, so the app continues;
	 * otherwise it stays on this screen.
	 */
	private void handleDownloadFailed(Message msg) {
		ShowToast("下载失败");
		if (versionInfo.getIs_force().equals("0")) {
			goToMain();
		}
	}

	/**
	 * Requests the hot search keys at startup; the request object is not kept, and only the
	 * listeners see the reply.
	 */
	private void loadHotKeys() {
		ApiRequest api = new ApiRequest(
				"http://mi.mallapp.example/index.php?c=shop&a=getHotKeys",
				null, new HotKeysSuccessListener(
						SplashActivity.this), new HotKeysErrorListener(
						SplashActivity.this), handler, SplashActivity.this,
				TAG, 3);
	}

	
	
	/**
	 * Handles message 5: msg.obj is the path of the downloaded package. It is opened with the
	 * package-archive MIME type in a new task so the system installer shows it.
	 */
	private void installApk(Message msg) {
		String filename = (String) msg.obj;
		ShowToast("下载完成");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(new File(filename)),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	private void showDownloading(Message msg) {
		ShowToast("下载中");
	}

	/**
	 * Registers the app's version name as a push tag, with dots turned into underscores, so
	 * "2.1.0" becomes "2_1_0".
	 */
	private void setJPushTags() {

		Set<String> set = new HashSet<String>();
		String version = AppInfoUtil.getVersionName(this).replace('.', '_');
		LogUtil.debug("ver", version);
		set.add(version);

		JPushInterface.setTags(this, set, new SplashTagCallback(this));

	}

	/**
	 * Looks up a splash image by the current Unix time in seconds, passed as a string. It is shown
	 * only when the file at getExpand exists on disk; otherwise the layout's own image stays.
	 */
	private void loadSplashImage() {

		long time = System.currentTimeMillis();
		SplashImage image = MyApplication.getDbHelper().getSplashImage("" + time / 1000);
		if (image != null && new File(image.getExpand()).exists()) {

			Display display = this.getWindowManager().getDefaultDisplay();
			int screenHeight = display.getHeight();
			int screenWidth = display.getWidth();
			// 先只读取图片尺寸
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
			// returns null, so splashBitmap is null after this first call.
			options.inJustDecodeBounds = true;
			splashBitmap = BitmapFactory.decodeFile(image.getExpand(), options);
			// Each ratio is image size over screen size, rounded up. For example, a 2160x3840
			// image on a 1080x1920 screen gives 2 and 2, so inSampleSize becomes 2.
			int heightRatio = (int) Math.ceil(options.outHeight
					/ (float) screenHeight);
			int widthRatio = (int) Math.ceil(options.outWidth
					/ (float) screenWidth);
			LogUtil.verbose("HEIGHRATIO", "" + heightRatio);
			LogUtil.verbose("WIDTHRATIO", "" + widthRatio);
			// 要对比下，然后定出一个最大viewSize / imageSize的
			if (heightRatio > 1 && widthRatio > 1) {
				options.inSampleSize = heightRatio > widthRatio ? heightRatio
						: widthRatio;
			}
			options.inJustDecodeBounds = false;
			// The second decode reads the pixels; this bitmap is recycled in onDestroy.
			splashBitmap = BitmapFactory.decodeFile(image.getExpand(), options);

			splashImage.setImageBitmap(splashBitmap);
		}

	}

	private void showDownloadNotStarted(Message msg) {
		ShowToast("未开始下载");
	}

	/**
	 * Auto-login runs only for a stored session; its results come back as messages 1001 to 1003,
	 * which are only logged.
	 */
	@SuppressWarnings("unchecked")
	private void checkLoginState() {
		if (SessionUtil.isLoggedIn(this)) {
			new AutoLoginTask(SplashActivity.this, handler, LOGIN_TAG);
		}

	}

	/**
	 * Handles message 0: a reply of exactly "false" or "true" means no update, and any other text
	 * is parsed as version JSON.
	 */
	private void handleVersionResponse(Message msg) {
		String versionInfo_s = (String) msg.obj;
		if ("false".equals(versionInfo_s) || "true".equals(versionInfo_s)) {
			goToMain();
		} else {
			versionInfo = BeanJson.parseVersion(versionInfo_s);
			// is_force "0" marks an optional update, which asks the user first; any other value
			// starts the download at once without a dialog.
			if (versionInfo.getIs_force().equals("0")) {
				showUpdateDialog();
			} else {
				UpdateDownloader task = new UpdateDownloader(
						getApplicationContext(), handler,
						versionInfo.getDownload_url(),
						versionInfo.getApk_name(), versionInfo.getIs_force());
				task.start();
			}
		}
	}

	/**
	 * Builds the welcome pager. The go button starts disabled, each guide image becomes a
	 * full-size ImageView stretched with FIT_XY, and GuidePageChangeListener follows page changes.
	 */
	private void initGuideViews() {
		guidePager = (ViewPager) findViewById(R.id.showwelome_page);
		dotsLayout = (LinearLayout) findViewById(R.id.lay_btn);
		goButton = (ImageView) findViewById(R.id.btn_go);
		goButton.setEnabled(false);
		goButton.setBackgroundResource(dotImages[currentPage]);
		goButton.setOnClickListener(new GoButtonListener(SplashActivity.this));
		guideViews = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView image = new ImageView(this);
			image.setImageResource(guideImages[i]);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			guideViews.add(image);
		}
		guideAdapter = new WelcomePagerAdapter();
		guidePager.setAdapter(guideAdapter);
		guidePager
				.setOnPageChangeListener(new GuidePageChangeListener(
						SplashActivity.this));

	}

	/**
	 * The pages are the prebuilt guideViews, so each page object is its own view. instantiateItem
	 * adds it to the pager and returns it, isViewFromObject compares by identity, and destroyItem
	 * removes it without discarding it.
	 */
	public class WelcomePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(guideViews.get(arg1));
		}

		@Override
		public int getCount() {
			return guideViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(guideViews.get(arg1), 0);
			return guideViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Static with a WeakReference so queued messages do not keep the activity alive; they are
	 * dropped once it is collected, and unknown codes are ignored.
	 */
	static class SplashHandler extends Handler {
		WeakReference<SplashActivity> activityRef;

		SplashHandler(SplashActivity act) {
			activityRef = new WeakReference<SplashActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			SplashActivity act = activityRef.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				act.handleVersionResponse(msg);
				break;
			case 3:
				act.showDownloadNotStarted(msg);
				break;
			case 4:
				act.showDownloading(msg);
				break;
			case 5:
				act.installApk(msg);
				break;
			case 6:
				act.handleDownloadFailed(msg);
				break;
			case 9:
				act.handleConnectError(msg);
				break;
			case 10:
				act.onHandlerToast(msg);
				break;

			case 1001:
				LogUtil.debug("Login", "is ok");
				break;

			case 1002:
				LogUtil.debug("Login", "is error==" + msg.obj);
				break;
			case 1003:
				LogUtil.debug("Login", "is expiration==" + msg.obj);
				break;

			}

		}
	};

	/**
	 * Without a network it only shows a dialog, whose buttons decide what follows. With a network
	 * it starts auto-login and posts the current version code and OS name to the version endpoint,
	 * handing the start time to both listeners.
	 */
	final void checkNetworkAndUpdate() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			LogUtil.info("devuser", "network is ok");
			new AlertDialog.Builder(this)
			.setTitle("网络提示")
			.setMessage("当前网络不可用！")
			.setPositiveButton("设置", new SettingsClickListener(this))
			.setNegativeButton("取消", new UpdateCancelClickListener(this))
			.create().show();

		} else {
			checkLoginState();
			long time = System.currentTimeMillis();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("cyc_version", "" + AppInfoUtil.getVersionCode(this));
			params.put("mobile_os", "android");

			final String url = "http://mi.mallapp.example/index.php?c=app&a=getLastVersion";

			ApiRequest api = new ApiRequest(url, params,
					new VersionSuccessListener(this, time),
					new VersionErrorListener(this, time), handler, this,
					TAG, 3);
		}

	}

	/**
	 * Not cancelable, so the user must pick one of the two buttons; the message is the server's
	 * marks text for the new version.
	 */
	public void showUpdateDialog() {
		new AlertDialog.Builder(this)
		.setTitle("更新提示")
		.setMessage(versionInfo.getMarks())
		.setCancelable(false)
		.setPositiveButton("更新", new UpdateConfirmClickListener(this))
		.setNegativeButton("取消", new UpdateDismissClickListener(this))
		.create().show();
	}

	/**
	 * Asks UpdateService to download the package described by versionInfo, passing its URL and
	 * file name as extras under action "updateapk".
	 */
	protected void startUpdateService() {
		Intent service = new Intent(getApplicationContext(),
				UpdateService.class);
		service.setAction("updateapk");
		Bundle extras = new Bundle();
		extras.putString("downloadUrl", versionInfo.getDownload_url());
		extras.putString("apkname", versionInfo.getApk_name());
		service.putExtras(extras);
		startService(service);
	}

	/**
	 * Finishing here keeps the back button from returning to the splash screen.
	 */
	public void goToMain() {
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// For request code 1, a SplashDelayRunnable runs three seconds later on a Handler
			// bound to the calling main thread.
			new Handler().postDelayed(new SplashDelayRunnable(this), 3000);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		@SuppressWarnings("static-access")
		SharedPreferences settings = this.getSharedPreferences(
				"showWelcome", this.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		handler = new SplashHandler(this);

		// Hot keys and the push tag are requested on every launch, before the layout is chosen.
		loadHotKeys();

		setJPushTags();

		// The first launch writes shownum 1 and shows the guide. Later launches add 1 to the
		// stored count and go through the splash image and network check.
		if (!settings.contains("shownum")) {
			editor.putInt("shownum", 1);
			editor.commit();
			setContentView(R.layout.welcome_activity);
			initGuideViews();

		} else {
			setContentView(R.layout.splash_activity);
			splashImage = (ImageView) findViewById(R.id.splash_image);
			loadSplashImage();
			int i = settings.getInt("shownum", 0);
			editor.putInt("shownum", i + 1);
			editor.commit();

			checkNetworkAndUpdate();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Recycling the decoded splash bitmap frees its pixel memory once the screen is gone.
		if (splashBitmap != null) {
			splashBitmap.recycle();
			splashBitmap = null;
		}
		PageTracker.release(TAG);
		super.onDestroy();
	}

}
