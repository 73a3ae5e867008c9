/*
 * Hosts the app's five-tab main screen (home, category, community, cart, user), keeping one
 * fragment per tab under the layout's show_layout container and swapping them with show and hide
 * rather than replacement. Tab taps, the launch intent's "from" extra and the back key all end in
 * a show method that sets selectedIndex, lazily creates the tab's fragment and calls
 * switchFragment. switchFragment then hides the fragment found under lastIndex's tag and restyles
 * the bottom menu. The community tab also drives a publish overlay, whose post, login and live
 * branches continue through Handler and event messages carrying result maps.
 */
package com.sellavan.app.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.activity.community.RealNameVerifyActivity;
import com.sellavan.app.activity.community.UploadActivity;
import com.sellavan.app.activity.live.CycPublishLiveActivity;
import com.sellavan.app.activity.live.LiveApplyingActivity;
import com.sellavan.app.activity.live.LivePermissionApplyActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.database.DatabaseManager;
import com.sellavan.app.fragment.CartFragment;
import com.sellavan.app.fragment.HomeFragment;
import com.sellavan.app.fragment.TypeFragment;
import com.sellavan.app.fragment.UserFragment;
import com.sellavan.app.fragment.community.CommunityFragment;
import com.sellavan.app.net.live.AnchorRequest;
import com.sellavan.app.net.social.AuthRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.app.util.permission.PermissionHelper;
import com.tendcloud.tenddata.TCAgent;

import corer.me.showcase.ShowCaseView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Receives category-selection callbacks from TypeFragment and routes them to the category tab.
 */
public class MainActivity extends BasicActivity implements TypeFragment.TypeSelectedListener {

    /**
     * Assigned by MainActivity_ViewBinding, so it is null until binding has run.
     */
    RelativeLayout communityBgView;
    RelativeLayout communityBgViewPressed;
    /**
     * Full-screen publish chooser overlay, toggled between VISIBLE and GONE by the community tab,
     * its cancel entry and the back key.
     */
    FrameLayout mPublishRootView ;

    private ToastHelper<MainActivity> toastUtil;
    /**
     * Timestamp of the last back press that showed the exit toast, used for the two-second
     * double-press exit.
     */
    private long lastBackPressTime;

    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private TypeFragment categoryFragment;
    private CartFragment cartFragment;
    private UserFragment userFragment;
    private CommunityFragment communityFragment;

    private Handler handler;
    /**
     * Both menu arrays and the four id and icon arrays below share one index order (0 home, 1
     * type, 2 community, 3 cart, 4 user), which is also the meaning of selectedIndex and
     * lastIndex.
     */
    private ImageView[] menuImageViews = new ImageView[5];
    private TextView[] menuTextViews = new TextView[5];
    private String[] permissions;

    private int[] menuImageIds = {
            R.id.iv_menu_home,
            R.id.iv_menu_type,
            R.id.iv_menu_community,
            R.id.iv_menu_cart,
            R.id.iv_menu_user
    };

    private int[] menuTextIds = {
            R.id.main_home_tv,
            R.id.main_type_tv,
            R.id.main_community_tv,
            R.id.main_cart_tv,
            R.id.main_user_tv
    };

    /**
     * The community entry is the same drawable in pressedIcons and normalIcons, so that tab's
     * selected look comes from communityBgViewPressed instead of an icon swap.
     */
    private int[] pressedIcons = {
            R.drawable.main_home_press,
            R.drawable.main_type_press,
            R.drawable.main_community,
            R.drawable.main_cart_press,
            R.drawable.main_user_press
    };

    private int[] normalIcons = {
            R.drawable.main_home,
            R.drawable.main_type,
            R.drawable.main_community,
            R.drawable.main_cart,
            R.drawable.main_user
    };

    /**
     * Both indices start at 0 so the first showHomeFragment call finds them equal and only creates
     * and attaches the home fragment.
     */
    private int selectedIndex = 0; //当前显示fragment的id
    private int lastIndex = 0;  //上一次显示的fragment

