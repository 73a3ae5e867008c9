/*
 * Fetches and lists shipment tracking for one order. onCreate binds the views and calls
 * loadLogistics, which reads order_sn from the launching intent and sends it through
 * requestLogistics; LogisticsHandler then routes the reply by msg.what. On success, showResult
 * parses the JSON into the company, the waybill number and a SimpleAdapter of tracking steps, then
 * fills the views. An expired session opens LoginActivity with code 110, and a successful return
 * triggers loadLogistics again.
 */
package com.sellavan.app.view.user;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "LogisticsActivity";
    private TextView companyView;
    private TextView waybillView;
    private ListView listView;
    private String company;
    private String waybillNo;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> items;
    Handler handler;
    private Intent intent  = new Intent();
    private TextView titleView;


    @Override
    public void onClick(View view) {

    }

    @Override
    public void back(View v) {
        this.finish();
    }

    /**
     * 加载物流信息
     *
     */
    private void loadLogistics() {
        // Replaces the intent field with the launch intent, so a later handleLoginExpired sets the
        // login target and the from extra on that same object.
        intent = getIntent();
        String orderSN = intent.getStringExtra("order_sn");

        Map<String, String> map = new HashMap<String, String>();
        map.put("order_sn", orderSN);
        requestLogistics(map);
    }

    /**
     * 处理登录过期情况
     */
    private void handleLoginExpired(Message msg) {
        ShowToast(R.string.error_login_exp);
        intent.putExtra("from", 1);
        intent.setClass(LogisticsActivity.this, LoginActivity.class);
        this.startActivityForResult(intent, 110);
    }

    /**
     * Expects an object with transport_company, transport_no and a data array; getString throws on
     * any missing key, and after a JSONException the fields and the adapter keep their previous
     * values, which are null on the first load.
     */
    private void parseLogistics(String logistics) {
        try {
            JSONObject jsonObject = new JSONObject(logistics);
            //物流公司
            company = jsonObject.getString("transport_company");
            //运单号
            waybillNo = jsonObject.getString("transport_no");
            String itemList = jsonObject.getString("data");
            // Each item map feeds two views, with context going to tv_logistics_context and time
            // to tv_logistics_time, so a data array of three entries gives three rows.
            adapter = new SimpleAdapter(LogisticsActivity.this, parseItems(itemList), R.layout.logistics_item,
                    new String[]{"context", "time"}, new int[]{R.id.tv_logistics_context, R.id.tv_logistics_time});
        } catch (JSONException e) {
            TCAgent.onError(this, e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the items list on every call; if an entry fails to parse, the rows added before it
     * are still returned.
     */
    private List<Map<String, Object>> parseItems(String itemList) {
        items = new ArrayList<Map<String, Object>>();
        try {
            JSONArray jsonArray = new JSONArray(itemList);
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("context", jsonObject.get("context"));
                map.put("time", jsonObject.get("time"));
                items.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 处理失败情况
     */
    private void handleFailure(Message msg) {
        ShowToast("获取物流信息失败！");

    }

    /**
     * Used for code 9; it casts obj to String, so that message must carry its text there.
     */
    private void handleError(Message msg) {
        String errMsg = (String) msg.obj;
        ShowToast(errMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    LogUtil.log("applog", getResources().getString(R.string.login_success));
                    // Reloading here retries the request that hit the expired session, using the
                    // order_sn still held in the launch intent.
                    loadLogistics();
                } else {
                    ShowToast(R.string.error_reLogin);
                }
                break;
        }
    }

    private void showResult(Message msg) {
        // String.valueOf turns a null obj into the text null, which fails to parse and leaves the
        // views with whatever parseLogistics last set.
        parseLogistics(String.valueOf(msg.obj));
        companyView.setText(company);
        waybillView.setText(waybillNo);
        listView.setAdapter(adapter);
    }

    /**
     * Static with a WeakReference so pending messages do not keep a closed activity alive; codes
     * 12, 1, 10 and 9 map to login expiry, result, failure and error, and others are ignored.
     */
    static class LogisticsHandler extends Handler {
        WeakReference<LogisticsActivity> activityRef;

        LogisticsHandler(LogisticsActivity activity) {
            activityRef = new WeakReference<LogisticsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogisticsActivity activity = activityRef.get();
            if (activity != null)
                switch (msg.what) {
                    case 12:
                        activity.handleLoginExpired(msg);
                        break;
                    case 1:
                        activity.showResult(msg);
                        break;
                    case 10:
                        activity.handleFailure(msg);
                        break;
                    case 9:
                        activity.handleError(msg);
                        break;
                }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_info_view);
        handler = new LogisticsHandler(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("物流信息");
        companyView = (TextView) findViewById(R.id.tv_express_company);
        waybillView = (TextView) findViewById(R.id.tv_detail_waybill1);
        listView = (ListView) findViewById(R.id.lv_logistics);
        // The views must be bound before the load starts because showResult writes to them when
        // the reply arrives.
        loadLogistics();
    }

    @Override
    protected void onDestroy() {
        PageTracker.release(TAG);
        super.onDestroy();
    }

    /**
     * Hands the handler and the two listeners to ApiRequest so its outcome comes back as a message
     * to LogisticsHandler.
     */
    public void requestLogistics(Map<String, String> map) {

        new ApiRequest("http://api.store.example/index.php?c=i&a=getTransportInfo", map,
                new LogisticsSuccessListener(this), new LogisticsErrorListener(this),
                handler, this, TAG, 1);


    }
}
