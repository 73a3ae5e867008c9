/*
 * Lists the user's refund records. loadData sends a tagged request, and the reply comes back as a
 * Message to onEventMainThread, which fills the list or shows an empty text, a login screen or a
 * toast. After a successful login the list is requested again.
 */
package com.sellavan.app.activity.user.order;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.user.RefundRecordAdapter;
import com.sellavan.app.bean.order.RefundRecordBean;
import com.sellavan.app.net.user.RefundApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/** All the user's refunds (after-sale); a row opens its progress. */
public class OrderRefundListActivity extends BasicActivity {
    /**
     * The adapter is built over this same list, so replies clear and refill it in place rather
     * than replacing it.
     */
    private final List<RefundRecordBean> records = new ArrayList<>();
    private RefundRecordAdapter<RefundRecordBean> adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.orders_list_view;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("退款/售后");
        emptyView = findViewById(R.id.orders_empty);
        ListView list = findViewById(R.id.orders_list);
        adapter = new RefundRecordAdapter<>(this, records);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes records directly, so rows and records must stay in
                // the same order.
                startActivity(new Intent(OrderRefundListActivity.this, RefundRecordDetailActivity.class)
                        .putExtra("refund_no", records.get(position).getRefund_no()));
            }
        });
    }

    @Override
    protected void loadData() {
        // The tag names this screen; onDestroy releases the same tag.
        RefundApiClient.getInstance().request("GET", "c=i&a=getRefundProcess", null, "OrderRefundListActivity");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventMainThread(Message msg) {
        // The spinner is hidden on every reply, whatever its code.
        findViewById(R.id.orders_progress).setVisibility(View.GONE);
        if (msg.what == 1) {
            records.clear();
            records.addAll((List<RefundRecordBean>) msg.obj);
            adapter.notifyDataSetChanged();
        } else if (msg.what == 0) {
            emptyView.setText("暂无退款记录");
            emptyView.setVisibility(View.VISIBLE);
        } else if (msg.what == 12) {
            // Code 12 opens login with request code 110, which onActivityResult matches.
            startActivityForResult(new Intent(this, LoginActivity.class).putExtra("from", 1), 110);
        } else {
            // Any other code expects a String reason in obj.
            ToastHelper.show(this, (String) msg.obj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 110 reloads; a cancelled login leaves the screen as it
        // was.
        if (requestCode == 110 && resultCode == RESULT_OK) loadData();
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("OrderRefundListActivity");
        super.onDestroy();
    }
}
