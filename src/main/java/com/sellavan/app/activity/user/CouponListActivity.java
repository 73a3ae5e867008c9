/*
 * Lists the user's coupons and, when opened with fromWhere 1, lets a tap apply one and return the
 * new totals to the caller. Both requests are ApiRequest objects given CouponHandler and pageTag.
 * Their outcomes come back as message codes that the handler dispatches to the show and handle
 * methods on the main thread. A login-expired code sends the user to LoginActivity, and a
 * successful login reloads the list. params and coupons are shared between loading and tapping, so
 * a tap relies on coupons from the most recent load.
 */
package com.sellavan.app.activity.user;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.CouponBean;
import com.sellavan.app.bean.TotalBean;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.util.DateUtil;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.MainActivity;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class use to display and select available coupon.
 */
public class CouponListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tag for every ApiRequest made here. onDestroy cancels them by this tag.
     */
    private final String pageTag = "CouponListActivity";

    public CouponListActivity() {
    }

    /**
     * Created in onCreate before loadCoupons, because every ApiRequest is handed this handler.
     */
    Handler handler;

    private TextView titleView;
    private ListView listView;
    private ImageView emptyView;
    private ProgressBar progressView;
    /**
     * Holds the launching intent until a coupon is applied, then a new MainActivity intent
     * carrying the result.
     */
    private Intent resultIntent;
    /**
     * Filled by showCoupons. onItemClick indexes it by row position, so it must match the
     * adapter's rows one to one.
     */
    private List<CouponBean> coupons;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> couponMaps;

    /**
     * A single map reused by both requests and emptied before each one.
     */
    private Map<String, String> params;
    private int source;//"fromWhere" extra; 1 lets the user apply a coupon
    private int checkTime;//sent as the check_time request parameter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupon_view);
        // Must precede loadCoupons, which passes handler on.
        handler = new CouponHandler(this);
        // This same Intent object is later redirected to LoginActivity when the login expires.
        resultIntent = getIntent();
        // A missing "fromWhere" extra defaults to 1, which lets the user apply a coupon. A missing
        // "check_time" extra defaults to 0.
        source = resultIntent.getIntExtra("fromWhere", 1);
        checkTime = resultIntent.getIntExtra("check_time", 0);
        // initViews runs first because loadCoupons shows progressView right away.
        initViews();
        loadCoupons();
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText("我的优惠券");
        listView = findViewById(R.id.lv_coupon);
        // The list and the empty image both start hidden, so only the progress shows until the
        // first reply.
        listView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.coupon_no_resouce_iv);
        emptyView.setVisibility(View.GONE);
        progressView = findViewById(R.id.coupon_progress);
        listView.setOnItemClickListener(this);
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a finished
     * activity alive.
     */
    static class CouponHandler extends Handler {
        WeakReference<CouponListActivity> activityRef;

        CouponHandler(CouponListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CouponListActivity activity = activityRef.get();
            // If the activity is gone, the message is dropped.
            if (activity != null) {
                // Codes: 1 is the coupon list, 2 is the apply-coupon result, 10, 11 and 9 are
                // errors, and 12 means the login expired. Other codes are ignored.
                switch (msg.what) {
                case 1://handle coupon list info;
                    activity.handleCouponList(msg);
                    break;
                case 2://handle use coupon info;
                    activity.handleUseCouponResult(msg);
                    break;
                case 10://show error message;
                    activity.showFailure(msg);
                    break;
                case 11:
                    activity.showEmptyError(msg);
                    break;
                case 9:
                    activity.showConnectError(msg);
                    break;
                case 12:
                    activity.onLoginExpired(msg);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Reuses the launching intent, so its original extras travel along to LoginActivity. The
     * result comes back as request 110.
     */
    private void onLoginExpired(Message msg) {
        ShowToast(R.string.error_login_exp);
        resultIntent.putExtra("from", 1);
        resultIntent.setClass(CouponListActivity.this, LoginActivity.class);
        // 110 must match the request code checked in onActivityResult.
        startActivityForResult(resultIntent, 110);
    }

    /**
     * The literal "false" means there are no coupons and shows the empty image. Any other string
     * is parsed as the coupon list.
     */
    private void showCoupons(String msg) {
        if ("false".equals(msg)) {
            progressView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Replaced on every load, so positions always refer to the latest list.
            coupons = BeanJson.parseCouponList(msg);
            // A fresh list on every load, so reloading after login does not duplicate rows.
            couponMaps = new ArrayList<>();
            // Keys map to view ids in order: price to tv_coupon_price, alt to coupon_info, time to
            // tv_coupon_time.
            adapter = new SimpleAdapter(CouponListActivity.this, buildCouponList(),
                    R.layout.user_coupon_item, new String[] { "price", "alt", "time" }, new int[] {
                    R.id.tv_coupon_price, R.id.coupon_info, R.id.tv_coupon_time });
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * build coupon list to display;
     */
    private List<Map<String, Object>> buildCouponList() {
        // Appends to couponMaps, which the caller must create first. Rows keep the same order as
        // coupons, so a row position indexes coupons directly.
        for (int i = 0; i < coupons.size(); i++) {
            CouponBean coupon = coupons.get(i);
            Map<String, Object> map = new HashMap<>();
            // Each row holds the price as returned, a text built from the minimum spend, and the
            // formatted expiry.
            map.put("price", coupon.getPrice());
            map.put("alt", couponDescription(coupon.getMinimum()));
            map.put("time", formatDate(coupon.getExpire_time()));
            couponMaps.add(map);
        }
        return couponMaps;
    }

    private String couponDescription(String amount) {
        // A minimum of "100" puts 100 between the two fixed parts of the phrase.
        return "优惠券满" + amount + "元可用";
    }

    private String formatDate(long date) {
        // expire_time is in seconds, so it is scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000.
        return DateUtil.format(date * 1000, "yyyy.MM.dd");
    }

    private void loadCoupons() {
        // Hidden again by codes 1, 9, 10 and 11. Codes 2 and 12 leave it showing.
        progressView.setVisibility(View.VISIBLE);
        if(params == null){
            params = new HashMap<>();
        }
        // The params map is shared with onItemClick, so it is cleared to avoid sending a stale
        // coupon_id.
        if(!params.isEmpty()){
            params.clear();
        }
        params.put("nums", "100");
        // "1" is sent only when the extra was exactly 1. Any other value sends "0".
        if (checkTime == 1) {
            params.put("check_time", "1");
        }else{
            params.put("check_time", "0");
        }
        // The ApiRequest object is not kept. Its listeners and the handler carry the outcome back
        // as a message code.
        new ApiRequest("http://api.shop.example/index.php?c=i&a=couponList", params,
                new CouponListListener(this), new CouponListErrorListener(this), handler, this, pageTag, 1);
    }

    /**
     * Hide the progress and show the error message;
     */
    private void showFailure(Message msg) {
        progressView.setVisibility(View.GONE);
        ShowToast((String) msg.obj);
    }

    /**
     * Unlike showFailure, this also hides the list and the empty image, leaving only the toast.
     */
    private void showEmptyError(Message msg) {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Hides everything so that a stale list from an earlier load does not remain under the
        // toast.
        progressView.setVisibility(View.GONE);
        ShowToast((String) msg.obj);
    }
    private void showConnectError(Message msg) {
        progressView.setVisibility(View.GONE);
        // A null obj falls back to a fixed network message.
        if (msg.obj != null) {
            ShowToast((String) msg.obj);
        } else {
            ShowToast("连接服务器失败，请检查网络！");
        }
    }

    private void handleCouponList(Message msg) {
        String msgInfo = (String) msg.obj;
        showCoupons(msgInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        LogUtil.info("AppLog", "优惠卷点击");
        // Only source 1 may apply a coupon. For any other source a tap does nothing.
        if (source == 1) {
            if(params == null){
                params = new HashMap<>();
            }
            if(!params.isEmpty()){
                params.clear();
            }
            // coupon_id is the only parameter sent, since the map was just cleared.
            params.put("coupon_id", coupons.get(position).getCoupon_id());
            new
            ApiRequest(1,"http://api.shop.example/index.php?c=buy&a=useCoupon", params,
                    new UseCouponListener(this), new UseCouponErrorListener(this), handler, this, pageTag,1);
        }

    }

    /**
     * receive msg from api use a coupon;
     */
    private void handleUseCouponResult(Message msg) {
        // Expects "total" as a string for parseTotal, and a "coupon_info" object with coupon_id
        // and coupon_type. A missing key throws JSONException, which is reported and swallowed.
        // The screen then stays open and sets no result.
        try {
            String result = (String) msg.obj;
            JSONObject jsonObject = new JSONObject(result);
            // The pay total and the coupon saving both come from the nested total string.
            TotalBean total = BeanJson.parseTotal(jsonObject.getString("total"));
            // The caller receives RESULT_OK with pay_total, coupon_free, coupon_id and
            // coupon_type.
            resultIntent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            JSONObject coupon = jsonObject.getJSONObject("coupon_info");
            String couponId = coupon.getString("coupon_id");
            String couponType = coupon.getString("coupon_type");
            bundle.putString("pay_total", total.getPay_total());
            bundle.putString("coupon_free", total.getCoupon_free());
            bundle.putString("coupon_id", couponId);
            bundle.putString("coupon_type", couponType);
            resultIntent.putExtras(bundle);
            // The result is set before finish so the caller receives it in its onActivityResult.
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (JSONException e) {
            TCAgent.onError(this,e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the page tag before the activity is torn down.
        PageTracker.release(pageTag);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the login started by onLoginExpired. On success the coupon list is reloaded.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                // Reloading rebuilds params and the list from scratch.
                loadCoupons();
            } else {
                // On a cancelled or failed login the list is left as it was and only the toast
                // appears.
                ShowToast(R.string.error_reLogin);
            }
        }
    }

}
