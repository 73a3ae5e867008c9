/*
 * Tests the order list and order search screens against the server, using orders made by checkout
 * in OrdersTestBase. Rows are rendered straight from the adapter, so their action button text can
 * be read and clicked without scrolling. Tabs switch the state filter. Confirming receipt from a
 * row is then checked on the server, and the rating prompt is checked by the intent it starts.
 */
package com.sellavan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.sellavan.app.R;
import com.sellavan.app.activity.user.order.OrderListActivity;
import com.sellavan.app.activity.user.order.OrderSearchActivity;
import com.sellavan.app.util.GradeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The order list by state (tabs), receipt from a row, and the order search. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrdersTestBase {
    private static ListView list(OrderListActivity a) {
        return a.findViewById(R.id.orders_list);
    }

    /**
     * Asks the adapter for a fresh view with no recycled one, so the button text reflects the
     * adapter's current data.
     */
    private static String action(ListView list, int row) {
        View v = list.getAdapter().getView(row, null, list);
        return ((Button) v.findViewById(R.id.btn_order_item_action)).getText().toString();
    }

    @Test
    public void tabsFilterByStateAndARowConfirmsReceipt() throws Exception {
        addAddress();
        order(1);
        String shipped = shippedOrder(1);
        // Extra item 1 opens on the tab that lists only the unpaid order of the two. tab3 is
        // expected to show the empty view and tab4 to hold the shipped order. Confirming receipt
        // there empties the list and moves the order to status_code 2 on the server.
        OrderListActivity a = open(OrderListActivity.class, new Intent(ctx, OrderListActivity.class).putExtra("item", 1));
        waitFor(() -> list(a).getAdapter().getCount() == 1);
        assertEquals("去支付", action(list(a), 0));
        click(a, R.id.tab3);
        waitFor(() -> a.findViewById(R.id.orders_empty).getVisibility() == View.VISIBLE);
        click(a, R.id.tab4);
        waitFor(() -> list(a).getAdapter().getCount() == 1);
        View row = list(a).getAdapter().getView(0, null, list(a));
        assertEquals("确认收货", ((Button) row.findViewById(R.id.btn_order_item_action)).getText().toString());
        row.findViewById(R.id.btn_order_item_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> list(a).getAdapter().getCount() == 0);
        assertTrue(call("c=i&a=getOrder&order_sn=" + shipped).contains("\"status_code\":\"2\""));
    }

    @Test
    public void searchFindsTheOrderByItsNumber() throws Exception {
        addAddress();
        order(1);
        String sn = order(2);
        // The search screen opens with a null intent. Submitting the second order's number should
        // leave exactly one row, whose text starts with that number.
        OrderSearchActivity a = open(OrderSearchActivity.class, null);
        ((EditText) a.findViewById(R.id.orders_form_content)).setText(sn);
        click(a, R.id.orders_form_submit);
        ListView list = a.findViewById(R.id.orders_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(list.getAdapter().getItem(0).toString().startsWith(sn));
    }

    @Test
    public void gradePromptOpensTheMarketOnceRated() {
        // The isGrade extra raises the rating dialog. Its yes button starts a market link for the
        // app's package, and afterwards GradeHelper no longer asks.
        OrderListActivity a = open(OrderListActivity.class, new Intent(ctx, OrderListActivity.class).putExtra("isGrade", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.grade_yes).performClick();
        assertEquals("market://details?id=com.sellavan.app", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(GradeHelper.shouldShowGrade());
    }
}
