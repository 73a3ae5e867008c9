/*
 * Gives each order test a fresh in-process shop server on a free port and a user who is registered
 * and logged in over HTTP. The session cookie and user id are written into the app's preferences,
 * so screens start logged in. call() is the only HTTP path and keeps the latest session cookie in
 * the cookie field, which the order helpers pass on when filling the cart. Screens are kept as a
 * stack of controllers, so open, back and teardown follow a device's lifecycle, and click and
 * waitFor drive the main looper between steps.
 */
package com.sellavan.app.orders;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sellavan.server.ShopFixture;
import com.sellavan.server.ShopServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Server on a free port, a logged-in user with one address, and orders made as checkout makes them. */
public abstract class OrdersTestBase {
    protected ShopServer server;
    protected Context ctx;
    protected String cookie;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port; its address goes into the shop.server property,
        // which stopServer clears.
        server = ShopServer.start(0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
        ctx = RuntimeEnvironment.getApplication();
        String phone = "13800000002";
        // The SMS step comes first so the server holds a code, which lastSmsCode reads back. The
        // login call sets the cookie field, so the preferences can only be written after it.
        call("c=login&a=regSmsVerify2&phone=" + phone);
        JSONObject user = new JSONObject(call("c=login&a=regAndLogin&phone=" + phone + "&password=pw&sms_code=" + server.lastSmsCode(phone)));
        ctx.getSharedPreferences("cookies", Context.MODE_PRIVATE).edit().putString("sessionID", cookie).commit();
        ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
                .putString("user_id", user.getJSONObject("result").optString("user_id")).commit();
    }

    /**
     * Controllers in the order their screens opened; only the last one is resumed.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts a screen over the last one (which pauses, as on a device); all close after the test. */
    protected <T extends android.app.Activity> T open(Class<T> screen, android.content.Intent intent) {
        // Pausing the current top first keeps a single resumed screen.
        if (!opened.isEmpty()) opened.get(opened.size() - 1).pause();
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(screen, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** Back: the last screen closes and the one under it resumes. */
    protected void back() {
        // Needs at least two open screens, because the one below is resumed once the top is
        // destroyed.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        last().resume();
    }

    /** The controller of the last screen opened. */
    protected org.robolectric.android.controller.ActivityController<?> last() {
        return opened.get(opened.size() - 1);
    }

    @After
    public void stopServer() {
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debouncing re-enable clicks before the next test
        // Only the last controller is still resumed, so only it is paused before stop and destroy;
        // the others were paused when a screen opened over them.
        for (int i = 0; i < opened.size(); i++) (i == opened.size() - 1 ? opened.get(i).pause() : opened.get(i)).stop().destroy();
        server.stop();
        System.clearProperty("shop.server");
    }

    /** A GET as the logged-in user; the body. */
    protected String call(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/index.php?" + query).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // Reading a header sends the request, with the cookie already set. Only the name=value
        // part is kept, so sid=abc; path=/ becomes sid=abc.
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) cookie = set.split(";")[0];
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // With the \A delimiter, next() returns the whole body; an empty body gives the empty
            // string instead of throwing.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /**
     * Adds one consignee for the logged-in user; the tests run it before making orders.
     */
    protected void addAddress() throws Exception {
        call("c=i&a=addConsigneeInfo&name=Li&phone=13900000000&area_id=110105&address=1%E5%8F%B7");
    }

    /** An unpaid order of `nums` of product 1 (Alipay); its order_sn. */
    protected String order(int nums) throws Exception {
        return order(nums, "3");
    }

    /** An unpaid order, paid by pay_type_id (3 Alipay, 101 WeChat). */
    protected String order(int nums, String payType) throws Exception {
        // Puts nums of product 1 into this user's cart, checks out with the given pay type, and
        // returns result.order_sn from the checkout reply.
        ShopFixture.addCart(server, cookie, "1", nums);
        return new JSONObject(call("c=buy&a=checkout&pay_type_id=" + payType)).getJSONObject("result").getString("order_sn");
    }

    protected String shippedOrder(int nums) throws Exception {
        String sn = order(nums);
        // Marks the order paid before shipped, which gives the shipped state that the receipt and
        // logistics tests need.
        server.markPaid(sn);
        server.markShipped(sn);
        return sn;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's debounce re-enables clicks there). */
    protected static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs up to 100 rounds, each advancing the main looper 50 ms and sleeping 30 ms so server
     * threads can answer: about 3 s of real time and 5 s of looper time. The last check fails with
     * "timed out" if the condition never held.
     */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
