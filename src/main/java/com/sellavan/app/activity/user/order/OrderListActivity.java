/*
 * Hosts the order list fragment under five filter tabs with a sliding underline, plus a search
 * button and an optional rating dialog. onCreate reads the starting tab from the "item" extra,
 * sizes the underline from the screen width, binds the tabs, then adds or reuses the fragment and
 * applies that tab's filter. Each tab click goes through selectTab, which turns the index into pay
 * and logistics status strings, passes them to the fragment, marks the tab selected, records the
 * choice with EventTracker and slides the underline. selectedIndex holds the current tab and is
 * where the next slide starts.
 */
package com.sellavan.app.activity.user.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BaseFragmentActivity;
import com.sellavan.app.activity.user.order.OrderSearchActivity;
import com.sellavan.app.fragment.OrderListFragment;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.GradeHelper;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.MarketLauncher;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private TextView title;
    private ImageView searchButton;
    private List<TextView> tabs;

    private View indicatorLine;

    private DisplayMetrics metrics;
    /**
     * Width of one tab and of the underline in pixels; each tab step of the slide animation moves
     * by this amount.
     */
    private float indicatorWidth;

    private OrderListFragment orderFragment;

    /**
     * Index of the tab shown; animateIndicator starts from it, so filterOrders updates it only
     * after starting the animation.
     */
    private int selectedIndex = 0;

    /**
     * Set to each newly created activity in onCreate.
     */
    public static OrderListActivity instance;

    private TextView tabAll, tabPendingPay, tabPendingDelivery, tabPendingReceive, tabAfterSale;
    /**
     * Only set when the rating dialog is shown; the grade_ clicks in onClick come from that
     * dialog.
     */
    private Dialog gradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_all_order);
        selectedIndex = getIntent().getIntExtra("item", 0);

        // Order matters: initViews needs indicatorWidth from initDisplayMetrics, and
        // showOrderFragment needs the tabs and underline from initViews.
        initDisplayMetrics();
        initViews();
        showOrderFragment();

        // 显示打分对话框
        if (getIntent().hasExtra("isGrade"))
        {
            boolean isGrade = getIntent().getBooleanExtra("isGrade", false);
            // The dialog appears only when the caller passed isGrade as true and
            // GradeHelper.shouldShowGrade also returns true.
            if (isGrade && GradeHelper.shouldShowGrade())
                gradeDialog = showGradeDialog();
        }
    }

    @Override()
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showOrderFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by its "order" tag reuses one the FragmentManager restored after
        // recreation, so it is not added twice.
        orderFragment = (OrderListFragment) fm.findFragmentByTag("order");
        if (orderFragment == null) {
            orderFragment = new OrderListFragment();
        }
        orderFragment.setType(1);

        // Applies the starting tab's filter to the fragment, which is why orderFragment must be
        // assigned first.
        selectTab(selectedIndex);

        FragmentTransaction ft = fm.beginTransaction();
        // A new fragment is added and shown; an already added one is shown again only if hidden,
        // and nothing is committed otherwise.
        if (!orderFragment.isAdded()) {
            ft.add(R.id.orderListFragment, orderFragment, "order");
            ft.show(orderFragment);
            ft.commit();
        } else {
            if (orderFragment.isHidden()) {
                ft.show(orderFragment);
                ft.commit();
            }
        }
    }

    private void initDisplayMetrics() {
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int numTabs = metrics.widthPixels;
        float density = metrics.density;
        // numTabs holds the screen width in pixels; integer division by the five tabs truncates,
        // e.g. 1082 / 5 = 216 px.
        indicatorWidth = numTabs / 5;
    }

    @SuppressWarnings("ResourceType")
    private void initViews() {
        tabs = new ArrayList<TextView>();

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的订单");

        searchButton = (ImageView) findViewById(R.id.iv_search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);

        indicatorLine = findViewById(R.id.line);
        // The underline is one tab wide and 3 px high; its horizontal position comes only from the
        // translate animation.
        indicatorLine.setLayoutParams(new LinearLayout.LayoutParams((int) indicatorWidth, 3));

        tabAll = (TextView) findViewById(R.id.tab1);
        tabAll.setOnClickListener(this);
        tabs.add(tabAll);
        tabPendingPay = (TextView) findViewById(R.id.tab2);
        tabPendingPay.setOnClickListener(this);
        tabs.add(tabPendingPay);
        tabPendingDelivery = (TextView) findViewById(R.id.tab3);
        tabPendingDelivery.setOnClickListener(this);
        tabs.add(tabPendingDelivery);
        tabPendingReceive = (TextView) findViewById(R.id.tab4);
        tabPendingReceive.setOnClickListener(this);
        tabs.add(tabPendingReceive);
        tabAfterSale = (TextView) findViewById(R.id.tab5);
        tabAfterSale.setOnClickListener(this);
        tabs.add(tabAfterSale);

        updateTabs(selectedIndex);
        // Moves the underline straight to the starting tab, e.g. from 0 to 2 x 216 = 432 px for
        // tab 2.
        animateIndicator(0, selectedIndex);
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to indexes 0 to 4 in the same order as the tabs list; each of the three
        // grade_ ids dismisses the rating dialog and stores a different state number with
        // GradeHelper.
        switch (v.getId()) {
            case R.id.tab1:
                selectTab(0);
                break;
            case R.id.tab2:
                selectTab(1);
                break;
            case R.id.tab3:
                selectTab(2);
                break;
            case R.id.tab4:
                selectTab(3);
                break;
            case R.id.tab5:
                selectTab(4);
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, OrderSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.grade_next:
                gradeDialog.dismiss();
                GradeHelper.setGradeState(2);
                break;
            case R.id.grade_yes:
                gradeDialog.dismiss();
                rateApp();
                GradeHelper.setGradeState(4);
                break;
            case R.id.grade_no:
                gradeDialog.dismiss();
                GradeHelper.setGradeState(3);
                break;
            default:
                break;
        }

    }

    private void selectTab(int index) {
        String payStatus = "";
        String logisticsStatus = "";
        // Each index gets its own pair of status strings, with tab 0 using empty strings; any
        // other index, such as an "item" extra of 7, falls back to tab 0.
        switch (index) {
            case 0:
                index = 0;
                payStatus = "";
                logisticsStatus = "";
                break;
            case 1:
                index = 1;
                payStatus = "0";
                logisticsStatus = "0";
                break;
            case 2:
                index = 2;
                payStatus = "1";
                logisticsStatus = "0|6";
                break;
            case 3:
                index = 3;
                payStatus = "1";
                logisticsStatus = "1";
                break;
            case 4:
                index = 4;
                payStatus = "1";
                logisticsStatus = "2|3|4|5|7";
                break;
            default:
                index = 0;
                payStatus = "";
                logisticsStatus = "";
                break;
        }

        filterOrders(payStatus, logisticsStatus, index);
    }

    private void filterOrders(String payStatus, String logisticsStatus,
                              int index) {
        LogUtil.log("orderList", "payStatus--" + payStatus + ";logisticsStatus--" + logisticsStatus + ";position--" + index);
        orderFragment.setFilter(payStatus, logisticsStatus);
        updateTabs(index);
        // The slide starts at the old selectedIndex, so it must run before selectedIndex is
        // overwritten; going from tab 1 to tab 3 with 216 px tabs moves it from 216 to 648 px.
        animateIndicator(selectedIndex, index);
        selectedIndex = index;
    }

    private void animateIndicator(int fromPosition, int toPosition) {
        Animation animation = new TranslateAnimation(fromPosition * indicatorWidth, toPosition * indicatorWidth,
                0f, 0f);
        animation.setDuration(100);
        // setFillAfter keeps the underline at the end position, because the view's own layout
        // position never changes.
        animation.setFillAfter(true);
        indicatorLine.startAnimation(animation);
    }

    private void updateTabs(int position) {

        int labelId = R.string.label_name_all;
        switch (position) {
            case 1:
                labelId = R.string.label_name_obligation;
                break;
            case 2:
                labelId = R.string.label_name_no_goods_deliver;
                break;
            case 3:
                labelId = R.string.label_name_no_goods_receive;
                break;
            case 4:
                labelId = R.string.label_name_after_sale_and_refund;
                break;
            default:
                break;
        }
        // Recorded on every call, including the two calls made while the activity starts.
        EventTracker.trackEvent(this, R.string.eventid_select_order_type, labelId);

        for (int i = 0; tabs != null && i < tabs.size(); i++) {

            // Exactly the tab at position is selected; a position outside 0 to 4 deselects all of
            // them.
            if (i == position) {
                tabs.get(i).setSelected(true);
            } else {
                tabs.get(i).setSelected(false);
            }
        }
    }


    /**
     * create alert dialog asking user to grade
     */
    private Dialog showGradeDialog() {
        Dialog dialog;
        View v = View.inflate(this, R.layout.dialog_grade_view, null);

        TextView grade_yes = (TextView) v.findViewById(R.id.grade_yes);
        TextView grade_next = (TextView) v.findViewById(R.id.grade_next);
        TextView grade_no = (TextView) v.findViewById(R.id.grade_no);

        grade_yes.setOnClickListener(this);
        grade_next.setOnClickListener(this);
        grade_no.setOnClickListener(this);

        dialog = new Dialog(this, R.style.gradeDialog);

        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // Neither touching outside nor the back key closes the dialog, so only its three buttons,
        // handled in onClick, dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * grade this app
     */
    private void rateApp() {
        EventTracker.trackEvent(this, R.string.eventid_grade, R.string.label_name_after_pay);
        // Opens the store page for this app's package after recording the rating event.
        MarketLauncher.openAppInMarket(this, "com.sellavan.app", "");
    }

}
