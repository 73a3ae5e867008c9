/*
 * One form serves both complaints and feedback. submit trims the text, refuses it when empty, and
 * posts it through ComplainRequest under the tag "ReportSuggestActivity", adding the order fields
 * only when an order is present. Results come back through onEventMainThread: 12 opens login,
 * other codes show msg.obj as a toast, and code 1 also closes the form.
 */
package com.sellavan.app.activity.user.complain;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.net.user.ComplainRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/** A complaint about the order "order_sn" (seller "supplier_code") sent to the shop; without an order it is feedback. */
public class ReportSuggestActivity extends BasicActivity {
    private EditText content;

    @Override
    protected int getLayoutId() {
        return R.layout.orders_form_view;
    }

    @Override
    protected void initView() {
        // With no "order_sn" extra the screen switches to feedback mode, with a different title
        // and no order line.
        String orderSn = getIntent().getStringExtra("order_sn");
        ((TextView) findViewById(R.id.tv_title)).setText(orderSn == null ? "意见反馈" : "投诉与建议");
        ((TextView) findViewById(R.id.orders_form_hint)).setText(orderSn == null ? "" : "订单号：" + orderSn);
        content = findViewById(R.id.orders_form_content);
        findViewById(R.id.orders_form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The text is trimmed, so input made only of whitespace counts as empty.
        String text = content.getText().toString().trim();
        if (text.isEmpty()) {
            ToastHelper.show(this, "请填写内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (getIntent().hasExtra("order_sn")) {
            params.put("order_sn", getIntent().getStringExtra("order_sn"));
            // supplier_code goes through String.valueOf, so when it is missing the text "null" is
            // sent.
            params.put("supplier_code", String.valueOf(getIntent().getStringExtra("supplier_code")));
        }
        params.put("content", text);
        ComplainRequest.getInstance().request("POST", "c=i&a=addComplain", params, "ReportSuggestActivity");
    }

    @Override
    public void onEventMainThread(Message msg) {
        // No toast here; the login screen is opened with request 110 in its place.
        if (msg.what == 12) {
            startActivityForResult(new Intent(this, LoginActivity.class).putExtra("from", 1), 110);
            return;
        }
        ToastHelper.show(this, (String) msg.obj);
        // Only code 1 closes the form. Any other code keeps the typed text, so it can be sent
        // again.
        if (msg.what == 1) finish();
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("ReportSuggestActivity");
        super.onDestroy();
    }
}