    @Override
    protected int getLayoutId() {
        return R.layout.main_view;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Lets the rest of the app see that this screen exists; onDestroy sets it back to false.
        MyApplication.mainActivityRunning = true;
        // switchFragment and the show methods need fragmentManager, and initMenuViews reaches them
        // through handleLaunchFrom, so this setup has to finish before initView runs.
        handler = new MainActivityHandler(this);
        toastUtil = new ToastHelper<>(this);

        registerNotificationReceiver();
        TCAgent.setReportUncaughtExceptions(true);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initView() {
        initMenuViews();
        initPublishView();
    }

    /**
     * Refreshes the unread badge on each broadcast whose action matches; other actions are
     * ignored.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.sellavan.app.notification".equals(action)){
                updateMessageBadge();
            }
        }
    };

    /**
     * Paired with the unregisterReceiver call in onDestroy, so it must be registered only once per
     * activity instance.
     */
    public void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellavan.app.notification");
        registerReceiver(notificationReceiver, filter);
    }

    /**
     * Click target for all eight views bound in MainActivity_ViewBinding; the five menu cases log
     * analytics events and switch tabs, and the three publish cases act on the overlay.
     */
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.lay_menu_home:
                // 记录主页点击数
                EventTracker.trackEvent(MainActivity.this, R.string.eventid_navbar, R.string.label_name_homepage);
                EventTracker.trackEvent(this, R.string.eventid_menu_main);
                showHomeFragment();
                break;
            case R.id.lay_menu_type:
                EventTracker.trackEvent(MainActivity.this, R.string.eventid_navbar, R.string.label_name_type);
                EventTracker.trackEvent(this, R.string.eventid_menu_type);
                showCategoryFragment();
                break;
            case R.id.lay_menu_cart:
                EventTracker.trackEvent(this, R.string.eventid_navbar, R.string.label_name_shopping_cart);
                EventTracker.trackEvent(this, R.string.eventid_go_cart, R.string.label_name_main_nav);
                EventTracker.trackEvent(this, R.string.eventid_menu_cart);
                showCartFragment();
                break;
            case R.id.lay_menu_user:
                EventTracker.trackEvent(this, R.string.eventid_navbar, R.string.label_name_personal_center);
                EventTracker.trackEvent(this, R.string.eventid_menu_user);
                showUserFragment();
                break;
            case R.id.lay_menu_community:
                LogUtil.debug("LLCC","onclick -- lay_menu_community");
                // A second tap on the already selected community tab opens the publish overlay for
                // a logged-in user; otherwise LoginActivity is started with request code 110,
                // which onActivityResult passes to the superclass.
                if(lastIndex==2){ // 在社区页
	                LogUtil.debug("LLCC","onclick -- last_item == 2");
                    MySelfInfo.getInstance().getCache(getApplicationContext());
                    if(MySelfInfo.getInstance().getLogin()){
                        mPublishRootView.setVisibility(View.VISIBLE);
                    }else{
                        Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                        startActivityForResult(intent,110);
                    }

                }else{ //在其他页
	                LogUtil.debug("LLCC","onclick -- last_item == 1");
                    // Tab value 1 is not 2 or 3, so an existing community fragment keeps its
                    // current tab.
                    showCommunityView(1);
                }
                break;
            case R.id.ll_publish_post:
                goUpload();
                break;
            case R.id.ll_publish_live:
                // The permissions array is filled in lazily here; onActivityResult and
                // onPermissionsGranted read it.
                if(permissions == null){
                    permissions = new String[] {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
                }
                toastUtil.show("尚不支持");
                break;
            case R.id.ll_publish_cancel:
                mPublishRootView.setVisibility(View.GONE);
                break;
        }
    }

    private void goLogin() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * When the user is not marked as authorized and the UGC auth check is enabled, the server
     * check is sent with this activity's handler and the answer comes back as message 1845 to
     * handleAuthResult; otherwise the upload screen opens at once. The overlay is hidden on both
     * paths.
     */
    private void goUpload() {
        EventTracker.trackEvent(this, R.string.eventid_zizi_list_publish);
        MySelfInfo.getInstance().getCache(getApplicationContext());
        if (!MySelfInfo.getInstance().getAuth() && PageTracker.ugcAuthEnabled) {
            AuthRequest.getInstance(handler).request("GET", "c=ugc&a=checkUgcAuth", null, "MainActivity");
        } else {
            Intent intent = new Intent(this, UploadActivity.class);
            startActivity(intent);
        }
        mPublishRootView.setVisibility(View.GONE);
    }

    /**
     * Maps the "from" extra to a tab; a missing extra defaults to 5, the home tab. Values 8, 9 and
     * 10 open the community tab with 2, 0 and 3 as the tab argument, and values outside 0 to 10
     * change nothing.
     */
    public void handleLaunchFrom() {
        int from = getIntent().getIntExtra("from", 5);
        LogUtil.debug("from", from + "");
        switch (from) {
            case 0:
                //个人中心
                showUserFragment();
                break;
            case 1:
                //购物车
                showCartFragment();
                break;
            case 2:
                //首页
                showHomeFragment();
                break;
            case 3:
                //个人中心
                showUserFragment();
                break;
            case 4:
                //首页
                showHomeFragment();
                break;
            case 5:
                //首页
                showHomeFragment();
                break;
            case 6:
                //分类
                showCategoryFragment();
                break;
            case 7:
                //购物车
                showCartFragment();
                break;
            case 8:
                //社区
                showCommunityView(2);
                break;
            case 9:
                //社区
                showCommunityView(0);
                break;
            case 10:
                //社区
                showCommunityView(3);
                break;
            default:
                break;
        }

    }

    /**
     * If home is already the selected index, the fragment is attached only when it does not exist
     * yet, which is the first-launch case. Example: initMenuViews leaves both indices at 0, so
     * from=5 creates the fragment and attaches it under tag "fragment_item_0".
     */
    private void showHomeFragment() {
        selectedIndex = 0;
        if (selectedIndex == lastIndex) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                updateMessageBadge();
                switchFragment(homeFragment);
            }
        } else {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                updateMessageBadge();
            }
            switchFragment(homeFragment);
        }
    }

    /**
     * A reused cart fragment is reset and reloaded on every visit, so the cart is refreshed each
     * time the tab is shown.
     */
    public void showCartFragment() {
        selectedIndex = 3;
        if (cartFragment == null) {
            cartFragment = CartFragment.newInstance("1");
        } else {
            cartFragment.resetCart();
            cartFragment.loadCartData();
        }
        switchFragment(cartFragment);
    }

    private void showCategoryFragment() {
        selectedIndex = 1;
        if (categoryFragment == null) {
            categoryFragment = new TypeFragment();
        }
        switchFragment(categoryFragment);
    }

    @Override
    public void onArticleSelectedType() {
        showCategoryFragment();
    }

    /**
     * A reused user fragment refreshes its user info on each visit; a new one gets the badge count
     * right after it is created.
     */
    private void showUserFragment() {
        selectedIndex = 4;
        if (userFragment == null) {
            userFragment = new UserFragment();
            updateMessageBadge();
        } else {
            userFragment.refreshUserInfo();
        }
        switchFragment(userFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the publish overlay and consumes the key, so it neither exits nor
            // changes tab.
            if(mPublishRootView != null && mPublishRootView.getVisibility() == View.VISIBLE){
                mPublishRootView.setVisibility(View.GONE);
                return true;
            }
            /* 判断首页可见；如果不可见，就导航至首页 */
            if (homeFragment != null && homeFragment.isVisible()) {
                // Exit needs two presses less than 2000 ms apart. Example: a press at t shows the
                // toast; a second press at t+1500 finishes the activity, while one at t+2500 shows
                // the toast again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    toastUtil.show("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                // From any other tab, back returns to home; the explicit icon resets below follow
                // the menu update that switchFragment already did.
                showHomeFragment();
                menuImageViews[0].setImageResource(pressedIcons[0]);
                menuImageViews[1].setImageResource(normalIcons[1]);
                menuImageViews[2].setImageResource(normalIcons[2]);
                menuImageViews[3].setImageResource(normalIcons[3]);
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The second loop reuses menuImageViews.length as its bound, which works because both arrays
     * hold five entries.
     */
    private void initMenuViews() {
        for (int i = 0; i < menuImageViews.length; i++) {
            menuImageViews[i] = (ImageView) this.findViewById(menuImageIds[i]);
        }

        for (int i = 0; i < menuImageViews.length; i++) {
            menuTextViews[i] = (TextView) this.findViewById(menuTextIds[i]);
        }

        menuImageViews[0].setImageResource(R.drawable.main_home_press);
        menuTextViews[0].setTextColor(getResources().getColor(R.color.red_theme));
        selectedIndex = 0;
        lastIndex = 0;
        // 针对通知
        handleLaunchFrom();
    }

    /**
     * Callers must set selectedIndex before calling, because the new fragment is tagged
     * "fragment_item_" + selectedIndex and the previous one is looked up by lastIndex's tag.
     * Example: moving from home (0) to cart (3) finds "fragment_item_0", adds the cart under
     * "fragment_item_3", puts the transaction on the back stack because lastIndex is 0, hides
     * home, restyles both menu entries and sets lastIndex to 3.
     */
    public void switchFragment(Fragment fragment) {
	    LogUtil.debug("LLCC","onclick -- replaceFragment ");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment lastFragment = null;

        // When the indices are equal there is no previous fragment to hide, so lastFragment stays
        // null.
        if (lastIndex != selectedIndex) {
            lastFragment = fragmentManager.findFragmentByTag("fragment_item_" + lastIndex);
        }
        if (!fragment.isAdded()) {
            try {
                // A failed add is logged and reported to TalkingData; the transaction still goes
                // on to show and commit.
                transaction.add(R.id.show_layout, fragment, "fragment_item_" + selectedIndex);
            } catch (Exception e) {
                e.printStackTrace();
                TCAgent.onError(this, e);
            }

            transaction.show(fragment);
            if (lastIndex == 0) {
                transaction.addToBackStack(null);
            }
            if (lastFragment != null) {
                transaction.hide(lastFragment);
            }
            transaction.commit();
        } else {
            // An added fragment that is already visible gets no transaction.
            if (fragment.isHidden()) {
                if (lastFragment != null) {
                    transaction.hide(lastFragment);
                }
                transaction.show(fragment);
                transaction.commit();
            }
        }

        // The menu is restyled only on a real tab change, and lastIndex is updated last, so a
        // repeated tap on the same tab leaves the menu alone.
        if (lastIndex != selectedIndex) {
            menuImageViews[lastIndex].setImageResource(normalIcons[lastIndex]);
            menuImageViews[selectedIndex].setImageResource(pressedIcons[selectedIndex]);
            menuTextViews[lastIndex].setTextColor(getResources().getColor(R.color.black_dark_tv));

            // The community tab's selected state is the animated background, so leaving it shrinks
            // and fades that background out.
            if (lastIndex == 2) { // 由社区页到其他页
                animateCommunityBg(false);
            }
            // The pressed background is made visible before the grow animation so the animation is
            // seen; the community label keeps its color, unlike the other tabs, whose label turns
            // red.
            if (selectedIndex == 2) { // 到社区页
                communityBgViewPressed.setVisibility(View.VISIBLE);
                animateCommunityBg(true);
            } else { // 到其他页
                menuTextViews[selectedIndex].setTextColor(getResources().getColor(R.color.red_theme));
            }
            lastIndex = selectedIndex;
        }
    }

    /**
     * setIntent comes before handleLaunchFrom because that method reads getIntent(), so a new
     * "from" value picks the tab even while the activity is running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.debug("TestLogin", "MainActivity--onNewIntent");
        setIntent(intent);
        handleLaunchFrom();
    }

    /**
     * Holds the activity only through a WeakReference so queued messages do not keep a destroyed
     * activity alive; messages that arrive after it is collected are dropped.
     */
    public static class MainActivityHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        MainActivityHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();

            if (activity == null)
                return;
            switch (msg.what) {
                case 1845:
                    activity.handleAuthResult(msg);
                    break;
                case 1846:
                case 1847:
                    activity.showMessageToast(msg);
                    break;
            }
        }
    }

    /**
     * msg.obj must be a Map whose "is_auth" and "auth_level" values are Strings. An authorized
     * user (is_auth "1") or auth level "0" goes to UploadActivity, and only the first case stores
     * is_ugc_auth=1. Any other answer opens RealNameVerifyActivity with from=1, plus type 1 or 2
     * when auth_level is "1" or "2".
     */
    private void handleAuthResult(Message msg) {
        Map map = (Map) msg.obj;
        String is_auth = (String) map.get("is_auth");
        String auth_level = (String) map.get("auth_level");
        Intent intent = new Intent();
        //已认证或无需认证时进入发布界面，否则跳转实名认证界面
        if ("1".equals(is_auth) || "0".equals(auth_level)) {
            if ("1".equals(is_auth)) {
                UserPrefs.put("userInfo", "is_ugc_auth", 1);
            }
            intent.setClass(this, UploadActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(this, RealNameVerifyActivity.class);
            intent.putExtra("from", 1);

            if ("1".equals(auth_level)) {
                intent.putExtra("type", 1);
            } else if ("2".equals(auth_level)) {
                intent.putExtra("type", 2);
            }
            startActivity(intent);
        }
    }

    /**
     * Null payloads are skipped; any non-null payload must be a String.
     */
    private void showMessageToast(Message msg) {
        if (msg.obj != null) {
            toastUtil.show((String) msg.obj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("TestLogin", "MainActivity--onActivityResult1");
        switch (requestCode) {
            case 1:
                // Request code 1 is the same code passed to the settings dialog in
                // onPermissionsDenied, so returning from it rechecks the permissions and starts
                // live publishing only if they are all granted now.
                if (PermissionHelper.hasPermissions(this, permissions)) {
                    startLivePublish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.debug("onPermissionGranted", perms.size() + " permissions granted.");
        // Live publishing starts only when the granted list is as long as the requested array.
        // Example: 3 of the 3 requested permissions granted starts it, while 2 of 3 does nothing.
        if (permissions != null && permissions.length == perms.size()) {
            startLivePublish();
        }
    }

    /**
     * Does nothing until at least one badge-bearing fragment exists. Counts up to 99 are shown as
     * the number; example: 7 shows "7", and 150 shows "99+" on every existing fragment.
     */
    private void updateMessageBadge() {
        if(homeFragment == null && userFragment == null && communityFragment == null) return;
        int msgCount = DatabaseManager.getInstance(getApplicationContext()).countUnreadNotiMsgs();
        if (msgCount <= 99) {
            if(homeFragment != null) homeFragment.setMessageCount("" + msgCount);
            if(userFragment != null) userFragment.setMessageCount("" + msgCount);
            if (communityFragment != null) communityFragment.setMessageCount("" + msgCount);
        } else {
            if(homeFragment != null) homeFragment.setMessageCount("99+");
            if(userFragment != null) userFragment.setMessageCount("99+");
            if (communityFragment != null) communityFragment.setMessageCount("99+");
        }
    }

    /**
     * Only tab values 2 and 3 are passed to an existing community fragment; a newly created
     * fragment gets no tab value at all. The showcase check runs after every community switch.
     */
    private void showCommunityView(int currentTab) {
        selectedIndex = 2;
        if (communityFragment == null) {
	        LogUtil.debug("LLCC","onclick -- goCommunityView == 1");
            communityFragment = CommunityFragment.newInstance("", "");
        } else {
            if (currentTab == 2 || currentTab == 3) {
	            LogUtil.debug("LLCC","onclick -- goCommunityView == 2");
                communityFragment.setCurrentTab(currentTab);
            }else{
	            LogUtil.debug("LLCC","onclick -- goCommunityView == 3");
            }
        }
        switchFragment(communityFragment);
        showShowcase();
    }

    /**
     * Only when the preference says the showcase is needed, it inflates the showcase content,
     * anchors it to the user menu view and wires the content's button to the created view; the
     * return value tells whether it was shown.
     */
    private boolean showShowcase() {
        if (UserPrefs.isShowcaseNeeded()) {
            View view = LayoutInflater.from(this).inflate(R.layout.showcase_content_one
                    , null, false);
            View target = findViewById(R.id.lay_menu_user);
            ShowCaseView.c_2 builder = new ShowCaseView.c_2(this);
            builder.a(new corer.me.showcase.b.b_2(view));
            builder.a(new corer.me.showcase.d.a_2(this));
            final ShowCaseView showCaseView = builder.a(target);

            view.findViewById(R.id.show_case_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCaseView.c();
                }
            });
            showCaseView.b(this);
            return true;
        }
	    return false;
    }

    @Override
    protected void onDestroy() {
        // Resets the flag set in initData and unregisters the receiver registered there, before
        // the superclass teardown.
        MyApplication.mainActivityRunning = false;
        PageTracker.release("MainActivity");
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // JPush and TalkingData resume/start calls here are paired with the pause/end calls in
        // onPause.
        JPushInterface.onResume(getApplicationContext());
        TCAgent.onPageStart(getApplicationContext(), MainActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(getApplicationContext());
        TCAgent.onPageEnd(getApplicationContext(), MainActivity.class.getSimpleName());
    }

    /**
     * Besides codes 1845 to 1847, which the Handler also handles, this path starts login on 6001,
     * branches on live status on 1770 and shows toasts for 1771 and 1772; unknown codes are
     * ignored.
     */
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 6001:
                goLogin();
                break;
            case 1770:
                //显示申请权限还是直播，主播
                handleLiveStatus(msg);
                break;
            case 1771:
                showMessageToast(msg);
                break;
            case 1772:
                showMessageToast(msg);
                break;
            case 1845:
                handleAuthResult(msg);
                break;
            case 1846:
            case 1847:
                showMessageToast(msg);
                break;
        }

    }

    /**
     * msg.obj must be a Map with String values. An anchor ("1") goes straight to live publishing;
     * a non-anchor goes to the apply screen on apply_status "0", or to the applying screen with
     * status 1 on "2" and status 0 on "3". Any other combination starts nothing.
     */
    private void handleLiveStatus(Message msg) {
        Map map = (Map) msg.obj;
        String is_anchor = (String) map.get("is_anchor");
        String apply_status = (String) map.get("apply_status");
        LogUtil.debug("is_anchor=", is_anchor + ";apply_status=" + apply_status);
        /**
         * 显示申请权限:is_anchor = 0；且 apply_status = 0
         * 正在审核中：is_anchor = 0; 且apply_status = 2
         * 直播: is_anchor = 1 等于就是主播
         */
        Intent intent = new Intent();
        if ("1".equals(is_anchor)) {
            intent.setClass(this, CycPublishLiveActivity.class);
            startActivity(intent);
        } else if ("0".equals(is_anchor)) {
            if ("0".equals(apply_status)) {
                intent.setClass(this, LivePermissionApplyActivity.class);
                startActivity(intent);
            } else if ("2".equals(apply_status)) {
                intent.setClass(this, LiveApplyingActivity.class);
                intent.putExtra("status", 1);
                startActivity(intent);
            } else if ("3".equals(apply_status)) {
                intent.setClass(this, LiveApplyingActivity.class);
                intent.putExtra("status", 0);
                startActivity(intent);
            }
        }
    }

    private void initPublishView(){
        mPublishRootView.setVisibility(View.GONE);
        // Consuming every touch keeps taps on the overlay from reaching the tabs and content
        // beneath it.
        mPublishRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //将事件拦截,不再传递
            }
        });
    }

    /**
     * Plays a 500 ms fade and scale, centred on the view, between zero and full size. Visibility
     * is set only when the animation ends, so a hidden background stays visible until its shrink
     * finishes.
     */
    public void animateCommunityBg(boolean show) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = null;
        ScaleAnimation scaleAnimation = null;
        if (show) {
            alphaAnimation = new AlphaAnimation(0, 1);
            scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            alphaAnimation = new AlphaAnimation(1, 0);
            scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (show) {
                    communityBgViewPressed.setVisibility(View.VISIBLE);
                } else {
                    communityBgViewPressed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        communityBgViewPressed.startAnimation(animationSet);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.debug("onPermissionDenied", perms.size() + " permissions denied.");
        // The request code 1 passed here is the code onActivityResult handles to recheck
        // permissions on return.
        PermissionHelper.showSettingsDialog(this, getString(R.string.permission_camera),
                getString(R.string.permission_title),
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                null,
                1);
    }

    /**
     * Uses the cached anchor flag to open live publishing directly; otherwise it asks the server,
     * whose answer is handled by handleLiveStatus through message 1770. The overlay is hidden in
     * both cases.
     */
    private void startLivePublish() {
        boolean isAnchor = MySelfInfo.getInstance().getAnchor();
        if (isAnchor) {
            startActivity(new Intent(this, CycPublishLiveActivity.class));
        } else {
            //判断是否主播
            AnchorRequest.getInstance().request("GET", "c=live&a=checkIsAnchor", null, "MainActivity");
        }
        mPublishRootView.setVisibility(View.GONE);
    }
}
