/*
 * Tests the customer service page, complaints with feedback, and the message kinds screen. Each
 * test opens its screen through OrdersTestBase, acts on it, and reads back the loaded page, the
 * toasts or the list rows; only the complaint needs an order on the server.
 */
package com.sellavan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellavan.app.R;
import com.sellavan.app.activity.news.NewsTypesActivity;
import com.sellavan.app.activity.user.complain.FeedbackActivity;
import com.sellavan.app.activity.user.complain.ReportSuggestActivity;
import com.sellavan.app.activity.user.customer.CustomerServicesCenterActivity;
import com.sellavan.app.bean.NotificationMsgBean;
import com.sellavan.app.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Customer service page and chat stand-in, complaint and feedback, the message kinds. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends OrdersTestBase {
    @Test
    public void serviceCenterLoadsItsPageAndTheChatIsNotAvailable() {
        // With a null intent, the page is loaded from the app's assets into a WebView that is the
        // first child of the container. The header button only shows the not-available toast.
        CustomerServicesCenterActivity a = open(CustomerServicesCenterActivity.class, null);
        WebView web = (WebView) ((LinearLayout) a.findViewById(R.id.goods_webview)).getChildAt(0);
        assertEquals("file:///android_asset/callcenter/service.html", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.header_home).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("customer service is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintNeedsTextAndIsSentWithTheOrder() throws Exception {
        addAddress();
        String sn = order(1);
        // An empty submission only toasts and keeps the screen. With text, the complaint, carrying
        // the order and supplier extras, finishes the screen. Feedback then needs only text and
        // ends with a success toast.
        ReportSuggestActivity a = open(ReportSuggestActivity.class, new Intent().putExtra("order_sn", sn).putExtra("supplier_code", "S1"));
        click(a, R.id.orders_form_submit);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.orders_form_content)).setText("发货太慢");
        click(a, R.id.orders_form_submit);
        waitFor(a::isFinishing);
        FeedbackActivity f = open(FeedbackActivity.class, null);
        ((EditText) f.findViewById(R.id.orders_form_content)).setText("希望增加夜间模式");
        click(f, R.id.orders_form_submit);
        waitFor(f::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
    }

    @Test
    public void messageKindsShowUnreadCountsAndTheLatest() {
        // One notification is stored before the screen opens, so the list of five kinds shows it
        // at row 2 as one unread, with its title as the latest.
        DatabaseManager.getInstance(ctx).insertNotiMsg(new NotificationMsgBean(0, 3, 1, "{}", "新品上架", "2026-12-15", "m1", 0));
        NewsTypesActivity a = open(NewsTypesActivity.class, null);
        ListView rows = a.findViewById(R.id.orders_list);
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("商品消息 (1)\n新品上架", rows.getAdapter().getItem(2));
    }
}
