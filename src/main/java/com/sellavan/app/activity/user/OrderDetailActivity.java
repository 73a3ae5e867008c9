/*
 * Shows a single order's details, fetched by the order number passed in the launching intent, and
 * lets the user pay, delete the order, confirm receipt, track the shipment, ask for refunds or
 * contact support. The flow starts in onCreate: it binds views, then sends a GET request whose
 * reply arrives in onEventMainThread. A code-2 reply goes through onOrderDetailLoaded, which
 * stores the beans and starts the unpaid countdown; bindOrderViews then fills the fields, and
 * updateStatusButtons sets the buttons from the payment and status flags. Click handlers act on
 * that stored state, so they only work after the first load has finished.
 */
package com.sellavan.app.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.adapter.OrderGoodsAdapter;
import com.sellavan.app.activity.BaseActivity;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.user.complain.ReportSuggestActivity;
import com.sellavan.app.activity.user.customer.CustomerServicesCenterActivity;
import com.sellavan.app.pay.AlipayResult;
import com.sellavan.app.pay.PayManager;
import com.sellavan.app.bean.order.OrderBuyBean;
import com.sellavan.app.bean.order.OrderCouponBean;
import com.sellavan.app.bean.order.OrderDetailBean;
import com.sellavan.app.bean.order.OrderGoodBean;
import com.sellavan.app.bean.order.OrderInfoBean;
import com.sellavan.app.bean.order.OrderRefundInfo;
import com.sellavan.app.bean.order.WechatBean;
import com.sellavan.app.net.request.HttpPostClient;
import com.sellavan.app.net.request.HttpRequestManager;
import com.sellavan.app.util.DateUtil;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.JsonUtil;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.timer.OrderCountdownThread;
import com.sellavan.app.tool.AppTools;
import com.sellavan.app.wxapi.WechatPayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The class's simple name, sent as the tag of every request this screen makes.
     */
    private final String tag = OrderDetailActivity.class.getSimpleName();

    /**
     * Holds the launching intent at first, then whichever intent was built last; several handlers
     * add extras to it instead of making a new one.
     */
    private Intent intent;

    private TextView titleText;

    private LinearLayout topRightLayout;

    private TextView cancelButton;

    private TextView payButton;

    private TextView payTimeoutText;

    private LinearLayout payTimeoutLayout;

    private RelativeLayout couponLayout;

    private RelativeLayout fullFreeLayout;

    private LinearLayout preOrderLayout;

    private TextView prePayTotalText;

    private TextView tipPayText;

    private TextView allTotalText;

    private TextView allTipText;

    private TextView tabIsAllText;

    /**
     * orderSn, orderTotal and orderName belong to this instance.
     */
    private String orderSn;

    /**
     * The server's order total, set on each load; fillPayBean charges this amount for orders
     * without a deposit stage.
     */
    private String orderTotal;

    /**
     * Name shown for the payment: the first product's name, with a suffix added when the order has
     * more than one product.
     */
    private String orderName;

    /**
     * Starts as an empty bean so click handlers that read it before the first load don't see null.
     */
    private OrderInfoBean orderInfo = new OrderInfoBean();

    private List<OrderGoodBean> goodsList = new ArrayList<>();

    private OrderCouponBean couponBean = new OrderCouponBean();

    private TextView orderSnText;

    private TextView couponText;

    private TextView fullFreeText;

    private TextView logistics1Text;

    private TextView logistics2Text;

    private TextView logistics3Text;

    private RelativeLayout waybillLayout;

    private TextView consigneeText;

    private TextView phoneText;

    private TextView addressText;

    private TextView payTypeText;

    private TextView remarkText;

    private TextView goodTotalText;

    private TextView freightText;

    private TextView totalText;

    private TextView addTimeText;

    private TextView refundRecordButton;

    private TextView requestRefundButton;

    private OrderRefundInfo refundInfo = new OrderRefundInfo();

    private ListView goodsListView;

    private OrderGoodsAdapter goodsAdapter;

    private TextView callButton;

    private LinearLayout bottomMenuLayout;

    /**
     * Static, so one value is shared by every instance of this screen in the process; it holds the
     * seconds left to pay an unpaid order and is reset to zero in onDestroy.
     */
    private static long countdownSeconds = 0;

    private OrderCountdownThread countdownThread;

    /**
     * Static flag that onDestroy only ever resets to false.
     */
    private static Boolean isDestroying = false;

    // 0去支付 1去逛一逛
    private int payState = 0;

    // true删除订单 false确认收货
    private boolean canCancelOrder = true;

    //传入的订单状态
    private String orderStatus = null;
    //资源id
    private int statusLabelRes;
    private PayLoadingHelper payLoadingHelper;
    /**
     * The order's is_pay flag ("1" paid) as loaded; it is returned to the caller in every result
     * intent.
     */
    private String isPay;

    private HttpRequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and the order number must be
        // read before requestOrderDetail uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_view);
        payLoadingHelper = new PayLoadingHelper(this);
        intent = getIntent();
        orderSn = intent.getStringExtra("order_sn");
        // When the caller passes a status, it wins over the server's value, because
        // onOrderDetailLoaded only fills orderStatus while it is still null.
        if (intent.hasExtra("status")) {
            orderStatus = intent.getStringExtra("status");
        }
        requestManager = HttpRequestManager.getInstance();
        initViews();
        requestOrderDetail();
    }

    /**
     * Only looks up views and wires the refund and feedback listeners; the other buttons get
     * listeners in bindOrderViews, so they stay inert until an order has loaded.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        topRightLayout = (LinearLayout) findViewById(R.id.top_right);
        topRightLayout.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.btn_detail_cancel);
        payButton = (TextView) findViewById(R.id.btn_detail_pay);
        payTypeText = (TextView) findViewById(R.id.tv_detail_order_pay_type);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_order_coupon);
        fullFreeLayout = (RelativeLayout) findViewById(R.id.rl_order_full_free);
        payTimeoutLayout = (LinearLayout) findViewById(R.id.ll_pay_timeout);
        payTypeText = (TextView) findViewById(R.id.tv_detail_order_pay_type);
        callButton = (TextView) findViewById(R.id.btn_call);

        // 订单定金
        preOrderLayout = (LinearLayout) findViewById(R.id.ll_pre_order);
        prePayTotalText = (TextView) findViewById(R.id.tv_pre_total);
        tipPayText = (TextView) findViewById(R.id.tv_tip_pay);
        tabIsAllText = (TextView) findViewById(R.id.tv_tab_is_all);
        allTotalText = (TextView) findViewById(R.id.tv_all_total);
        allTipText = (TextView) findViewById(R.id.tv_all_tip);

        orderSnText = (TextView) findViewById(R.id.tv_detail_order_sn);
        couponText = (TextView) findViewById(R.id.tv_order_coupon);
        fullFreeText = (TextView) findViewById(R.id.tv_order_full_free);
        logistics1Text = (TextView) findViewById(R.id.btn_logistics1);
        logistics2Text = (TextView) findViewById(R.id.btn_logistics2);
        logistics3Text = (TextView) findViewById(R.id.btn_logistics3);
        consigneeText = (TextView) findViewById(R.id.tv_detail_consignee);
        phoneText = (TextView) findViewById(R.id.tv_detail_phone);
        addressText = (TextView) findViewById(R.id.tv_detail_address);
        goodTotalText = (TextView) findViewById(R.id.tv_good_total);
        remarkText = (TextView) findViewById(R.id.tv_detail_remark);
        freightText = (TextView) findViewById(R.id.tv_detail_freight);
        totalText = (TextView) findViewById(R.id.tv_detail_total);
        addTimeText = (TextView) findViewById(R.id.tv_add_time);
        payTimeoutText = (TextView) findViewById(R.id.tv_pay_timeout);
        refundRecordButton = (TextView) findViewById(R.id.btn_refund_recard);
        requestRefundButton = (TextView) findViewById(R.id.btn_request_refund);
        refundRecordButton.setOnClickListener(this);
        requestRefundButton.setOnClickListener(this);
        goodsListView = (ListView) findViewById(R.id.lv_order_detail);
        // 取消自动获取焦点
        goodsListView.setFocusable(false);
        waybillLayout = (RelativeLayout) findViewById(R.id.ll_waybill_num);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.menu_bottom);
        // Stays hidden until updateStatusButtons shows it, so no action buttons appear before data
        // arrives.
        bottomMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Sends a GET for the order with the current order number and API version "6.0". It is called
     * again after a login or a refund screen returns RESULT_OK, which refreshes the whole page.
     */
    private void requestOrderDetail() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("order_sn", orderSn);
        paramsMap.put("ver", "6.0");
        requestManager.request("GET", "c=i&a=getOrder", paramsMap, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onEventMainThread(Message msg) {
        // Sends each reply code to its handler. Codes 10 and 400 both show the message text, and
        // 1548 and 1549 show a toast only when msg.obj is non-null. Codes not listed here are
        // ignored.
        switch (msg.what) {
            case 0:
                showNoInfoToast();
                break;
            case 2:
                onOrderLoaded(msg);
                break;
            case 3:
                finishWithPaySuccess(msg);
                break;
            case 6:
                onReceiveSuccess();
                break;
            case 10:
                onMessageText(msg);
                break;
            case 12:
                gotoLogin();
                break;
            case 400:
                onMessageText(msg);
                break;
            case 1546:
                Toast.makeText(this, "获取支付失败信息失败 -_-!", Toast.LENGTH_SHORT).show();
                break;
            // 微信支付
            case 1547:
                handleWechatPay(msg);
                break;
            case 1548:
            case 1549:
                if (msg.obj != null) {
                    Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the pay button into browse mode, so a click opens the home screen instead of paying,
     * and marks the countdown as ended.
     */
    final void setEndedState() {
        payState = 1;
        payButton.setText("去逛一逛");
        payTimeoutText.setText("已结束");
    }

    /**
     * Puts a text that is already formatted (msg.obj must be a String) into the remaining-time
     * field.
     */
    final void setPayTimeoutText(Message msg) {
        payTimeoutText.setText((String) msg.obj);
    }

    /**
     * Order matters: the beans must be stored before the views are bound. The status code must
     * parse as an integer, or parseInt throws NumberFormatException.
     */
    private void onOrderLoaded(Message msg) {
        onOrderDetailLoaded(msg);
        bindOrderViews();
        updateStatusButtons(orderInfo.getIs_pay(), Integer.parseInt(orderInfo.getStatus_code()));
    }

    private void showNoInfoToast() {
        Toast.makeText(this, "没有相关信息哦！", Toast.LENGTH_SHORT).show();
    }

    private void gotoLogin() {
        showToast(R.string.error_login_exp);
        intent.putExtra("from", 1);
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 110);
    }

    /**
     * Returns RESULT_OK with the loaded is_pay and status, so the caller can refresh its list,
     * then closes this screen.
     */
    private void onReceiveSuccess() {
        ToastHelper.show(this, "确认收货成功");
        intent = new Intent();
        intent.putExtra("is_pay", isPay);
        intent.putExtra("status", orderStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The positive button posts the delete request, and the negative button only logs a tracking
     * event and closes the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("订单删除后不能恢复，您确定要删除此订单吗？");
        builder.setPositiveButton("删除订单", new DeleteOrderClickListener());
        builder.setNegativeButton("返回", new CancelDialogClickListener());
        builder.show();
    }

    private void onMessageText(Message msg) {
        String message = (String) msg.obj;
        updateOrderText(message);
    }

    /**
     * Fills every text field from orderInfo and couponBean, and sets the goods adapter that
     * onOrderDetailLoaded built. If the order is neither paid nor a deposit order with the deposit
     * paid, the feedback entry is INVISIBLE rather than GONE, so it keeps its space in the title
     * bar.
     */
    private void bindOrderViews() {
        String isAdvPayment = orderInfo.getIs_adv_payment();
        String isPayDeposit = orderInfo.getIs_pay_deposit();
        titleText.setText("订单详情");
        updateAdvancePayViews();
        if ("1".equals(isPay) || ("1".equals(isAdvPayment) && "1".equals(isPayDeposit))) {
            /**已支付或已付定金时显示反馈建议*/
            topRightLayout.setVisibility(View.VISIBLE);
        } else {
            topRightLayout.setVisibility(View.INVISIBLE);
        }
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        waybillLayout.setOnClickListener(this);
        orderSnText.setText(orderInfo.getOrder_sn());
        payTypeText.setText(orderInfo.getPay_type_name());
        consigneeText.setText(orderInfo.getBuyer());
        phoneText.setText(orderInfo.getPhone());
        addressText.setText(orderInfo.getAddress());
        remarkText.setText(orderInfo.getRemark());
        updateCouponVisibility(couponBean.getTotal(), orderInfo.getFull_cut_free());
        goodTotalText.setText("￥" + orderInfo.getOrder_total());
        freightText.setText("＋ ￥" + orderInfo.getFreight());
        totalText.setText("￥" + orderInfo.getTotal());
        // add_time is in seconds; the L suffix makes the millisecond product long arithmetic, so
        // large timestamps don't overflow int.
        addTimeText.setText(DateUtil.format(orderInfo.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setOnItemClickListener(this);
    }

    /**订单是否为定金预约单*/
    private void updateAdvancePayViews() {
        // Deposit orders show the deposit amount, the deposit state and the final payment. The tip
        // below the final payment has three forms: open and unpaid shows the deadline in yellow,
        // not yet open and unpaid shows the start date in black, and paid shows "paid" in yellow.
        // Any other flag mix leaves the tip as it was.
        if ("1".equals(orderInfo.getIs_adv_payment())) {
            preOrderLayout.setVisibility(View.VISIBLE);
            prePayTotalText.setText("￥" + orderInfo.getPre_pay_total());
            /**订单支付定金与否--文字提示*/
            if ("1".equals(orderInfo.getIs_pay_deposit())) {
                tipPayText.setText("已付定金");
            } else {
                tipPayText.setText("等待支付定金");
            }
            allTotalText.setText("￥" + orderInfo.getFinal_payment());
            /**按钮状态及时间文字提示*/
            if ("0".equals(orderInfo.getIs_pay()) && "1".equals(orderInfo.getCan_pay_final_payment())) {
                //显示底纹及文字
                tabIsAllText.setBackgroundResource(R.drawable.circle_yellow_8_bg);
                allTipText.setTextColor(getResources().getColor(R.color.icon_yellow));
                allTipText.setText("尾款截止时间 " + DateUtil.format(orderInfo.getFinal_pay_end_time() * 1000L, "yyyy-MM-dd"));
            } else if ("0".equals(orderInfo.getIs_pay()) && "0".equals(orderInfo.getCan_pay_final_payment())) {

                tabIsAllText.setBackgroundResource(R.drawable.circle_grey_8_bg);
                allTipText.setTextColor(getResources().getColor(R.color.tv_color_black));
                allTipText.setText("尾款开始时间 " + DateUtil.format(orderInfo.getFinal_pay_start_time() * 1000L, "yyyy-MM-dd"));
            } else if ("1".equals(orderInfo.getIs_pay())) {
                tabIsAllText.setBackgroundResource(R.drawable.circle_yellow_8_bg);
                allTipText.setTextColor(getResources().getColor(R.color.icon_yellow));
                allTipText.setText("已付尾款");
            }
        } else {
            preOrderLayout.setVisibility(View.GONE);
        }
    }

    /**根据支付状态与订单状态更新底部按钮、物流栏及统计标签*/
    private void updateStatusButtons(String isPay, int status) {
        // Everything that may be shown is hidden first, then the helpers below show only what the
        // current flags allow. This way nothing from an earlier binding stays on screen after a
        // reload.
        bottomMenuLayout.setVisibility(View.VISIBLE);
        payTimeoutLayout.setVisibility(View.GONE);                                    //支付剩余时间隐藏
        cancelButton.setVisibility(View.GONE);                                        //取消按钮隐藏
        boolean isPaySuccess = "1".equals(isPay);                                     //是否支付 1 是
        boolean isAdvPayment = "1".equals(orderInfo.getIs_adv_payment());             //是否为定金预约单
        boolean isPayDeposit = "1".equals(orderInfo.getIs_pay_deposit());             //是否为已付定金
        boolean isCanPay = "1".equals(orderInfo.getCan_pay_final_payment());          //是否可以支付尾款
        refreshRefundButtons();
        updatePayButton(isPaySuccess, isAdvPayment, isPayDeposit, isCanPay);

        updateCancelButton(isPaySuccess, status, isAdvPayment, isPayDeposit);

        updateWaybillVisibility(isPaySuccess, status);

        // Runs after updateCancelButton, so it can override it. For example, status 0, paid, with
        // pay type "21" makes the button "delete order" again, although updateCancelButton left it
        // hidden for a paid order. Status values not listed here keep the previous label resource.
        switch (status) {
            case 0:
                if (isPaySuccess) {
                    statusLabelRes = R.string.label_name_no_goods_deliver;
                    logistics2Text.setText("订单未发货");
                    logistics3Text.setVisibility(View.GONE);
                    if ("21".equals(orderInfo.getPay_type_id())) {
                        canCancelOrder = true;
                        cancelButton.setText("删除订单");
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    statusLabelRes = R.string.label_name_obligation;
                }
                break;
            case 1:
                statusLabelRes = R.string.label_name_no_goods_receive;
                logistics2Text.setText(orderInfo.getTransport_no());
                logistics3Text.setVisibility(View.VISIBLE);
                break;
            case 2:
                statusLabelRes = R.string.label_name_after_sale;
                logistics2Text.setText(orderInfo.getTransport_no());
                logistics3Text.setVisibility(View.VISIBLE);
                logistics3Text.setText("已收货");
                logistics3Text.setCompoundDrawables(null, null, null, null);
                break;
            case 3:
            case 4:
                statusLabelRes = R.string.label_name_after_sale;
                break;
            case 5:
                statusLabelRes = R.string.label_name_after_sale;
                logistics1Text.setText("退款状态：");
                logistics2Text.setText("退款已完成");
                logistics3Text.setVisibility(View.GONE);
                break;
            case 7:
                statusLabelRes = R.string.label_name_after_sale;
                break;
        }
    }

    /**(支付+待发货)||待收货||已收货||退款已完成 时 显示查看物流, 其余状态隐藏; 仅待收货时可点击*/
    private void updateWaybillVisibility(boolean isPaySuccess, int status) {
        // Status values outside those listed in both conditions (for example 8) leave visibility
        // and clickability as they were. Statuses 3, 4, 6 and 7 hide the row but keep the
        // clickability set earlier.
        if ((isPaySuccess && status == 0) || status == 1 || status == 2 || status == 5) {
            waybillLayout.setVisibility(View.VISIBLE);
        } else if ((!isPaySuccess && status == 0) || status == 3 || status == 4 || status == 6 || status == 7) {
            waybillLayout.setVisibility(View.GONE);
        }
        if ((isPaySuccess && status == 0) || status == 2 || status == 5) {
            waybillLayout.setClickable(false);
        } else if (status == 1) {
            waybillLayout.setClickable(true);
        }
    }

    /**更新退款按钮显示状态*/
    private void refreshRefundButtons() {
        // Refund flags are compared to 1 exactly; any other value hides the matching button.
        int is_refunding = refundInfo.getIs_refunding();
        int can_refunding = refundInfo.getCan_refunding();
        if (is_refunding == 1) {
            refundRecordButton.setVisibility(View.VISIBLE);
        } else {
            refundRecordButton.setVisibility(View.GONE);
        }
        if (can_refunding == 1) {
            requestRefundButton.setVisibility(View.VISIBLE);
        } else {
            requestRefundButton.setVisibility(View.GONE);
        }
    }

    /**
     * Color, background and enabled state are reset first, because the
     * deposit-paid-but-not-yet-payable branch turns the button gray and disables it, and a reload
     * must undo that. Example: unpaid, not a deposit order, countdownSeconds 37400 means "go pay"
     * with the formatted countdown; at 0 the button switches to browse mode and shows "ended".
     */
    private void updatePayButton(boolean isPaySuccess, boolean isAdvPayment, boolean isPayDeposit, boolean isCanPay) {
        payButton.setTextColor(getResources().getColor(R.color.tv_color_red));
        payButton.setBackgroundResource(R.drawable.new_red_background_btn);
        payButton.setEnabled(true);
        if (isPaySuccess) {
            payState = 1;
            payButton.setText("去逛一逛");
            payTimeoutLayout.setVisibility(View.GONE);
        } else if (!isPaySuccess && !isAdvPayment) {//未付款且不是定金预约单
            if (countdownSeconds > 0) {
                payState = 0;
                payButton.setText("去支付");
                payTimeoutLayout.setVisibility(View.VISIBLE);
                payTimeoutText.setText(JsonUtil.formatCountdown(countdownSeconds));
            } else {
                payState = 1;
                payButton.setText("去逛一逛");
                payTimeoutLayout.setVisibility(View.VISIBLE);
                payTimeoutText.setText("已结束");
            }
        } else if (!isPaySuccess && isAdvPayment) {
            if (isPayDeposit && isCanPay) {
                payState = 0;
                payButton.setText("支付尾款");
                payTimeoutLayout.setVisibility(View.GONE);
            } else if (isPayDeposit && !isCanPay) {
                // The button is disabled, yet payState stays 0; once the final payment opens, a
                // reload re-enables it and a click pays.
                payState = 0;
                payButton.setText("支付尾款");
                payButton.setTextColor(getResources().getColor(R.color.tv_color_gray));
                payButton.setBackgroundResource(R.drawable.btn_stroke_black_bg);
                payButton.setEnabled(false);
                payTimeoutLayout.setVisibility(View.GONE);
            } else if (!isPayDeposit) {
                if (countdownSeconds > 0) {
                    payState = 0;
                    payButton.setText("支付定金");
                    payTimeoutLayout.setVisibility(View.VISIBLE);
                    payTimeoutText.setText(JsonUtil.formatCountdown(countdownSeconds));
                } else {
                    payState = 1;
                    payButton.setText("去逛一逛");
                    payTimeoutLayout.setVisibility(View.VISIBLE);
                    payTimeoutText.setText("已结束");
                }
            }
        }
    }

    /**
     * Shows "delete" for unpaid status-0 orders (a normal order not yet paid, or a deposit order
     * without its deposit) and for statuses 3, 4 and 5. Status 1 shows "confirm receipt", which
     * the click handler sends as a received request. Any other case leaves the button hidden, as
     * updateStatusButtons set it.
     */
    private void updateCancelButton(boolean isPaySuccess, int status, boolean isAdvPayment, boolean isPayDeposit) {
        if ((status == 0 && ((!isPaySuccess && !isAdvPayment) || (isAdvPayment && !isPayDeposit))) || status == 3
                || status == 4 || status == 5) {
            canCancelOrder = true;
            cancelButton.setText("删除订单");
            cancelButton.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            canCancelOrder = false;
            cancelButton.setText("确认收货");
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**刷新订单页面时更新相关优惠只显示逻辑<br>
     * <p>
     * @param total 促销券总额
     * @param full_cut_free 满减券抵扣
     */
    private void updateCouponVisibility(String total, String full_cut_free) {
        // Both amounts must be numeric strings, or parseDouble throws. A null or a value of 0 or
        // less hides the row; for example "0.00" hides it and "5" shows "－ ￥5".
        if (total != null && Double.parseDouble(total) > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText("－ ￥" + couponBean.getTotal());
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        if (full_cut_free != null && Double.parseDouble(full_cut_free) > 0) {
            fullFreeLayout.setVisibility(View.VISIBLE);
            fullFreeText.setText("－ ￥" + orderInfo.getFull_cut_free());
        } else {
            fullFreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The toast text comes from msg.obj. The result intent carries the is_pay and status loaded
     * before payment, not values fetched again.
     */
    private void finishWithPaySuccess(Message msg) {

        ToastHelper.show(this, (String) msg.obj);
        intent = new Intent();
        intent.putExtra("is_pay", isPay);
        intent.putExtra("status", orderStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    /**
     * Replaces the stored order state with the reply's beans; msg.obj must be an OrderDetailBean.
     */
    private void onOrderDetailLoaded(Message msg) {
        OrderDetailBean orderDetail = (OrderDetailBean) msg.obj;
        orderInfo = orderDetail.getOrderInfoBean();
        orderSn = orderInfo.getOrder_sn();
        orderTotal = orderInfo.getTotal();
        isPay = orderInfo.getIs_pay();
        if (orderStatus == null) {
            orderStatus = orderInfo.getStatus();
        }

        if ("0".equals(orderInfo.getIs_pay())) {
            // Seconds left to pay: 24 hours after add_time minus the current time. For example,
            // add_time 1000 and now 50000 give 1000 + 86400 − 50000 = 37400 seconds. A zero or
            // negative result starts no thread.
            countdownSeconds = orderInfo.getAdd_time() + 60 * 60 * 24 - System.currentTimeMillis() / 1000;
            if (countdownSeconds > 0) {
                // The same thread object is kept across reloads; a new load only updates its
                // remaining seconds, and start is called only if the thread is not alive.
                if (countdownThread == null) {
                    LogUtil.debug("killTime", "创建倒计时子线程");
                    countdownThread = new OrderCountdownThread(this, countdownSeconds, payLoadingHelper);
                } else {
                    LogUtil.debug("killTime", "秒杀倒计时子线程未开启");
                    countdownThread.setRemainingSeconds(countdownSeconds);
                }

                if (!countdownThread.isAlive()) {
                    LogUtil.debug("killTime", "开启倒计时子线程");
                    countdownThread.start();
                }
            }
        }

        goodsList = orderDetail.getOrderGoodBeanList();
        // The goods list needs at least one item, because both branches read element 0.
        if (goodsList.size() > 1) {
            orderName = goodsList.get(0).getProduct_name() + "等商品";
        } else {
            orderName = goodsList.get(0).getProduct_name();
        }
        couponBean = orderDetail.getOrderCouponBean();
        goodsAdapter = new OrderGoodsAdapter(this, goodsList);
        refundInfo = orderDetail.getOrderRefundInfo();
    }

    /**
     * 订单操作（确认收货、删除订单）
     * @param payUrl 接口地址
     */
    private void postOrderAction(String payUrl) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("order_sn", orderInfo.getOrder_sn());
        HttpPostClient.getInstance().request("POST", payUrl, paramsMap, tag);
    }

    private void openLogistics() {
        intent = new Intent();
        intent.putExtra("order_sn", orderInfo.getOrder_sn());
        intent.setClass(this, OrderLogisticsActivity.class);
        startActivity(intent);
    }

    /**
     * 联系客服
     */
    private void contactService() {
        // Reuses the intent field, so any extras it already holds go along with cyc_value.
        intent.setClass(this, CustomerServicesCenterActivity.class);
        intent.putExtra("cyc_value", orderSn);
        startActivity(intent);
    }

    /**
     * Confirms deletion: logs the tracking event, then posts the delete request for the loaded
     * order.
     */
    private class DeleteOrderClickListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            EventTracker.trackEvent(OrderDetailActivity.this, R.string.eventid_sure_delete);
            //删除订单
            postOrderAction("c=i&a=delete");
        }
    }

    private class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            EventTracker.trackEvent(OrderDetailActivity.this, R.string.eventid_cancel_delete);
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 110 is the login request from gotoLogin and 11 is the refund request; both reload the
        // order on RESULT_OK, and a failed login only shows a toast.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                LogUtil.debug("orderlog", getResources().getString(R.string.login_success));
                requestOrderDetail();
            } else {
                showToast(R.string.error_reLogin);
            }
        } else if (11 == requestCode) {
            if (RESULT_OK == resultCode) {
                requestOrderDetail();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right:
                if (orderInfo != null) {
                    // Reuses the intent field, so any extras it already holds go along with the
                    // order number and supplier code.
                    intent.setClass(this, ReportSuggestActivity.class);
                    intent.putExtra("order_sn", orderInfo.getOrder_sn());
                    intent.putExtra("supplier_code", orderInfo.getSupplier_code());
                    startActivity(intent);
                }
                break;
            case R.id.btn_detail_cancel:
                if (orderInfo != null) {
                    // canCancelOrder decides what the shared button does: false posts
                    // confirm-receipt at once, true asks first with the delete dialog.
                    if (!canCancelOrder) {
                        // 确认收货
                        EventTracker.trackEvent(this, R.string.eventid_sure_Receiving);
                        postOrderAction("c=i&a=received");
                    } else {
                        showDeleteDialog();
                    }
                }
                break;
            case R.id.btn_detail_pay:
                // 待支付
                if (payState == 0) {
                    EventTracker.trackEvent(this, R.string.eventid_order_go_pay, R.string.label_name_order_detail);
                    payOrder();
                } else {
                    EventTracker.trackEvent(this, R.string.eventid_goago, statusLabelRes);
                    intent = new Intent(this, MainActivity.class);
                    // 订单结束去逛逛
                    intent.putExtra("from", 5);
                    startActivity(intent);
                }
                break;
            case R.id.ll_waybill_num:
                EventTracker.trackEvent(this, R.string.eventid_check_logistics, R.string.label_name_order_detail);
                openLogistics();
                break;
            case R.id.btn_call:
                EventTracker.trackEvent(this, R.string.eventid_contact_service);
                contactService();
                break;
            // 查看申请退款记录
            case R.id.btn_refund_recard:
                intent = new Intent(this, RefundRecordActivity.class);
                intent.putExtra("order_sn", orderSn);
                startActivity(intent);
                break;
            // 申请退款
            case R.id.btn_request_refund:
                intent = new Intent(this, OrderRefundActivity.class);
                intent.putExtra("order_sn", orderSn);
                startActivityForResult(intent, 11);
                break;
            default:
                break;
        }
    }

    private void payOrder() {
        // Only pay type "3", which builds a payment bean for PayManager, and type "101", which
        // fetches WeChat prepay data for reply code 1547, start a payment; other pay types do
        // nothing.
        String payId = orderInfo.getPay_type_id();
        if (TextUtils.equals(payId, "3")) {
            OrderBuyBean payBean = new OrderBuyBean();
            fillPayBean(payBean);
            PayManager.pay(this, payBean, payLoadingHelper);
        } else if (TextUtils.equals(payId, "101")) {
            // 微信支付
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("order_sn", orderSn);
            requestManager.request("GET", "c=buy&a=getWechatPrepayInfo", paramsMap, tag);
            prePayTotalText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the amount and trade number to charge. For a deposit order with no deposit paid, it
     * charges the deposit under the main order number. Once the deposit is paid, it charges the
     * final payment under its own order number. Other orders charge orderTotal under the main
     * number.
     */
    private void fillPayBean(OrderBuyBean payBean) {
        String total;
        String sn;
        if ("1".equals(orderInfo.getIs_adv_payment())) {
            if ("0".equals(orderInfo.getIs_pay_deposit())) {
                total = orderInfo.getPre_pay_total();
                sn = orderInfo.getOrder_sn();
            } else {
                total = orderInfo.getFinal_payment();
                sn = orderInfo.getFinal_payment_order_sn();
            }
        } else {
            total = orderTotal;
            sn = orderInfo.getOrder_sn();
        }
        payBean.setOrder_trade_no(sn);
        payBean.setTotal(total);
        payBean.setOrder_name(orderName);
    }

    @Override
    protected void onDestroy() {
        // Resets the static countdown to zero and passes that zero to the thread before dropping
        // it; this way the next screen starts from a fresh value, because the field is shared.
        super.onDestroy();
        if (isDestroying) {
            isDestroying = false;
        }
        countdownSeconds = 0;
        if (countdownThread != null) {
            countdownThread.setRemainingSeconds(countdownSeconds);
            countdownThread = null;
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * msg.obj must be the raw result string. Unlike the other success paths, this one puts the
     * result extras on the existing intent field instead of a new Intent.
     */
    final void handleAlipayResult(Message msg) {
        AlipayResult result = new AlipayResult((String) msg.obj);
        // resultStatus 为“9000”则代表支付成功
        result.parse();

        String resultStatus = result.getResultStatus();

        if (TextUtils.equals(resultStatus, "9000")) {
            ToastHelper.show(this, "支付成功");
            intent.putExtra("is_pay", isPay);
            intent.putExtra("status", orderStatus);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleWechatPay(Message msg) {
        // Without WeChat installed it only shows a message. Otherwise msg.obj must be a
        // WechatBean; it is handed to the payment helper, and the pay source is recorded as 3.
        if (!WechatPayHelper.isWechatInstalled()) {
            ToastHelper.show(this, getString(R.string.wechat_app_no_exist));
        } else {
            WechatBean bean = (WechatBean) msg.obj;
            WechatPayHelper.pay(bean);
            AppTools.setPaySource(3);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The bounds check makes clicks on positions outside the loaded list do nothing;
            // exceptions while opening the product page are caught and printed.
            if (goodsList != null && position >= 0 && position < goodsList.size()) {
                EventTracker.trackEvent(this, R.string.eventid_check_good_detail);
                EventTracker.trackEvent(this, R.string.eventid_good_detail, R.string.label_name_order_detail);
                Intent i = new Intent();
                i.setClass(this, GoodsDetailsActivity.class);
                i.putExtra("product_id", goodsList.get(position).getProduct_id());
                i.putExtra("isSeckill", false);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
