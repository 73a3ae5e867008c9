package com.sellavan.app.shop;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.cart.CartAcountActivity;
import com.sellavan.app.activity.user.order.OrderListActivity;
import com.sellavan.server.ShopFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopTestBase {

    private CartAcountActivity open(Intent intent) {
        ActivityController<CartAcountActivity> c = Robolectric.buildActivity(CartAcountActivity.class, intent);
        return c.setup().get();
    }

    private static String text(CartAcountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutListsSeckillGoodsApartChangesCarrierAndUnpaidGoesToOrders() throws Exception {
        login();
        ShopFixture.addCart(server, user[1], "1", 1);
        ShopFixture.addCart(server, user[1], "2", 1);
        ShopFixture.addAddress(server, user[0]);
        CartAcountActivity a = open(new Intent());
        ListView goods = (ListView) a.findViewById(R.id.lv_acount);
        assertTrue(waitFor(() -> goods.getAdapter() != null));
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("智能手环", ((com.sellavan.app.bean.cart.CartGoodBean) goods.getAdapter().getItem(0)).getProduct_name());
        assertEquals("张三", text(a, R.id.tv_acount_consignee));
        assertEquals("298.00", text(a, R.id.tv_pay_total));
        Spinner freight = (Spinner) a.findViewById(R.id.sp_freight);
        assertEquals(0, freight.getSelectedItemPosition());
        freight.setSelection(1);
        assertTrue(waitFor(() -> "308.00".equals(text(a, R.id.tv_pay_total))));
        a.findViewById(R.id.btn_acount_commit).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(1, ShopFixture.orderCount(server));
        assertTrue(a.isFinishing());
        assertEquals(OrderListActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAddressSendsNoOrder() throws Exception {
        login();
        ShopFixture.addCart(server, user[1], "3", 1);
        CartAcountActivity a = open(new Intent());
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.lv_acount)).getAdapter() != null));
        a.findViewById(R.id.btn_acount_commit).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        assertEquals(0, ShopFixture.orderCount(server));
    }

    @Test
    public void lostLoginOpensLogin() {
        CartAcountActivity a = open(new Intent());
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(com.sellavan.app.activity.login.LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCartShowsTheServersText() {
        login();
        open(new Intent());
        assertTrue(waitFor(() -> "购物车中没有选中的商品".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void couponChosenInTheListLowersTheCheckout() throws Exception {
        login();
        ShopFixture.addCart(server, user[1], "1", 1);
        ShopFixture.addAddress(server, user[0]);
        ActivityController<com.sellavan.app.activity.user.CouponListActivity> c = Robolectric.buildActivity(
                com.sellavan.app.activity.user.CouponListActivity.class, new Intent().putExtra("fromWhere", 1)).setup();
        ListView coupons = (ListView) c.get().findViewById(R.id.lv_coupon);
        assertTrue(waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1));
        shadowOf(coupons).performItemClick(0);
        assertTrue(waitFor(() -> c.get().isFinishing()));
        Intent result = shadowOf(c.get()).getResultIntent();
        assertEquals("189.00", result.getStringExtra("pay_total"));
        CartAcountActivity a = open(new Intent().putExtras(result.getExtras()));
        assertTrue(waitFor(() -> "189.00".equals(text(a, R.id.tv_pay_total))));
    }
}
