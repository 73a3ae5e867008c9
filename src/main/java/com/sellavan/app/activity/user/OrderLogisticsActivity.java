/*
 * Shows the tracking history of one order, identified by the order_sn extra of the launch intent.
 * onCreate binds the views and requests the data through LogisticsRequestManager; replies handled
 * in onEventMainThread fill the header and list, show an error toast, or send the user to log in.
 * A successful login triggers the same request again.
 */
package com.sellavan.app.activity.user;

import com.sellavan.app.tool.PageTracker;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.activity.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.net.request.LogisticsRequestManager;
import com.sellavan.app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderLogisticsActivity extends BaseActivity implements
        View.OnClickListener {
    private final String tag = "OrderLogisticsActivity";

    /**
     * Rows taken from msg.obj; each map supplies the "context" and "time" values shown in one list
     * item.
     */
    private List<Map<String, Object>> logisticsList;
    private SimpleAdapter logisticsAdapter;

    private ListView listView;
    private TextView expressCompany, waybillNo;

    /**
     * Replaced by the launch intent in loadLogistics, so goLogin later adds its extra and target
     * class to that same Intent object.
     */
    private Intent intent = new Intent();

    @Override
    public void onEventMainThread(Message msg) {
        // Codes 9 and 400 are handled alike, both showing the text in msg.obj; unknown codes are
        // ignored.
        switch (msg.what) {
            case 1:
                showLogistics(msg);
                break;
            case 10:
                showLoadError();
                break;
            case 9:
                showErrorMessage(msg);
                break;
            case 400:
                showErrorMessage(msg);
                break;
            case 12:
                goLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_info_view);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("物流信息");

        expressCompany = (TextView) findViewById(R.id.tv_express_company);
        waybillNo = (TextView) findViewById(R.id.tv_detail_waybill1);
        listView = (ListView) findViewById(R.id.lv_logistics);
        loadLogistics();
    }

    private void loadLogistics() {
        // Re-read on every call, so after login the request uses the same order_sn, which stays in
        // the Intent even after goLogin changed its target class.
        intent = getIntent();
        String order_sn = intent.getStringExtra("order_sn");

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("order_sn", order_sn);
        LogisticsRequestManager
                .getInstance()
                .request("GET",
                        "c=i&a=getTransportInfo",
                        postParam, tag);
    }

    private void showErrorMessage(Message msg) {
        String strMessage = (String) msg.obj;
        showToast(strMessage);
    }

    private void showLoadError() {
        showToast("获取物流信息失败！");
    }

    private void goLogin() {
        showToast(R.string.error_login_exp);
        intent.putExtra("from", 1);
        intent.setClass(OrderLogisticsActivity.this, LoginActivity.class);
        startActivityForResult(intent, 110);
    }

    private void showLogistics(Message msg) {
        Bundle paramBundle = msg.getData();
        String strExpressCompany = paramBundle.getString("transport_company");
        String strWaybill = paramBundle.getString("transport_no");

        // Unchecked cast: msg.obj must be a List of maps, while the company and waybill number
        // come from msg.getData() rather than obj.
        logisticsList = (List<Map<String, Object>>) msg.obj;
        // An empty list only adds a toast; the adapter and header texts are still set below.
        if (logisticsList.isEmpty()) {
            Toast.makeText(this, "暂无物流信息~", Toast.LENGTH_SHORT)
                    .show();
        }
        // A new adapter is built on each result, mapping "context" and "time" to the two TextViews
        // of logistics_item in that order.
        logisticsAdapter = new SimpleAdapter(this, logisticsList,
                R.layout.logistics_item,
                new String[]{"context", "time"}, new int[]{
                R.id.tv_logistics_context, R.id.tv_logistics_time});

        expressCompany.setText(strExpressCompany);
        waybillNo.setText(strWaybill);
        listView.setAdapter(logisticsAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110, used by goLogin, is handled; other results are ignored.
        switch (requestCode) {
            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.log("lisi", getResources().getString(R.string.login_success));
                    loadLogistics();
                } else {
                    showToast(R.string.error_reLogin);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("OrderLogisticsActivity");
        super.onDestroy();
    }

}
