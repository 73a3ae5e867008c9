package com.sellavan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.user.OrderLogisticsActivity;
import com.sellavan.app.activity.user.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order detail against the server: states, pay (the stand-in answers unpaid), delete, logistics, receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrdersTestBase {
    private OrderDetailActivity open(String sn) {
        OrderDetailActivity a = open(OrderDetailActivity.class, OrderDetailActivity.createOrderIntent(ctx, sn));
        waitFor(() -> a.findViewById(R.id.menu_bottom).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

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
}
