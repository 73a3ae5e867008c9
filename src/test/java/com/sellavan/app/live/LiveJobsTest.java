package com.sellavan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.sellavan.app.R;
import com.sellavan.app.activity.live.CycLiveActivity;
import com.sellavan.app.bean.live.ChatEntity;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.server.ShopServer;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private ShopServer server;
    private static int phone;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("shop.server");
    }

    /** POST to the server as the session sid; returns the JSON answer. */
    private JSONObject call(String sid, String query, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/index.php?" + query).openConnection();
        c.setDoOutput(true);
        if (sid != null) c.setRequestProperty("Cookie", "PHPSESSID=" + sid);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes("UTF-8")); }
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** A registered user: {sid, user_id}. */
    private String[] user() throws Exception {
        String p = "139" + String.format("%08d", ++phone);
        call(null, "c=login&a=regSmsVerify2", "phone", p);
        JSONObject r = call(null, "c=login&a=regAndLogin", "phone", p, "sms_code", server.lastSmsCode(p), "password", "pw123456").getJSONObject("result");
        return new String[] {r.getString("sid"), r.getString("user_id")};
    }

    /** The app is logged in as u (what the login screen leaves behind). */
    private void loginApp(String[] u) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("userInfo", 0).edit().putBoolean("isLogin", true).putString("user_id", u[1])
                .putString("username", "用户" + u[1]).commit();
        ctx.getSharedPreferences("cookies", 0).edit().putString("sessionID", "PHPSESSID=" + u[0]).commit();
    }

    /** A live started by a new anchor: {live_id, host user_id}. */
    private String[] liveOfNewAnchor() throws Exception {
        String[] host = user();
        server.reviewAnchor(host[1], true);
        String id = call(host[0], "c=live&a=startLive", "channel_describe", "新品直播", "cover_pic", "http://img.shop.example/c.png")
                .getJSONObject("result").getString("live_id");
        return new String[] {id, host[1]};
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    @Test
    public void watchLive_roomShowsTheLiveAndGroupMessagesReachTheChat() throws Exception {
        String[] live = liveOfNewAnchor();
        loginApp(user());
        CurLiveInfo.setHostID(live[1]);
        CycLiveActivity room = Robolectric.buildActivity(CycLiveActivity.class, new Intent().putExtra("live_id", live[0])).setup().get();
        assertTrue(waitFor(() -> room.findViewById(R.id.live_im_msg_ui) != null));
        assertEquals("新品直播", CurLiveInfo.getTitle());

        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("主播好");
        msg.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, live[0]).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) { throw new AssertionError(desc); }
            public void onSuccess(TIMMessage m) { }
        });
        ListView chat = (ListView) room.findViewById(R.id.live_im_msg_ui);
        assertTrue(waitFor(() -> chat.getAdapter().getCount() > 0
                && "主播好".equals(((ChatEntity) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1)).getContext())));
    }
}
