/*
 * Drives the app's start screens and main tabs under Robolectric against a fresh local shop server
 * per test, found through the shop.server property. Tests either mark the welcome guide as seen
 * with laterRun or leave it unseen, start SplashActivity, and read which activity it asked for.
 * Other tests build MainActivity with a from extra and find each tab's fragment by its tag. logIn
 * registers over HTTP, adds a server cart line and writes the prefs the app reads, so screens
 * built after it see a signed-in user. waitFor lets asynchronous loads finish within a bounded
 * time.
 */
package com.sellavan.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellavan.app.R;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.good.GoodsDetailH5Activity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.database.DatabaseManager;
import com.sellavan.app.fragment.TypeFragment;
import com.sellavan.app.service.UpdateService;
import com.sellavan.app.view.SplashActivity;
import com.sellavan.server.ShopFixture;
import com.sellavan.server.ShopServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start path against the server replacement: splash, guide, version check, the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private ShopServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start(0);
        // The app builds its server URLs from this, and categoryTabLoadsTheServersPage expects
        // exactly this base.
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debouncing re-enable clicks before the next test
        server.stop();
        System.clearProperty("shop.server");
    }

    /**
     * Unlike ShopTestBase.waitFor, each round moves the main looper forward by 100 ms, running
     * whatever falls due, and then sleeps 30 ms. There are at most 100 rounds, and the condition's
     * final value is returned for the caller to assert.
     */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return done.getAsBoolean();
    }

    private void laterRun() {
        // With shownum set, the splash shows its image and goes through the version check instead
        // of the guide, as the later-run tests expect. The first-run test depends on this key
        // being unset.
        ctx.getSharedPreferences("showWelcome", Context.MODE_PRIVATE).edit().putInt("shownum", 1).commit();
    }

    private Intent splashToMain(SplashActivity splash) {
        // The splash leaves only after its asynchronous server check, so the test waits for the
        // start request. peek leaves the request queued for getNextStartedActivity.
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return shadowOf(splash).getNextStartedActivity();
    }

    private MainActivity main(int from) {
        Intent intent = new Intent(ctx, MainActivity.class);
        // A negative from puts no extra at all, which gives the default start.
        if (from >= 0) intent.putExtra("from", from);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Fragment shown(MainActivity main, int index) {
        // Tab fragments are tagged fragment_item_ plus their index; the tests use 0 to 4.
        return main.getSupportFragmentManager().findFragmentByTag("fragment_item_" + index);
    }

    /** Registers and logs a user in on the server and keeps the session as the app does; one cart line. */
    private void logIn() throws Exception {
        String phone = "13800000001";
        // This request makes the server issue an SMS code, which lastSmsCode reads back for the
        // registration call.
        call("c=login&a=regSmsVerify2&phone=" + phone, null);
        String cookie = call("c=login&a=regAndLogin&phone=" + phone + "&password=pw&sms_code=" + server.lastSmsCode(phone), null);
        // This single line, product 1 with quantity 2, is what the logged-in cart test counts.
        ShopFixture.addCart(server, cookie, "1", 2);
        // These are the prefs files and keys the app reads for the session and the login state, so
        // the app sees this user as signed in.
        ctx.getSharedPreferences("cookies", Context.MODE_PRIVATE).edit().putString("sessionID", cookie).commit();
        ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
                .putString("username", "tester").commit();
    }

    private String call(String query, String cookie) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.getPort() + "/index.php?" + query).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // Reading the stream sends the request and waits for the answer; the body itself is thrown
        // away.
        c.getInputStream().close();
        String set = c.getHeaderField("Set-Cookie");
        // Keeps only name=value from the Set-Cookie header: "PHPSESSID=abc; path=/" gives
        // "PHPSESSID=abc". It is null when the answer sets no cookie.
        return set == null ? null : set.split(";")[0];
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageGoesToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.showwelome_page);
        // There are three guide pages, and the go button stays disabled until the last one, index
        // 2, is shown.
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(splash.findViewById(R.id.btn_go).isEnabled());
        pager.setCurrentItem(2);
        splash.findViewById(R.id.btn_go).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunChecksTheVersionKeepsHotKeysAndGoesToMain() {
        laterRun();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_image));
        assertEquals(MainActivity.class.getName(), splashToMain(splash).getComponent().getClassName());
        // Hot keys are stored as part of the version check; asking for page 1, up to 10 keys, the
        // test expects three.
        assertEquals(3, DatabaseManager.getInstance(ctx).getHotkeys(1, 10).size());
    }

    @Test
    public void noNetworkShowsTheDialogWhoseCancelGoesToMain() {
        laterRun();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash report no connection and show its dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click queued on the main looper before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownToastsThenGoesToMain() {
        laterRun();
        // The server is stopped before the splash starts, so its request fails to connect. The
        // expected toast text must match the app's string exactly.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), splashToMain(splash).getComponent().getClassName());
        assertEquals("连接服务器失败，请检查网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromExtraChoosesTheTab() {
        // The from extra maps to tabs like this: none to 0, 1 to 3, 6 to 1, 0 to 4 and 8 to 2. The
        // value 5, used below, opens tab 0.
        assertTrue(shown(main(-1), 0).isVisible());
        assertTrue(shown(main(1), 3).isVisible());
        assertTrue(shown(main(6), 1) instanceof TypeFragment);
        assertTrue(shown(main(0), 4).isVisible());
        assertTrue(shown(main(8), 2).isVisible());
    }

    private static int goodsCards(RecyclerView list) {
        int n = 0;
        // Counts only the items whose view type is 4, which this test treats as goods cards.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 4) n++;
        return n;
    }

    @Test
    public void homeShowsServerGoodsAndLoadsMoreUntilTheEnd() {
        MainActivity main = main(5);
        RecyclerView list = shown(main, 0).requireView().findViewById(R.id.rv_home);
        // More than two means goods beyond the seckill block's two have arrived.
        assertTrue(waitFor(() -> goodsCards(list) > 2));
        android.widget.LinearLayout channels = list.findViewById(R.id.ll_home_channels);
        assertEquals(4, channels.getChildCount());
        assertTrue(waitFor(() -> { // scrolled to the end, the list loads the next page, which is the end
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The footer view exists only once it is bound, so null is checked before its
            // visibility.
            return list.findViewById(R.id.finishLoading) != null
                && list.findViewById(R.id.finishLoading).getVisibility() == View.VISIBLE; }));
        assertEquals(2 + 6, goodsCards(list)); // the seckill block's two, then the six recommended goods
    }

    @Test
    public void tappingAHomeGoodsRowOpensItsDetails() {
        MainActivity main = main(5);
        RecyclerView list = shown(main, 0).requireView().findViewById(R.id.rv_home);
        assertTrue(waitFor(() -> goodsCards(list) == 8));
        // Counting back two from the end lands on the last goods row, the sixth recommended item,
        // product 6.
        int last = list.getAdapter().getItemCount() - 2;
        list.scrollToPosition(last);
        // A row has a view holder only after the scroll has been laid out, which takes looper
        // time.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(last) != null));
        View row = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("挂耳咖啡", ((TextView) row.findViewById(R.id.card_tv1)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("product_id"));
        // The default here is true, so a false result shows the extra was really put as false.
        assertFalse(detail.getBooleanExtra("isSeckill", true));
    }

    @Test
    public void categoryTabLoadsTheServersPage() {
        TypeFragment type = (TypeFragment) shown(main(6), 1);
        // The category page uses the same local base as the API, and the app appends a=cat&ver=820
        // to it.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/index.php?a=cat&ver=820", type.getWebUrl());
    }

    @Test
    public void tappingAHomeChannelOpensItsPage() {
        MainActivity main = main(5);
        RecyclerView list = shown(main, 0).requireView().findViewById(R.id.rv_home);
        assertTrue(waitFor(() -> list.findViewById(R.id.ll_home_channels) != null));
        ((android.view.ViewGroup) list.findViewById(R.id.ll_home_channels)).getChildAt(1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailH5Activity.class.getName(), page.getComponent().getClassName());
        // The channel URL arrives as the server data gives it; it is not rewritten to the local
        // base.
        assertEquals("http://app.shop.example/index.php?a=cat&cat_id=2", page.getStringExtra("nowUrl"));
    }

    @Test
    public void theHomeTabStoresTheOpeningAdThatTheNextStartShows() {
        main(5);
        // Opening the home tab starts UpdateService. Robolectric only records that start, so the
        // test builds the service and runs its command itself.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        Robolectric.buildService(UpdateService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The key is the current Unix time in seconds as text, so this asks for an ad that is
        // valid right now.
        assertTrue(waitFor(() -> DatabaseManager.getInstance(ctx).getSplashImage("" + System.currentTimeMillis() / 1000) != null));
        laterRun();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) splash.findViewById(R.id.splash_image)).getDrawable()).getBitmap();
        // Robolectric records the file path a bitmap was decoded from, so this shows the splash
        // used the stored ad file.
        assertTrue(shadowOf(shown).getCreatedFromPath().endsWith("splash_1"));
    }

    @Test
    public void cartIsEmptyLoggedOutAndShowsTheServerCartLoggedIn() throws Exception {
        Fragment cart = shown(main(1), 3);
        assertEquals(TextView.VISIBLE, cart.requireView().findViewById(R.id.tv_cart_empty).getVisibility());
        // logIn only writes prefs and server data and does not refresh the fragment already on
        // screen, so a new MainActivity is built.
        logIn();
        Fragment cart2 = shown(main(1), 3);
        RecyclerView list = cart2.requireView().findViewById(R.id.rv_cart_goods);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(TextView.GONE, cart2.requireView().findViewById(R.id.tv_cart_empty).getVisibility());
    }

    @Test
    public void userTabLoggedOutAndIn() throws Exception {
        MainActivity main = main(0);
        TextView name = shown(main, 4).requireView().findViewById(R.id.btn_login_register);
        assertEquals("登录/注册", name.getText().toString());
        logIn();
        main = main(0);
        name = shown(main, 4).requireView().findViewById(R.id.btn_login_register);
        assertEquals("tester", name.getText().toString());
        TextView coupons = shown(main, 4).requireView().findViewById(R.id.tv_balance_total);
        // The balance arrives from the server some time after the view appears. 0.00 is what a new
        // user has.
        assertTrue(waitFor(() -> "0.00".equals(coupons.getText().toString())));
    }
}
