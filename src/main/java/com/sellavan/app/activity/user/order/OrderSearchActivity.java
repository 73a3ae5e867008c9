/*
 * Searches orders locally: the submit button fetches an order list, and each reply is filtered
 * against the text in the box. found and rows are parallel lists holding one order and its display
 * line per index, so a tapped row maps back to its order.
 */
package com.sellavan.app.activity.user.order;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.bean.order.OrderListBean;
import com.sellavan.app.net.order.OrderApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Finds the user's orders whose number or goods name holds the words typed; a row opens the order. */
public class OrderSearchActivity extends BasicActivity {
    private EditText keyword;
    private final List<OrderListBean> found = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.orders_form_view;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("搜索订单");
        keyword = findViewById(R.id.orders_form_content);
        keyword.setHint("订单号或商品名称");
        ((TextView) findViewById(R.id.orders_form_submit)).setText(R.string.orders_search);
        findViewById(R.id.orders_form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Asks for 100 orders at once; the filter below only sees the orders this reply
                // holds.
                params.put("nums", "100");
                OrderApiClient.getInstance().request("GET", "c=i&a=getOrderList", params, "OrderSearchActivity");
            }
        });
        ListView list = findViewById(R.id.orders_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(OrderDetailActivity.createOrderIntent(OrderSearchActivity.this, found.get(position).getOrder_sn()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventMainThread(Message msg) {
        // Both 1580 and 1581 carry an order list and are handled the same way.
        if (msg.what == 1580 || msg.what == 1581) {
            // The keyword is read when the reply arrives, not when submit was tapped. An empty
            // keyword matches every order, since contains("") is true.
            String word = keyword.getText().toString().trim();
            found.clear();
            rows.clear();
            // A null obj is treated as an empty list, which ends in the not-found toast.
            for (OrderListBean o : msg.obj == null ? new ArrayList<OrderListBean>() : (List<OrderListBean>) msg.obj) {
                // String.valueOf turns a null product name into "null" instead of throwing.
                if (o.getOrder_sn().contains(word) || String.valueOf(o.getProduct_name()).contains(word)) {
                    found.add(o);
                    // Example: order "A1", product "Tea" and total 12 give "A1", a line break,
                    // then "Tea  ￥12".
                    rows.add(o.getOrder_sn() + "\n" + o.getProduct_name() + "  ￥" + o.getTotal());
                }
            }
            adapter.notifyDataSetChanged();
            if (found.isEmpty()) ToastHelper.show(this, "没有找到相关订单");
        } else if (msg.what == 10 || msg.what == 400) {
            ToastHelper.show(this, (String) msg.obj);
        }
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("OrderSearchActivity");
        super.onDestroy();
    }
}
