/*
 * Runs the anchor request layer and the older ApiRequest against a local HTTP server on a free
 * port, whose address is published through the "shop.server" system property that the tests rely
 * on the request code reading. The server records each request's URI and body in seen, can be
 * slowed or made to fail through the query, and always answers with the same JSON. Replies arrive
 * through MessageDispatcher into bus, and waitFor drives the Robolectric main looper until the
 * expected messages show up.
 */
package com.sellavan.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellavan.app.net.live.AnchorRequest;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler threads add entries while the test thread reads
     * them.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled only by onEventMainThread; the tests read it once waitFor has idled the looper.
     */
    private final List<Message> bus = new ArrayList<>();
    private String body;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The "\A" delimiter reads the whole body; a null match becomes "", so a bodiless GET
            // is recorded as its URI plus a trailing space, e.g.
            // "/index.php?c=live&a=checkIsAnchor&k=v ".
            String in = new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").findWithinHorizon(".*", 0);
            in = in == null ? "" : in;
            seen.add(ex.getRequestURI() + " " + in);
            // The 300 ms delay gives releaseCancelsTheTagsRequests time to cancel before a reply
            // could come back.
            if (ex.getRequestURI().getQuery().contains("slow")) sleep(300);
            // A 500 status still sends the same body, so only the status decides the error path.
            int status = ex.getRequestURI().getQuery().contains("boom") ? 500 : 200;
            // The result field is itself a JSON string; the first test expects it to reach the
            // handler as a map holding is_anchor "1".
            byte[] out = "{\"code\":200,\"result\":\"{\\\"is_anchor\\\":\\\"1\\\"}\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getAddress().getPort());
        MessageDispatcher.getInstance().register(this);
    }

    @After
    public void tearDown() {
        MessageDispatcher.getInstance().unregister(this);
        server.stop(0);
        System.clearProperty("shop.server");
    }

    public void onEventMainThread(Message msg) {
        // Stores a copy made by Message.obtain, so the assertions don't depend on the dispatched
        // object staying unchanged.
        bus.add(Message.obtain(msg));
    }

    private static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /**
     * Tries up to 100 rounds of 50 ms, about five seconds, running queued main-looper work each
     * round, then reports the condition's final value.
     */
    private boolean waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            sleep(50);
        }
        return done.getAsBoolean();
    }

    @Test
    public void requestReachesServerAndReplyGoesToHandleResponse() {
        AnchorRequest.getInstance().request("POST", "c=ugc&a=applyLiveAnchor",
                new java.util.HashMap<>(Collections.singletonMap("name", "Ann")), "t");
        AnchorRequest.getInstance().request("GET", "c=live&a=checkIsAnchor",
                new java.util.HashMap<>(Collections.singletonMap("k", "v")), "t");
        assertTrue(waitFor(() -> bus.size() == 2));
        assertTrue(seen.contains("/index.php?c=ugc&a=applyLiveAnchor name=Ann&"));
        assertTrue(seen.contains("/index.php?c=live&a=checkIsAnchor&k=v "));
        // The two replies can arrive in either order, so the one with what 1770 is picked by
        // value, and the sum checks the other is 1773.
        Message check = bus.get(0).what == 1770 ? bus.get(0) : bus.get(1);
        assertEquals(1770 + 1773, bus.get(0).what + bus.get(1).what);
        assertEquals("1", ((Map<?, ?>) check.obj).get("is_anchor"));
    }

    @Test
    public void httpErrorAndDeadServerGoToOnErrorWithTheRequestCode() {
        AnchorRequest.getInstance().request("GET", "c=live&a=checkIsAnchor&x=boom", null, "t");
        assertTrue(waitFor(() -> bus.size() == 1));
        // With the server stopped, the next request fails to connect and must still produce a
        // message.
        server.stop(0);
        AnchorRequest.getInstance().request("POST", "c=ugc&a=applyLiveAnchor", null, "t");
        assertTrue(waitFor(() -> bus.size() == 2));
        assertEquals(1772, bus.get(0).what);
        assertEquals(1775, bus.get(1).what);
    }

    @Test
    public void releaseCancelsTheTagsRequests() {
        AnchorRequest.getInstance().request("GET", "c=live&a=checkIsAnchor&x=slow", null, "page");
        PageTracker.release("page");
        // A condition that is never true makes the wait run its full length, so a late reply would
        // have shown up in bus.
        waitFor(() -> false);
        assertTrue(bus.isEmpty());
    }

    @Test
    public void oldApiRequestGoesToTheServerWhateverHostItNames() {
        final String[] got = new String[1];
        // The named host differs from the local server, yet the request must land there, as seen
        // confirms below.
        new ApiRequest("http://mi.mallapp.example/index.php?c=shop&a=getHotKeys", null,
                (Response.Listener<String>) s -> got[0] = s, (Response.ErrorListener) (VolleyError e) -> got[0] = "error",
                null, null, "login", 1);
        assertTrue(waitFor(() -> got[0] != null));
        assertTrue(got[0].contains("is_anchor"));
        assertTrue(seen.contains("/index.php?c=shop&a=getHotKeys "));
    }
}
