/*
 * Shows one refund: loadData sends the refund_no from the starting intent, and a successful reply
 * fills the list with three text rows.
 */
package com.sellavan.app.activity.user.order;

import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.bean.order.RefundRecordBean;
import com.sellavan.app.net.user.RefundApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One refund ("refund_no"): goods, amount, state and reason. */
public class RefundRecordDetailActivity extends BasicActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.orders_list_view;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("退款详情");
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // A missing extra puts null into the params map.
        params.put("refund_no", getIntent().getStringExtra("refund_no"));
        // Uses the same endpoint as the refund list, narrowed by refund_no; onDestroy releases the
        // tag.
        RefundApiClient.getInstance().request("GET", "c=i&a=getRefundProcess", params, "RefundRecordDetailActivity");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventMainThread(Message msg) {
        findViewById(R.id.orders_progress).setVisibility(View.GONE);
        if (msg.what == 1) {
            // Only the first record of the reply is shown, and its middle row is whatever the
            // bean's toString returns.
            RefundRecordBean r = ((List<RefundRecordBean>) msg.obj).get(0);
            ((ListView) findViewById(R.id.orders_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                    new String[] {"退款编号：" + r.getRefund_no(), r.toString(), "退款原因：" + r.getReason()}));
        } else if (msg.obj != null) {
            // A failure that carries a message shows it as a toast; a reply with a null obj only
            // hides the spinner.
            ToastHelper.show(this, (String) msg.obj);
        }
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("RefundRecordDetailActivity");
        super.onDestroy();
    }
}
