/*
 * Lets the user redeem a coupon code. A click on the commit button calls submitCode, which checks
 * the input and posts it through CouponApiClient tagged with TAG, and events come back as Messages
 * to onEventMainThread. Code 1140 shows the message, sets RESULT_OK and closes the screen; 1141
 * and 1142 only show the message; 6001 opens the login screen without closing this one.
 */
package com.sellavan.app.activity.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.network.user.CouponApiClient;
import com.sellavan.app.util.StringUtil;
import com.sellavan.app.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class CouponExchangeActivity extends BasicActivity {

    private final static String TAG = CouponExchangeActivity.class.getSimpleName();

    TextView mTitleTv;

    EditText mInputCodeEt;

    private ToastHelper<CouponExchangeActivity> toastHelper;

    /**
     * Reused for every submit; submitCode clears it first so only the current coupon_sn is sent.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void initData() {
        toastHelper = new ToastHelper<>(this);
    }

    @Override
    protected void initView() {
        mTitleTv.setText("兑换优惠券");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_exchange_activity;
    }

    /**
     * Nothing is fetched when the screen opens; the only request starts from the commit button.
     */
    @Override
    protected void loadData() {

    }

    private void showMessage(Message message) {
        if (message.obj != null) {
            toastHelper.show((String) message.obj);
        }
    }

    private void submitCode() {
        String couponCode = mInputCodeEt.getText().toString();
        // An empty input stops here with a toast, and no request is sent.
        if (StringUtil.isEmpty(couponCode)) {
            toastHelper.show("兑换码不能为空!");
            return;
        }
        if (params != null && !params.isEmpty()) {
            params.clear();
        }
        params.put("coupon_sn", couponCode);
        CouponApiClient.getInstance().request("POST", "c=coupon&a=exchangeCoupon", params, TAG);
    }

    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void onEventMainThread(Message event) {
        switch (event.what) {
            case 6001:
                goToLogin();
                break;
            case 1140:
                showMessage(event);
                setResult(RESULT_OK);
                finish();
                break;
            case 1141:
            case 1142:
                showMessage(event);
                break;
        }
    }

    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.btn_commit_code:
                submitCode();
                break;
        }

    }

}
