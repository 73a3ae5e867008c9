/*
 * Tests the logistics, refund request, refund record, refund list and refund detail screens
 * against the server, each opened with an order number. The refund test walks one refund through
 * the whole path: quantities are chosen on the request screen, the commit is refused and then
 * accepted, and the record and list screens each show the refund. Clicking it in the list opens
 * the detail with the typed reason.
 */
package com.sellavan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.user.OrderLogisticsActivity;
import com.sellavan.app.activity.user.OrderRefundActivity;
import com.sellavan.app.activity.user.RefundRecordActivity;
import com.sellavan.app.activity.user.order.OrderRefundListActivity;
import com.sellavan.app.activity.user.order.RefundRecordDetailActivity;
import com.sellavan.app.tool.event.MessageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Logistics records, the refund request with its count rule, refund records, all refunds and one refund's detail. */
@RunWith(RobolectricTestRunner.class)
public class RefundLogisticsTest extends OrdersTestBase {
    /**
     * Every screen here takes the order number as the order_sn extra.
     */
    private Intent forOrder(Class<?> screen, String sn) {
        return new Intent(ctx, screen).putExtra("order_sn", sn);
    }

    @Test
    public void logisticsShowsTheWaybillOrTheServersRefusal() throws Exception {
        addAddress();
        String shipped = shippedOrder(1);
        // A shipped order's logistics show the carrier name and one record. For an order that was
        // never shipped, the screen is expected to show the no-logistics toast instead.
        OrderLogisticsActivity a = open(OrderLogisticsActivity.class, forOrder(OrderLogisticsActivity.class, shipped));
        ListView records = a.findViewById(R.id.lv_logistics);
        waitFor(() -> records.getAdapter() != null);
        assertEquals("顺丰速运", ((TextView) a.findViewById(R.id.tv_express_company)).getText().toString());
        assertEquals(1, records.getAdapter().getCount());
        String unshipped = order(1);
        open(OrderLogisticsActivity.class, forOrder(OrderLogisticsActivity.class, unshipped));
        waitFor(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refundWithinTheCountIsRecordedAndOverItIsRefused() throws Exception {
        addAddress();
        String sn = order(2);
        server.markPaid(sn);
        // The order of 2 is marked paid before the refund screen opens.
        OrderRefundActivity a = open(OrderRefundActivity.class, forOrder(OrderRefundActivity.class, sn));
        ListView skus = a.findViewById(R.id.lv_order_refund);
        waitFor(() -> skus.getAdapter() != null);
        ((EditText) a.findViewById(R.id.tv_question_describe)).setText("尺码不合适");
        // Three taps on plus for a line bought twice leave the count at 2/2, so the count stops at
        // the quantity ordered.
        for (int i = 0; i < 3; i++) {
            skus.getAdapter().getView(0, null, skus).findViewById(R.id.btn_refund_plus).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("2/2", ((TextView) skus.getAdapter().getView(0, null, skus).findViewById(R.id.tv_refund_num)).getText().toString());
        // Message 2 with 3 as its first argument is expected to make the commit fail as over the
        // refundable amount. The same message with 2 is accepted and starts the refund record
        // screen.
        MessageDispatcher.getInstance().sendMessage(2, null, 3, 0);
        a.findViewById(R.id.btn_refund_commit).performClick();
        waitFor(() -> "退款数量超出可退数量".equals(ShadowToast.getTextOfLatestToast()));
        MessageDispatcher.getInstance().sendMessage(2, null, 2, 0);
        a.findViewById(R.id.btn_refund_commit).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(RefundRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The order's record list and the list of all refunds each hold the one refund. Clicking
        // it opens its detail, whose line at index 2 shows the reason typed above.
        RefundRecordActivity records = open(RefundRecordActivity.class, forOrder(RefundRecordActivity.class, sn));
        ListView rows = records.findViewById(R.id.lv_refund_record);
        waitFor(() -> rows.getAdapter().getCount() == 1);

        OrderRefundListActivity all = open(OrderRefundListActivity.class, null);
        ListView allRows = all.findViewById(R.id.orders_list);
        waitFor(() -> allRows.getAdapter().getCount() == 1);
        shadowOf(allRows).performItemClick(0);
        Intent detail = shadowOf(all).getNextStartedActivity();
        RefundRecordDetailActivity d = open(RefundRecordDetailActivity.class, detail);
        ListView lines = d.findViewById(R.id.orders_list);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals("退款原因：尺码不合适", lines.getAdapter().getItem(2));
    }
}
