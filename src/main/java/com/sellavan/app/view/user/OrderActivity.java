package com.sellavan.app.view.user;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.adapter.OrderAdapter;
import com.sellavan.app.bean.OrderBean;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.view.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单页面
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static OrderActivity instance;
    private final String TAG = "OrderActivity";

    private TextView titleView;

    private ListView listView;
    private ImageView emptyImage;
    /**
     * 0：待付款订单
     */
    private String payFilter;
    private Intent intent = new Intent();
    List<OrderBean> orders;
    Handler handler;
    OrderAdapter adapter;

    private ProgressBar progressBar;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void back(View v) {
        this.finish();
    }

    /**
     * 加载并显示订单
     */
    private void loadOrders() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("is_pay", payFilter);
        map.put("nums", "100");
        new ApiRequest("http://api.store.example/index.php?c=i&a=getOrderList", map,
                new OrderSuccessListener(this), new OrderErrorListener(this),
                handler, this, TAG, 1);


    }

    /**
     * 处理登录过期情况
     */
    private void handleLoginExpired(Message msg) {
        ShowToast(R.string.error_login_exp);
        intent.putExtra("from", 1);
        intent.setClass(OrderActivity.this, LoginActivity.class);
        this.startActivityForResult(intent, 110);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_order);
        listView.setVisibility(View.GONE);
        emptyImage = (ImageView) findViewById(R.id.order_no_resouce_iv);
        emptyImage.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.order_progress);
        listView.setOnItemClickListener(this);
        if ("0".equals(payFilter)) {
            titleView.setText("待付款订单");
        } else {
            titleView.setText("我的订单");
        }
    }

    /**
     * 处理失败情况
     */
    private void handleFailure(Message msg) {
        progressBar.setVisibility(View.GONE);
        String errorInfo = (String) msg.obj;
        ShowToast(errorInfo);
    }


    /**
     * 处理网络异常情况
     */
    private void handleNetworkError(Message msg) {
        progressBar.setVisibility(View.GONE);
        ShowToast("连接服务器失败，请检查网络！");
    }


    /**
     * 处理成功情况
     */
    private void handleSuccess(Message msg) {
        progressBar.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理数据为空的情况
     */
    private void handleEmpty(Message msg) {
        progressBar.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    loadOrders();
                }
                break;
            case 2:
                loadOrders();
                break;
            case 110:
                if (resultCode == RESULT_OK) {
                    LogUtil.log("applog", getResources().getString(R.string.login_success));
                    loadOrders();
                } else {
                    ShowToast(R.string.error_reLogin);
                }
                break;
        }
    }

    static class OrderHandler extends Handler {
        WeakReference<OrderActivity> activityRef;

        OrderHandler(OrderActivity activity) {
            activityRef = new WeakReference<OrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderActivity activity = activityRef.get();
            if (activity != null)
                switch (msg.what) {
                    case 12:
                        activity.handleLoginExpired(msg);
                        break;
                    case 1:
                        activity.handleSuccess(msg);
                        break;
                    case 10:
                        activity.handleFailure(msg);
                        break;
                    case 9:
                        activity.handleNetworkError(msg);
                        break;
                    case 0:
                        activity.handleEmpty(msg);
                        break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("applog", "orderActivity===onCreate");
        instance = this;
        setContentView(R.layout.user_order_view);
        handler = new OrderHandler(this);
        intent = getIntent();
        payFilter = intent.getStringExtra("is_pay");
        initViews();
        loadOrders();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        if(orders != null){
            orders.clear();
            orders=null;
        }

        PageTracker.release(TAG);
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String orderSN = orders.get(i).getOrder_sn();
        String isPay = orders.get(i).getIs_pay();
        String status = orders.get(i).getStatus();

        intent = new Intent();
        intent.putExtra("order_sn", orderSN);
        intent.putExtra("is_pay",isPay);
        intent.putExtra("status",status);
        intent.setClass(OrderActivity.this, OrderDetailActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * 监听back键，关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
