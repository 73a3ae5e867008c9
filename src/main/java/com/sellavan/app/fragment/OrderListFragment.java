/*
 * Shows up to 100 of the user's orders under the filter set through setType and setFilter. It
 * reloads on pull, on a RESULT_OK return from another screen and after an action reply. loadData
 * sends the filter fields as query parameters, and onEventMainThread replaces the whole list,
 * shows a toast or opens login. Each row's button is chosen from is_pay, status_code and
 * expire_time. Delete and confirm receipt first ask in a confirm dialog, then post the order
 * number.
 */
package com.sellavan.app.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellavan.app.R;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.user.order.OrderDetailActivity;
import com.sellavan.app.bean.order.OrderListBean;
import com.sellavan.app.net.order.OrderApiClient;
import com.sellavan.app.net.order.ApiPoster;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's orders under a filter (is_pay, status alternatives "0|6"; "" for all); pull to
 * refresh. A row opens the order; its button pays (in the order), deletes or confirms receipt.
 */
public class OrderListFragment extends BaseFragment {
    private static final String TAG = "OrderListFragment";
    /**
     * Sent as the type parameter; 0 until setType is called.
     */
    private int type;
    /**
     * Sent as is; the default empty string stands for no filter.
     */
    private String payStatus = "";
    private String logisticsStatus = "";
    private final List<OrderListBean> orders = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private BaseAdapter adapter;

    public void setType(int type) {
        this.type = type;
    }

    /** Shows the orders of this filter; before the view exists they load when it does. */
    public void setFilter(String payStatus, String logisticsStatus) {
        this.payStatus = payStatus;
        this.logisticsStatus = logisticsStatus;
        // Before the view exists refreshLayout is still null, and loadData would fail on it.
        if (getView() != null) loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.orders_list_fragment;
    }

    @Override
    protected void initViews(View view) {
        emptyView = view.findViewById(R.id.orders_empty);
        refreshLayout = view.findViewById(R.id.orders_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        ListView list = view.findViewById(R.id.orders_list);
        adapter = new OrderAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                OrderListBean o = orders.get(position);
                // Request code 1 ties the details screen to onActivityResult, which reloads on
                // RESULT_OK.
                startActivityForResult(OrderDetailActivity.createIntent(getActivity(), o.getOrder_sn(), null, false), 1);
            }
        });
    }

    @Override
    protected void loadData() {
        // Each reply branch that ends a load (list, error, login) turns the spinner off again.
        refreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("is_pay", payStatus);
        params.put("status", logisticsStatus);
        // Asks for up to 100 orders in one request; no further pages are ever requested.
        params.put("nums", "100");
        OrderApiClient.getInstance().request("GET", "c=i&a=getOrderList", params, TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads, including the login screen started with 110.
        if (resultCode == android.app.Activity.RESULT_OK) loadData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1580:
            case 1581:
                refreshLayout.setRefreshing(false);
                orders.clear();
                // A null obj leaves the list empty, which shows the empty view.
                if (msg.obj != null) orders.addAll((List<OrderListBean>) msg.obj);
                emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case 3:
            case 6:
                // Codes 3 and 6 show the text they carry and then reload the list.
                ToastHelper.show(getActivity(), (String) msg.obj);
                loadData();
                break;
            case 10:
            case 400:
                refreshLayout.setRefreshing(false);
                ToastHelper.show(getActivity(), (String) msg.obj);
                break;
            case 12:
                refreshLayout.setRefreshing(false);
                // Opens login with request 110 and the extra from=1; a RESULT_OK from it reloads
                // through onActivityResult.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("from", 1), 110);
                break;
        }
    }

    @Override
    public void onDestroy() {
        PageTracker.release(TAG);
        super.onDestroy();
    }

    private void post(String message, final String query, final String orderSn) {
        // The post is sent only from onClickYes, with the order number as its sole parameter.
        DialogUtils.showConfirmDialog(getActivity(), message, new DialogUtils.OnConfirmListener() {
            @Override
            public void onClickYes() {
                Map<String, String> params = new HashMap<>();
                params.put("order_sn", orderSn);
                ApiPoster.getInstance().request("POST", query, params, TAG);
            }
        }, null);
    }

    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() { return orders.size(); }

        @Override
        public Object getItem(int position) { return orders.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, so every branch below sets the button's text and listener again.
            if (view == null) view = View.inflate(getActivity(), R.layout.orders_order_item, null);
            final OrderListBean o = orders.get(position);
            ((TextView) view.findViewById(R.id.tv_order_item_sn)).setText("订单号：" + o.getOrder_sn());
            ((TextView) view.findViewById(R.id.tv_order_item_goods)).setText(o.getProduct_name() + " 共" + o.getGoods_counts() + "件  ￥" + o.getTotal());
            Button action = view.findViewById(R.id.btn_order_item_action);
            boolean paid = "1".equals(o.getIs_pay());
            String code = o.getStatus_code();
            // Reset because a recycled row may have been hidden by the last branch.
            action.setVisibility(View.VISIBLE);
            // Payment is offered only for unpaid orders in status "0" whose expire_time, in
            // seconds, is still ahead; dividing currentTimeMillis by 1000 converts to seconds.
            // Example: expire_time 1000 at 999 s shows the pay button.
            if (!paid && "0".equals(code) && o.getExpire_time() > System.currentTimeMillis() / 1000) {
                action.setText("去支付");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(OrderDetailActivity.createIntent(getActivity(), o.getOrder_sn(), null, false), 1);
                    }
                });
            } else if (paid && "1".equals(code)) {
                // Paid orders in status "1" offer confirm receipt.
                action.setText("确认收货");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        post("是否要进行确认收货操作？", "c=i&a=received", o.getOrder_sn());
                    }
                });
            } else if (!paid || "2".equals(code)) {
                // Reached by unpaid orders that cannot be paid, such as an expired status "0", and
                // by status "2".
                action.setText("删除订单");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        post("订单删除后不能恢复，您确定要删除此订单吗？", "c=i&a=delOrder", o.getOrder_sn());
                    }
                });
            } else {
                // Any remaining paid order gets no button.
                action.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
