/*
 * End-to-end Robolectric tests of the live-streaming screens: watching, chatting, liking and
 * gifting in a room, going live and ending it, applying to be an anchor, replays, recorded videos,
 * reward lists and product picking. Each test talks to a ShopServer started on a free port and
 * made known to the app through the "shop.server" system property. Helpers register users on the
 * server, log them in through the real login screen, start lives by server posts, answer picture
 * pickers and poll the main looper until a condition holds. Every screen opened through open is
 * destroyed after its test.
 */
package com.sellavan.app.live;

import static com.sellavan.server.ShopFixture.post;
import static com.sellavan.server.ShopFixture.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellavan.app.R;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.community.UserInfoDetailActivity;
import com.sellavan.app.activity.live.CycLiveActivity;
import com.sellavan.app.activity.live.CycLiveProductActivity;
import com.sellavan.app.activity.live.CycPublishLiveActivity;
import com.sellavan.app.activity.live.CycVideoActivity;
import com.sellavan.app.activity.live.LiveApplyingActivity;
import com.sellavan.app.activity.live.LivePermissionApplyActivity;
import com.sellavan.app.activity.live.LiveRecordActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.live.ChatEntity;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.LiveSelectedProductInfo;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.chat.ChatRoomController;
import com.sellavan.app.chat.GroupChatManager;
import com.sellavan.app.chat.LiveLoginManager;
import com.sellavan.app.fragment.community.LivePlayerFragment;
import com.sellavan.app.fragment.live.LiveLogoutFragment;
import com.sellavan.app.live.adapter.CommentAdapter;
import com.sellavan.server.ShopFixture;
import com.sellavan.server.ShopServer;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Replies produced off the main thread are awaited with waitFor, which both idles Robolectric's
 * main looper and sleeps so they have time to be delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * A new server for each test, so users, lives and comments never carry over between tests.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; getPort reads back the one it took.
        server = ShopServer.start(0);
        // Clears any chat login left by an earlier test before the first screen opens.
        new LiveLoginManager().logout();
        // Set before any screen opens, since the screens reach the server through this property.
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debouncing re-enable clicks before the next test
        // Screens are taken through pause, stop and destroy while the server is still up; the
        // server is stopped and the property cleared only after that.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
        System.clearProperty("shop.server");
    }



    /**
     * Controllers of every screen started through open; a test that takes one out of this list
     * must end that screen itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screen started and resumed; it is closed after the test, off the bus. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible before the activity is handed
        // back.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** u logs in on the login screen, as a user does. */
    private void loginApp(String[] u) throws Exception {
        // The login screen is opened with "from" 1, and the helper takes the screen finishing
        // after the click as the only sign of success; since the password typed is fixed, register
        // must create users with it.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("from", 1));
        ((EditText) login.findViewById(R.id.et_username)).setText(u[2]);
        ((EditText) login.findViewById(R.id.et_password)).setText("pw123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    /** A live started by a new anchor: {live_id, host user_id, host sid, push address}. */
    private String[] liveOfNewAnchor() throws Exception {
        // register's array holds the session id at 0, the user id at 1 and the name typed into the
        // login screen at 2; the host is approved as an anchor before it starts a live.
        String[] host = register(server);
        server.reviewAnchor(host[1], true);
        JSONObject room = post(server, host[0], "c=live&a=startLive", "channel_describe", "新品直播", "cover_pic", "http://img.shop.example/c.png")
                .getJSONObject("result");
        // The host's sid is kept so that tests can later stop the live or post as the host.
        return new String[] {room.getString("live_id"), host[1], host[0], room.getString("source_address")};
    }

    /** Answers the picture picker the screen opened with a new JPEG; returns the file. */
    private static File pick(Activity screen) throws Exception {
        // A 40×40 JPEG at quality 80 is written to the screen's cache directory and handed back as
        // the picked picture.
        File pic = new File(screen.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(pic.getPath());
        // Takes the intent the screen started for result and answers it with RESULT_OK and the
        // file's path as the only entry of "select_result"; idling then lets the screen handle
        // that result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        ShadowLooper.idleMainLooper();
        return pic;
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of one main-looper idle followed by a 50 ms sleep, about five seconds
        // in all; the loop stops as soon as done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so on a timeout the caller's assertTrue fails with
        // false instead of waiting forever.
        return done.getAsBoolean();
    }

    /** The room of live[0] opened by the logged-in viewer from a live list, once its controls show. */
    private CycLiveActivity openRoom(String[] live) throws Exception {
        // The host id is static state the room reads, so it is set before the room opens.
        CurLiveInfo.setHostID(live[1]);
        CycLiveActivity room = open(CycLiveActivity.class, new Intent().putExtra("live_id", live[0]));
        // The room counts as ready once its chat list view exists.
        assertTrue(waitFor(() -> room.findViewById(R.id.live_im_msg_ui) != null));
        return room;
    }

    /** What the community tab's 直播 sub-tab (rl_post: 视频, rl_live: 直播) opens for its first row, after MainActivity opens it. */
    private Intent firstRowOfCommunity(int tab) throws Exception {
        // MainActivity is opened with "from" 9, the same value a closed room sends back; the tab
        // view id chooses the video or live sub-tab.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("from", 9));
        main.findViewById(tab).performClick();
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_lives);
        // The list lives in the fragment on the pager's current page.
        LivePlayerFragment list = (LivePlayerFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.live_list_view);
        // More than one row must load before the first one is clicked.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1));
        list.onItemClick(rows, 0);
        // Returns the intent the click started without opening that screen, so the test decides
        // when and how it opens.
        return shadowOf(main).getNextStartedActivity();
    }

    /** How many lines of the room's chat list read text. */
    private static long chatLines(ListView chat, String text) {
        long n = 0;
        // Counts exact matches only, so a line shown twice counts 2 and the tests can check that
        // nothing is doubled.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) if (text.equals(((ChatEntity) chat.getAdapter().getItem(i)).getContext())) n++;
        return n;
    }

    @Test
    public void watchLive_fromTheCommunityChatLikeAndGift() throws Exception {
        // The anchor's live exists before the viewer logs in, and the room is opened from the
        // intent of the live list's first row.
        String[] live = liveOfNewAnchor();
        loginApp(register(server));
        CycLiveActivity room = open(CycLiveActivity.class, firstRowOfCommunity(R.id.rl_live));
        assertTrue(waitFor(() -> room.findViewById(R.id.live_im_msg_ui) != null));
        assertEquals("新品直播", ((TextView) room.findViewById(R.id.live_room_title)).getText().toString());
        ListView chat = (ListView) room.findViewById(R.id.live_im_msg_ui);
        // Each line is typed into the dialog the input button opens and sent with an Enter key
        // press, a down event followed by an up event.
        for (String line : new String[] {"主播好", "东西不错"}) {
            room.findViewById(R.id.live_input_ui).performClick();
            EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_message);
            input.setText(line);
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        // One like, so the star counter checked below must read "1".
        room.findViewById(R.id.live_like_star_btn).performClick();
        // In the viewer's room this button opens the gift popup window.
        room.findViewById(R.id.live_switch_camera_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView gifts = (GridView) popup.findViewById(R.id.gift_grid_layout_view);
        // The gift at grid position 3 is built through the adapter; clicking its icon selects it,
        // and the reward button sends it.
        View gift = gifts.getAdapter().getView(3, null, gifts);
        gift.findViewById(R.id.gift_icon_iv).performClick();
        popup.findViewById(R.id.gift_reward_doing_tv).performClick();
        // The gift's chat line is "送了一个" followed by the gift's description as the popup shows it.
        String sent = "送了一个" + ((TextView) gift.findViewById(R.id.gift_desc_tv)).getText();
        // Waiting for the gift line also gives the two typed lines time to arrive, and each of
        // them must show exactly once.
        assertTrue(waitFor(() -> chatLines(chat, sent) == 1));
        assertEquals(1, chatLines(chat, "主播好"));
        assertEquals(1, chatLines(chat, "东西不错"));
        assertEquals("1", ((TextView) room.findViewById(R.id.live_start_count_tv)).getText().toString());

        // Switches the chat login to the host's user id with an empty signature.
        new LiveLoginManager().loginWithSig(live[1], ""); // the host, another member of the room, says hello
        // The host enters the room and joins the conversation named by the live id before sending
        // "欢迎"; the viewer's chat must then show it once, after which the host's manager is
        // released.
        new ChatRoomController(room, null).enterRoom();
        ShadowLooper.idleMainLooper();
        GroupChatManager host = new GroupChatManager(room, null);
        host.joinConversation(live[0]);
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("欢迎");
        msg.addElement(text);
        host.sendChatMessage(msg);
        assertTrue(waitFor(() -> chatLines(chat, "欢迎") == 1));
        host.release();
    }

    /** Gives the publish screen a cover and a title and starts the live; the room it opens, once pushing. */
    private CycLiveActivity publish(CycPublishLiveActivity pub) throws Exception {
        // Clicking the cover opens the picture picker, which pick answers; the screen then starts
        // a crop for result.
        pub.findViewById(R.id.live_publish_cover).performClick();
        File pic = pick(pub);
        Intent crop = shadowOf(pub).getNextStartedActivityForResult().intent;
        // The picked JPEG is copied to the crop intent's EXTRA_OUTPUT path, where a crop app would
        // write it, before the crop is answered with RESULT_OK and no data.
        java.nio.file.Files.copy(pic.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(pub).receiveResult(crop, Activity.RESULT_OK, null);
        ((EditText) pub.findViewById(R.id.live_publish_title)).setText("开播啦");
        // Idling lets the screen take the cropped cover before the start click.
        ShadowLooper.idleMainLooper();
        pub.findViewById(R.id.live_publish_start).performClick();
        // The latest toast is the assertion message, so a failed start shows the screen's reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> pub.isFinishing()));
        // The room is the activity the publish screen started as it finished.
        CycLiveActivity room = open(CycLiveActivity.class, shadowOf(pub).getNextStartedActivity());
        // Returns only once the push has begun.
        assertTrue(waitFor(TXRtmpApi::isPublishing));
        return room;
    }

    /** A new anchor, logged in. */
    private String[] anchor() throws Exception {
        // A registered user, approved as an anchor and logged in; returns the same array that
        // register gave.
        String[] host = register(server);
        server.reviewAnchor(host[1], true);
        loginApp(host);
        return host;
    }

    /** The first row of a list as its adapter shows it. */
    @SuppressWarnings("unchecked")
    private static View firstRow(RecyclerView list) {
        // Builds and binds a new holder for position 0 instead of reading the laid-out children,
        // so it works before any layout; each call makes a new view bound to the current data.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        return row.itemView;
    }

    @Test
    public void goLive_fromTheOwnProfileTheRoomOpensAndPushes() throws Exception {
        String[] host = anchor();
        MainActivity main = open(MainActivity.class, new Intent().putExtra("from", 0));
        // The user icon starts the own profile, which is then opened from the intent MainActivity
        // started.
        main.findViewById(R.id.iv_user_icon).performClick();
        Activity profile = open(UserInfoDetailActivity.class, shadowOf(main).getNextStartedActivity());
        View screen = profile.getWindow().getDecorView(); // the first frame lays out the pager, which makes the list pages
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper(); // ButterKnife takes clicks again
        // After the rl_live click, the list of lives is on the pager's current page.
        profile.findViewById(R.id.rl_live).performClick();
        ViewPager pages = (ViewPager) profile.findViewById(R.id.vp_list);
        RecyclerView lives = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.rv_zhizhi_list);
        // The first row must offer "马上去直播" before it is clicked; firstRow is rebuilt on every
        // poll, so the text follows the latest data.
        assertTrue(waitFor(() -> firstRow(lives).findViewById(R.id.tv_live_play) != null
                && "马上去直播".equals(((TextView) firstRow(lives).findViewById(R.id.tv_live_play)).getText().toString())));
        firstRow(lives).findViewById(R.id.tv_live_play).performClick();
        // The profile starts the publish screen, which publish fills in and starts.
        CycLiveActivity room = publish(open(CycPublishLiveActivity.class, shadowOf(profile).getNextStartedActivity()));
        assertTrue(ShadowToast.showedToast("创建直播间成功！"));
        assertEquals("开播啦", ((TextView) room.findViewById(R.id.live_room_title)).getText().toString());
        assertEquals(null, room.findViewById(R.id.live_start_shade_bg)); // the loading cover is gone
        // The server must report the live the room now shows, looked up by the chat room id, with
        // code 200.
        assertEquals(200, post(server, host[0], "c=live&a=getMyLivingInfo", "live_id", CurLiveInfo.getChatRoomId()).getInt("code"));
    }

    @Test
    public void hostLive_afterARestartWithTheLoginRemembered_pushesThenEndsTheLive() throws Exception {
        String[] host = anchor();
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication()); // a new process starts the app
        RuntimeEnvironment.getApplication().onCreate();
        // Opened with an empty intent, so the live starts only through the login the app restored.
        CycLiveActivity room = publish(open(CycPublishLiveActivity.class, new Intent()));
        // Kept for the server check after the live ends.
        String liveId = CurLiveInfo.getChatRoomId();

        // Closing asks for confirmation, and the positive button ends the live.
        room.findViewById(R.id.live_room_close).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The room shows its logout fragment, tagged "logout", and the push must then stop.
        assertTrue(waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("logout") instanceof LiveLogoutFragment));
        assertTrue(waitFor(() -> !TXRtmpApi.isPublishing()));
        // An empty result from getMyLivingInfo shows that the server no longer has the live.
        assertEquals("", post(server, host[0], "c=live&a=getMyLivingInfo", "live_id", liveId).getString("result"));
    }

    @Test
    public void applyAnchor_formAndPhotoThenInReview() throws Exception {
        String[] me = register(server);
        loginApp(me);
        LivePermissionApplyActivity form = open(LivePermissionApplyActivity.class, new Intent());
        // The upload button opens the picture picker.
        form.findViewById(R.id.iv_send_cart).performClick();
        ShadowDialog.reset(); // the login screen's dialog is not the upload's
        pick(form);
        // The five form fields and their values are paired by position.
        int[] fields = {R.id.et_username, R.id.et_phone_num, R.id.et_id_cart, R.id.et_qq_num, R.id.et_speciality_depict};
        String[] values = {"张三", "13912345678", "110101199001011234", "12345", "唱歌跳舞主持样样行"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        // The upload counts as done once a dialog has been shown and is no longer showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
        form.findViewById(R.id.btn_commit_apply).performClick();
        assertTrue(waitFor(form::isFinishing));
        // The form finishes and starts the applying screen, whose applying view must be visible.
        Intent next = shadowOf(form).getNextStartedActivity();
        LiveApplyingActivity state = open(LiveApplyingActivity.class, next);
        assertEquals(android.view.View.VISIBLE, state.findViewById(R.id.rl_applying).getVisibility());
        // After the commit, the server's apply_status for this user must read "2".
        assertEquals("2", post(server, me[0], "c=live&a=checkIsAnchor").getJSONObject("result").getString("apply_status"));
    }

    @Test
    public void replay_finishedLiveShowsItsInfoAndComments() throws Exception {
        String[] live = liveOfNewAnchor();
        // The host's sid stops the live, and the viewer's comment is posted before the viewer logs
        // in.
        post(server, live[2], "c=live&a=stopLive", "live_id", live[0]);
        String[] me = register(server);
        post(server, me[0], "c=live&a=comment", "live_id", live[0], "msg", "回放不错");
        loginApp(me);
        LiveRecordActivity replay = open(LiveRecordActivity.class, new Intent().putExtra("live_id", live[0]));
        ListView comments = (ListView) replay.findViewById(R.id.live_im_msg_ui);
        // The comment list must hold more than one item; the posted comment is expected at index
        // 1, and the title must match the live's description.
        assertTrue(waitFor(() -> comments.getAdapter().getCount() > 1));
        assertEquals("回放不错", ((com.sellavan.app.bean.live.LiveCommentBase) comments.getAdapter().getItem(1)).getMsg());
        assertEquals("新品直播", ((android.widget.TextView) replay.findViewById(R.id.live_room_title)).getText().toString());
    }

    @Test
    public void recordedVideo_fromTheCommunityVideoListCommentJoinsTheList() throws Exception {
        loginApp(register(server));
        // The first row of the video sub-tab must be the server's recorded video.
        Intent row = firstRowOfCommunity(R.id.rl_post);
        assertEquals("耳机开箱", row.getStringExtra("EXTRA_VIDEO_TITLE")); // the server's recorded video
        CycVideoActivity video = open(CycVideoActivity.class, row);
        // One second of main-looper time passes so that delayed work on the video screen runs
        // before the comment is typed.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((EditText) video.findViewById(R.id.comment_edit)).setText("好看");
        video.findViewById(R.id.voice_or_send).performClick();
        RecyclerView list = (RecyclerView) video.findViewById(R.id.video_extra_info_rv);
        // The comment list must grow past one item, with the sent text at index 1.
        assertTrue(waitFor(() -> ((CommentAdapter) list.getAdapter()).getItems().size() > 1));
        assertEquals("好看", ((com.sellavan.app.bean.live.LiveCommentBase) ((CommentAdapter) list.getAdapter()).getItems().get(1)).getMsg());
    }

    @Test
    public void rewardList_showsWhoRewardedTheLive() throws Exception {
        String[] live = liveOfNewAnchor();
        String[] me = register(server);
        // A reward of 5 from the viewer to the host in this live is recorded on the server before
        // the viewer logs in.
        ShopFixture.reward(server, me[1], live[1], live[0], 5);
        loginApp(me);
        CycLiveActivity room = openRoom(live);
        // The reward list opened from the room must show exactly that one reward.
        room.findViewById(R.id.live_reward_home_tv).performClick();
        assertTrue(waitFor(() -> {
            ListView list = (ListView) room.findViewById(R.id.reward_list_view);
            return list != null && list.getAdapter().getCount() == 1;
        }));
    }

    @Test
    public void notLoggedIn_chatAsksForLogin() throws Exception {
        // No login is done here, so typing in the chat must start LoginActivity for result with
        // request code 110.
        CycLiveActivity room = openRoom(liveOfNewAnchor());
        room.findViewById(R.id.live_input_ui).performClick();
        ShadowActivity.IntentForResult login = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(110, login.requestCode);
        assertTrue(login.intent.getComponent().getClassName().endsWith("login.LoginActivity"));
    }

    @Test
    public void closedLive_roomGoesBackToMain() throws Exception {
        String[] live = liveOfNewAnchor();
        // The live is stopped before anyone opens it.
        post(server, live[2], "c=live&a=stopLive", "live_id", live[0]);
        loginApp(register(server));
        CurLiveInfo.setHostID(live[1]);
        CycLiveActivity room = open(CycLiveActivity.class, new Intent().putExtra("live_id", live[0]));
        // The room finishes itself and starts a screen with "from" 9.
        assertTrue(waitFor(room::isFinishing));
        assertEquals(9, shadowOf(room).getNextStartedActivity().getIntExtra("from", 0));
    }

    @Test
    public void watchLive_leavingJustAfterComingBackPlaysNothingLater() throws Exception {
        String[] left = liveOfNewAnchor(), next = liveOfNewAnchor();
        loginApp(register(server));
        CycLiveActivity room = openRoom(left);
        // Taken out of the list so that tearDown does not end this controller a second time.
        ActivityController<?> screen = opened.remove(opened.size() - 1);
        screen.pause().stop().restart().resume(); // back in the app: the player restarts 1.2 s later
        screen.pause().stop().destroy(); // but the viewer leaves at once, for another room
        openRoom(next);
        // Two seconds of looper time pass, beyond the 1.2 s restart delay, while the next room is
        // open.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The destroyed room's private livePlayer is read by reflection, and it must not be
        // playing.
        java.lang.reflect.Field player = CycLiveActivity.class.getDeclaredField("livePlayer");
        player.setAccessible(true);
        assertTrue(!((com.tencent.rtmp.TXLivePlayer) player.get(room)).isPlaying());
    }

    @Test
    public void pushError_hostCanRestartThePush() throws Exception {
        anchor();
        CycLiveActivity room = publish(open(CycPublishLiveActivity.class, new Intent()));
        // Push event -1303 is sent to the room directly with an empty bundle.
        room.onPushEvent(-1303, new android.os.Bundle());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("视频转码失败", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog, and the push must still be running afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        assertTrue(TXRtmpApi.isPublishing());
    }

    @Test
    public void giftWithoutEnoughPoints_isNotSent() throws Exception {
        String[] live = liveOfNewAnchor();
        String[] me = register(server);
        // A reward of 60 is recorded for this viewer before logging in; after that, sending gift 3
        // must be refused with a toast.
        ShopFixture.reward(server, me[1], live[1], live[0], 60);
        loginApp(me);
        CycLiveActivity room = openRoom(live);
        room.findViewById(R.id.live_switch_camera_btn).performClick();
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.GridView gifts = (android.widget.GridView) popup.findViewById(R.id.gift_grid_layout_view);
        // Gift 3 is selected and sent the same way as in the chat test.
        gifts.getAdapter().getView(3, null, gifts).findViewById(R.id.gift_icon_iv).performClick();
        popup.findViewById(R.id.gift_reward_doing_tv).performClick();
        assertEquals("瓜子数不足，购买商品可得瓜子！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseProducts_searchThenRecommendOne() throws Exception {
        loginApp(register(server));
        CycLiveProductActivity picker = open(CycLiveProductActivity.class, new Intent());
        ListView list = (ListView) picker.findViewById(R.id.recycler_view_list);
        // Counts leave out footer views, and six products load first.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 6));
        ((EditText) picker.findViewById(R.id.live_product_search_input)).setText("耳机");
        picker.findViewById(R.id.live_product_search_btn).performClick();
        // Searching "耳机" leaves one product.
        assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1));
        // The recommend button on the first row's view, built through the adapter, selects that
        // product.
        list.getAdapter().getView(0, null, list).findViewById(R.id.product_recommend_btn).performClick();
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.live_finish_select_product).performClick();
        // Finishing sets RESULT_OK and leaves [1] as the selected ids in the shared
        // LiveSelectedProductInfo.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("[1]", LiveSelectedProductInfo.getInstance().getSelectedProductIds().toString());
    }
}
