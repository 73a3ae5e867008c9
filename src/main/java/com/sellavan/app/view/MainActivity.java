/*
 * Hosts the home, type, cart and user pages in one container and keeps the bottom icons matched to
 * the page shown. Each show method sets currentTab and creates its fragment on first use. If that
 * tab is already shown, it asks the fragment to reload; otherwise it calls switchFragment, which
 * replaces the container, swaps the two icons and copies currentTab into previousTab. The start
 * tab comes from the intent's "from" extra in onCreate and again in onNewIntent. The back key
 * walks web history in the home and type pages before returning home or exiting.
 */
package com.sellavan.app.view;

import com.sellavan.app.tool.PageTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.fragment.CartFragment;
import com.sellavan.app.fragment.HomeFragment;
import com.sellavan.app.fragment.TypeFragment;
import com.sellavan.app.fragment.UserFragment;
import com.sellavan.app.service.UpdateService;
import com.sellavan.app.util.LogUtil;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		HomeFragment.HomeFragmentListener, TypeFragment.TypeSelectedListener {
	/*** 当前选中的标签和上一次选中的标签 ***/
	private int currentTab = 0;
	private int previousTab = 0;
	/** 四个底部导航 **/
	private ImageView[] menuIcons = new ImageView[4];
	/**
	 * These three arrays run in parallel, in the order home, type, cart, user.
	 */
	private int[] menuIds = new int[]{R.id.iv_menu_home, R.id.iv_menu_type, R.id.iv_menu_cart,
			R.id.iv_menu_user};
	private int[] pressedIcons = new int[]{R.drawable.main_home_press, R.drawable.main_type_press,
			R.drawable.main_cart_press, R.drawable.main_user_press};
	private int[] normalIcons = new int[]{R.drawable.bt_menu_0_select, R.drawable.bt_menu_1_select,
			R.drawable.bt_menu_2_select, R.drawable.bt_menu_3_select};
	/** fragment操作的manager **/
	private FragmentManager fragmentManager;
	/** 四个fragment **/
	private HomeFragment homeFragment;
	private TypeFragment typeFragment;
	private CartFragment cartFragment;
	private UserFragment userFragment;	
	/*** MainActivity 启动时，是否需要下载图片，默认是需要的 ***/
	private boolean needDownloadImage = true;
	/*** 当前类的句柄 ***/
	private Context context;
	private final String tag = "MainActivity";
	/** 显示toast **/
	private Toast toast;
	/**
	 * Time in milliseconds of the back press that showed the exit toast; a second press within
	 * 2000 ms finishes the activity.
	 */
	private long lastBackPressTime;
	
	/**
	 * Holds the activity weakly. Code 10 shows the message text, 9 shows an empty toast, and 1
	 * starts the image download.
	 */
	static class MainActivityHandler extends Handler
	{
		WeakReference<MainActivity> activityRef;
		MainActivityHandler(MainActivity activity)
		{
			activityRef = new WeakReference<MainActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			MainActivity activity = activityRef.get();
			if(activity == null)
			{
				return;
			}
			switch (msg.what) 
			{
				case 10:
					activity.showToastMessage(msg);
					break;
				case 9:
					activity.showEmptyToast(msg);
					break;
				case 1:
					activity.startImageDownload(msg);
					break;
				default:
					break;
			}
		}
	}
	
	private Handler handler = null;
	
	private void showToastMessage(Message message) {
		showToast((String)message.obj);
	}

	private void showEmptyToast(Message message) {
		showToast("");
	}

	// 初始化四个按钮
	private void initMenu() {
		for (int i = 0; i < menuIcons.length; i++) {
			menuIcons[i] = (ImageView) findViewById(menuIds[i]);
			menuIcons[i].setOnClickListener(this);
		}

		// Both start at 0 before the intent picks a tab. For example, from=0 gives showUserTab:
		// currentTab 3 differs from 0, so switchFragment runs.
		currentTab = 0;
		previousTab = 0; 
		selectTabFromIntent();
	}
	
	private void startImageDownload(Message message) {
		needDownloadImage = false;
		// Starts UpdateService with the action "downloadimage".
		Intent intent = new Intent(this, UpdateService.class);
		intent.setAction("downloadimage");
		startService(intent);
	}
	
	// 显示个人中心的View
	private void showUserTab() {
		LogUtil.info("", "goUserView===1====");
		currentTab = 3;
		if (userFragment == null) {
			LogUtil.info("", "goUserView===2====");
			userFragment = new UserFragment();
		}
		if (currentTab == previousTab) {
			LogUtil.info("", "goUserView===3====");
			userFragment.loadUser();
		}else{
			LogUtil.info("", "goUserView===4====");
			switchFragment(userFragment);
		}
	}
	
	// 显示主页的View
	private void showHomeTab() {
		currentTab = 0;
		// At startup currentTab and previousTab are both 0 and the container is empty. So the
		// same-tab branch must still create and show the home fragment instead of only reloading
		// it.
		if (currentTab == previousTab) {
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				switchFragment(homeFragment);
			} else {
				homeFragment.LoadHomeFragmentInfo();
			}
		} else {
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			switchFragment(homeFragment);
		}
	}
	
	// 显示分类页面
	private void showTypeTab() {
		currentTab = 1;
		if (typeFragment == null) {
			typeFragment = new TypeFragment();
		}
		if (currentTab == previousTab) {//链接到分类页面
			typeFragment.LoadTypeFragment();
		} else {
			switchFragment(typeFragment);
		}
	}
	
	// 显示购物车页面
	public void showCartTab() {
		currentTab = 2;
		if (cartFragment == null) {
			cartFragment = new CartFragment();
		}
		if (currentTab == previousTab) {
			cartFragment.loadCart();
		} else {
			switchFragment(cartFragment);
		}
	}

	/**
	 * Only a switch away from tab 0 is added to the back stack and committed with commit(). Other
	 * switches use commitAllowingStateLoss, which does not throw after state is saved. Example,
	 * home to cart: back stack entry, icon 0 normal, icon 2 pressed, previousTab becomes 2.
	 */
	public void switchFragment(Fragment fragment) {// 从一个fragment到另一个fragment跳转时使用的方法
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.show_layout, fragment);
		if (previousTab == 0) {
//			根据源码：当你使用add或replace切换视图时，FragmentTransaction默认不会将其添加到栈stack中，也就是说点击返回按钮时将会退出activity。
//			 transaction.addToBackStack要求系统维护fragment实例的状态
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			transaction.commitAllowingStateLoss();
		}
		menuIcons[previousTab].setImageResource(normalIcons[previousTab]);
		menuIcons[currentTab].setImageResource(pressedIcons[currentTab]);
		previousTab = currentTab;
	}
	
	// 显示toast内容
	public void showToast(String message) {
		// One Toast is reused, so quick calls replace its text instead of queuing more toasts.
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
	
	public void selectTabFromIntent() {
		// With no extra, 5 selects home. 0 and 3 open user, 1 and 7 open cart, 2, 4 and 5 open
		// home, and 6 opens type; other values change nothing.
		int from = getIntent().getIntExtra("from", 5);
		LogUtil.info("", "from===" + from);
		switch (from) {
		case 0:
			showUserTab();
			break;
		case 1:
			showCartTab();
			break;
		case 2:
			showHomeTab();
			break;
		case 3:
			showUserTab();
			break;
		case 4:
			showHomeTab();
			break;
		case 5:
			showHomeTab();
			break;
		case 6:
			showTypeTab();
			break;
		case 7:
			showCartTab();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("setResult", "MainActivity.....1====");
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onArticleSelected() {
		// The tab switch is posted to the UI thread, whichever thread calls the listener.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showHomeTab();
			}
		});
	}
	@Override
	public void onArticleSelectedType() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showTypeTab();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu_home:
			this.showHomeTab();
			break;
		case R.id.iv_menu_type:
			this.showTypeTab();
			break;
		case R.id.iv_menu_cart:
			this.showCartTab();
			break;
		case R.id.iv_menu_user:
			this.showUserTab();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		// Set here and cleared in onDestroy, so it is true while this activity exists.
		MyApplication.mainActivityRunning = true;
		handler = new MainActivityHandler(this);
		TCAgent.setReportUncaughtExceptions(true);
		context = this;
		fragmentManager = this.getSupportFragmentManager();
		this.initMenu();
		
		if(needDownloadImage) {
			LogUtil.info("tester", "MainActivity isDowmloadImage = true");
			// Code 1 arrives after 10000 ms and starts the image download.
			handler.sendEmptyMessageDelayed(1, 10000);
		}
	}

