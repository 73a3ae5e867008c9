/*
 * Tests the order detail screen end to end against the local shop server: orders are made by
 * checkout, opened by order number, and each test taps buttons and confirms dialogs before
 * checking the screen, toasts and the server's state. The private open overloads funnel every
 * launch through the base class's screen stack and then wait for the bottom menu. show() pushes
 * hand-made order JSON to the open screen, so states the server never produces can be drawn. The
 * two pay tests set the pay answer, wait for PageTracker.payStep to reach 3, and then send the pay
 * result to the last opened screen as a new intent.
 */
package com.sellavan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.user.OrderLogisticsActivity;
import com.sellavan.app.activity.cart.PayFinishActivity;
import com.sellavan.app.activity.user.order.OrderDetailActivity;
import com.sellavan.app.bean.order.OrderCouponBean;
import com.sellavan.app.bean.order.OrderDetailBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order detail against the server: states, pay (the stand-in answers unpaid), delete, logistics, receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrdersTestBase {
    /**
     * Builds the detail intent from the order number and passes it to the Intent overload, so
     * every test waits for loading in the same way.
     */
    private OrderDetailActivity open(String sn) {
        return open(OrderDetailActivity.createOrderIntent(ctx, sn));
    }

    /**
     * The screen opens through the base class, so the screen below it pauses. The visible bottom
     * menu is taken as the sign that the order has loaded, and asserting button texts before it
     * shows would race the load.
     */
    private OrderDetailActivity open(Intent intent) {
        OrderDetailActivity a = open(OrderDetailActivity.class, intent);
        waitFor(() -> a.findViewById(R.id.menu_bottom).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Taps the positive button of the most recent dialog, so it must follow the tap that raised
     * the confirmation; idling the main looper then runs what that tap posted.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void unpaidOrderPaysUnpaidThenDeletes() throws Exception {
        addAddress();
        String sn = order(2);
        OrderDetailActivity a = open(sn);
        assertEquals(sn, text(a, R.id.tv_detail_order_sn));
        assertEquals("去支付", text(a, R.id.btn_detail_pay));
        assertEquals("删除订单", text(a, R.id.btn_detail_cancel));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pay_timeout).getVisibility());
        click(a, R.id.btn_detail_pay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.btn_detail_cancel);
        confirm();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(call("c=i&a=getOrderList").contains("\"result\":\"false\""));
    }

    @Test
    public void shippedOrderShowsLogisticsAndConfirmsReceipt() throws Exception {
        addAddress();
        String sn = shippedOrder(1);
        OrderDetailActivity a = open(sn);
        assertEquals("确认收货", text(a, R.id.btn_detail_cancel));
        assertEquals("去逛一逛", text(a, R.id.btn_detail_pay));
        click(a, R.id.ll_waybill_num);
        assertEquals(OrderLogisticsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.btn_detail_cancel);
        confirm();
        waitFor(a::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(call("c=i&a=getOrder&order_sn=" + sn).contains("\"status_code\":\"2\""));
    }

    /**
     * Sends message 2 with a detail bean built from the given order JSON, one goods line of
     * quantity 1, an empty coupon and an empty refund, so the open screen redraws from fields
     * chosen by the test.
     */
    private static void show(String info) {
        MessageDispatcher.getInstance().sendMessage(2, new OrderDetailBean(BeanJson.parseOrderInfo(info),
                BeanJson.parseOrderGoodList("[{\"product_name\":\"p\",\"nums\":\"1\"}]"), new OrderCouponBean(),
                BeanJson.parseOrderRefundInfo("{}")));
    }

    @Test
    public void expiredAndPresellDepositStatesFromTheOrdersFields() throws Exception {
        addAddress();
        OrderDetailActivity a = open(OrderDetailActivity.createIntent(ctx, order(1), null, true));
        // Times are in seconds, as expire_time is. now - 10 is already past, so the first bean
        // renders expired, with the browse button and the expiry reason; now + 600 is ten minutes
        // ahead.
        long now = System.currentTimeMillis() / 1000;
        String base = "{\"order_sn\":\"X1\",\"status_code\":\"0\",\"is_pay\":\"0\",\"full_cut_free\":\"0\",";
        show(base + "\"is_adv_payment\":\"0\",\"expire_time\":" + (now - 10) + "}");
        assertEquals("去逛一逛", text(a, R.id.btn_detail_pay));
        assertEquals("超时未支付，订单已失效", text(a, R.id.order_expiry_reason_tv));
        // With is_adv_payment 1 and is_pay_deposit 0, the button becomes the deposit label and the
        // expiry reason hides. final_payment_day 3 shows up in the delivery text as three days
        // after the balance is paid.
        show(base + "\"is_adv_payment\":\"1\",\"is_pay_deposit\":\"0\",\"expire_time\":" + (now + 600)
                + ",\"pre_pay_end_time\":" + (now + 600) + ",\"payed_type\":1,\"final_payment_day\":\"3\"}");
        assertEquals("支付定金", text(a, R.id.btn_detail_pay));
        assertEquals(View.GONE, a.findViewById(R.id.order_expiry_reason_tv).getVisibility());
        assertEquals("发货时间:付尾款后3天内发货", text(a, R.id.presell_delivery_time_tv));
        assertEquals("等待支付", text(a, R.id.tv_pre_pay_status));
    }

    @Test
    public void wechatPayHandsOverTheServersPrepayOrderAndItsResultOpensPayFinish() throws Exception {
        addAddress();
        String sn = order(1, "101");
        OrderDetailActivity a = open(sn);
        // The pay answer is reset to null in finally, so a failed wait cannot carry it into later
        // tests.
        WXAPIFactory.setPayAnswerForTest(0);
        try {
            click(a, R.id.btn_detail_pay);
            waitFor(() -> PageTracker.payStep == 3);
        } finally {
            WXAPIFactory.setPayAnswerForTest(null);
        }
        // Delivers the pay result as a new intent to the last opened screen. That screen is
        // expected to start PayFinishActivity with this order's number as trade_no, and the finish
        // screen's order button leads back to the detail.
        last().newIntent(new Intent().putExtra("WX_PAY_CODE", true));
        Intent finish = shadowOf(a).getNextStartedActivity();
        assertEquals(sn, finish.getStringExtra("trade_no"));
        PayFinishActivity done = open(PayFinishActivity.class, finish);
        click(done, R.id.btn_pay_finish_order);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDetailScreenPaysItsOwnOrderAfterAnotherOrderWasOpenedOverIt() throws Exception {
        addAddress();
        String sn = order(1, "101");
        OrderDetailActivity a = open(sn);
        // A second order's detail opens over the first and back() closes it, so last() is the
        // first screen again. trackStep(0) clears a step an earlier flow may have left at 3, so
        // the wait below only sees this payment. The result must carry the first order's number,
        // not the second's.
        open(order(2, "101"));
        back();
        PageTracker.trackStep(0);
        WXAPIFactory.setPayAnswerForTest(0);
        try {
            click(a, R.id.btn_detail_pay);
            waitFor(() -> PageTracker.payStep == 3);
        } finally {
            WXAPIFactory.setPayAnswerForTest(null);
        }
        last().newIntent(new Intent().putExtra("WX_PAY_CODE", true));
        assertEquals(sn, shadowOf(a).getNextStartedActivity().getStringExtra("trade_no"));
    }
}
