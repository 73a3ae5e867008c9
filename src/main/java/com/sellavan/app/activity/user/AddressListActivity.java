/*
 * Lists the user's saved addresses and lets the caller pick, add, delete or set a default one.
 * Requests go through the shared HttpClient, tagged with the class name. Every event arrives as a
 * Message at onEventMainThread, which switches on its what code to fill addressList, show the
 * empty or error stub, drop a deleted row, reload, or open login. The fromWhere extra decides what
 * a pick or back does: 1 and 3 finish with a result, and other values only browse. The editor and
 * login screens come back through onActivityResult under request codes 3 and 110.
 */
package com.sellavan.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.cart.CartAcountActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.user.prize.PrizeDetailActivity;
import com.sellavan.app.adapter.user.AddressAdapter;
import com.sellavan.app.bean.address.AddressBean;
import com.sellavan.app.network.user.HttpClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.view.user.EditAddressActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    TextView mTitleTv;
    ImageView mAddIv;
    ProgressBar mProgressBar;
    ListView mListView;
    ViewStub mErrorViewStub;

    /**
     * Created lazily by initErrorView the first time an empty or error state is shown. It stays
     * null until then, so callers check it or call initErrorView first.
     */
    private ErrorEmptyView errorView;

    /**
     * Row index of the address being deleted, taken from the delete event's arg1; -1 means no
     * delete was requested.
     */
    private int deletePosition = -1;
    private HttpClient httpClient;
    /**
     * initView gives AddressAdapter this same list, so rows are changed in place and followed by
     * notifyDataSetChanged instead of replacing the list.
     */
    private List<AddressBean> addressList = new ArrayList<>();

    private ToastHelper<AddressListActivity> toastHelper;
    private AddressAdapter addressAdapter;

    /**
     * Read from the launch Intent in initData and set to 2 when the extra is absent. Only 1 and 3
     * make a tapped row or the back button finish with a result.
     */
    private int fromWhere;

    /** The open address list; the editor closes it when it goes on to checkout itself. */
    public static AddressListActivity instance;

    /**
     * Holds the views of the inflated error stub. ButterKnife.bind in the constructor fills the
     * public fields through the matching generated binding, so the view must contain all four ids.
     */
    static class ErrorEmptyView {

        public LinearLayout mErrorLayout;
        public ImageView mErrorIcon;
        public ImageView mErrorBtn;
        public Button mEmptyBtn;

        public ErrorEmptyView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reuses the error layout for the empty case: the icon and a disabled mErrorBtn show the
     * empty-list images, and mEmptyBtn is shown so the user can add an address through save.
     */
    private void showEmptyState() {
        hideProgress();
        if (null != mListView && mListView.getVisibility() != View.GONE) {
            mListView.setVisibility(View.GONE);
        }
        initErrorView();
        errorView.mErrorLayout.setVisibility(View.VISIBLE);
        errorView.mErrorIcon.setImageResource(R.drawable.list_is_empty_img);
        errorView.mErrorBtn.setImageResource(R.drawable.list_is_empty_tv_address);
        errorView.mErrorBtn.setEnabled(false);
        errorView.mEmptyBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 重定向到登录
     */
    private void redirectToLogin() {
        hideProgress();
        toastHelper.show("登录信息已过期，请重新登录！");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", 1);
        // Request code 110 is handled in onActivityResult, which reloads the list only when login
        // returns RESULT_OK.
        startActivityForResult(intent, 110);
    }

    private void showProgress() {
        if (null != mProgressBar && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void onDeleteResult(Message message) {
        hideProgress();
        if (message.obj != null) {
            toastHelper.show((String) message.obj);
        }
        if (addressList == null) {
            return;
        }
        // Removes the row only if the stored index still lies inside the list. With three
        // addresses, index 2 removes the last one, while index 3 or the unset -1 removes nothing
        // and only refreshes.
        if (addressList.size() > deletePosition && deletePosition != -1) {
            addressList.remove(deletePosition);
        }
        addressAdapter.notifyDataSetChanged();
        if (addressList.size() == 0) {
            showEmptyState();
        }

    }

    private void onLoadError(Message message) {
        int errorCode = message.arg1;
        hideProgress();
        if (null != message.obj) {
            toastHelper.show((String) message.obj);
        }
        mListView.setVisibility(View.GONE);
        initErrorView();
        errorView.mErrorLayout.setVisibility(View.VISIBLE);
        errorView.mEmptyBtn.setVisibility(View.GONE);
        // arg1 picks the icon: 1 shows the network error image and any other value shows the
        // generic one. The retry button is enabled here, unlike in the empty state, and its click
        // calls loadData.
        errorView.mErrorIcon.setImageResource(errorCode == 1 ? R.drawable.error_network_iv : R.drawable.error_unknown_iv);
        errorView.mErrorBtn.setImageResource(R.drawable.error_network_btn);
        errorView.mErrorBtn.setEnabled(true);
    }

    private void onProgressMessage(Message message) {
        hideProgress();
        if (null != message.obj) {
            toastHelper.show((String) message.obj);
        }
    }

    private void onReloadResult(Message message) {
        if (message.obj != null) {
            toastHelper.show((String) message.obj);
        }
        // Refetches the whole list rather than changing addressList locally; loadData shows the
        // progress bar again.
        loadData();
    }

    private void setDefaultAddress(Message msg) {
        EventTracker.trackEvent(this, R.string.eventid_set_default_address);
        Map<String, String> params = new HashMap<>();
        // msg.obj carries the address id as a String; any other type makes the cast throw.
        params.put("consignee_id", (String) msg.obj);
        postRequest("c=i&a=setDefault", params);
    }

    private void onListLoaded(Message message) {
        hideProgress();
        // A successful load hides an error or empty layout left from earlier; errorView is null if
        // none was ever shown.
        if (null != errorView && errorView.mErrorLayout.getVisibility() == View.VISIBLE) {
            errorView.mErrorLayout.setVisibility(View.GONE);
        }
        mListView.setVisibility(View.VISIBLE);
        // Clears and refills the list in place. message.obj must be a non-null collection of
        // AddressBean, because addAll would throw otherwise.
        if (!addressList.isEmpty()) {
            addressList.clear();
        }
        @SuppressWarnings("unchecked")
        Collection<AddressBean> list = ((Collection<AddressBean>) message.obj);
        addressList.addAll(list);
        addressAdapter.notifyDataSetChanged();
    }

    private void hideProgress() {
        if (null != mProgressBar && mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initErrorView() {
        // ViewStub.inflate replaces the stub in its parent and cannot be repeated, so the holder
        // and its listeners are set up once and reused by every later empty or error state.
        if (errorView == null) {
            View errorStub = mErrorViewStub.inflate();
            errorView = new ErrorEmptyView(errorStub);
            errorView.mErrorBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            errorView.mEmptyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressListActivity.this.save(v);
                }
            });
        }
    }

    /**
     * Called with events on the main thread. Each what code routes to one handler, and unknown
     * codes are ignored. Codes 2 and 3 start a delete or set-default request, and the rest update
     * the screen.
     */
    public void onEventMainThread(Message event) {
        switch (event.what) {
            case 1:
                onListLoaded(event);
                break;
            case 10:
                onLoadError(event);
                break;
            case 4:
                onReloadResult(event);
                break;
            case 12:
                // 登录过期，要求重新登录
                redirectToLogin();
                break;
            case 0:
                showEmptyState();
                break;
            case 5:
                onDeleteResult(event);
                break;
            case 3:
                setDefaultAddress(event);
                break;
            case 2:
                deleteAddress(event);
                break;
            case 9:
                onProgressMessage(event);
                break;
            default:
                break;
        }
    }


    public void postRequest(String url, Map<String, String> params) {
        // Shows the progress bar directly; handlers such as onDeleteResult hide it again.
        mProgressBar.setVisibility(View.VISIBLE);
        httpClient.request("POST", url, params, "AddressListActivity");
    }

    @Override
    public void back(View view) {
        if (this.fromWhere == 1) {
            // In the cart flow, backing out still returns RESULT_OK, with a placeholder address
            // whose two middle fields hold a fill-in prompt.
            returnToCart(new AddressBean("", "", "请填写", "请填写", "", ""));
        } else if(fromWhere == 3){
            returnSelectedAddress(null,false);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", 0);
            startActivity(intent);
            this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("rowan", "被调用");
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // For fromWhere 1 or 3, a newly saved address is returned straight to the
                    // caller; otherwise the list is reloaded to show it.
                    if (this.fromWhere == 1) {
                        returnToCart((AddressBean) data.getSerializableExtra("address"));
                    } else if(fromWhere == 3){
                        returnSelectedAddress((AddressBean) data.getSerializableExtra("address"),true);
                    } else {
                        loadData();
                    }
                } else {
                    // When picking for fromWhere 3, cancelling the editor also cancels this
                    // screen.
                    if (this.fromWhere == 3) {
                        returnSelectedAddress(null, false);
                    }
                }
                break;
            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    loadData();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("AddressListActivity");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Out-of-range positions are ignored. With fromWhere 2 or any other value a tap does
            // nothing, since only 1 and 3 act on it.
            if (addressList == null || position < 0 || position >= addressList.size()) {
                return;
            }
            AddressBean address = addressList.get(position);
            if (this.fromWhere == 1) {
                returnToCart(address);
            }
            if(fromWhere == 3){
                returnSelectedAddress(address,true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(View view) {
        EventTracker.trackEvent(this, R.string.eventid_add_address, R.string.label_name_add_address);
        Intent intent = new Intent(this, EditAddressActivity.class);
        Bundle bundle = new Bundle();
        // The editor receives type 2 and this screen's fromWhere, and its result comes back under
        // request code 3.
        bundle.putString("type", "2");
        bundle.putInt("fromWhere", fromWhere);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void loadData() {
        showProgress();
        httpClient.request("GET", "c=i&a=getConsigneeList", null, "AddressListActivity");
    }

    @Override
    protected void initData() {
        instance = this;
        toastHelper = new ToastHelper<AddressListActivity>(this);
        // initData must run before loadData or postRequest, since both use the httpClient set
        // here.
        fromWhere = getIntent().getIntExtra("fromWhere", 2);
        httpClient = HttpClient.getInstance();
    }

    @Override
    protected void initView() {
        mTitleTv.setText("收货地址");
        mAddIv.setVisibility(View.VISIBLE);
        // The list stays hidden until onListLoaded makes it visible after a successful load.
        mListView.setVisibility(View.GONE);
        mListView.setOnItemClickListener(this);
        addressAdapter = new AddressAdapter(this, addressList, fromWhere);
        mListView.setAdapter(addressAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_address_view;
    }

    private void returnToCart(AddressBean address) {
        Intent intent = new Intent(this, CartAcountActivity.class);
        intent.putExtra("address", address);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    private void returnSelectedAddress(AddressBean address,boolean selected){
        Intent intent = new Intent(this, PrizeDetailActivity.class);
        if(selected){
            intent.putExtra("address",address);
            this.setResult(Activity.RESULT_OK,intent);
        } else {
            this.setResult(Activity.RESULT_CANCELED, intent);
        }
        this.finish();
    }

    private void deleteAddress(Message msg) {
        EventTracker.trackEvent(this, R.string.eventid_delete_address, R.string.label_name_delete_address);
        Map<String, String> params = new HashMap<>();
        params.put("consignee_id", (String) msg.obj);
        // Stored before posting so onDeleteResult knows which row to drop.
        deletePosition = msg.arg1;
        postRequest("c=i&a=delConsigneeInfo", params);
    }

}