////////////生命周期管理   /////////////////////////////////////////
	@Override
	protected void onDestroy() {
		MyApplication.mainActivityRunning = false;
		PageTracker.release(tag);
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes selectTabFromIntent read the new extras instead of the launch
		// intent.
		this.setIntent(intent);
		this.selectTabFromIntent();
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    //JPush 推送
	    JPushInterface.onPause(this.getApplicationContext());
	    //TalkingData
	    TCAgent.onPause(this);
	  }
	@Override
	 protected void onResume() {
		 super.onResume();
		 //JPush推送
		 JPushInterface.onResume(this.getApplicationContext());
		 //TalkingData 统计
		 TCAgent.onResume(this);
	}
	
	// 点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Home page at its fixed start address: the first press shows a toast and the second
			// within 2 s exits; elsewhere on that page, web history goes back. Type page at its
			// start address returns home; otherwise it goes back in web history. Any other page
			// returns home.
			if(homeFragment != null && homeFragment.isVisible()){
				if("http://app.mall.example/index.php?ver=820".equals(homeFragment.getWebUrl())){
					if (System.currentTimeMillis() - lastBackPressTime > 2000) {
						showToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
						lastBackPressTime = System.currentTimeMillis();
					} else {// 退出程序
						this.finish();
					}
				}
				else{
					homeFragment.goBackOnWeb();
				}
			}
			else {
				if(typeFragment != null && typeFragment.isVisible()){
					if("http://app.mall.example/index.php?a=cat&ver=820".equals(typeFragment.getWebUrl())){
						showHomeTab();
						// After showHomeTab, all four icons are set directly: home pressed, the
						// rest normal.
						menuIcons[0].setImageResource(pressedIcons[0]);
						menuIcons[1].setImageResource(normalIcons[1]);
						menuIcons[2].setImageResource(normalIcons[2]);
						menuIcons[3].setImageResource(normalIcons[3]); 
					}
					else{
						typeFragment.goBackOnWeb();
					}
				}
				else{
					showHomeTab();
					menuIcons[0].setImageResource(pressedIcons[0]);
					menuIcons[1].setImageResource(normalIcons[1]);
					menuIcons[2].setImageResource(normalIcons[2]);
					menuIcons[3].setImageResource(normalIcons[3]); 
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
