/*
 * Shows one order's details and drives its actions: pay, delete, confirm receipt, refund,
 * logistics, support and copying the order number. initData reads the order number and presale
 * flag from the launch Intent, and requestOrderDetail asks for the order. A what=2 Message
 * arriving in onEventMainThread is unpacked by fillOrderData into shared fields (orderInfo,
 * goodsList, couponBean, refundInfo). computeOrderStatus then folds the server status and payment
 * flags into one display state, which updateOrderStatusUi renders. That render also sets
 * payButtonType and isDeleteAction, which OnClick reads to choose what the two bottom buttons do.
 * Alipay results come back on payHandler as what=300 messages and WeChat results as extras of a
 * new Intent; on success both open the pay-finish page and report the order.
 */
package com.sellavan.app.activity.user.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.cart.PayFinishActivity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.user.OrderLogisticsActivity;
import com.sellavan.app.activity.user.OrderRefundActivity;
import com.sellavan.app.activity.user.RefundRecordActivity;
import com.sellavan.app.activity.user.complain.ReportSuggestActivity;
import com.sellavan.app.activity.user.customer.CustomerServicesCenterActivity;
import com.sellavan.app.adapter.order.OrderGoodsAdapter;
import com.sellavan.app.bean.order.OrderCouponBean;
import com.sellavan.app.bean.order.OrderDetailBean;
import com.sellavan.app.bean.order.OrderGoodBean;
import com.sellavan.app.bean.order.OrderInfoBean;
import com.sellavan.app.bean.order.OrderRefundInfo;
import com.sellavan.app.bean.order.WechatBean;
import com.sellavan.app.pay.PayResult;
import com.sellavan.app.pay.PayUtils;
import com.sellavan.app.net.order.OrderApiClient;
import com.sellavan.app.net.order.ApiPoster;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.mytextview.CountDownTextView;
import com.sellavan.app.util.DateUtil;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.InputValidator;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.StringUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.app.util.dialog.DialogUtils;
import com.sellavan.app.wxapi.WechatUtils;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    // UI reference
    ListView listView;
    /**
     * Filled from orderInfo in fillOrderViews; btn_logistics1 to btn_logistics3 form the logistics
     * row whose label, waybill and status texts setLogisticsRow and the refund state rewrite.
     */
    TextView tv_detail_consignee, tv_detail_phone, tv_detail_address, tv_detail_order_sn, tv_detail_order_pay_type,
            tv_detail_remark, tv_detail_total, tv_add_time, tv_detail_freight, tv_title,
            tv_good_total, btn_logistics2, btn_logistics3, btn_logistics1,
            tv_order_coupon, tv_order_full_free;

    /**
     * btn_detail_pay and btn_detail_cancel each serve two roles, chosen by payButtonType and
     * isDeleteAction.
     */
    TextView btn_detail_pay, btn_detail_cancel, btn_call, btn_request_refund, btn_refund_recard, tvOrderRedbag;
    /**
     * Shows the payment countdown; it is paused in onPause and restarted from the order's expire
     * time in onResume.
     */
    CountDownTextView tvPayTimeOut;
    /**
     * menu_bottom is hidden by setupViews and shown again by fillOrderViews, so no order actions
     * appear before the order has loaded.
     */
    RelativeLayout menu_bottom, ll_waybill_num, rl_order_coupon, rl_order_full_free, rlOrderRedbag;

    /**
     * Holds the top-right complaint entry; updateOrderStatusUi hides it for states 1, 7, 10, 11
     * and 12.
     */
    LinearLayout rightBtn;

    /**
     * Divider above the expiry reason; it is shown together with orderExpiryReasonTv only for
     * states 10, 11 and 12.
     */
    View lineOrderExpiryReason;

    TextView orderExpiryReasonTv;

    /**
     * Divider under the logistics row; setLogisticsRow gives it the row's own visibility.
     */
    View lineOrderWaybill;

    /**
     * Row that holds tvPayTimeOut; its visibility after updateOrderStatusUi decides whether
     * updatePayCountdown starts the timer.
     */
    LinearLayout ll_pay_time;

    // status
    private boolean isCountingDown = false;// 时间是否倒计时

    // adapter and data
    private OrderInfoBean orderInfo = new OrderInfoBean(); // 订单信息
    /**
     * Replaced by fillOrderData; read by onItemClick for navigation and by reportPaymentSuccess
     * for the per-item analytics lines.
     */
    private List<OrderGoodBean> goodsList = new ArrayList<>();// 订单商品信息
    private OrderCouponBean couponBean = new OrderCouponBean(); // 优惠券信息
    /**
     * Its is_refunding and can_refunding flags decide the two refund buttons in
     * updateRefundButtons.
     */
    private OrderRefundInfo refundInfo = new OrderRefundInfo();// 售后信息
    /**
     * Rebuilt on each detail load and attached to listView in fillOrderViews.
     */
    private OrderGoodsAdapter goodsAdapter;
    /**
     * Taken from the launch Intent and used only by setupViews to inflate the price stub early;
     * after a load, the server's is_adv_payment flag decides the presale rendering.
     */
    boolean isPresell = false;//是否是预售订单

    /**
     * Starts as the launch extra and is overwritten with the loaded order's number in
     * fillOrderData, so later requests use the server's value.
     */
    private String orderSn; // 订单号
    /**
     * tradeNo and payTotal are copied from the loaded order and feed the analytics Order built in
     * reportPaymentSuccess.
     */
    private String tradeNo; // 支付单号
    private String payTotal; // 支付总金额
    private int payButtonType = 0;// 按钮类型（标识按钮点击事件，0：去支付  1：去逛一逛）
    private boolean isDeleteAction = true;// 标识取消按钮（true:删除订单，false:确认收货）
    /**
     * Starts as the launch Intent and is replaced or reused by the navigation and finish methods.
     */
    private Intent pageIntent;
    private ClipboardManager clipboardManager;
    /**
     * Passed to PayUtils.startPay so that the Alipay result comes back to this activity.
     */
    private MessageHandler payHandler;

    private ClipboardManager copyClipboard; // 剪贴板
    private ToastHelper<OrderDetailActivity> toastHelper;//吐司

    ViewStub presellPriceViewStub;
    //预售订单 价格view
    private PreSellPriceView presellPriceView; // 预售价格 view
    private PreSellDeliveryTimeView presellDeliveryTimeView;//预售发货时间
    ViewStub presellDeliveryTimeViewStub;//预售发货时间 view
    private String isPay; // 是否支付（1：已支付 0：未支付）
    /**
     * Filled from the launch extra, or from the loaded order only while it is still null, and
     * returned to the caller in the finish results.
     */
    private String orderStatus = null; // 状态
    /**
     * Analytics label chosen per display state in updateOrderStatusUi; OnClick uses it when the
     * pay button is in browse mode.
     */
    private int eventLabelRes;

    private OrderApiClient apiClient; // 当前页的网络请求

    /**
     * Holds the activity through a WeakReference, so a late payment callback does nothing once the
     * activity has been collected; only what=300 is acted on.
     */
    static class MessageHandler extends Handler {
        WeakReference<OrderDetailActivity> activityRef;

        MessageHandler(OrderDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 300 is the code on which a message is treated as the Alipay result; other codes are
            // ignored.
            if (msg.what == 300) {
                activity.handleAlipayResult(msg);
            }
        }
    }

    /**
     * Holder for the presale price block inflated from presellPriceViewStub; ButterKnife.bind
     * fills its four fields through the binding class.
     */
    static class PreSellPriceView {
        TextView tvPrePayTotal;
        TextView tvPrePayStatus;
        TextView tvFinalPayTotal;
        TextView tvFinalPayStatus;

        public PreSellPriceView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the presale delivery-time line, inflated lazily by ensurePresellDeliveryTimeView.
     */
    static class PreSellDeliveryTimeView {
        TextView presellDeliveryTimeTv;

        public PreSellDeliveryTimeView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // ui operate (listener)
    public void OnClick(View view) {
        // Dispatches bottom-bar and row clicks by view id; the pay and cancel buttons branch on
        // the modes last set by setPayButton and setCancelButton.
        switch (view.getId()) {
            case R.id.ll_waybill_num:// 物流跟踪
                EventTracker.trackEvent(this, R.string.eventid_check_logistics, R.string.label_name_order_detail);
                openLogistics();
                break;
            case R.id.btn_detail_pay: // 支付 或  去逛逛
                // payButtonType 0 requests payment parameters; 1 opens the home screen with
                // from=5.
                if (payButtonType == 0) {
                    EventTracker.trackEvent(this, R.string.eventid_order_go_pay, R.string.label_name_order_detail);
                    payOrder(); // 去支付
                } else {
                    EventTracker.trackEvent(this, R.string.eventid_goago, eventLabelRes);
                    // 首页
                    pageIntent = new Intent(this, MainActivity.class);
                    pageIntent.putExtra("from", 5);
                    startActivity(pageIntent);
                }
                break;
            case R.id.btn_detail_cancel: // 删除订单 或  确认收货
                if (orderInfo != null) {
                    // For example, after state 3, setCancelButton(false, ...) has made this a
                    // confirm-receipt button; in every other state the button deletes the order.
                    if (isDeleteAction) {
                        confirmDeleteOrder(); // 删除订单
                    } else {
                        confirmReceipt(); // 确认收货
                    }
                }
                break;
            case R.id.btn_call: // 联系客服
                // Tracked without a page label, unlike the other events here.
                EventTracker.trackEvent(this, R.string.eventid_contact_service);
                openCustomerService(); // 打开客服中心
                break;
            case R.id.top_right: // 投诉与建议
                if (orderInfo != null) {
                    pageIntent.setClass(this, ReportSuggestActivity.class);
                    pageIntent.putExtra("order_sn", orderInfo.getOrder_sn());
                    pageIntent.putExtra("supplier_code", orderInfo.getSupplier_code());
                    startActivity(pageIntent);
                }
                break;
            case R.id.btn_request_refund: // 申请退款
                pageIntent = new Intent(this, OrderRefundActivity.class);
                pageIntent.putExtra("order_sn", orderSn);
                // Request code 11 makes onActivityResult reload the order when the refund screen
                // returns RESULT_OK.
                startActivityForResult(pageIntent, 11);
                break;
            case R.id.btn_refund_recard: // 退款记录
                pageIntent = new Intent(this, RefundRecordActivity.class);
                pageIntent.putExtra("order_sn", orderSn);
                startActivity(pageIntent);
                break;
            case R.id.copy_tv:// 订单号复制
                // 复制操作
                if (copyClipboard == null) {
                    // The clipboard service is fetched on the first copy and reused afterwards.
                    copyClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                }
                if (orderInfo != null) {
                    copyClipboard.setPrimaryClip(ClipData.newPlainText("order_sn", orderInfo.getOrder_sn()));
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    // ui operate (listener)
    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the login started by gotoLogin: success reloads the order, while any other result
        // only shows the re-login error.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                LogUtil.d("lihua", getResources().getString(R.string.login_success));
                requestOrderDetail();
            } else {
                toastHelper.show(R.string.error_reLogin);
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                requestOrderDetail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (this.clipboardManager != null) {
            this.clipboardManager = null;
        }
        super.onDestroy();
        PageTracker.release("OrderDetailActivity");
    }

    public void onEventMainThread(Message msg) {
        // Routes incoming Messages by their what code; several codes share one handler, and codes
        // not listed here are ignored.
        switch (msg.what) {
            case 3:
                finishWithMessage(msg);
                break;
            case 0: // 无相关信息
                showNoInfoToast();
                break;
            case 2: // 订单详情获取成功
                handleOrderDetailMessage(msg);
                break;
            case 1548:
            case 1549:
            case 1562:
            case 1563:
                // For these codes obj is cast to a String and shown as a toast; a null obj shows
                // nothing.
                Object obj = msg.obj;
                if (obj != null) {
                    String str = (String) obj;
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
                }
                break;
            case 6: // 订单操作成功
                finishWithSuccess();
                break;
            case 10:
            case 400:
                showErrorMessage(msg);
                break;
            case 12: // 登录过期
                gotoLogin();
                break;
            case 1546:
            case 1560: // 获取支付失败信息失败 -_-!
                Toast.makeText(this, "获取支付失败信息失败 -_-!", Toast.LENGTH_SHORT).show();
                break;
            case 1561: // 支付宝
                handleAuthMessage(msg);
                break;
            case 1547: // 微信支付
                handleWechatPrepay(msg);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check ignores clicks whose position falls outside goodsList; the try block
        // means a failing analytics or navigation call is only logged.
        try {
            // 商品详情
            if (goodsList != null && position >= 0 && position < goodsList.size()) {
                EventTracker.trackEvent(this, R.string.eventid_check_good_detail);
                Map<String, Object> map = new HashMap<>();
                map.put(getString(R.string.key_name_good_productId), goodsList.get(position).getProduct_id());
                EventTracker.trackEvent(this, R.string.eventid_good_detail, R.string.label_name_order_detail, map);
                Intent intent = new Intent();
                intent.setClass(this, GoodsDetailsActivity.class);
                intent.putExtra("product_id", goodsList.get(position).getProduct_id());
                intent.putExtra("isSeckill", false);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that handleWechatPayResult, which reads getIntent, sees the
        // extras of this newly delivered Intent rather than the launch Intent.
        setIntent(intent);
        handleWechatPayResult();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the timer while the page is not in front; onResume recomputes the remaining time
        // from expire_time instead of resuming the old count.
        if (tvPayTimeOut != null) {
            tvPayTimeOut.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only if updatePayCountdown last found the pay-time row visible.
        if (tvPayTimeOut != null && isCountingDown) {
            updateCountdown(true);
        }
    }

    // 页面Request data (http)
    @Override
    protected void requestData() {
        // Each data request simply reloads the order detail.
        requestOrderDetail();
    }

    // 页面初始化（私有参数）
    @Override
    protected void initData() {
        toastHelper = new ToastHelper<>(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        payHandler = new MessageHandler(this);
        // Keeps the launch Intent in pageIntent, so navigations that only call setClass on it
        // carry its extras along.
        pageIntent = getIntent();
        orderSn = pageIntent.getStringExtra(EXTRA_ORDER_SN);// 订单编号
        // The hasExtra guards keep the defaults (false and null) when the caller used
        // createOrderIntent, which sets only the order number.
        if (pageIntent.hasExtra(EXTRA_ORDER_PRESELL)) {
            isPresell = pageIntent.getBooleanExtra(EXTRA_ORDER_PRESELL, false);
        }
        if (pageIntent.hasExtra(EXTRA_ORDER_STATUS)) {
            orderStatus = pageIntent.getStringExtra(EXTRA_ORDER_STATUS);
        }
        apiClient = OrderApiClient.getInstance();
    }

    // 页面初始化（UI参数，库方法）
    @Override
    protected void setupViews() {
        // Relies on initData having already set isPresell; the stub is inflated once and the
        // holder kept.
        if (isPresell) {
            ensurePresellPriceView();
        }
        listView.setFocusable(false);// 防止订单list获取焦点
        menu_bottom.setVisibility(View.GONE);// 隐藏操作框
    }

    /**
     * INVISIBLE rather than GONE keeps the entry's space in the layout.
     */
    private void setRightBtnVisible(boolean b) {
        if (b) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.INVISIBLE);
        }
    }


    // ****************************************************************逻辑(请求数据)****************************************************************

    /**
     * 订单信息("GET")
     */
    private void requestOrderDetail() {
        Map<String, String> map = new HashMap<>();
        // orderSn comes from the field, so after a load it is the server's order number; ver is
        // sent as a fixed string.
        map.put("order_sn", orderSn);
        map.put("ver", "20.0");
        apiClient.request("GET", "c=i&a=getOrder", map, "OrderDetailActivity");
    }

    /**
     * 订单操作("POST")
     */
    private void postOrderAction(String action) {
        Map<String, String> map = new HashMap<>();
        // Uses the order number from the last loaded orderInfo, not the orderSn field.
        map.put("order_sn", orderInfo.getOrder_sn());
        // Uses a different client from the GET requests but the same page tag.
        ApiPoster.getInstance().request("POST", action, map, "OrderDetailActivity");
    }

    /**
     * 查看物流
     */
    private void openLogistics() {
        pageIntent = new Intent();
        // Reads orderInfo, so it needs a completed load; the logistics row is clickable only in
        // state 3.
        pageIntent.putExtra("order_sn", orderInfo.getOrder_sn());
        pageIntent.setClass(this, OrderLogisticsActivity.class);
        startActivity(pageIntent);
    }

    /**
     * 获取支付参数
     */
    private void payOrder() {
        String pay_type_id = orderInfo.getPay_type_id();
        Map<String, String> map = new HashMap<>();
        map.put("order_sn", orderSn);
        // Only pay type ids "3" and "101" send a request; any other id, or a null one, does
        // nothing.
        if (TextUtils.equals(pay_type_id, "3")) {
            // 支付宝支付
            apiClient.request("GET", "c=buy&a=getAlipaySign", map, "OrderDetailActivity");
        } else if (TextUtils.equals(pay_type_id, "101")) {
            // 获取微信支付参数
            apiClient.request("GET", "c=buy&a=getWechatPrepayInfo2", map, "OrderDetailActivity");
        }
    }

    // ****************************************************************私有方法****************************************************************

    /**
     * 支付剩余时间可见时开始倒计时，否则停止
     */
    private void updatePayCountdown() {
        // Decides from ll_pay_time's visibility, which updateOrderStatusUi sets to VISIBLE only
        // for states 1 and 7, so it must run after that switch.
        if (ll_pay_time != null && ll_pay_time.getVisibility() == View.VISIBLE) {
            isCountingDown = true;
            tvPayTimeOut.setTimeCallBack(new CountDownTextView.TimeCallBack() {
                @Override
                public void onTimeChanged(long remaining) {
                    // At zero the pay button switches to browse mode; the order itself is not
                    // reloaded.
                    if (remaining == 0L) {
                        tvPayTimeOut.setText("交易已结束");
                        setPayButton(true, "去逛一逛", true);
                    }
                }
            });
            updateCountdown(true);
        } else {
            isCountingDown = false;
            // Clears the callback so that a stopped timer can no longer flip the button.
            tvPayTimeOut.setTimeCallBack(null);
            updateCountdown(false);
        }
    }

    /**
     * 完成(订单操作成功)
     */
    private void finishWithSuccess() {
        // Shared ending for what=6: returns is_pay and status to the caller with RESULT_OK and
        // closes the page.
        ToastHelper.show(this, "确认收货成功");
        pageIntent = new Intent();
        pageIntent.putExtra("is_pay", isPay);
        pageIntent.putExtra("status", orderStatus);
        setResult(RESULT_OK, pageIntent);
        finish();
    }

    /**
     * 完成(提示返回信息后关闭)
     */
    private void finishWithMessage(Message msg) {
        // obj is cast to a String for the toast; the result Intent is built the same way as in
        // finishWithSuccess.
        ToastHelper.show(this, (String) msg.obj);
        pageIntent = new Intent();
        pageIntent.putExtra("is_pay", isPay);
        pageIntent.putExtra("status", orderStatus);
        setResult(RESULT_OK, pageIntent);
        finish();
    }

    /**
     * 错误信息弹出
     */
    private void showErrorMessage(Message msg) {
        toastHelper.show((String) msg.obj);
    }

    /**
     * 登录过期，跳转登录
     */
    private void gotoLogin() {
        toastHelper.show(R.string.error_login_exp);
        pageIntent.putExtra("from", 1);
        pageIntent.setClass(this, LoginActivity.class);
        // Code 110 lets onActivityResult reload the order after a successful login.
        startActivityForResult(pageIntent, 110);
    }

    /**
     * 订单详情获取成功
     */
    private void handleOrderDetailMessage(Message msg) {
        // fillOrderData must run first, because computeOrderStatus and updateOrderStatusUi both
        // read the orderInfo it replaces.
        fillOrderData(msg);
        updateOrderStatusUi(computeOrderStatus(orderInfo), "1".equals(orderInfo.getIs_adv_payment()));
    }

    /**
     * 显示支付完成页面
     */
    private void openPayFinish() {
        Intent intent = new Intent(this, PayFinishActivity.class);
        intent.putExtra("trade_no", orderSn);
        startActivity(intent);
    }

    /**
     * 支付宝支付结果
     */
    private void handleAlipayResult(Message msg) {
        // obj holds the raw result string handed back through payHandler; the "9000" branch shows
        // success and opens the finish page, "8000" shows a pending message, and anything else
        // shows failure.
        PayResult payResult = new PayResult((String) msg.obj);
        payResult.parse();
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastHelper.show(this, "支付成功");
            openPayFinish();
            reportPaymentSuccess("Alipay");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上报支付信息
     */
    private void reportPaymentSuccess(String paymentMethod) {
        // The (int) cast drops the fraction of each parsed amount, so a payTotal of 12.80 is
        // reported as 12; each item id is product_id and sku_id joined by a hyphen.
        Order order = Order.createOrder(tradeNo, (int) StringUtil.toDouble(payTotal), "CNY");
        for (OrderGoodBean orderGoodBean : goodsList) {
            order.addItem(orderGoodBean.getProduct_id() + "-" + orderGoodBean.getSku_id(), null, orderGoodBean.getProduct_name(), (int) StringUtil.toDouble(orderGoodBean.getUnit_price()), (int) StringUtil.toDouble(orderGoodBean.getNums()));
        }
        // The user id is read from stored preferences under userInfo.
        TCAgent.onOrderPaySucc(UserPrefs.getString("userInfo", "user_id"), paymentMethod, order);
    }

    /**
     * 用获取到的支付宝签名调起支付
     */
    private void handleAuthMessage(Message msg) {
        // payHandler later receives the result as a what=300 message for handleAlipayResult.
        PayUtils.startPay(this, (String) msg.obj, payHandler);
    }

    /**
     * 获取微信支付参数并执行支付
     */
    private void handleWechatPrepay(Message msg) {
        // If WeChat is not installed, only a toast is shown; otherwise the WechatBean in obj is
        // sent to WeChat and tracking step 3 is recorded.
        boolean wxInstalled = WechatUtils.isInstalled();
        if (!wxInstalled) {
            ToastHelper.show(this, getString(R.string.wechat_app_no_exist));
        } else {
            WechatUtils.sendPay((WechatBean) msg.obj);
            PageTracker.trackStep(3);
        }
    }

    /**
     * Renders one display state from computeOrderStatus. Shared rows (expiry reason, pay time,
     * delivery time) are reset first, so a reload that changes the state leaves nothing behind.
     * The switch then sets the buttons and rows for each state. updatePayCountdown runs last
     * because it reads the pay-time visibility chosen here.
     */
    private void updateOrderStatusUi(int status, boolean isAdvPayment) {
        fillOrderViews();
        updateRefundButtons();
        // States 1, 7, 10, 11 and 12 hide the complaint entry; every other state shows it.
        if (status == 10 || status == 11 || status == 12 || status == 1 || status == 7) {
            setRightBtnVisible(false);
        } else {
            setRightBtnVisible(true);
        }
        if (isAdvPayment) {
            // Has an effect only if the price view was inflated, which setupViews does when the
            // launch Intent flagged the order as presale.
            updatePresellStatus(status);
        }
        lineOrderExpiryReason.setVisibility(View.GONE);
        orderExpiryReasonTv.setVisibility(View.GONE);
        ll_pay_time.setVisibility(View.GONE);// 支付剩余时间
        // The delivery-time view exists only after an earlier presale render; it is hidden here
        // and re-shown by the states that need it.
        if (presellDeliveryTimeView != null) {
            if (presellDeliveryTimeView.presellDeliveryTimeTv.getVisibility() == View.VISIBLE) {
                presellDeliveryTimeView.presellDeliveryTimeTv.setVisibility(View.GONE);
            }
        }
        switch (status) {
            case 1:// 待支付
            case 7://该状态用于 预售订单 支付定金
            case 8://该状态用于 预售订单 支付尾款未到时间
            case 9://该状态用于 预售订单 支付尾款
                eventLabelRes = R.string.label_name_obligation;
                String payBtnText;
                boolean payEnabled;
                // State 7 pays the deposit with a countdown and a delete button. States 8 and 9
                // pay the balance with the delete button hidden, and in state 8 the pay button
                // stays disabled until the balance window opens. State 1 is a plain payment with a
                // countdown.
                if (status == 7) {
                    //支付定金
                    ll_pay_time.setVisibility(View.VISIBLE);// 支付剩余时间
                    payBtnText = "支付定金";
                    payEnabled = true;
                    setCancelButton(true, View.VISIBLE);
                } else if (status == 8 || status == 9) {
                    //支付尾款
                    if (status == 9) {
                        payEnabled = true;
                    } else {
                        payEnabled = false;
                    }
                    payBtnText = "支付尾款";
                    setCancelButton(true, View.GONE);
                } else {
                    ll_pay_time.setVisibility(View.VISIBLE);// 支付剩余时间
                    payBtnText = "去支付";
                    payEnabled = true;
                    setCancelButton(true, View.VISIBLE);
                }
                setPayButton(false, payBtnText, payEnabled);
                setLogisticsRow(View.GONE, false, "订单未发货", "", View.VISIBLE, View.GONE);
                // In presale shipping text, payed_type 1 shows a day count after the balance is
                // paid; any other value shows delivery_time, held in epoch seconds, formatted as a
                // date.
                if (isAdvPayment) {
                    ensurePresellDeliveryTimeView();
                    presellDeliveryTimeView.presellDeliveryTimeTv.setVisibility(View.VISIBLE);
                    if (orderInfo.getPayed_type() == 1) {
                        presellDeliveryTimeView.presellDeliveryTimeTv.setText("发货时间:付尾款后" + orderInfo.getFinal_payment_day() + "天内发货");
                    } else {
                        String deliveryTime = DateUtil.format(orderInfo.getDelivery_time() * 1000L, "yyyy.MM.dd");
                        presellDeliveryTimeView.presellDeliveryTimeTv.setText(deliveryTime + "后按订单顺序发货");
                    }
                }
                break;
            case 2:// 待发货
                eventLabelRes = R.string.label_name_no_goods_deliver;
                setPayButton(true, "去逛一逛", true);
                setCancelButton(true, View.GONE);
                setLogisticsRow(View.VISIBLE, false, "订单未发货", "", View.VISIBLE, View.GONE);
                // Also shown for non-presale orders whose is_has_package is 2.
                if (isAdvPayment || orderInfo.getIs_has_package() == 2) {
                    ensurePresellDeliveryTimeView();
                    presellDeliveryTimeView.presellDeliveryTimeTv.setVisibility(View.VISIBLE);
                    String deliveryTime = DateUtil.format(orderInfo.getDelivery_time() * 1000L, "yyyy.MM.dd");
                    presellDeliveryTimeView.presellDeliveryTimeTv.setText(deliveryTime + "后按订单顺序发货");
                }
                break;
            case 3:// 待收货
                eventLabelRes = R.string.label_name_no_goods_receive;
                // 可以确认收货,可以查看物流
                setPayButton(true, "去逛一逛", true);
                // Confirm-receipt mode; the logistics row becomes clickable and shows the waybill
                // number.
                setCancelButton(false, View.VISIBLE);
                setLogisticsRow(View.VISIBLE, true, orderInfo.getTransport_no(), "查看物流", View.VISIBLE, View.VISIBLE);
                break;
            case 4:// 已完成
                eventLabelRes = R.string.label_name_finish;
                setPayButton(true, "去逛一逛", true);
                setCancelButton(false, View.GONE);
                // The status text 已收货 also makes setLogisticsRow remove the row's compound
                // drawables.
                setLogisticsRow(View.VISIBLE, false, orderInfo.getTransport_no(), "已收货", View.VISIBLE, View.VISIBLE);
                break;
            case 10:// 预售订单，未支付尾款，且超时
            case 11:// 预售订单，未支付定金，且超时
            case 5:// 已取消
            case 12:// 待支付，且已超时
                // The three timeout states and the cancelled state share the delete-order layout
                // and differ only in the expiry reason.
                eventLabelRes = R.string.label_name_finish;
                // 可以删除订单
                setPayButton(true, "去逛一逛", true);
                setCancelButton(true, View.VISIBLE);
                setLogisticsRow(View.GONE, false, "订单未发货", "", View.VISIBLE, View.GONE);
                // Cancelled (5) shows no reason; the timeout states say which payment lapsed.
                if (status != 5) {
                    lineOrderExpiryReason.setVisibility(View.VISIBLE);
                    orderExpiryReasonTv.setVisibility(View.VISIBLE);
                    String orderExpiryReason;
                    if (status == 10) {
                        orderExpiryReason = "预售订单，超时未支付尾款，订单已失效";
                    } else if (status == 11) {
                        orderExpiryReason = "预售订单，超时未支付定金，订单已失效";
                    } else {
                        orderExpiryReason = "超时未支付，订单已失效";
                    }
                    orderExpiryReasonTv.setText(orderExpiryReason);
                }
                break;
            case 6:// 退款已完成
                eventLabelRes = R.string.label_name_after_sale_and_refund;
                setPayButton(true, "去逛一逛", true);
                setCancelButton(false, View.GONE);
                // Relabels the logistics row header for the refund state.
                btn_logistics1.setText("退款状态：");
                setLogisticsRow(View.VISIBLE, false, "退款已完成", "", View.VISIBLE, View.GONE);
                break;
        }
        // Must come after the switch, since it reads the ll_pay_time visibility set above.
        updatePayCountdown();
    }

    /**
     * 填充View
     */
    private void fillOrderViews() {
        // Copies orderInfo into the text views and attaches the rebuilt adapter.
        tv_title.setText("订单详情");// 标题
        tv_detail_order_sn.setText(orderInfo.getOrder_sn());// 订单编号
        tv_detail_order_pay_type.setText(orderInfo.getPay_type_name());// 订单支付方式
        tv_detail_consignee.setText(orderInfo.getBuyer());// 收货人
        tv_detail_phone.setText(orderInfo.getPhone());// 手机号
        tv_detail_address.setText(orderInfo.getAddress());// 地址
        tv_detail_remark.setText(orderInfo.getRemark());// 订单备注

        // Coupon, full-cut and wallet discounts each get a row that is shown only for a positive
        // amount.
        updateDiscountRows(couponBean.getTotal(), orderInfo.getFull_cut_free(), orderInfo.getWallet_pay());

        tv_good_total.setText("￥" + orderInfo.getOrder_total());// 商品总额
        tv_detail_freight.setText("＋ ￥" + orderInfo.getFreight());// 运费
        tv_detail_total.setText("￥" + orderInfo.getTotal());// 实际支付
        // add_time is in seconds, so it is multiplied by 1000 for the millisecond formatter.
        tv_add_time.setText(DateUtil.format(orderInfo.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));// 下单时间
        listView.setAdapter(goodsAdapter);// 商品数据加载
        listView.setOnItemClickListener(this);//点击事件

        // Reveals the bottom bar that setupViews hid; ll_pay_time is hidden again here and
        // reopened per state.
        menu_bottom.setVisibility(View.VISIBLE); // 显示底部菜单
        ll_pay_time.setVisibility(View.GONE);// 支付剩余时间
    }

    /**
     * Each flag must equal 1 to show its button: is_refunding shows the refund record and
     * can_refunding the refund request.
     */
    private void updateRefundButtons() {
        int isRefunding = refundInfo.getIs_refunding();
        int canRefunding = refundInfo.getCan_refunding();
        if (isRefunding == 1) {
            btn_refund_recard.setVisibility(View.VISIBLE);
        } else {
            btn_refund_recard.setVisibility(View.GONE);
        }
        if (canRefunding == 1) {
            btn_request_refund.setVisibility(View.VISIBLE);
        } else {
            btn_request_refund.setVisibility(View.GONE);
        }
    }

    /**
     * Extra keys shared by createIntent, createOrderIntent and initData.
     */
    private static final String EXTRA_ORDER_SN = "EXTRA_ORDER_SN";
    private static final String EXTRA_ORDER_STATUS = "EXTRA_ORDER_STATUS";
    public final static String EXTRA_ORDER_PRESELL = "EXTRA_ORDER_PRESELL";

    /**
     * orderStatus may be null, in which case fillOrderData takes the status from the loaded order.
     */
    public static Intent createIntent(Context context, String order_sn, String orderStatus, boolean isPresell) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, order_sn);
        intent.putExtra(EXTRA_ORDER_STATUS, orderStatus);
        intent.putExtra(EXTRA_ORDER_PRESELL, isPresell);
        return intent;
    }

    /**
     * Fills the presale price block. The first two characters of each amount text are colored
     * black over red text, so "定金￥30" shows 定金 in black and ￥30 in red. The deposit and balance
     * status lines are then chosen for states 7 to 11, and every other state shows both as paid.
     */
    private void updatePresellStatus(int status) {
        if (presellPriceView == null) {
            return;
        }
        //预售价格
        String orderPrePayTotal = "定金￥" + orderInfo.getPre_pay_total();
        Spannable orderPrePayTotalSpan = new SpannableString(orderPrePayTotal);
        orderPrePayTotalSpan.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.tv_color_black)), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        presellPriceView.tvPrePayTotal.setTextColor(this.getResources().getColor(R.color.tv_color_red));
        presellPriceView.tvPrePayTotal.setText(orderPrePayTotalSpan);

        String orderFinalPayTotal = "尾款￥" + orderInfo.getFinal_payment();
        Spannable orderFinalPayTotalSpan = new SpannableString(orderFinalPayTotal);
        orderFinalPayTotalSpan.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.tv_color_black)), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        presellPriceView.tvFinalPayTotal.setTextColor(this.getResources().getColor(R.color.tv_color_red));
        presellPriceView.tvFinalPayTotal.setText(orderFinalPayTotalSpan);
        //支付时间,支付状态
        if (status == 7) {
            //待支付 定金
            String prePayStatus = "等待支付";
            presellPriceView.tvPrePayStatus.setText(prePayStatus);
            presellPriceView.tvPrePayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gold));

            // Deposit pending: payed_type 0 shows the balance start time, payed_type 1 shows a day
            // count after the deposit, and any other value leaves the earlier text in place.
            if (orderInfo.getPayed_type() == 0) {
                String finalPayStatus = DateUtil.format(orderInfo.getFinal_pay_start_time() * 1000L, "yyyy-MM-dd HH:mm:ss");
                finalPayStatus = finalPayStatus + "开始";
                presellPriceView.tvFinalPayStatus.setText(finalPayStatus);
            } else if (orderInfo.getPayed_type() == 1) {
                String finalPayStatus = "最迟付定金后" + orderInfo.getPayed_day() + "\n天支付尾款";
                presellPriceView.tvFinalPayStatus.setText(finalPayStatus);
            }
            presellPriceView.tvFinalPayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gray));
        } else if (status == 8) {
            //支付尾款 待支付尾款
            String prePayStatus = "已支付";
            presellPriceView.tvPrePayStatus.setText(prePayStatus);
            presellPriceView.tvPrePayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gray));

            String finalPayStatus = DateUtil.format(orderInfo.getFinal_pay_start_time() * 1000L, "yyyy-MM-dd HH:mm:ss");
            finalPayStatus = finalPayStatus + "开始";
            presellPriceView.tvFinalPayStatus.setText(finalPayStatus);
            presellPriceView.tvFinalPayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gray));
        } else if (status == 9) {
            //支付尾款
            String prePayStatus = "已支付";
            presellPriceView.tvPrePayStatus.setText(prePayStatus);
            presellPriceView.tvPrePayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gray));

            // State 9 shows the balance deadline instead of its start time.
            String finalPayStatus = DateUtil.format(orderInfo.getFinal_pay_end_time() * 1000L, "yyyy-MM-dd HH:mm:ss");
            finalPayStatus = finalPayStatus + "截止";
            presellPriceView.tvFinalPayStatus.setText(finalPayStatus);
            presellPriceView.tvFinalPayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gold));
        } else if (status == 10 || status == 11) {
            //超时
            String prePayStatus;
            // State 10 lapsed after the deposit was paid, state 11 before it was paid.
            if (status == 10) {
                prePayStatus = "已支付";
            } else {
                prePayStatus = "未支付";
            }
            presellPriceView.tvPrePayStatus.setText(prePayStatus);
            presellPriceView.tvPrePayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gray));
            String finalPayStatus = "未支付";
            presellPriceView.tvFinalPayStatus.setText(finalPayStatus);
            presellPriceView.tvFinalPayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gray));
        } else {
            //其余状态 定金、尾款均显示已支付
            String prePayStatus = "已支付";
            presellPriceView.tvPrePayStatus.setText(prePayStatus);
            presellPriceView.tvPrePayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gray));

            String finalPayStatus = "已支付";
            presellPriceView.tvFinalPayStatus.setText(finalPayStatus);
            presellPriceView.tvFinalPayStatus.setTextColor(this.getResources().getColor(R.color.tv_color_gray));
        }

    }

    /**
     * Each row is shown only for a positive amount; null, zero or negative hides it. The coupon
     * and full-cut strings go through Double.parseDouble, so non-numeric text throws
     * NumberFormatException. The wallet amount is checked with StringUtil instead.
     */
    private void updateDiscountRows(String couponTotal, String fullFree, String walletPay) {
        if (couponTotal == null || Double.parseDouble(couponTotal) <= 0) {
            rl_order_coupon.setVisibility(View.GONE);// 优惠
        } else {
            rl_order_coupon.setVisibility(View.VISIBLE);// 优惠
            tv_order_coupon.setText("－ ￥" + couponBean.getTotal());
        }

        if (fullFree == null || Double.parseDouble(fullFree) <= 0) {
            rl_order_full_free.setVisibility(View.GONE);// 满减优惠
        } else {
            rl_order_full_free.setVisibility(View.VISIBLE);// 满减优惠
            tv_order_full_free.setText("－ ￥" + orderInfo.getFull_cut_free());
        }

        if (StringUtil.isEmpty(walletPay) || StringUtil.toDouble(walletPay) <= 0) {
            rlOrderRedbag.setVisibility(View.GONE);
        } else {
            rlOrderRedbag.setVisibility(View.VISIBLE);
            tvOrderRedbag.setText("－ ￥" + walletPay);
        }
    }

    /**
     * Sets only the order number. isPresell stays false here, so the presale price block is never
     * inflated for this entry point, and the status comes from the loaded order.
     */
    public static Intent createOrderIntent(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        return intent;
    }

    /**
     * Unpacks the OrderDetailBean from msg.obj into the shared fields; orderStatus keeps its
     * launch value when one was given.
     */
    private void fillOrderData(Message msg) {
        OrderDetailBean orderDetailBean = (OrderDetailBean) msg.obj;
        orderInfo = orderDetailBean.getOrderInfoBean();
        orderSn = orderInfo.getOrder_sn();
        tradeNo = orderInfo.getOrder_trade_no();
        payTotal = orderInfo.getTotal();
        isPay = orderInfo.getIs_pay();
        if (orderStatus == null) {
            orderStatus = orderInfo.getStatus();
        }
        goodsList = orderDetailBean.getOrderGoodBeanList();
        if (goodsList.size() > 1) {
            String productName = goodsList.get(0).getProduct_name() + "等商品";
        } else {
            String productName = goodsList.get(0).getProduct_name();
        }
        couponBean = orderDetailBean.getOrderCouponBean();
        // A new adapter is built for each load; fillOrderViews attaches it to listView.
        goodsAdapter = new OrderGoodsAdapter(this, goodsList);
        refundInfo = orderDetailBean.getOrderRefundInfo();
    }

    /**
     * Maps status_code and the payment flags to display states 1 to 12, comparing epoch seconds.
     * For example, status_code 0 with is_pay 0, is_adv_payment 1, deposit paid, the current time
     * before final_pay_end_time and can_pay_final_payment 0 gives 8. status_code 1 gives 3, 5
     * gives 6, and 3 or 4 give 5; any code other than 0, 1, 3, 4, 5 or 6 gives 4.
     */
    private int computeOrderStatus(OrderInfoBean orderInfoBean) {

        // A null or non-numeric status_code throws NumberFormatException here.
        int statusCode = Integer.parseInt(orderInfoBean.getStatus_code());
        boolean isPay = "1".equals(orderInfoBean.getIs_pay());
        boolean isAdvPayment = "1".equals(orderInfoBean.getIs_adv_payment());
        boolean isPayDeposit = "1".equals(orderInfoBean.getIs_pay_deposit());//是否支付定金
        boolean canPayFinalPayment = "1".equals(orderInfoBean.getCan_pay_final_payment());//是否可以支付尾款
        // Seconds left to pay: an expire_time of 1000600 with the current time at 1000000 gives
        // 600.
        long expireTime = 0 + orderInfoBean.getExpire_time() - System.currentTimeMillis() / 1000;
        int status = 1;
        switch (statusCode) {
            case 0:
            case 6:
                // is_pay is checked before the presale branches, so a paid presale order is simply
                // awaiting shipment.
                if (isPay) {
                    status = 2;//待发货
                } else if (isAdvPayment) {
                    //待支付 定金
                    if (isPayDeposit) {
                        //支付尾款
                        if (System.currentTimeMillis() / 1000 >= orderInfoBean.getFinal_pay_end_time()) {
                            status = 10;// 预售订单，超时未支付尾款，订单已失效
                        } else {
                            if (canPayFinalPayment) {
                                status = 9;//支付尾款 过了支付尾款开始时间
                            } else {
                                status = 8;//支付尾款 未到支付尾款开始时间
                            }
                        }
                    } else {
                        //待支付定金
                        if (expireTime > 0 && System.currentTimeMillis() / 1000 < orderInfoBean.getPre_pay_end_time()) {
                            status = 7;// 待支付定金
                        } else {
                            status = 11;// 预售订单，超时未支付定金，订单已失效
                        }
                    }
                } else {
                    // A non-presale unpaid order counts as lapsed as soon as its remaining seconds
                    // reach zero.
                    if (expireTime <= 0) {
                        status = 12;// 待支付，且已超时
                    } else {
                        status = 1;// 待支付
                    }
                }
                break;
            case 1:
                status = 3; // 待收货
                break;
            case 5:
                status = 6; // 退款已完成
                break;
            case 3:
            case 4:
                status = 5; // 已取消
                break;
            default:
                status = 4; // 已完成
                break;
        }
        return status;
    }

    /**
     * Sets the label and isDeleteAction together, so the branch OnClick takes always matches the
     * text on the button.
     */
    private void setCancelButton(boolean deleteMode, int visibility) {
        if (deleteMode) { // 删除订单
            isDeleteAction = true;
            btn_detail_cancel.setText("删除订单");
        } else { // 确认收货
            isDeleteAction = false;
            btn_detail_cancel.setText("确认收货");
        }
        btn_detail_cancel.setVisibility(visibility);
    }

    private void setLogisticsRow(int rowVisibility, boolean clickable, String waybill, String logisticsText, int waybillVisibility, int logisticsTextVisibility) {
        // rowVisibility drives both the row and its divider; the waybill and status texts each
        // have their own visibility.
        ll_waybill_num.setVisibility(rowVisibility);
        lineOrderWaybill.setVisibility(rowVisibility);
        ll_waybill_num.setClickable(clickable);
        btn_logistics2.setText(waybill); // 运单号
        btn_logistics2.setVisibility(waybillVisibility);
        btn_logistics3.setText(logisticsText); // 物流
        btn_logistics3.setVisibility(logisticsTextVisibility);
        // Compound drawables are cleared only for the 已收货 text.
        if ("已收货".equals(logisticsText)) {
            btn_logistics3.setCompoundDrawables(null, null, null, null);
        }
    }

    private void showNoInfoToast() {
        Toast.makeText(OrderDetailActivity.this, "没有相关信息哦！", Toast.LENGTH_SHORT).show();
    }

    // 微信支付返回结果
    private void handleWechatPayResult() {
        // Reads the Intent set in onNewIntent. A missing WX_PAY_CODE counts as failure, and a
        // missing WX_PAY_STR falls back to a default message.
        Intent intent = getIntent();
        boolean isOk = intent.getBooleanExtra("WX_PAY_CODE", false);
        String tips = intent.getStringExtra("WX_PAY_STR");
        if (isOk) {
            Toast.makeText(OrderDetailActivity.this, tips == null ? "支付成功" : tips, Toast.LENGTH_SHORT).show();
            openPayFinish();
            reportPaymentSuccess("wechat");
        } else {
            Toast.makeText(OrderDetailActivity.this, tips == null ? "支付失败" : tips, Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 设置支付按钮（去支付 / 去逛一逛）及是否可点击
     */
    private void setPayButton(boolean browseMode, String payText, boolean enabled) {

        // The red enabled style is applied first and greyed when disabled, so a button disabled in
        // state 8 gets its red style back on a later enabled call.
        btn_detail_pay.setTextColor(getResources().getColor(R.color.tv_color_red));
        btn_detail_pay.setBackgroundResource(R.drawable.shape_s1_c6_red_bg);
        btn_detail_pay.setEnabled(enabled);
        if (browseMode) {
            payButtonType = 1;
        } else {
            payButtonType = 0;
        }
        btn_detail_pay.setText(payText);
        if (!enabled) {
            btn_detail_pay.setTextColor(getResources().getColor(R.color.tv_color_gray));
            btn_detail_pay.setBackgroundResource(R.drawable.shape_s1_c6_gray_bg);
        }
    }

    /**
     * 倒计时
     */
    private void updateCountdown(boolean startCountdown) {
        // Remaining seconds come from expire_time; a non-positive result, or startCountdown being
        // false, passes 0, which stops the timer. For example, 600 seconds left passes 600.
        long countdownSeconds = 0;
        boolean needCountdown = false;
        if (startCountdown && orderInfo != null) {
            countdownSeconds = orderInfo.getExpire_time() - (System.currentTimeMillis() / 1000);
            if (countdownSeconds > 0) {
                needCountdown = true;
            }
        }
        if (needCountdown) {
            tvPayTimeOut.setExpireTime(countdownSeconds);
        } else {
            tvPayTimeOut.setExpireTime(0); // stop timer
        }
    }

    /**
     * 删除订单
     */
    private void confirmDeleteOrder() {
        // 显示对话框
        DialogUtils.showConfirmDialog(this, "订单删除后不能恢复，您确定要删除此订单吗？",
                new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onClickYes() {
                        EventTracker.trackEvent(OrderDetailActivity.this, R.string.eventid_delete_order);
                        // Runs only after the user confirms; it posts the delete action with the
                        // loaded order's number.
                        postOrderAction("c=i&a=delOrder");
                    }
                }, null);
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // 显示对话框
        DialogUtils.showConfirmDialog(this, "是否要进行确认收货操作？",
                new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onClickYes() {
                        EventTracker.trackEvent(OrderDetailActivity.this, R.string.eventid_sure_Receiving);
                        // Posts the receipt action; the what=6 handler then finishes with
                        // RESULT_OK.
                        postOrderAction("c=i&a=received");
                    }
                }, null);
    }

    /**
     * 打开客服中心
     */
    private void openCustomerService() {
        // Reuses pageIntent and adds orderSn under cyc_value.
        pageIntent.setClass(this, CustomerServicesCenterActivity.class);
        pageIntent.putExtra("cyc_value", orderSn);
        startActivity(pageIntent);
    }

    /**
     * ViewStub.inflate can be called only once, so the null check keeps the first holder instead
     * of inflating again.
     */
    private void ensurePresellPriceView() {
        if (presellPriceView == null) {
            presellPriceView = new PreSellPriceView(presellPriceViewStub.inflate());
        }
    }

    /**
     * Same one-time inflation for the delivery-time stub; updateOrderStatusUi calls it before
     * touching presellDeliveryTimeTv.
     */
    private void ensurePresellDeliveryTimeView() {
        if (presellDeliveryTimeView == null) {
            presellDeliveryTimeView = new PreSellDeliveryTimeView(presellDeliveryTimeViewStub.inflate());
        }
    }
}
