/*
 * Hosts a category page in a MyWebView inside a fragment with a search header, and keeps the
 * WebView's session cookies in step with the stored login. Loading starts from initView through
 * synCookies. That either re-applies the stored cookies and loads the category URL, or, when the
 * last login is at least 20 minutes old, passes the handler to AutoLoginTask. Page script calls
 * the JsBridge object registered as cyc, and work that must touch views goes through
 * FragmentHandler on the main thread. Search terms come back from HotKeyActivity through
 * onActivityResult and are pushed into the page with searchToJs, and isDestroy keeps late messages
 * from loading into a destroyed WebView.
 */
package com.sellavan.app.fragment;

import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.util.AppInfoUtil;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.SessionUtil;
import com.sellavan.app.tool.AutoLoginTask;
import com.sellavan.app.ui.yswebview.BaseJsBridge;
import com.sellavan.app.ui.yswebview.MyWebView;
import com.sellavan.app.activity.good.GoodsDetailH5Activity;
import com.sellavan.app.view.GoodsListActivity;
import com.sellavan.app.view.HotKeyActivity;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * The page relies on JavaScript for the cyc bridge and for the getParam call in searchToJs, and
 * the host activity must implement TypeSelectedListener or onAttach throws.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TypeFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "TypeFragment";
    /**
     * Request code for HotKeyActivity: onClick starts it with this value and onActivityResult only
     * accepts results that carry the same value.
     */
    private final int Code_Search = 10;

    private Context context;
    private MyWebView webView;
    private LinearLayout lay_main_type;

    private RelativeLayout header_goods_list;
    private ImageView header_back;
    private EditText header_edit;
    private TextView header_tv;
    private TextView header_search;
    private RelativeLayout header_goods_detail;

    Handler handler;

    ProgressBar myProgressBar;
    /**
     * Last term returned by HotKeyActivity; it is sent with goods-list navigations from the page
     * and cleared after every navigation, so an empty string means no pending search.
     */
    private String searchKey = "";
    /**
     * Set false when the WebView is built and true in onDestroyView; reloadCategoryPage,
     * toastAndLoadHome, syncCookiesAndReload and synCookies check it so queued messages skip their
     * load after the view is gone.
     */
    public boolean isDestroy = false;

    public interface TypeSelectedListener {
        public void onArticleSelectedType();
    }

    TypeSelectedListener typeListener;

    /**
     * Public entry for re-running synCookies from outside, which either reloads the category page
     * or starts auto-login under the same login-age rule.
     */
    public void LoadTypeFragment() {
        synCookies();
    }

    // 初始化
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // The cast fails at attach time if the host activity does not implement
            // TypeSelectedListener; the error is reported to TCAgent and rethrown with the
            // activity's text.
            typeListener = (TypeSelectedListener) activity;
        } catch (ClassCastException e) {
            TCAgent.onError(context, e);
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, on the main thread, so it is bound to the main looper;
        // JsBridge methods run off the UI thread and use it to get back onto it, and synCookies
        // passes it to AutoLoginTask.
        handler = new FragmentHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TCAgent.setReportUncaughtExceptions(true);

        // 填充(inflate)view布局
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.main_type_view, null);
        // context must be set before initView runs, since MyWebView, SessionUtil and the cookie
        // code all take it.
        context = getActivity();
        initHeaderView(v);
        initView(v);
        return v;
    }


    // views
    public void initHeaderView(View view) {
        // Only the goods-list variant of the shared header is shown, and the tappable text label
        // replaces the edit field; both the label and the search button open HotKeyActivity
        // through onClick.
        header_goods_detail = (RelativeLayout) view.findViewById(R.id.header_goods_detail);
        header_goods_detail.setVisibility(View.GONE);
        header_goods_list= (RelativeLayout) view.findViewById(R.id.header_goods_list);
        header_goods_list.setVisibility(View.VISIBLE);

        header_back = (ImageView) view.findViewById(R.id.header_back);

        header_edit = (EditText) view.findViewById(R.id.header_edit);
        header_edit.setVisibility(View.GONE);
        header_tv = (TextView) view.findViewById(R.id.header_tv);
        header_tv.setVisibility(View.VISIBLE);
        header_tv.setOnClickListener(this);

        header_search = (TextView) view.findViewById(R.id.header_search);
        header_search.setOnClickListener(this);
    }

    public void initView(View v) {
        lay_main_type = (LinearLayout) v.findViewById(R.id.lay_main_type);

        myProgressBar = (ProgressBar) v.findViewById(R.id.myProgressBar);
        myProgressBar.setVisibility(View.GONE);

        //webview自定义属性
        webView = new MyWebView(context);
        // The WebView is built in code and added to lay_main_type at the end of this method, which
        // is why onDestroyView removes it from that layout before destroying it.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        isDestroy = false;
        webView.setVerticalScrollBarEnabled(false);
        webView.setFailUrl("http://app.shop.example/index.php?a=cat&ver=820");
        webView.initSettings();
        // Page script reaches JsBridge under the name cyc, so renaming it breaks every page call
        // to getUrlFromJs, isNew and jumpTo.
        webView.addJavascriptInterface(new JsBridge(), "cyc");


        // This runs before the clients are installed; webView is already set and isDestroy is
        // false, so the non-expired branch loads the category URL at once.
        synCookies();

        webView.setWebChromeClient(new TypeChromeClient(this, Objects.requireNonNull(this.webView)));
        webView.setWebViewClient(webView. new MyWebViewClient());
        lay_main_type.addView(webView);
    }


