/*
 * Shows the paid order's number from the trade_no extra and offers two buttons. Either button
 * closes this screen: one opens the order's detail, the other returns to MainActivity with from 5.
 */
package com.sellavan.app.activity.cart;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.user.order.OrderDetailActivity;

/** Payment done for the order "trade_no": open that order or go shopping (home, "from" 5). */
public class PayFinishActivity extends BasicActivity implements View.OnClickListener {
    private String orderSn;

    @Override
    protected int getLayoutId() {
        return R.layout.orders_pay_finish;
    }

    @Override
    protected void initView() {
        orderSn = getIntent().getStringExtra("trade_no");
        ((TextView) findViewById(R.id.tv_pay_finish_sn)).setText("订单号：" + orderSn);
        findViewById(R.id.btn_pay_finish_order).setOnClickListener(this);
        findViewById(R.id.btn_pay_finish_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay_finish_order) {
            startActivity(OrderDetailActivity.createOrderIntent(this, orderSn));
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra("from", 5));
        }
        // Runs after either choice, so this screen never stays on the back stack.
        finish();
    }
}
