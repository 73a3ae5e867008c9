package com.sellavan.app.view.user;

import com.sellavan.app.tool.PageTracker;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.bean.VersionBean;
import com.sellavan.app.util.AppInfoUtil;
import com.sellavan.app.util.CacheUtil;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.SessionUtil;
import com.sellavan.app.auth.AccessTokenStore;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.ui.yswebview.BaseJsBridge;
import com.sellavan.app.ui.yswebview.MyWebView;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.view.LoginActivity;
import com.sellavan.app.view.MainActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener {
    private final String TAG;
    private TextView tv_title;
    private TextView tv_user_name;
    private Intent intent;
    private AlertDialog.Builder builder;
    private Button btn_logout;
    private Button btn_clean1;
    private Button btn_clean2;
    private TextView tv_check;
    private LinearLayout lay_login;
    private TextView tv_recommend_apps;
    private LinearLayout lay_recommend;
    Handler handler;
    ProgressBar myProgressBar;
    VersionBean versionBean;
    private MyWebView mWebView;

    public SettingActivity() {
        this.TAG = "SettingActivity";
        this.intent = new Intent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appset_activity);
        this.handler = new SettingActivity.MyHandler(this);
        this.getViews();
    }

    final void getCache() {
        String cache = CacheUtil.getCacheSize(this);
        btn_clean2.setText(cache);
    }

    private void getViews() {
        this.tv_title = (TextView) this
                .findViewById(R.id.tv_title);
        tv_title.setText("设置");
        tv_recommend_apps = (TextView) this
                .findViewById(R.id.Recommend_apps);
        tv_recommend_apps.setOnClickListener(this);
        tv_user_name = (TextView) this
                .findViewById(R.id.tv_user_name);
        tv_user_name.setText(AppInfoUtil.getUserName(this));
        tv_check = (TextView) this.findViewById(R.id.tv_check);
        tv_check.setOnClickListener(this);
        lay_recommend = (LinearLayout) this
                .findViewById(R.id.lay_recommend);
        lay_login = (LinearLayout) this.findViewById(R.id.lay_login);
        if (SessionUtil.isLoggedIn(this)) {
            lay_login.setVisibility(View.VISIBLE);
        } else {
            lay_login.setVisibility(View.GONE);
        }
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressbar);
        myProgressBar.setVisibility(ProgressBar.GONE);

        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        btn_clean1 = (Button) findViewById(R.id.btn_clean1);
        btn_clean1.setOnClickListener(this);
        btn_clean2 = (Button) findViewById(R.id.btn_clean2);
        getCache();
        btn_clean2.setOnClickListener(this);
    }

    @Override
    public void back(View v) {
        if (lay_recommend.getVisibility() != View.GONE) {
            lay_recommend.setVisibility(View.GONE);
        } else {
            this.intent = new Intent(this,
                    MainActivity.class);
            this.intent.putExtra("from", 0);
            startActivity(this.intent);
            this.finish();
        }

    }

    final void goMainView() {
        SessionUtil.clearSession(this);
        SessionUtil.clearUserInfo(this);
        AccessTokenStore.clear(this);
        SessionUtil.reset();
        MyApplication.getInstance().getLoginManager().logout(this);
        this.intent = new Intent();
        this.intent.putExtra("from", 4);
        this.intent.setClass(SettingActivity.this, MainActivity.class);
        startActivity(this.intent);
        finish();
    }

    public void checkVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("cyc_version", AppInfoUtil.getVersionName(SettingActivity.this) + "");
        map.put("mobile_os", "android");
        new ApiRequest("http://api.shop.example/index.php?c=app&a=getLastVersion", map,
                new VersionSuccessListener(SettingActivity.this), new VersionErrorListener(
                SettingActivity.this), handler, SettingActivity.this,
                "SettingActivity", 3);
    }

    public void dialog(String string, int clean_id) {
        builder = new AlertDialog.Builder(this);
        builder.setMessage(string);
        // 设置dialog按钮
        builder.setPositiveButton("确定", new DialogConfirmListener(this, clean_id));
        builder.setNegativeButton("取消", new DialogCancelListener(this));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                LogUtil.debug("appdev", this.getResources().getString(
                        R.string.login_success));
                if (SessionUtil.isLoggedIn(this)) {
                    lay_login.setVisibility(View.VISIBLE);
                } else {
                    lay_login.setVisibility(View.GONE);
                }
            } else {
                ShowToast(R.string.error_reLogin);
            }
        }
    }

    private void newVersion() {
        new AlertDialog.Builder(this).setTitle("更新提示")
                .setMessage(versionBean.getMarks()).setCancelable(false)
                .setPositiveButton("更新", new UpdateClickListener(this))
                .setNegativeButton("取消", new CancelUpdateListener(this)).create()
                .show();
    }

    private void noNewVersion() {
        ShowToast("当前版本已是最新版本， \\(^o^)/");
    }

    static class MyHandler extends Handler {
        WeakReference<SettingActivity> activityWeakReference;

        public MyHandler(SettingActivity activity) {
            this.activityWeakReference = new WeakReference<SettingActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingActivity activity = this.activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.handleMessage_Zero(msg);
                        break;
                    case 1:
                        activity.handleMessage_One(msg);
                        break;
                    case 2:
                        activity.handleMessage_Two(msg);
                        break;
                    case 3:
                        activity.handleMessage_Three(msg);
                        break;
                    case 4:
                        activity.handleMessage_Four(msg);
                        break;
                    case 5:
                        activity.handleMessage_Five(msg);
                        break;
                    case 6:
                        activity.handleMessage_Six(msg);
                        break;
                    case 7:
                        activity.handleMessage_Seven(msg);
                        break;
                    case 9:
                        activity.handleMessage_Nine(msg);
                        break;
                    case 10:
                        activity.handleMessage_Ten(msg);
                        break;
                    case 12:
                        activity.handleMessage_Twelve(msg);
                        break;
                    case 13:
                        activity.handleMessage_Thirteen(msg);
                        break;
                }
            }
        }
    }

    private void webSettings() {
        this.mWebView
                .setFailUrl("http://apps.shop.example/app.php?a=appRecommend");
        this.mWebView.initSettings();
        this.mWebView.addJavascriptInterface(
                new SettingActivity.RecommendJsInterface(), "cyc");
        this.mWebView.setWebChromeClient(new SettingWebChromeClient(this,
                Objects.requireNonNull(
                        this.mWebView)));
        this.mWebView.setWebViewClient(this.mWebView.new MyWebViewClient());
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            lay_recommend.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        PageTracker.release("SettingActivity");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void handleMessage_Zero(Message msg) {
        mWebView.loadUrl(mWebView.getFailUrl());
    }

    private void handleMessage_One(Message msg) {
        newVersion();
    }

    private void handleMessage_Two(Message msg) {
        noNewVersion();

    }

    private void handleMessage_Three(Message msg) {
        ShowToast("未开始下载");
    }

    private void handleMessage_Four(Message msg) {
        ShowToast("下载中");
    }

    private void handleMessage_Five(Message msg) {
        ShowToast("下载完成");
    }

    private void handleMessage_Six(Message msg) {
        ShowToast("下载失败");
    }

    private void handleMessage_Seven(Message msg) {
        ShowToast("版本信息检测失败!");
    }

    private void handleMessage_Nine(Message msg) {
        ShowToast("连接服务器失败，请检查网络！");
    }

    private void handleMessage_Ten(Message msg) {
        String string = (String) msg.obj;
        ShowToast(string);
    }

    private void handleMessage_Twelve(Message msg) {
        ShowToast(R.string.error_login_exp);
        this.intent.putExtra("from", 1);
        this.intent.setClass(this, LoginActivity.class);
        startActivityForResult(this.intent, 110);
    }

    private void handleMessage_Thirteen(Message msg) {
        String url = (String) msg.obj;
        Uri uri = Uri.parse(url);
        this.intent = new Intent("android.intent.action.VIEW", uri);
        this.intent.addCategory(Intent.CATEGORY_BROWSABLE);
        this.intent.setComponent(null);
        this.intent.setSelector(null);
        startActivity(this.intent);
    }

    public class RecommendJsInterface extends BaseJsBridge {

        RecommendJsInterface() {
        }

        @JavascriptInterface
        public void getInfo(String jsString) {
            LogUtil.debug("推荐url", jsString);
            if (jsString != null && !jsString.equals("0")
                    && !jsString.equals("undefined")) {
                Message message = SettingActivity.this.handler.obtainMessage();
                message.what = 13;
                message.obj = jsString;
                SettingActivity.this.handler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void jumpTo() {
            LogUtil.info("appdev", "jiazai");
            SettingActivity.this.handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void sessionTimeout() {
            SessionUtil.clearSession(SettingActivity.this);
            SessionUtil.clearUserInfo(SettingActivity.this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clean1:
                dialog("确定清除本地缓存", R.id.btn_clean1);
                break;
            case R.id.btn_clean2:
                dialog("确定清除本地缓存", R.id.btn_clean2);
                break;
            case R.id.tv_check:
                checkVersion();
                break;
            case R.id.Recommend_apps:
                if (mWebView == null) {
                    mWebView = new MyWebView(this);
                    mWebView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    webSettings();
                    lay_recommend.addView(mWebView);
                }
                lay_recommend.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://apps.shop.example/app.php?a=appRecommend");
                break;
            case R.id.btn_logout:
                dialog("确定退出登陆", R.id.btn_logout);
                break;
        }
    }
}
