/*
 * Runs a customer-service screen. onCreate sets the layout and CallCenterHandler, and initViews
 * sets up the shared header, then calls setupWebView to create the WebView and load the help page.
 * The header's back button and the hardware back key both step through WebView history until the
 * help page is reached. The header's right-hand button submits stored user info and opens the
 * chat. Other code drives the screen by posting codes to the handler, while isDestroyed and the
 * teardown in onDestroy keep late messages away from the destroyed view.
 */
package com.sellavan.app.activity.user.customer;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.ui.yswebview.MyWebView;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.MainActivity;
import com.mechat.mechatlibrary.a_2;
import com.mechat.mechatlibrary.s;
import com.mechat.mechatlibrary.u;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Customer-service screen. It reuses the goods-detail layout, shows a local help page in a
 * MyWebView, and opens the chat screen from the header's right-hand button.
 */
public class CustomerServicesCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to true in onDestroy. reloadPage and setupWebView load nothing once it is set, so a
     * message that arrives late never touches a destroyed WebView.
     */
    public boolean isDestroyed = false;
    /**
     * Set in onCreate. Callers post the codes that CallCenterHandler switches on to it.
     */
    Handler handler;

    /**
     * Both headers come from the shared goods layout; initViews hides the list header and shows
     * the detail one.
     */
    private RelativeLayout detailHeader, listHeader;
    private ImageView homeButton, backButton;
    private TextView searchView;
    private EditText searchEdit;
    TextView titleView;

    private LinearLayout webContainer;
    /**
     * Package-visible so that CallCenterChromeClient can show it, hide it and set its progress.
     */
    ProgressBar progressBar;
    /**
     * Null until setupWebView runs. onDestroy destroys the view but keeps the reference, so later
     * code relies on isDestroyed rather than on null.
     */
    private MyWebView webView;

    /**
     * onDestroy cancels every queued request carrying this exact string, whichever screen queued
     * it.
     */
    private final String pageTag = "GoodsDetailActivity";

    /**
     * Loaded when message 0 arrives, read back through webView.getFailUrl(). It points at the same
     * asset as homeUrl.
     */
    private String failUrl = "file:///android_asset/callcenter/service.html";
    /**
     * Start page. onClick and onKeyDown compare the current URL against this same literal, so
     * change all three together.
     */
    String homeUrl = "file:///android_asset/callcenter/service.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // The handler keeps only a weak reference to the activity, so pending messages don't keep
        // a finished screen in memory.
        handler = new CallCenterHandler(this);
        initViews();
    }

    /**
     * Handler processing main thread communication
     */
    static class CallCenterHandler extends Handler {
        WeakReference<CustomerServicesCenterActivity> activityRef;

        CallCenterHandler(CustomerServicesCenterActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            CustomerServicesCenterActivity activity = activityRef.get();
            if (activity != null) {
                // Message codes: 4 returns to main, 3 reloads the home page, 10 and 2 toast
                // msg.obj, 0 loads the fail page, and 1 does nothing. Any other code is ignored.
                switch (msg.what) {
                case 4:
                    activity.returnToMain(msg);
                    break;
                case 3:
                    activity.reloadPage(msg);
                    break;
                case 10:
                    activity.showToastMessage(msg);
                    break;
                case 2:
                    activity.showErrorToast(msg);
                    break;
                case 0:
                    activity.loadFailUrl(msg);
                    break;
                case 1:
                    activity.ignoreMessage(msg);
                    break;
                default:
                    break;
                }
            }
        }
    }

    private void loadFailUrl(Message msg) {
        // This loads the URL stored on the view by setFailUrl, not the failUrl field, so changing
        // the field after setup has no effect here.
        webView.loadUrl(webView.getFailUrl());
    }

    private void ignoreMessage(Message msg) {
    }

    private void showErrorToast(Message msg) {
        // msg.obj must be a String or null, otherwise the cast throws.
        ShowToast((String) msg.obj);
    }

    private void reloadPage(Message msg) {
        // Skips the reload once onDestroy has torn the WebView down.
        if (webView != null && !isDestroyed) {
            LogUtil.debug("AppLog", "LoadWebViewTask isDestroy");
            webView.loadUrl(homeUrl);
        }

    }

    private void returnToMain(Message msg) {
        Intent main = new Intent(CustomerServicesCenterActivity.this, MainActivity.class);
        // Starts MainActivity with "from"=1, then finishes this screen so it is not left behind
        // it.
        main.putExtra("from", 1);
        startActivity(main);
        finish();
    }

    private void showToastMessage(Message msg) {
        // The same cast rule as showErrorToast applies: msg.obj must be a String or null.
        ShowToast((String) msg.obj);
    }

    /**
     * init UI controls
     */
    public void initViews() {

        webContainer = (LinearLayout) findViewById(R.id.goods_webview);
        progressBar = (ProgressBar) findViewById(R.id.goods_myProgressBar);
        // Stays hidden until CallCenterChromeClient reports progress below 100.
        progressBar.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.header_back);
        homeButton = (ImageView) findViewById(R.id.header_home);
        detailHeader = (RelativeLayout) findViewById(R.id.header_goods_detail);
        listHeader = (RelativeLayout) findViewById(R.id.header_goods_list);
        searchView = (TextView) findViewById(R.id.header_search);
        titleView = (TextView) findViewById(R.id.header_title);
        searchEdit = (EditText) findViewById(R.id.header_edit);
        listHeader.setVisibility(View.GONE);
        detailHeader.setVisibility(View.VISIBLE);

        backButton.setImageResource(R.drawable.left_arrows);

        homeButton.setVisibility(View.VISIBLE);
        // The home slot is reused as the chat button, showing the kefu icon.
        homeButton.setImageResource(R.drawable.kefu);

        titleView.setText("客服中心");

        // Both buttons route to this activity's onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        setupWebView();
    }

    /**
     * Reads the "userInfo" preferences. If a value is missing, the name defaults to "游客" and the
     * phone and user_id default to "无". The values go to the chat client with a UserInfoCallback.
     */
    public void submitUserInfo() {//提交自定义用户信息
        SharedPreferences pref = this.getSharedPreferences("userInfo", MODE_PRIVATE);
        u userClient = new u();

        Map<String, String> appUserInfo = new HashMap<>();
        appUserInfo.put("appUserName", pref.getString("username", "游客")); //用户名称
        appUserInfo.put("tel", pref.getString("phone", "无")); //用户电话

        Map<String, String> param = new HashMap<>();
        // user_id goes in a second map, apart from the name and phone in appUserInfo.
        param.put("user_id", pref.getString("user_id", "无"));//用户ID

        userClient.a(CustomerServicesCenterActivity.this, appUserInfo, param, new UserInfoCallback(this));
    }

    /**
     * Can return null before the first page starts loading.
     */
    public String getCurrentUrl() {
        // This dereferences webView, so callers check it for null first, as onClick and onKeyDown
        // do.
        return webView.getUrl();
    }

    /**
     * Setup WebView
     */
    @SuppressWarnings("deprecation")
    public void setupWebView() {
        // Built in code and added to webContainer so that onDestroy can detach and destroy it.
        webView = new MyWebView(CustomerServicesCenterActivity.this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Reset here so the initial load at the end of this method runs.
        isDestroyed = false;
        // The check guards setOverScrollMode, which needs API level 9.
        if (Build.VERSION.SDK_INT >= 9) {
            webView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        }
        webView.setVerticalScrollBarEnabled(false);
        // Stored on the view. loadFailUrl reads it back through getFailUrl().
        webView.setFailUrl(failUrl);
        // initSettings runs before the clients are set and before the first load, so its settings
        // apply from the first page on.
        webView.initSettings();
        // requireNonNull passes the view through unchanged, since it was assigned above; the
        // chrome client needs the view to build its enclosing instance.
        webView.setWebChromeClient(new CallCenterChromeClient(CustomerServicesCenterActivity.this,Objects.requireNonNull(webView)));
        // MyWebViewClient is also an inner class, created on this same webView.
        MyWebView.MyWebViewClient myWebViewClient = webView.new MyWebViewClient();
        webView.setWebViewClient(myWebViewClient);
        // The view is attached to the container before the first load starts.
        webContainer.addView(webView);
        // webView was just created and isDestroyed was just reset, so homeUrl always loads here.
        if (webView != null && !isDestroyed) {
            LogUtil.debug("AppLog", "LoadWebViewTask isDestroy");
            webView.loadUrl(homeUrl);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.header_back:
            // On the start page, back closes the screen. On any other page it steps back in the
            // WebView history.
            if (webView != null && getCurrentUrl() != null && !getCurrentUrl().equals
                    ("file:///android_asset/callcenter/service.html")) {
                webView.goBack();
            } else {
                finish();
            }
            break;

        case R.id.header_home:
            // The user info is submitted before the chat is opened through a_2 with this config.
            s chatConfig = new s();
            chatConfig.a("android");
            submitUserInfo();
            a_2.a().a(chatConfig);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so a queued reload skips the WebView. The view is removed from its
        // container before destroy() is called on it.
        if (webView != null) {
            isDestroyed = true;
            LogUtil.debug("AppLog", "webView==== is not null");
            webContainer.removeView(webView);
            // Child views are cleared before destroy() is called on the WebView.
            webView.removeAllViews();
            webView.destroy();
        }
        // Cancels this screen's pending requests before the base class tears down.
        PageTracker.release(pageTag);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On any page but the start page, the back key goes back in the WebView and consumes the
        // event. Otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
                && getCurrentUrl() != null
                && !getCurrentUrl().equals(
                        "file:///android_asset/callcenter/service.html")) {
            webView.goBack();
            // Returning true consumes the key, so the activity does not finish on this press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
