/*
 * Base for Robolectric account tests. Each test gets a fresh ShopServer on a free port, published
 * as the shop.server system property, and every screen opened through open is torn down
 * afterwards. waitFor pairs the paused main looper with short real sleeps so replies from HTTP
 * threads get delivered. type and click act on views directly, while register and post reach the
 * server over plain HTTP outside the app.
 */
package com.sellavan.app.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sellavan.app.R;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.util.PasswordEncoder;
import com.sellavan.server.ShopServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The shop server replacement on a free port, and the steps the account tests share. */
public abstract class AccountsTestBase {
    protected ShopServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debouncing re-enable clicks before the next test
        // Controllers are torn down in opening order, each through pause, stop and destroy.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
        // Cleared so a later test without this base does not pick up a stopped server's address.
        System.clearProperty("shop.server");
    }

    protected static void waitFor(BooleanSupplier done) {
        // At most 100 rounds of running queued main-thread work and sleeping 30 ms, about 3 s of
        // real time, ending early once done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // One last idle runs work posted during the final sleep. If done is still false, the
        // assert fails the test here.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sets the text in one step, with no key events or focus change.
     */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        ((View) a.findViewById(id)).performClick();
        // Idling after the click runs whatever the click posted to the main thread before the
        // caller checks state.
        ShadowLooper.idleMainLooper();
    }

    /** A user made on the server (its own SMS code), not logged in here. */
    protected void register(String phone, String password) throws Exception {
        post("c=login&a=regSmsVerify2", "phone=" + phone);
        // lastSmsCode reads the code the server issued for this phone, so the SMS request above
        // has to come first.
        post("c=login&a=regAndLogin", "phone=" + phone + "&sms_code=" + server.lastSmsCode(phone)
                + "&password=" + PasswordEncoder.encode(password));
    }

    protected String post(String query, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/index.php?" + query).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) { os.write(body.getBytes(StandardCharsets.UTF_8)); }
        // The \A delimiter makes the whole body one token. An HTTP error status makes
        // getInputStream throw, which fails the caller.
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A screen set up to resumed; every one is closed after the test. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Logs in through the login screen; answers the screen (finished on success). */
    protected LoginActivity login(String phone, String password) {
        LoginActivity a = open(LoginActivity.class, new Intent().putExtra("from", 1));
        type(a, R.id.et_username, phone);
        type(a, R.id.et_password, password);
        click(a, R.id.btn_login);
        return a;
    }
}
