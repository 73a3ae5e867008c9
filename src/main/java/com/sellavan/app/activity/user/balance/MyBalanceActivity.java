/*
 * Wallet summary screen that shows a balance total handed over by the caller and links to the
 * detail list and to an action sheet. start stores the total under the "total" extra, and initData
 * reads it back. initListener then finds the views, shows the total and registers this activity as
 * the click listener for the tips icon and the detail link. onClick tells the two apart by view
 * id. Because initListener reads total, initData must run before it or the total is not shown.
 */
package com.sellavan.app.activity.user.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.ui.dialog.ActionSheetDialog.ActionSheetBuilder;

/**
 * 我的余额
 */

public class MyBalanceActivity extends BasicActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView searchIcon;
    private TextView totalView;
    private TextView detailView;
    private String total;

    /**
     * Launching through this method keeps the extra key the same as the one initData reads.
     */
    public static void start(Context context, String total) {
        Intent intent = new Intent(context, MyBalanceActivity.class);
        intent.putExtra("total", total);
        context.startActivity(intent);
    }

    private void openDetail() {
        startActivity(new Intent(this, BalanceDetailActivity.class));
    }

    /**
     * The action sheet is built from the builder's defaults; no options are added here.
     */
    private void showSearchDialog() {
        ActionSheetBuilder builder = new ActionSheetBuilder(this);
        builder.create().show();
    }

    public void onEventMainThread(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_balance;
    }

    @Override
    protected void initListener() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的钱包");
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        // The title bar's search-icon slot is reused for the wallet tips image, and its id
        // iv_search is what routes clicks to showSearchDialog.
        searchIcon.setImageResource(R.drawable.user_wallet_tips);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(this);
        totalView = (TextView) findViewById(R.id.tv_balance_total);
        detailView = (TextView) findViewById(R.id.tv_balance_detail);
        totalView.setText(total);
        detailView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The total stays a string as passed and is displayed without formatting or parsing.
        total = getIntent().getStringExtra("total");
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_balance_detail:
                openDetail();
                break;
            case R.id.iv_search:
                showSearchDialog();
                break;
        }
    }
}
