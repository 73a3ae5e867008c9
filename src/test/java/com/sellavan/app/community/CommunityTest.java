/*
 * Robolectric tests of the community screens (tabs, posts, profiles, rewards, publishing, goods
 * choice and robot chat) against a ShopServer started before each test. setUp publishes the
 * server's address in the shop.server system property and tearDown removes it, so no test sees
 * another test's server. Tests seed server state with ShopFixture.post using a user's session id,
 * and fake the app login by writing the shared preferences the app reads. Screens are opened
 * through open(), so tearDown can destroy them. Every asynchronous result is awaited with waitFor,
 * which idles the main looper so responses posted back to it get handled.
 */
package com.sellavan.app.community;

import static com.sellavan.server.ShopFixture.post;
import static com.sellavan.server.ShopFixture.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sellavan.app.R;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.community.ChoiceGoodsActivity;
import com.sellavan.app.activity.community.ComShowMoodActivity;
import com.sellavan.app.activity.community.FansListActivity;
import com.sellavan.app.activity.community.RealNameVerifyActivity;
import com.sellavan.app.activity.community.RewardRankingActivity;
import com.sellavan.app.activity.community.RobotDialogueActivity;
import com.sellavan.app.activity.community.UploadActivity;
import com.sellavan.app.activity.community.UserInfoDetailActivity;
import com.sellavan.app.activity.good.GoodsDetailH5Activity;
import com.sellavan.app.activity.live.CycLiveActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.GoodsFragmentAdapter;
import com.sellavan.app.bean.community.RobotLetterBean;
import com.sellavan.app.database.DatabaseManager;
import com.sellavan.app.fragment.community.CommunityFragment;
import com.sellavan.app.fragment.community.CommunityHotFragment;
import com.sellavan.app.fragment.community.CommunityLiveFragment;
import com.sellavan.app.fragment.community.CommunityOperFragment;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.server.ShopServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The community jobs against the shop server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * A new server for each test; register() results from it are arrays read as [0] session id and
     * [1] user id.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; the real port is read back through getPort
        // for the property below.
        server = ShopServer.start(0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        // Runs pending main-looper work first, so tasks queued by the test do not run against
        // destroyed screens.
        ShadowLooper.idleMainLooper();
        // Each screen goes through pause, stop and destroy in lifecycle order, so none outlives
        // its test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
        System.clearProperty("shop.server");
    }



    /**
     * Logs u in without the login screen. u[1] goes in as user_id and u[0] as the PHPSESSID
     * cookie. commit() writes synchronously, so a screen opened right after reads both values.
     */
    private void loginApp(String[] u) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("userInfo", 0).edit().putBoolean("isLogin", true).putString("user_id", u[1]).commit();
        ctx.getSharedPreferences("cookies", 0).edit().putString("sessionID", "PHPSESSID=" + u[0]).commit();
    }

    /** The user passed the real-name check. */
    private void verified(String[] u) throws Exception {
        // Submits the real-name form to the server under u's session, not through the app.
        post(server, u[0], "c=ugc&a=submitAuth", "real_name", "张三", "id_number", "11010119900101123X");
    }

    /**
     * Passes the real-name step first, then adds a post citing goods id 1. It returns the server's
     * result field, which the tests use as the post id.
     */
    private String addPost(String[] author, String text) throws Exception {
        verified(author);
        return post(server, author[0], "c=ugc&a=addPost", "saying", text, "goods", "[\"1\"]").getString("result");
    }

    /**
     * Checks up to 100 times, idling the looper and sleeping 50 ms between checks, about 5 seconds
     * in all. Unlike LiveJobsTest's version, it fails the test itself when the condition never
     * holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Controllers of every screen opened by open(), in opening order, so tearDown can destroy
     * them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screen started and resumed; it is closed after the test, off the bus. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Consumes the intent: calling it twice returns the next started activity, not the same one.
     */
    private static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /**
     * The count includes every adapter row, such as banners and footers, not only data rows.
     */
    private static int rows(View list) { return ((RecyclerView) list).getAdapter().getItemCount(); }

    /**
     * Returns the first child fragment of the given type, or null when the parent holds none.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Taps the drawn row at position of the list, once a footer row follows it. */
    private static void tapRow(View list, int position) throws InterruptedException {
        // Needs more than position + 1 rows and a bound view holder at position; for example,
        // position 1 waits for at least 3 rows and a laid-out second row.
        waitFor(() -> rows(list) > position + 1 && ((RecyclerView) list).findViewHolderForAdapterPosition(position) != null);
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** MainActivity's community tab, showing its sub-tab tapped from the tab row. */
    private CommunityFragment communityTab(int sub) {
        // The looper is idled after each tap so the fragment transactions they start are committed
        // before the fragment is looked up by tag.
        MainActivity m = open(MainActivity.class, new Intent());
        m.findViewById(R.id.lay_menu_community).performClick();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) m.findViewById(R.id.ll_community_tabs)).getChildAt(sub).performClick();
        ShadowLooper.idleMainLooper();
        return (CommunityFragment) m.getSupportFragmentManager().findFragmentByTag("fragment_item_2");
    }

    @Test
    public void communityTab_operationsListOpensTheirPage() throws Exception {
        // Sub-tab 1 is the operations list.
        CommunityFragment tab = communityTab(1);
        Activity a = tab.getActivity();
        CommunityOperFragment oper = null;
        // Scans the child fragments by type; if the operations fragment were absent, oper stays
        // null and the next line fails.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof CommunityOperFragment) oper = (CommunityOperFragment) f;
        final View list = oper.getView().findViewById(R.id.rv_oper);
        // Two rows are awaited before the first is clicked, so the list has loaded beyond an empty
        // footer.
        waitFor(() -> rows(list) >= 2);
        // Calls the fragment's click handler directly with row 0 instead of tapping a drawn view.
        oper.onItemClick(list, 0);
        assertEquals(GoodsDetailH5Activity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void topicsTab_listsPostsAndOpensOne() throws Exception {
        // The post exists on the server before the tab opens, so the hot list loads it on its
        // first fetch.
        String postId = addPost(register(server), "今天的好物");
        CommunityFragment tab = communityTab(2);
        Activity a = tab.getActivity();
        final View list = child(tab, CommunityHotFragment.class).getView().findViewById(R.id.rv_zhizhi_list);
        tapRow(list, 1); // row 0 is the banner
        Intent post = next(a);
        assertEquals(ComShowMoodActivity.class.getName(), post.getComponent().getClassName());
        // The opened post screen receives exactly the id the server returned when the post was
        // added.
        assertEquals(postId, post.getStringExtra("postId"));
    }

    @Test
    public void liveTab_showsBannerAndLivesAndOpensTheRoom() throws Exception {
        String[] host = register(server);
        // The host is approved as an anchor before startLive is called on its session.
        server.reviewAnchor(host[1], true);
        String liveId = post(server, host[0], "c=live&a=startLive", "channel_describe", "新品直播", "cover_pic", "http://img.shop.example/c.png")
                .getJSONObject("result").getString("live_id");
        // Sub-tab 0 holds the live fragment.
        CommunityFragment tab = communityTab(0);
        Activity a = tab.getActivity();
        final View live = child(tab, CommunityLiveFragment.class).getView();
        // A positive banner height means the banner has been laid out with its content.
        waitFor(() -> live.findViewById(R.id.rl_banner).getHeight() > 0);
        // Switches the live fragment's pager; page 1 of its adapter holds the list of lives that
        // is tapped next.
        live.findViewById(R.id.rl_live).performClick();
        ViewPager pages = (ViewPager) live.findViewById(R.id.vp_lives);
        tapRow(((GoodsFragmentAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.live_list_view), 0);
        Intent room = next(a);
        assertEquals(CycLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(liveId, room.getStringExtra("live_id"));
    }

    @Test
    public void profile_followsAndListsFansAndEmptyWatches() throws Exception {
        // me views him; only him has content, so the counters below are all his.
        String[] me = register(server), him = register(server);
        addPost(him, "我的第一帖");
        loginApp(me);
        final UserInfoDetailActivity p = open(UserInfoDetailActivity.class, UserInfoDetailActivity.newIntent(RuntimeEnvironment.getApplication(), him[1]));
        final TextView follow = (TextView) p.findViewById(R.id.tv_follow);
        // The follow label is filled once the profile loads, so its text is awaited before the
        // first click.
        waitFor(() -> follow.getText().toString().contains("关注"));
        // The label joins its title and the count with a tab; one post was added for him.
        assertEquals("帖子\t1", ((TextView) p.findViewById(R.id.tv_post_num)).getText().toString());
        follow.performClick();
        // The label changes to the followed state only after the server confirms the follow.
        waitFor(() -> follow.getText().toString().contains("已关注"));
        // Type 2 lists his fans; after the follow, me is the one entry.
        FansListActivity fans = open(FansListActivity.class, new Intent().putExtra("type", 2).putExtra("user_id", him[1]));
        final ListView fansList = (ListView) fans.findViewById(R.id.lv_community);
        waitFor(() -> fansList.getAdapter().getCount() == 1);
        // Type 1 lists whom he watches; he follows no one, so the empty view must show.
        final FansListActivity watches = open(FansListActivity.class, new Intent().putExtra("type", 1).putExtra("user_id", him[1]));
        waitFor(() -> watches.findViewById(R.id.tv_community_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void profile_listsTheUsersLivesAndOpensOne() throws Exception {
        String[] me = register(server), him = register(server);
        server.reviewAnchor(him[1], true);
        String liveId = post(server, him[0], "c=live&a=startLive", "channel_describe", "新品直播", "cover_pic", "http://img.shop.example/c.png")
                .getJSONObject("result").getString("live_id");
        loginApp(me);
        final UserInfoDetailActivity p = open(UserInfoDetailActivity.class, UserInfoDetailActivity.newIntent(RuntimeEnvironment.getApplication(), him[1]));
        // The live count reaches 1 once the profile loads his started live.
        waitFor(() -> "直播\t1".equals(((TextView) p.findViewById(R.id.tv_live_num)).getText().toString()));
        p.findViewById(R.id.rl_live).performClick();
        ViewPager pages = (ViewPager) p.findViewById(R.id.vp_list);
        // Page 1 of the profile pager holds the lives list; row 0 is his only live.
        tapRow(((GoodsFragmentAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.rv_zhizhi_list), 0);
        assertEquals(liveId, next(p).getStringExtra("live_id"));
    }

    @Test
    public void post_showsCommentsSeedsAndDeletes() throws Exception {
        final String[] author = register(server), reader = register(server);
        final String postId = addPost(author, "今天的好物");
        // The reader comments under its own session, so the author sees someone else's comment.
        post(server, reader[0], "c=ugc&a=addComment", "post_id", postId, "content", "真不错");
        loginApp(author);
        final ComShowMoodActivity a = open(ComShowMoodActivity.class, new Intent().putExtra("postId", postId));
        final View list = a.findViewById(R.id.show_mood_recyclerView);
        // the post, its goods, the reward row, the comment and the footer, drawn
        waitFor(() -> rows(list) == 5 && ((RecyclerView) list).getChildCount() > 0);
        // Seeding is done as the logged-in author; success shows only as the toast.
        a.findViewById(R.id.ll_post_seeding).performClick();
        waitFor(() -> "种草成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // A plain View carrying the delete menu id is handed to onClick, which reaches the delete
        // path without inflating the options menu.
        a.onClick(menuDelete(a));
        // Accepts the delete confirmation; the result comes back as a second alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除帖子成功，离开此页面！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The server answers 400 for the deleted post.
        assertEquals(400, post(server, reader[0], "c=ugc&a=getPost", "id", postId).getInt("code"));
    }

    /**
     * Only the id matters to the activity's onClick, so a bare View is enough.
     */
    private static View menuDelete(Context c) {
        View v = new View(c);
        v.setId(R.id.menu_delete);
        return v;
    }

    @Test
    public void deletedPost_showsTheErrorPage_andSeedingAsksToLogIn() throws Exception {
        String[] author = register(server);
        String postId = addPost(author, "旧帖");
        // The post is deleted on the server before the screen opens, so the first load fails.
        post(server, author[0], "c=ugc&a=delPost", "post_id", postId);
        final ComShowMoodActivity gone = open(ComShowMoodActivity.class, new Intent().putExtra("postId", postId));
        // The error page shows and the seeding control is not shown.
        waitFor(() -> gone.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertFalse(gone.findViewById(R.id.ll_post_seeding).isShown());
        // No loginApp runs in this test, so the screen opens for a logged-out user.
        final ComShowMoodActivity live = open(ComShowMoodActivity.class, new Intent().putExtra("postId", addPost(author, "新帖")));
        waitFor(() -> live.findViewById(R.id.operating_layout).getVisibility() == View.VISIBLE);
        live.findViewById(R.id.ll_post_seeding).performClick();
        // A logged-out seeding tap starts the login screen instead of calling the server.
        assertEquals(LoginActivity.class.getName(), next(live).getComponent().getClassName());
    }

    @Test
    public void reward_movesCoinsAndOpensTheRanking() throws Exception {
        String[] author = register(server), reader = register(server);
        String postId = addPost(author, "求投食");
        loginApp(reader);
        final ComShowMoodActivity a = open(ComShowMoodActivity.class, new Intent().putExtra("postId", postId));
        waitFor(() -> a.findViewById(R.id.operating_layout).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.ll_post_reward).performClick();
        // Reads the private rewardPopup field by reflection; renaming that field breaks this test
        // with NoSuchFieldException.
        java.lang.reflect.Field popup = ComShowMoodActivity.class.getDeclaredField("rewardPopup");
        popup.setAccessible(true);
        final ViewGroup box = (ViewGroup) ((android.widget.PopupWindow) popup.get(a)).getContentView();
        // Child 0 of the popup shows the reader's balance, awaited until it contains 100.
        waitFor(() -> ((TextView) box.getChildAt(0)).getText().toString().contains("100"));
        ((ViewGroup) box.getChildAt(1)).getChildAt(1).performClick();
        // Taps the amount option at child 1 of row 1, then the confirm button at child 2. With 100
        // before and 95 after, that option costs 5.
        box.getChildAt(2).performClick();
        // The result dialog is shown asynchronously, after the server answers.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("还有瓜子:95个", ((TextView) done.findViewById(R.id.common_dialog_message)).getText().toString());
        done.findViewById(R.id.common_dialog_positive).performClick();
        // The dialog's positive button starts the ranking screen; its intent is opened as given.
        Intent ranking = next(a);
        final RewardRankingActivity r = open(RewardRankingActivity.class, ranking);
        // One entry: the reader's reward is the only one for the post.
        waitFor(() -> ((ListView) r.findViewById(R.id.lv_community)).getAdapter().getCount() == 1);
    }

    @Test
    public void publish_uploadsPictureAndGoodsThenPosts() throws Exception {
        String[] me = register(server);
        // Passing the real-name check first keeps the upload screen from sending the user to
        // verification.
        verified(me);
        loginApp(me);
        final UploadActivity a = open(UploadActivity.class, new Intent());
        // A 3-byte temp file is enough, since only its path is passed to the screen.
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), new byte[] {1, 2, 3});
        a.findViewById(R.id.btn_community_pick).performClick();
        // Answers the picker the pick button started, returning the file's path under
        // select_result.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(pic.getPath()))));
        // The image count label must mention 1 once the picked file is accepted.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_community_images)).getText().toString().contains("1"));
        a.findViewById(R.id.btn_community_goods).performClick();
        // Answers the goods chooser with one goods entry in the JSON form the chooser returns.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("choiceGoods", "[{\"product_id\":\"2\"}]"));
        ((EditText) a.findViewById(R.id.et_community_text)).setText("晒一下");
        a.findViewById(R.id.btn_community_submit).performClick();
        // The screen finishes only after the upload and the post succeed.
        waitFor(a::isFinishing);
        // Reads the user's posts back from the server; the only post is at index 0.
        JSONObject mine = post(server, me[0], "c=ugc&a=userCenter", "user_id", me[1]).getJSONObject("result")
                .getJSONObject("post_data").getJSONArray("list").getJSONObject(0);
        assertEquals("晒一下", mine.getString("saying"));
        // The figure field points into the server's upload path, showing that the picture was
        // uploaded.
        assertTrue(mine.getString("figure").contains("/upload/"));
    }

    @Test
    public void newUserPublishing_meetsTheRealNameCheckFirst() throws Exception {
        // A newly registered user has not passed the real-name check.
        loginApp(register(server));
        final MainActivity m = open(MainActivity.class, new Intent());
        // Taps the community menu twice and then the publish button, idling the looper after each
        // tap.
        for (int id : new int[] {R.id.lay_menu_community, R.id.lay_menu_community, R.id.ll_publish_post}) {
            m.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        // peek does not consume the intent, so next() below still gets it.
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent ask = next(m);
        assertEquals(RealNameVerifyActivity.class.getName(), ask.getComponent().getClassName());
        final RealNameVerifyActivity v = open(RealNameVerifyActivity.class, ask);
        ((EditText) v.findViewById(R.id.et_community_text)).setText("张三");
        ((EditText) v.findViewById(R.id.et_community_second)).setText("11010119900101123X");
        v.findViewById(R.id.btn_community_submit).performClick();
        waitFor(v::isFinishing);
        // After verification the screen starts the upload screen and finishes.
        assertEquals(UploadActivity.class.getName(), next(v).getComponent().getClassName());
    }

    @Test
    public void choiceGoods_emptyThenOneToThree() throws Exception {
        loginApp(register(server));
        final ChoiceGoodsActivity a = open(ChoiceGoodsActivity.class, new Intent());
        // No goods are loaded for the new user, so the empty image shows first.
        waitFor(() -> a.findViewById(R.id.goods_no_resouce_iv).getVisibility() == View.VISIBLE);
        // Feeds four goods to the screen through MessageDispatcher under code 1630; idling the
        // looper then lets the list show them.
        MessageDispatcher.getInstance().sendMessage(1630, BeanJson.parseGoodsInfoList(
                "[{\"product_id\":\"1\"},{\"product_id\":\"2\"},{\"product_id\":\"3\"},{\"product_id\":\"4\"}]"));
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) a.findViewById(R.id.lv_choice_goods);
        // Selects all four rows; position and id are both the row index.
        for (int i = 0; i < 4; i++) list.performItemClick(null, i, i);
        a.findViewById(R.id.tv_right_btn).performClick();
        // Four selections are refused with the limit toast, and the screen stays open.
        assertEquals("挑选商品不能超过3件，请重新挑选！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper();
        // Clicking row 3 again deselects it, leaving three selections.
        list.performItemClick(null, 3, 3);
        a.findViewById(R.id.tv_right_btn).performClick();
        // The result holds the three chosen goods as JSON under choiceGoods.
        assertEquals(3, BeanJson.parseGoodsInfoList(shadowOf(a).getResultIntent().getStringExtra("choiceGoods")).size());
    }

    @Test
    public void robotChat_pagesTheHistoryBack() throws Exception {
        String[] me = register(server);
        loginApp(me);
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // Four letters for this user, saved straight to the local database.
        for (int i = 0; i < 4; i++) db.saveRobotLetter(new RobotLetterBean(me[1], "答" + i, "问" + i, 0, ""));
        RobotDialogueActivity a = open(RobotDialogueActivity.class, new Intent());
        ListView list = (ListView) a.findViewById(R.id.lv_letter_list);
        // The first page shows three of the four letters.
        assertEquals(3, list.getAdapter().getCount());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) a.findViewById(R.id.srl_load_more);
        // Reads SwipeRefreshLayout's private mListener by reflection and calls it as a pull would;
        // a library change to that field name breaks this step.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(pull)).onRefresh();
        // The refresh adds the remaining letter, and the oldest one, 问0, is now first.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("问0", ((RobotLetterBean) list.getAdapter().getItem(0)).getUserMsg());
    }

    @Test
    public void robotChat_sendsTextToTheAgentMadeFromTheShippedConfig() {
        // No user is logged in for this test.
        RobotDialogueActivity a = open(RobotDialogueActivity.class, new Intent());
        EditText text = (EditText) a.findViewById(R.id.et_letter);
        text.setText("你好");
        a.findViewById(R.id.btn_send_letter).performClick();
        // The input clears once the text is sent.
        assertEquals("", text.getText().toString());
    }
}
