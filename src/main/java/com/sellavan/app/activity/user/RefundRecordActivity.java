/*
 * Lists the refund records for the order sn passed in the "order_sn" intent extra. loadData
 * requests getRefundProcess with that sn, and replies arrive as EventBus Messages handled on the
 * main thread: 1 fills the list, 0 hides progress and list, 10 hides both and toasts, 11 hides
 * progress and toasts, and 12 sends the user to login. A successful login result repeats the
 * request. Tapping a row opens its detail by refund_no.
 */
package com.sellavan.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.user.order.RefundRecordDetailActivity;
import com.sellavan.app.adapter.user.RefundRecordAdapter;
import com.sellavan.app.bean.order.RefundRecordBean;
import com.sellavan.app.net.user.RefundApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundRecordActivity extends BasicActivity {

    /**
     * Null until the first message 1. That call creates the list and hands it to the adapter once;
     * later replies clear and refill the same instance.
     */
    private List<RefundRecordBean> refundRecords;
    /**
     * Replaced in initHelpers by the intent extra, which is null when the extra is absent; null is
     * then sent as the order_sn parameter.
     */
    private String orderSn = "";
    private ToastHelper<RefundRecordActivity> toastHelper;

    TextView mTitleTv;

    ListView lv_refund_record;

    ProgressBar progress_refund_record;
    private RefundRecordAdapter<RefundRecordBean> adapter;

    @Override
    public void back(View view) {
        finish();
    }

    private void showRecords(Message msg) {
        progress_refund_record.setVisibility(View.GONE);
        lv_refund_record.setVisibility(View.VISIBLE);
        // initViews builds the adapter while this list is still null, so the list is attached here
        // the first time data arrives.
        if (refundRecords == null) {
            refundRecords = new ArrayList<>();
            adapter.setData(refundRecords);
        }

        // Clearing first makes a repeated reply replace the rows instead of appending to them.
        if (!refundRecords.isEmpty()) {
            refundRecords.clear();
        }

        // msg.obj must be a collection of RefundRecordBean; a null obj makes addAll throw.
        refundRecords.addAll((Collection<RefundRecordBean>) msg.obj);

        adapter.notifyDataSetChanged();
    }

    private void showError(Message msg) {
        progress_refund_record.setVisibility(View.GONE);
        toastHelper.show((String) msg.obj);
    }

    private void redirectToLogin() {
        toastHelper.show(R.string.error_login_exp);
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivityForResult(loginIntent, 110);
    }

    /**
     * Unlike showError, this also hides the list, leaving the screen empty apart from the toast.
     */
    private void showLoadError(Message msg) {
        lv_refund_record.setVisibility(View.GONE);
        progress_refund_record.setVisibility(View.GONE);

        toastHelper.show((String) msg.obj);
    }

    private void requestRefundRecords() {
        // The progress bar stays visible until one of messages 0, 1, 10 or 11 hides it.
        progress_refund_record.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);

        RefundApiClient.getInstance().request("GET", "c=i&a=getRefundProcess", params,
                "RefundRecordActivity");
    }

    private void hideLoading() {
        progress_refund_record.setVisibility(View.GONE);
        lv_refund_record.setVisibility(View.GONE);
    }

    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 0:
                hideLoading();
                break;
            case 1:
                showRecords(msg);
                break;
            case 10:
                showLoadError(msg);
                break;
            case 11:
                showError(msg);
                break;
            case 12:   //登陆失效
                redirectToLogin();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 matches redirectToLogin. After a good login the records are requested again;
        // otherwise a re-login hint is toasted.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.d("devtag", getResources().getString(R.string.login_success));
                requestRefundRecords();
            } else {
                toastHelper.show(R.string.error_reLogin);
            }
        }

    }

    @Override
    protected void onDestroy() {
        PageTracker.release("RefundRecordActivity");
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_refund_record_view;
    }

    @Override
    protected void loadData() {
        requestRefundRecords();
    }

    @Override
    protected void initHelpers() {
        toastHelper = new ToastHelper<>(this);
        orderSn = getIntent().getStringExtra("order_sn");
    }

    @Override
    protected void initViews() {
        mTitleTv.setText(getResources().getString(R.string.refund_record));

        adapter = new RefundRecordAdapter<>(RefundRecordActivity.this, refundRecords);
        lv_refund_record.setAdapter(adapter);
        lv_refund_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes refundRecords directly. Any exception from the lookup or the
                // start is printed, so the tap then does nothing.
                try {
                    Intent intent = new Intent(RefundRecordActivity.this, RefundRecordDetailActivity.class);
                    intent.putExtra("refund_no", refundRecords.get(position).getRefund_no());
                    startActivityForResult(intent, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
