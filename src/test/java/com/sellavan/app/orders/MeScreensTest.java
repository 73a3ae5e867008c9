/*
 * Checks the prize, ticket, wallet and points screens against the server, using the OrdersTestBase
 * helpers to open activities and poll for loaded data. Each test follows an intent started by one
 * screen into the next screen and checks the fields that screen fills in.
 */
package com.sellavan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.user.ImageShowActivity;
import com.sellavan.app.activity.user.TicketDetailActivity;
import com.sellavan.app.activity.user.TicketListActivity;
import com.sellavan.app.activity.user.balance.BalanceDetailActivity;
import com.sellavan.app.activity.user.balance.MyBalanceActivity;
import com.sellavan.app.activity.user.prize.PrizeDetailActivity;
import com.sellavan.app.activity.user.prize.PrizeListActivity;
import com.sellavan.app.activity.user.score.ScoreListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prizes, tickets with their QR image, wallet and points against the server. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest extends OrdersTestBase {
    /**
     * Reads a TextView's current text so the tests can poll it until the data arrives.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void prizeListOpensTheDetailWithItsPlaceholders() {
        PrizeListActivity list = open(PrizeListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView_prize);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The RecyclerView has to be measured and laid out before it creates view holders, or
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PrizeDetailActivity.class.getName(), detail.getComponent().getClassName());
        PrizeDetailActivity a = open(PrizeDetailActivity.class, detail);
        waitFor(() -> text(a, R.id.tv_prize_name).contains("新人礼包"));
        // A prize with no receiver shows this placeholder text.
        assertEquals("暂无", text(a, R.id.tv_prize_receiver));
    }

    @Test
    public void ticketListOpensTheTicketWhoseQrShowsFullScreen() {
        TicketListActivity list = open(TicketListActivity.class, null);
        ListView rows = list.findViewById(R.id.orders_list);
        // The adapter is null until the ticket list has loaded, so it is checked before counting
        // rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        TicketDetailActivity a = open(TicketDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> text(a, R.id.ticket_code).length() > 0);
        click(a, R.id.ticket_QR_Code);
        Intent image = shadowOf(a).getNextStartedActivity();
        // The "ticket" image type opens the viewer in single-image mode, with the main layout
        // shown and the pager hidden.
        assertEquals("ticket", image.getStringExtra("imgType"));
        ImageShowActivity show = open(ImageShowActivity.class, image);
        assertEquals(View.VISIBLE, show.findViewById(R.id.rel_main).getVisibility());
        assertEquals(View.GONE, show.findViewById(R.id.rel_view_pager).getVisibility());
    }

    @Test
    public void walletWithNoEntriesEndsItsListAndPointsShow() {
        // The total is passed in the intent and shown unchanged, e.g. "12.50".
        MyBalanceActivity wallet = open(MyBalanceActivity.class, new Intent(ctx, MyBalanceActivity.class).putExtra("total", "12.50"));
        assertEquals("12.50", text(wallet, R.id.tv_balance_total));
        wallet.findViewById(R.id.tv_balance_detail).performClick();
        BalanceDetailActivity detail = open(BalanceDetailActivity.class, shadowOf(wallet).getNextStartedActivity());
        RecyclerView rows = detail.findViewById(R.id.rv_balance_detail);
        // With no wallet entries, the adapter still holds one row, which ends the list.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        ScoreListActivity points = open(ScoreListActivity.class, null);
        // The points screen puts the score from the server into the same text as its label.
        waitFor(() -> text(points, R.id.orders_empty).contains("100"));
        assertTrue(text(points, R.id.orders_empty).startsWith("我的积分"));
    }
}
