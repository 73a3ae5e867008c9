/*
 * Gives shop tests a fresh local server per test and points the app at it through the shop.server
 * system property. Screens started through open are kept and torn down after the test, and then
 * the server stops. login creates a user straight in the server's store and writes the same
 * session cookie and login flags the app reads, so the app and call act as one user. call reads
 * user, so login must run first.
 */
package com.sellavan.app.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellavan.app.MyApplication;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.server.ShopFixture;
import com.sellavan.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The server stand-in on a free port, the app pointed at it, and a bounded wait on the main looper. */
public abstract class ShopTestBase {
    protected ShopServer server;
    protected String[] user;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; getPort gives the one it took.
        server = ShopServer.start(0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
    }

    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts the screen; it is closed after the test, so it leaves the bus. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void stopServer() {
        // Runs anything still queued on the main looper before the screens are destroyed.
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debouncing re-enable clicks before the next test
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
        System.clearProperty("shop.server");
    }

    /** A signed-in user on both sides. */
    protected void login() {
        // Random suffix from 1000 to 9999, so the phone number rarely repeats: Math.random() 0.5
        // gives 0.5 * 9000 + 1000 = 5500, so the number is 13900005500.
        user = ShopFixture.login(server, "1390000" + (int) (Math.random() * 9000 + 1000));
        UserPrefs.putString(UserPrefs.COOKIES, "sessionID", user[1]);
        MyApplication.getContext().getSharedPreferences(UserPrefs.USER, Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("user_id", user[0]).commit();
    }

    protected void call(String query) throws Exception {
        ShopFixture.call(server, user[1], query);
    }

    public static boolean waitFor(BooleanSupplier done) {
        // At most 100 rounds of idling the main looper and sleeping 50 ms, about five seconds. The
        // condition is read once more after the loop, so a condition met in the last round still
        // counts.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return done.getAsBoolean();
    }
}
