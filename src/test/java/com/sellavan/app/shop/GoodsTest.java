/*
 * Tests goods screens against the shop server held by ShopTestBase: product detail and footprints,
 * favourites, search, hot keywords and coupon code exchange. Each test fills state through the
 * app's stores, the database or ShopFixture, opens one screen, and checks the list counts, the
 * extras of the next started intent, the result intent, or a toast.
 */
package com.sellavan.app.shop;

import android.content.Intent;
import android.os.Message;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.good.CollectListActivity;
import com.sellavan.app.activity.good.FootPrintListActivity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.activity.user.CouponExchangeActivity;
import com.sellavan.app.bean.HotkeyBean;
import com.sellavan.app.database.DatabaseManager;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.FootPrintStore;
import com.sellavan.app.view.GoodsListActivity;
import com.sellavan.app.view.HotKeyActivity;
import com.sellavan.server.ShopFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends ShopTestBase {

    @Test
    public void detailShowsTheProductAndFootprintsListIt() {
        // Clearing footprints first makes the visited product the only entry.
        FootPrintStore.clear();
        // Opening product 3's detail is expected to record a footprint. The footprint grid then
        // has one cell, and clicking it starts the detail with product_id 3 again.
        GoodsDetailsActivity d = open(GoodsDetailsActivity.class, new Intent().putExtra("product_id", "3").putExtra("isSeckill", false));
        assertTrue(waitFor(() -> "保温杯".equals(((TextView) d.findViewById(R.id.tv_goods_name)).getText().toString())));
        d.finish();
        FootPrintListActivity f = open(FootPrintListActivity.class, new Intent());
        GridView grid = (GridView) f.findViewById(R.id.gv_collect);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1));
        shadowOf(grid).performItemClick(0);
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("product_id"));
    }

    @Test
    public void favouritesListAndDelete() throws Exception {
        login();
        // Two favourites load. Message 3 with argument 0 is expected to delete one of them,
        // leaving one cell.
        ShopFixture.addFav(server, user[0], "1");
        ShopFixture.addFav(server, user[0], "4");
        CollectListActivity a = open(CollectListActivity.class, new Intent());
        GridView grid = (GridView) a.findViewById(R.id.gv_collect);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        MessageDispatcher.getInstance().sendMessage(3, null, 0, 0);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1));
    }

    @Test
    public void searchListsTheGoodsAndOpensOne() {
        // The search word should match one product, and its recommend view opens product 6.
        GoodsListActivity a = open(GoodsListActivity.class, new Intent().putExtra("searchWord", "咖啡"));
        ListView list = (ListView) a.findViewById(R.id.lv_goods_list);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_recommend_view).performClick();
        assertEquals("6", shadowOf(a).getNextStartedActivity().getStringExtra("product_id"));
    }

    @Test
    public void hotKeyGoesBackAsSearchKey() {
        DatabaseManager db = DatabaseManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Clearing before saving leaves the saved keyword as row 0. Clicking it finishes the
        // screen and returns it as search_key.
        db.deleteHotkeys(1);
        db.saveHotkey(new HotkeyBean(1, 1, 1L, "耳机"));
        HotKeyActivity a = open(HotKeyActivity.class, new Intent());
        shadowOf((ListView) a.findViewById(R.id.lv_hotkey)).performItemClick(0);
        assertTrue(a.isFinishing());
        assertEquals("耳机", shadowOf(a).getResultIntent().getStringExtra("search_key"));
    }

    @Test
    public void couponExchangeOnceThenRefused() {
        login();
        CouponExchangeActivity a = open(CouponExchangeActivity.class, new Intent());
        ((TextView) a.findViewById(R.id.et_coupon_code)).setText("welcome20");
        a.findViewById(R.id.btn_commit_code).performClick();
        assertTrue(waitFor(a::isFinishing));
        CouponExchangeActivity b = open(CouponExchangeActivity.class, new Intent());
        ((TextView) b.findViewById(R.id.et_coupon_code)).setText("WELCOME20");
        b.findViewById(R.id.btn_commit_code).performClick();
        assertTrue(waitFor(() -> "该兑换码已使用".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(b.isFinishing());
    }
}
