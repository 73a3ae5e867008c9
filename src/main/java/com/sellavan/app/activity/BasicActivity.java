/*
 * Gives every screen one fixed onCreate, so a subclass changes behaviour only by overriding the
 * empty hooks and must supply getLayoutId. The same base ties the event-bus registration and the
 * TCAgent page timing to resume and pause. It also forwards permission results to
 * PermissionHelper, with this activity as the callbacks.
 */
package com.sellavan.app.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.permission.PermissionHelper;
import com.tendcloud.tenddata.TCAgent;

import butterknife.ButterKnife;

/**
 * Base of the screens: sets the layout of getLayoutId(), binds the views, then runs the hooks in
 * this order: set-up (initParams ... initHelpers), initData, the views (initTitle ... setupViews),
 * initListener, onLayoutReady, then the loading (loadData ... requestGoodsList), so a load that
 * answers at once finds the views that onLayoutReady sets. It gets bus messages in
 * onEventMainThread only while resumed.
 */
public abstract class BasicActivity extends FragmentActivity implements PermissionHelper.PermissionCallbacks {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this check runs first; a
        // subclass that returns false from isTitleBarEnabled gets FEATURE_NO_TITLE.
        if (!isTitleBarEnabled()) requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Binding right after setContentView lets every hook below use the bound views; binding
        // before the layout is set would find none.
        ButterKnife.bind(this);
        initParams();
        initVariables();
        initFields();
        initServices();
        initComponents();
        initPresenter();
        initPresenters();
        initHelpers();
        initData();
        initTitle();
        initView();
        initViews();
        setupViews();
        initListener();
        onLayoutReady();
        loadData();
        loadInitialData();
        requestData();
        requestGoodsList();
    }

    /**
     * Every hook here is empty. Some pairs run back to back (initPresenter/initPresenters,
     * initView/initViews, loadData/loadInitialData), so overriding either name of a pair gives the
     * same timing.
     */
    protected void initParams() {}

    protected void initVariables() {}

    protected void initFields() {}

    protected void initServices() {}

    protected void initComponents() {}

    protected void initPresenter() {}

    protected void initPresenters() {}

    protected void initHelpers() {}

    protected void initData() {}

    protected void initTitle() {}

    protected void initView() {}

    protected void initViews() {}

    protected void setupViews() {}

    protected void initListener() {}

    protected void loadData() {}

    protected void loadInitialData() {}

    protected void requestData() {}

    protected void requestGoodsList() {}

    protected void onLayoutReady() {}

    /** False: the window has no title bar. */
    protected boolean isTitleBarEnabled() { return true; }

    /** Whether the screen may be closed by a swipe; the build has no swipe-back, so it is not read. */
    protected boolean allowSwipeBack() { return true; }

    /** A window feature (Window.FEATURE_*), asked for before the layout is set. */
    protected void setWindowStyle(int feature) { requestWindowFeature(feature); }

    protected void setScreenOrientation(int orientation) { setRequestedOrientation(orientation); }

    /**
     * Public and takes a View, so a layout can name it as an onClick handler to close the screen.
     */
    public void back(View v) { finish(); }

    /**
     * The default only logs the class name; screens override it and switch on msg.what.
     */
    public void onEventMainThread(Message msg) {
        LogUtil.log("EventBus-onEventMainThread", getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageDispatcher.getInstance().register(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageDispatcher.getInstance().unregister(this);
        TCAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callbacks, so the result ends up in onPermissionsGranted or
        // onPermissionsDenied below.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, java.util.List<String> perms) {}

    @Override
    public void onPermissionsDenied(int requestCode, java.util.List<String> perms) {}
}
