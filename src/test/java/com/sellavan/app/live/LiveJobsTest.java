package com.sellavan.app.live;

import static com.sellavan.server.ShopFixture.post;
import static com.sellavan.server.ShopFixture.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.sellavan.app.R;
import com.sellavan.app.activity.live.CycLiveActivity;
import com.sellavan.app.activity.live.CycLiveProductActivity;
import com.sellavan.app.activity.live.CycPublishLiveActivity;
import com.sellavan.app.activity.live.CycVideoActivity;
import com.sellavan.app.activity.live.LiveApplyingActivity;
import com.sellavan.app.activity.live.LivePermissionApplyActivity;
import com.sellavan.app.activity.live.LiveRecordActivity;
import com.sellavan.app.bean.live.ChatEntity;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.LiveSelectedProductInfo;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.chat.LiveLoginManager;
import com.sellavan.app.fragment.live.LiveLogoutFragment;
import com.sellavan.app.live.adapter.CommentAdapter;
import com.sellavan.server.ShopFixture;
import com.sellavan.server.ShopServer;
import com.tencent.rtmp.TXRtmpApi;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start(0);
        new LiveLoginManager().logout3();
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debouncing re-enable clicks before the next test
        server.stop();
        System.clearProperty("shop.server");
    }



    /** The app is logged in as u (what the login screen leaves behind, read as MainActivity does). */
    private void loginApp(String[] u) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("userInfo", 0).edit().putBoolean("isLogin", true).putString("user_id", u[1])
                .putString("username", "用户" + u[1]).commit();
        ctx.getSharedPreferences("cookies", 0).edit().putString("sessionID", "PHPSESSID=" + u[0]).commit();
        MySelfInfo.getInstance().getCache(ctx);
    }

    /** A live started by a new anchor: {live_id, host user_id, host sid, push address}. */
    private String[] liveOfNewAnchor() throws Exception {
        String[] host = register(server);
        server.reviewAnchor(host[1], true);
        JSONObject room = post(server, host[0], "c=live&a=startLive", "channel_describe", "新品直播", "cover_pic", "http://img.shop.example/c.png")
                .getJSONObject("result");
        return new String[] {room.getString("live_id"), host[1], host[0], room.getString("source_address")};
    }

    /** Answers the picture picker the screen opened with a new JPEG; returns the file. */
    private static File pick(Activity screen) throws Exception {
        File pic = new File(screen.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(pic.getPath());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        ShadowLooper.idleMainLooper();
        return pic;
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** The room of live[0] opened by the logged-in viewer from a live list, once its controls show. */
    private CycLiveActivity openRoom(String[] live) throws Exception {
        CurLiveInfo.setHostID(live[1]);
        CycLiveActivity room = Robolectric.buildActivity(CycLiveActivity.class, new Intent().putExtra("live_id", live[0])).setup().get();
        assertTrue(waitFor(() -> room.findViewById(R.id.live_im_msg_ui) != null));
        return room;
    }

    @Test
    public void watchLive_roomShowsTheLiveAndGroupMessagesReachTheChat() throws Exception {
        String[] live = liveOfNewAnchor();
        loginApp(register(server));
        CycLiveActivity room = openRoom(live);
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

    @Test
    public void goLive_coverTitleThenTheRoomOpens() throws Exception {
        String[] host = register(server);
        server.reviewAnchor(host[1], true);
        loginApp(host);
        CycPublishLiveActivity pub = Robolectric.buildActivity(CycPublishLiveActivity.class).setup().get();
        pub.findViewById(R.id.live_publish_cover).performClick();
        File pic = pick(pub);
        Intent crop = shadowOf(pub).getNextStartedActivityForResult().intent;
        java.nio.file.Files.copy(pic.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(pub).receiveResult(crop, Activity.RESULT_OK, null);
        ((EditText) pub.findViewById(R.id.live_publish_title)).setText("开播啦");
        ShadowLooper.idleMainLooper();
        pub.findViewById(R.id.live_publish_start).performClick();

        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(() -> pub.isFinishing()));
        assertEquals(CycLiveActivity.class.getName(), shadowOf(pub).getNextStartedActivity().getComponent().getClassName());
        assertEquals("开播啦", CurLiveInfo.getTitle());
        assertEquals(200, post(server, host[0], "c=live&a=getMyLivingInfo", "live_id", CurLiveInfo.getChatRoomId()).getInt("code"));
    }

    /** The host's room as the publish screen leaves the app (see CycPublishLiveActivity.onRoomCreated), once pushing. */
    private CycLiveActivity openHostRoom(String[] live) throws Exception {
        loginApp(new String[] {live[2], live[1]});
        MySelfInfo.getInstance().setJoinRoomWay(true);
        MySelfInfo.getInstance().setUserRoomNum(live[0]);
        MySelfInfo.getInstance().setRtmpUrl(live[3]);
        MySelfInfo.getInstance().writeToCache4LiveInfo(RuntimeEnvironment.getApplication());
        CurLiveInfo.setRoomNum(live[0]);
        CurLiveInfo.setAddress(live[3]);
        CurLiveInfo.setHostID(live[1]);
        CycLiveActivity room = Robolectric.buildActivity(CycLiveActivity.class).setup().get();
        assertTrue(waitFor(() -> room.findViewById(R.id.live_room_close) != null));
        assertTrue(TXRtmpApi.isPublishing());
        return room;
    }

    @Test
    public void hostLive_pushesThenEndsTheLive() throws Exception {
        String[] live = liveOfNewAnchor();
        CycLiveActivity room = openHostRoom(live);

        room.findViewById(R.id.live_room_close).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("logout") instanceof LiveLogoutFragment));
        assertTrue(waitFor(() -> !TXRtmpApi.isPublishing()));
        assertEquals("", post(server, live[2], "c=live&a=getMyLivingInfo", "live_id", live[0]).getString("result"));
    }

    @Test
    public void applyAnchor_formAndPhotoThenInReview() throws Exception {
        String[] me = register(server);
        loginApp(me);
        LivePermissionApplyActivity form = Robolectric.buildActivity(LivePermissionApplyActivity.class).setup().get();
        form.findViewById(R.id.iv_send_cart).performClick();
        pick(form);
        int[] fields = {R.id.et_username, R.id.et_phone_num, R.id.et_id_cart, R.id.et_qq_num, R.id.et_speciality_depict};
        String[] values = {"张三", "13912345678", "110101199001011234", "12345", "唱歌跳舞主持样样行"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
        form.findViewById(R.id.btn_commit_apply).performClick();
        assertTrue(waitFor(form::isFinishing));
        Intent next = shadowOf(form).getNextStartedActivity();
        LiveApplyingActivity state = Robolectric.buildActivity(LiveApplyingActivity.class, next).setup().get();
        assertEquals(android.view.View.VISIBLE, state.findViewById(R.id.rl_applying).getVisibility());
        assertEquals("2", post(server, me[0], "c=live&a=checkIsAnchor").getJSONObject("result").getString("apply_status"));
    }

    @Test
    public void replay_finishedLiveShowsItsInfoAndComments() throws Exception {
        String[] live = liveOfNewAnchor();
        post(server, live[2], "c=live&a=stopLive", "live_id", live[0]);
        String[] me = register(server);
        post(server, me[0], "c=live&a=comment", "live_id", live[0], "msg", "回放不错");
        loginApp(me);
        LiveRecordActivity replay = Robolectric.buildActivity(LiveRecordActivity.class, new Intent().putExtra("live_id", live[0])).setup().get();
        ListView comments = (ListView) replay.findViewById(R.id.live_im_msg_ui);
        assertTrue(waitFor(() -> comments.getAdapter().getCount() > 1));
        assertEquals("回放不错", ((com.sellavan.app.bean.live.LiveCommentBase) comments.getAdapter().getItem(1)).getMsg());
        assertEquals("新品直播", ((android.widget.TextView) replay.findViewById(R.id.live_room_title)).getText().toString());
    }

    @Test
    public void recordedVideo_commentJoinsTheList() throws Exception {
        String[] live = liveOfNewAnchor();
        post(server, live[2], "c=live&a=stopLive", "live_id", live[0]);
        loginApp(register(server));
        CycVideoActivity video = Robolectric.buildActivity(CycVideoActivity.class,
                CycVideoActivity.newIntent(RuntimeEnvironment.getApplication(), live[0], "新品直播", "")).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((EditText) video.findViewById(R.id.comment_edit)).setText("好看");
        video.findViewById(R.id.voice_or_send).performClick();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) video.findViewById(R.id.video_extra_info_rv);
        assertTrue(waitFor(() -> ((CommentAdapter) list.getAdapter()).getItems().size() > 1));
        assertEquals("好看", ((com.sellavan.app.bean.live.LiveCommentBase) ((CommentAdapter) list.getAdapter()).getItems().get(1)).getMsg());
    }

    @Test
    public void rewardList_showsWhoRewardedTheLive() throws Exception {
        String[] live = liveOfNewAnchor();
        String[] me = register(server);
        ShopFixture.reward(server, me[1], live[1], live[0], 5);
        loginApp(me);
        CycLiveActivity room = openRoom(live);
        room.findViewById(R.id.live_reward_home_tv).performClick();
        assertTrue(waitFor(() -> {
            ListView list = (ListView) room.findViewById(R.id.reward_list_view);
            return list != null && list.getAdapter().getCount() == 1;
        }));
    }

    @Test
    public void notLoggedIn_chatAsksForLogin() throws Exception {
        CycLiveActivity room = openRoom(liveOfNewAnchor());
        room.findViewById(R.id.live_input_ui).performClick();
        ShadowActivity.IntentForResult login = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(110, login.requestCode);
        assertTrue(login.intent.getComponent().getClassName().endsWith("login.LoginActivity"));
    }

    @Test
    public void closedLive_roomGoesBackToMain() throws Exception {
        String[] live = liveOfNewAnchor();
        post(server, live[2], "c=live&a=stopLive", "live_id", live[0]);
        loginApp(register(server));
        CurLiveInfo.setHostID(live[1]);
        CycLiveActivity room = Robolectric.buildActivity(CycLiveActivity.class, new Intent().putExtra("live_id", live[0])).setup().get();
        assertTrue(waitFor(room::isFinishing));
        assertEquals(9, shadowOf(room).getNextStartedActivity().getIntExtra("from", 0));
    }

    @Test
    public void pushError_hostCanRestartThePush() throws Exception {
        CycLiveActivity room = openHostRoom(liveOfNewAnchor());
        room.onPushEvent(-1303, new android.os.Bundle());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("视频转码失败", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        assertTrue(TXRtmpApi.isPublishing());
    }

    @Test
    public void giftWithoutEnoughPoints_isNotSent() throws Exception {
        String[] live = liveOfNewAnchor();
        String[] me = register(server);
        ShopFixture.reward(server, me[1], live[1], live[0], 60);
        loginApp(me);
        CycLiveActivity room = openRoom(live);
        room.findViewById(R.id.live_switch_camera_btn).performClick();
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.GridView gifts = (android.widget.GridView) popup.findViewById(R.id.gift_grid_layout_view);
        gifts.getAdapter().getView(3, null, gifts).findViewById(R.id.gift_icon_iv).performClick();
        popup.findViewById(R.id.gift_reward_doing_tv).performClick();
        assertEquals("瓜子数不足，购买商品可得瓜子！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseProducts_searchThenRecommendOne() throws Exception {
        loginApp(register(server));
        CycLiveProductActivity picker = Robolectric.buildActivity(CycLiveProductActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.recycler_view_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 6));
        ((EditText) picker.findViewById(R.id.live_product_search_input)).setText("耳机");
        picker.findViewById(R.id.live_product_search_btn).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1));
        list.getAdapter().getView(0, null, list).findViewById(R.id.product_recommend_btn).performClick();
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.live_finish_select_product).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("[1]", LiveSelectedProductInfo.getInstance().getSelectedProductIds().toString());
    }
}