//webview常用响应事件
    public void goBackOnWeb() {
        webView.goBack();
    }

    public String getWebUrl() {
        return webView.getUrl();
    }

//响应事件回调的方法
    static class FragmentHandler extends Handler {
        /**
         * A weak reference lets queued messages outlive the fragment without keeping it in memory;
         * once it is collected, handleMessage drops every message.
         */
        WeakReference<TypeFragment> fragmentWeakReference;

        FragmentHandler(TypeFragment fragment) {
            fragmentWeakReference = new WeakReference<TypeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TypeFragment fragment = fragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            // what 0 comes from JsBridge.jumpTo and 4 from getUrlFromJs; 3, 1002 and 1003 all
            // reload the category page, 1001 re-applies cookies first, 10 needs a String in
            // msg.obj, and unknown codes are ignored.
            switch (msg.what) {
                case 0:
                    fragment.reloadFailUrl(msg);
                    break;
                case 3:
                    fragment.reloadCategoryPage(msg);
                    break;
                case 4:
                    fragment.clearSearchInput(msg);
                    break;
                case 10:
                    fragment.toastAndLoadHome(msg);
                    break;
                case 1001:
                    fragment.syncCookiesAndReload(msg);
                    break;
                case 1002:
                    fragment.reloadCategoryPage(msg);
                    break;
                case 1003:
                    fragment.reloadCategoryPage(msg);
                    break;
            }

        }

    }


    @Override
    public void onDestroyView() {
        LogUtil.debug("appdebug", "TypeFragment=====onDestroyView");
        // isDestroy is raised before destroy so any message still queued skips its load, and the
        // WebView is detached from lay_main_type because initView added it there.
        if (webView != null) {
            isDestroy = true;
            lay_main_type.removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        PageTracker.release("TypeFragment");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtil.debug("appdebug", "TypeFragment=====onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("appdebug", "TypeFragment=====onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        LogUtil.debug("appdebug", "TypeFragment=====onStop");
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // TCAgent page timing is keyed by TAG and paired with onPageEnd in onPause.
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    //自定义特用回调方法
    private void clearSearchInput(Message msg) {
        // Reached through what 4 so the EditText is touched on the main thread, since getUrlFromJs
        // runs on the WebView's JavaScript thread.
        header_edit.setText("");
    }



    // 登陆成功后同步cookies
    private void syncCookiesAndReload(Message msg) {
        // Unlike synCookies, this does not clear existing cookies or check the login time: it
        // attaches the cookie string stored under cookies/sessionID to the category URL, flushes
        // it, and reloads the page if the WebView is still alive.
        String cookies = SessionUtil.getString(context,
                "cookies", "sessionID");
        CookieSyncManager.createInstance(MyApplication.instance);
        CookieManager cm = CookieManager.getInstance();
        cm.setCookie("http://app.shop.example/index.php?a=cat&ver=820", cookies);
        CookieSyncManager.getInstance().sync();
        if (webView != null && !isDestroy) {
            LogUtil.debug("appdebug", "LoadWebViewTask isDestroy");
            webView.loadUrl("http://app.shop.example/index.php?a=cat&ver=820");
        }
    }

    // 刷新当前页面
    private void reloadCategoryPage(Message msg) {
        if (webView != null && !isDestroy) {
            LogUtil.debug("appdebug", "LoadWebViewTask isDestroy");
            webView.loadUrl("http://app.shop.example/index.php?a=cat&ver=820");
        }
    }

    // 网页触发的重新加载事件
    private void reloadFailUrl(Message msg) {
        // Loads whatever MyWebView holds as its fail URL, which initView sets to the category
        // page.
        webView.loadUrl(webView.getFailUrl());
    }

    // 处理消息后加载首页
    private void toastAndLoadHome(Message msg) {
        // msg.obj must be a String; after the toast the page loads the home URL without the cat
        // action, not the category page.
        String s = (String) msg.obj;
        ToastHelper.show(context, s);
        if (webView != null && !isDestroy) {
            LogUtil.debug("appdebug", "LoadWebViewTask isDestroy");
            webView.loadUrl("http://app.shop.example/index.php?ver=820");
        }
    }
//网页加载传值方法
    //传值到webview
    private void searchToJs(String key) {
        // 转义反斜杠、引号和换行，避免搜索词破坏脚本
        String escaped = key == null ? null : key.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // The escaping above turns a term like it's into it\'s so the single-quoted argument stays
        // intact; a null key becomes the text null in the call through Java string concatenation.
        webView.loadUrl("javascript:getParam('" + escaped + "');");
    }


//js交互方法
    /**
     * 获取页面上传的值
     */
        public class JsBridge extends BaseJsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void getUrlFromJs(String pagePath, String pageType) {
            if (pagePath == null || "".equals(pagePath)) {
                return;
            }
            if (pageType == null || "".equals(pageType)) {
                pageType = "1";
            }
            String nowUrl = "http://app.shop.example/" + pagePath;
            Intent intent = new Intent();
            intent.putExtra("nowUrl", nowUrl);

            if ("1".equals(pageType)) { //1:商品详情
                intent.setClass(context, GoodsDetailH5Activity.class);
            } else { //其他：商品列表
                // Posted rather than done here, because this method runs on the WebView's
                // JavaScript thread, not the UI thread.
                handler.sendEmptyMessage(4); //清空搜索框
                intent.putExtra("searchWord", searchKey);
                intent.setClass(context, GoodsListActivity.class);
            }
            startActivity(intent);

            // Cleared after every navigation, so a term goes only with the first list opened after
            // a search.
            searchKey = "";
        }

        @JavascriptInterface
        public int isNew() {
            // Returns 0 while the use count from AppInfoUtil is below 3 and 1 from then on; counts
            // 0, 1 and 2 give 0, and 3 gives 1.
            if (AppInfoUtil.getUseCount(context) < 3) {
                return 0;
            } else {
                return 1;
            }
        }

        @JavascriptInterface
        public void jumpTo() {

            LogUtil.info("appdebug", "jiazai");
            // Loading the fail URL has to happen on the main thread, so it goes through what 0.
            handler.sendEmptyMessage(0); //重新加载
        }


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both header targets start the same HotKeyActivity with Code_Search, and the chosen term
        // arrives in onActivityResult.
        switch (v.getId()) {
            case R.id.header_tv:
                intent = new Intent(context, HotKeyActivity.class);
                startActivityForResult(intent, Code_Search);
                break;
            case R.id.header_search:
                intent = new Intent(context, HotKeyActivity.class);
                startActivityForResult(intent, Code_Search);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Code_Search && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK from the search request is used; the term is kept in searchKey for
            // the next goods-list navigation and also passed to the page's getParam.
            searchKey = data.getStringExtra("search_key");
            //传值到网页
            searchToJs(searchKey);
        }
    }

    public void synCookies() {
        // All WebView cookies are cleared first, so each call starts from either the stored
        // session cookie or an auto-login.
        CookieSyncManager.createInstance(MyApplication.instance);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true); //允许接受 cookies

        cookieManager.removeAllCookie();// 首先先清除所有cookie
        // 同步获取本地 cookie
        long lastLoginTime = SessionUtil.getLoginTime(context);
        long currentTime = System.currentTimeMillis();
        // Example: a login recorded 25 minutes ago gives 1,500,000 ms, at least 1,200,000, so
        // AutoLoginTask runs with the handler; 10 minutes ago gives 600,000 and the stored cookie
        // is reused; a stored login time of 0 always takes the reuse branch.
        long expirationTime = currentTime - lastLoginTime;
        if (lastLoginTime != 0 && expirationTime >= 1200000) { // ms, 20分钟 20*60*1000
            new AutoLoginTask(context, handler, TAG);
        } else {
            String cookies = SessionUtil.getString(context, "cookies", "sessionID");
            cookieManager.setCookie("http://app.shop.example/index.php?a=cat&ver=820", cookies);
            CookieSyncManager.getInstance().sync();
            if (webView != null && !isDestroy) {
                LogUtil.debug("appdebug", "LoadWebViewTask isDestroy");
                webView.loadUrl("http://app.shop.example/index.php?a=cat&ver=820");
            }
        }
    }


}
