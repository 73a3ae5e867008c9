/*
 * A Robolectric test, on ShopTestBase's server and helpers, that follows the home screen's
 * flash-sale title into GoodSeckillActivity. It pages the list by dragging it and then opens a
 * goods detail. ShopFixture seeds the on-sale goods first. The test then reads the fragment's list
 * directly and drives it with synthetic touch events.
 */
package com.sellavan.app.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.good.GoodSeckillActivity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.shop.ShopTestBase;
import com.sellavan.server.ShopFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodSeckillFragmentTest extends ShopTestBase {

    /**
     * Looks only at the rows currently attached to the home list, so it returns null until the
     * title row is laid out.
     */
    private static View seckillTitle(RecyclerView home) {
        for (int i = 0; i < home.getChildCount(); i++) {
            View row = home.getChildAt(i);
            if (row instanceof TextView && "限时秒杀".equals(((TextView) row).getText().toString())) return row;
        }
        return null;
    }

    /**
     * Down at fromY, a move to toY 100 ms later, and an up 2000 ms after the down, all at x = 100.
     * A drag from 400 to 50 moves the content up by 350 pixels.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void homeSeckillTitleOpensTheOnSaleListWhichPagesAndOpensAGoods() {
        ShopFixture.seckillGoods(server, 10); // 11 on sale: a full page, then one more
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView home = main.findViewById(com.sellavan.app.R.id.rv_home);
        assertTrue(waitFor(() -> seckillTitle(home) != null));
        seckillTitle(home).performClick();
        // The title's click starts the flash-sale screen; its intent is opened as given.
        GoodSeckillActivity host = open(GoodSeckillActivity.class, shadowOf(main).getNextStartedActivity());
        // The first fragment of the host is taken as the flash-sale list, and its recyclerView
        // field is read directly.
        RecyclerView list = ((GoodSeckillFragment) host.getSupportFragmentManager().getFragments().get(0)).recyclerView;
        // The first page holds 10 of the 11 goods.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        assertTrue(waitFor(() -> { // the user drags up until the list asks for the next page
            // Each poll drags again, until the list has asked for and appended the 11th goods.
            drag(list, 400, 50);
            return list.getAdapter().getItemCount() == 11; }));
        // Back at the top, the test waits for the first row to be bound before clicking it.
        list.scrollToPosition(0);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("product_id"));
        // The detail screen is opened in flash-sale mode for the first goods.
        assertTrue(next.getBooleanExtra("isSeckill", false));
    }
}
