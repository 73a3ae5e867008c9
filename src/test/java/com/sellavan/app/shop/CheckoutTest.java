/*
 * Tests the checkout screen against the shop server held by ShopTestBase, with carts and addresses
 * made through ShopFixture after login(). Each test builds CartAcountActivity with its own
 * controller and reads totals as text. Its waitFor returns whether the condition came true, and
 * the test asserts that result. Covered: goods listing and carrier choice, no order without an
 * address, redirect to login, the empty cart message, and a coupon picked in the cart that carries
 * into the stored order.
 */
package com.sellavan.app.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.cart.CartAcountActivity;
import com.sellavan.app.activity.user.CouponListActivity;
import com.sellavan.app.activity.user.order.OrderListActivity;
import com.sellavan.server.ShopFixture;

import org.json.JSONObject;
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

    /**
     * Builds and sets up the screen through its own controller, which this class does not keep.
     */
    private CartAcountActivity open(Intent intent) {
        ActivityController<CartAcountActivity> c = Robolectric.buildActivity(CartAcountActivity.class, intent);
        return c.setup().get();
    }

    private static String text(CartAcountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutListsSeckillGoodsApartChangesCarrierAndUnpaidGoesToOrders() throws Exception {
        // Products 1 and 2 list with product 1's name first, and the fixture address's consignee
        // shows. The total starts at 298.00 on carrier 0, and carrier 1 adds 10.00 to give 308.00.
        // Commit makes one order, finishes the screen and starts the order list.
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
        // The half-second sleep gives any request time to reach the server before the order count
        // is checked.
        Thread.sleep(500);
        assertEquals(0, ShopFixture.orderCount(server));
    }

    @Test
    public void lostLoginOpensLogin() {
        // Without login(), the screen is expected to start LoginActivity.
        CartAcountActivity a = open(new Intent());
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(com.sellavan.app.activity.login.LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCartShowsTheServersText() {
        // Logged in with an empty cart, the expected toast is the server's text.
        login();
        open(new Intent());
        assertTrue(waitFor(() -> "购物车中没有选中的商品".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void couponChosenInTheCartLowersTheOrderCheckoutSubmits() throws Exception {
        login();
        ShopFixture.addCart(server, user[1], "1", 1);
        ShopFixture.addAddress(server, user[0]);
        // The cart is MainActivity's fragment tagged fragment_item_3, opened with from 1; its
        // coupon row shows once the cart has loaded.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("from", 1));
        View cart = main.getSupportFragmentManager().findFragmentByTag("fragment_item_3").requireView();
        assertTrue(waitFor(() -> cart.findViewById(R.id.ll_cart_coupon).getVisibility() == View.VISIBLE));
        cart.findViewById(R.id.ll_cart_coupon).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        CouponListActivity coupons = open(CouponListActivity.class, pick);
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        shadowOf(list).performItemClick(0);
        assertTrue(waitFor(coupons::isFinishing));
        // The coupon list was opened separately, so its result is handed to the main screen by
        // hand. The cart total should then fall to 189.00, and checkout should keep that total.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("189.00", ((TextView) cart.findViewById(R.id.tv_cart_total)).getText().toString());
        cart.findViewById(R.id.btn_cart_checkout).performClick();
        CartAcountActivity a = open(shadowOf(main).getNextStartedActivity());
        assertTrue(waitFor(() -> "189.00".equals(text(a, R.id.tv_pay_total))));
        a.findViewById(R.id.btn_acount_commit).performClick();
        assertTrue(waitFor(() -> ShopFixture.orderCount(server) == 1));
        // The first entry of getOrderList is the only order, so its total must match the cart's
        // 189.00.
        JSONObject order = ShopFixture.post(server, user[1].substring(10), "c=i&a=getOrderList").getJSONArray("result").getJSONObject(0);
        assertEquals("189.00", order.getString("total"));
    }
}
