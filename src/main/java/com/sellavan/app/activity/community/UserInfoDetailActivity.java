/*
 * Shows one community user's profile: a header with avatar, name, follow/fan/reward counts and a
 * follow button, over a two-page pager of that user's posts and live items. initParams reads the
 * "user_id" extra, and checkIsSelf sets viewerType to 1 for the logged-in owner or 2 for anyone
 * else; initViews and the tracking labels branch on that value. initData builds both fragments,
 * attaches them to the ViewPager and sends the user-center GET. Results arrive as Message objects
 * in onEventMainThread, which fills the header, counts and fragments. A follow click sends a POST,
 * and when code 2 comes back the cached follow flag is flipped and the button redrawn.
 */
package com.sellavan.app.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Optional;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.GoodsFragmentAdapter;
import com.sellavan.app.bean.community.CommPostBean;
import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.community.CommUserListBean;
import com.sellavan.app.bean.live.LiveItemBean;
import com.sellavan.app.net.social.UserCenterRequest;
import com.sellavan.app.fragment.community.UserLiveListFragment;
import com.sellavan.app.fragment.community.UserPostListFragment;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.image.AvatarDisplayOptions;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoDetailActivity
        extends BasicActivity
{
    /**
     * The same key goes with every request and to PageTracker.release in onDestroy.
     */
    private static final String TAG = UserInfoDetailActivity.class.getSimpleName();
    ImageView           iv_user_head;
    TextView            tv_username;
    TextView            tv_focus_num;
    TextView            tv_fans_num;
    TextView tvRewardNum;
    TextView            tv_post_num;
    TextView            tv_live_num;
    TextView            tv_post_line;
    TextView            tv_live_line;
    ViewPager           vp_list;
    LinearLayout        ll_list_tab;
    ProgressBar         progress;
    LinearLayout llHeadBg;
    private GoodsFragmentAdapter                   pagerAdapter;
    private FragmentManager                             fragmentManager;
    /**
     * Id of the profile being shown, read from the "user_id" extra; checkIsSelf compares it with
     * the stored login id.
     */
    private String userId           = "";
    private List<Fragment>             fragments;
    private UserPostListFragment       postFragment;
    private UserLiveListFragment       liveFragment;
    private CommUserListBean           userListBean;
    private List<CommPostBean>         postList;
    private List<LiveItemBean>         liveList;
    private CommUserBean               userBean;
    /**
     * 1 when the viewer is the logged-in owner of this profile, otherwise 2; set by checkIsSelf
     * and handed to both fragments.
     */
    private int                        viewerType;
    /**
     * Shared by both requests: loadUserCenter creates it and sendFollowRequest clears and refills
     * it, so it must exist before a follow click is handled.
     */
    private Map<String, String>        requestParams;
    private UserCenterRequest          requestSender;
    /**
     * With pageSize, used only to compute the page number sent in the list tracking event.
     */
    private int                        dataOffset    = 0;
    private int                        pageSize      = 5;
    private ToastHelper<UserInfoDetailActivity> toaster;
    private ImageLoader                          imageLoader;
    TextView tvFollow;


    @Override
    protected void initParams()
    {
        fragmentManager = getSupportFragmentManager();
        imageLoader = ImageLoader.getInstance();
        userListBean = new CommUserListBean();
        // Read before checkIsSelf, which compares this id with the logged-in one.
        userId = getIntent().getStringExtra("user_id");
        toaster = new ToastHelper<>(this);
        // Sets viewerType, which initViews reads, so initParams has to run before initViews.
        checkIsSelf();
    }

    /**
     * Sends follow or unfollow for the shown user, based on the cached is_followed flag. It does
     * nothing until a user with a non-empty id has been bound. The local flag is not changed here;
     * toggleFollowState changes it when message code 2 arrives.
     */
    private void sendFollowRequest()
    {
        if (userBean == null || "".equals(userBean.getUser_id()))
        {
            return;
        }
        if (!requestParams.isEmpty())
        {
            // Drops the user_id and ver left by loadUserCenter, so only user_id and act go with
            // the POST.
            requestParams.clear();
        }
        String operation;
        // "0" means not yet followed, so act "1" follows. Any other value, null included, sends
        // "-1" to unfollow.
        if ("0".equals(userBean.getIs_followed()))
        {
            operation = "1";
        }
        else
        {
            operation = "-1";
        }
        Map<String,Object> map=new HashMap<String,Object>();
        if ("1".equals(operation)){
            map.put(getString(R.string.key_zizi_operation), getString(R.string.value_zizi_concern));
        }else{
            map.put(getString(R.string.key_zizi_operation), getString(R.string.value_zizi_cancel_concern));
        }
        EventTracker.trackEvent(this, R.string.eventid_zizi_concern, R.string.label_zizi_own_post_list,map);
        requestParams.put("user_id", userBean.getUser_id());
        requestParams.put("act", operation);
        // Created lazily and shared with loadUserCenter, whichever runs first.
        if (requestSender == null)
        {
            requestSender = UserCenterRequest.create();
        }
        requestSender.request("POST", "c=ugc&a=toFollow", requestParams, TAG);
    }

    /**
     * Requests the profile together with its first post and live pages by GET. It then logs a
     * detail event and a list event whose labels depend on viewerType.
     */
    private void loadUserCenter()
    {
        if (requestParams == null)
        {
            requestParams = new HashMap<>();
        }
        requestParams.put("user_id", userId);
        requestParams.put("ver", "20.0");


        if (requestSender == null)
        {
            requestSender = UserCenterRequest.create();
        }
        requestSender.request("GET", "c=ugc&a=userCenter", requestParams, TAG);

        // An offset of 0 with page size 5 gives 0/5+1 = 1; an offset of 10 would give page 3.
        int dataPage = dataOffset / pageSize + 1;
        Map<String,Object> map=new HashMap<String,Object>();
        // The key is the page number as a string and the value the same number as an int, e.g. "1"
        // mapped to 1.
        map.put(dataPage +"",dataPage);
        if(viewerType == 1){
            EventTracker.trackEvent(UserInfoDetailActivity.this, R.string.eventid_zizi_check_detail, R.string.label_zizi_own_detail);
            EventTracker.trackEvent(UserInfoDetailActivity.this, R.string.eventid_zizi_list, R.string.label_zizi_own_list, map);
        }else{
            EventTracker.trackEvent(UserInfoDetailActivity.this, R.string.eventid_zizi_check_detail, R.string.label_zizi_other_detail);
            EventTracker.trackEvent(UserInfoDetailActivity.this, R.string.eventid_zizi_list, R.string.label_zizi_other_list, map);
        }
    }

    @Override
    protected void initViews()
    {
        // The tab labels start without counts; updateCounts appends the counts once data arrives.
        tv_post_num.setText("帖子");
        tv_live_num.setText("直播");
        // The owner gets no follow button and the own-profile header background.
        if (viewerType == 1)
        {
            tvFollow.setVisibility(View.GONE);
            llHeadBg.setBackgroundResource(R.drawable.comm_user_myhead);
        }
        else
        {
            tvFollow.setVisibility(View.VISIBLE);
            llHeadBg.setBackgroundResource(R.drawable.comm_detail_bg);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.comm_user_detail_activity;
    }

    private void hideProgress()
    {
        // Null-checked because the bar comes from the view binding.
        if (progress != null && progress.getVisibility() != View.GONE)
        {
            progress.setVisibility(View.GONE);
        }
    }

    private void checkIsSelf()
    {


        // Owner mode needs both a matching stored id and a logged-in state, so a stored id that
        // matches while logged out still gives 2.
        String uId = UserPrefs.getString("userInfo", "user_id");
        if (userId.equals(uId) && UserPrefs.isLoggedIn())
        {
            viewerType = 1;
        }
        else
        {
            viewerType = 2;
        }
    }

    /**
     * Flips the local flag after the server accepted a follow change, then redraws the button. "0"
     * becomes "1" and any other value becomes "0". It expects userBean to be set, since
     * sendFollowRequest only sends when it is.
     */
    private void toggleFollowState()
    {
        String followState = userBean.getIs_followed();
        if ("0".equals(followState))
        {
            followState = "1";
        }
        else
        {
            followState = "0";
        }
        userBean.setIs_followed(followState);
        updateFollowText(userBean.getIs_followed());
    }

    /**
     * Handles code 12: hides the spinner, shows a toast and opens login with request code 110, the
     * code onActivityResult watches.
     */
    private void showLoginRequired()
    {
        if (progress != null)
        {
            progress.setVisibility(View.GONE);
        }
        toaster.show("请先登录!");
        Intent intent = new Intent(UserInfoDetailActivity.this, LoginActivity.class);
        startActivityForResult(intent, 110);
    }

    private void showServerError()
    {
        if (progress != null)
        {
            progress.setVisibility(View.GONE);
        }
        toaster.show(getResources().getString(R.string.error_server));
    }

    /**
     * The post fragment goes in first and the live fragment second. Indexes 0 and 1 are what
     * updateTabLine and the rl_post and rl_live clicks rely on. A second call would append two
     * more fragments to the same list.
     */
    private void initFragments()
    {
        if (fragments == null)
        {
            fragments = new ArrayList<>();
        }


        postFragment = new UserPostListFragment();
        // Gets whatever postList and liveList hold at this point; handleUserInfo passes the loaded
        // lists later.
        postFragment.setData(postList, viewerType, userId);
        liveFragment = new UserLiveListFragment();
        liveFragment.setData(liveList, viewerType, userId);
        fragments.add(postFragment);
        fragments.add(liveFragment);
    }

    private void initViewPager()
    {
        // Needs fragments filled first, since the adapter takes that list.
        pagerAdapter = new GoodsFragmentAdapter(fragmentManager, fragments);
        vp_list.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive while switching.
        vp_list.setOffscreenPageLimit(1);
        vp_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i2) { }

            @Override
            public void onPageSelected(int i)
            {
                updateTabLine(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });
    }

    private void updateTabLine(int position)
    {
        // Only positions 0 and 1 move the underline; any other position leaves it unchanged.
        if (position == 0)
        {
            tv_post_line.setVisibility(View.VISIBLE);
            tv_live_line.setVisibility(View.GONE);
        }
        else if (position == 1)
        {
            tv_post_line.setVisibility(View.GONE);
            tv_live_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData()
    {
        // Fragments must exist before the adapter is built, and both before the request whose
        // result calls setData and setHasMore on them.
        initFragments();
        initViewPager();
        loadUserCenter();
    }

    private boolean ensureLoggedIn()
    {
        // Returns true when logged in. Otherwise it opens login with code 110 and returns false,
        // so the caller skips its action.
        if (UserPrefs.isLoggedIn())
        {
            return true;
        }
        Intent intent = new Intent(UserInfoDetailActivity.this, LoginActivity.class);
        startActivityForResult(intent, 110);
        return false;
    }

    private void openRewardRanking()
    {
        Intent intent = new Intent(UserInfoDetailActivity.this, RewardRankingActivity.class);
        // The reward ranking screen gets type 2 and the shown user's id.
        intent.putExtra("type", 2);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    private void openFollowList(boolean isFans)
    {
        Intent intent = new Intent(UserInfoDetailActivity.this, FansListActivity.class);
        // The fans list uses type 2 and the followed list type 1, both for the shown user.
        intent.putExtra("type", isFans
                ? 2
                : 1);
        intent.putExtra("user_id", userId);
        startActivity(intent);

    }

    /**
     * The view binding calls this for each clickable view it wires. The avatar also reaches it but
     * matches no case, so that click does nothing.
     */
    @Optional
    public void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_follow:
                // Following needs a login; without one the login screen opens and this click is
                // dropped.
                if (ensureLoggedIn())
                {
                    sendFollowRequest();
                }
                break;
            case R.id.ll_reward:
                openRewardRanking();
                break;
            case R.id.ll_fans:
                openFollowList(true);
                break;
            case R.id.ll_focus:
                openFollowList(false);
                break;
            case R.id.rl_post:
                vp_list.setCurrentItem(0, true);
                break;
            case R.id.rl_live:
                vp_list.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    public void back(View view)
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 110 is the login opened by ensureLoggedIn or showLoginRequired. On success
        // checkIsSelf recomputes viewerType, since the logged-in id may now match the profile.
        // Code 2 is accepted and ignored.
        switch (requestCode)
        {
            case 2:
                break;
            case 110:
                if (resultCode == RESULT_OK)
                {
                    checkIsSelf();
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        PageTracker.release(TAG);
    }

    public void onEventMainThread(Message message)
    {
        // Codes: 0 is a user without lists, 1 a user with lists, 2 an accepted follow change, 10
        // an error text, 11 a server error and 12 login required; any other code is ignored.
        switch (message.what)
        {
            case 0:
                handleEmptyUser(message);
                break;
            case 1:
                handleUserInfo(message);
                break;
            case 10:
                handleError(message);
                break;
            case 2:
                toggleFollowState();
                break;
            case 11:
                showServerError();
                break;
            case 12:
                showLoginRequired();
                break;
        }
    }

    /**
     * obj holds a bare CommUserBean, so the header is filled but the pager and tabs are hidden.
     */
    private void handleEmptyUser(Message message)
    {
        hideProgress();
        vp_list.setVisibility(View.GONE);
        ll_list_tab.setVisibility(View.GONE);
        userBean = (CommUserBean) message.obj;
        bindUserInfo(userBean);
    }

    private void handleUserInfo(Message message)
    {
        hideProgress();
        vp_list.setVisibility(View.VISIBLE);
        ll_list_tab.setVisibility(View.VISIBLE);
        // obj holds a CommUserListBean carrying the user, both lists and a paging record for each
        // list.
        userListBean = (CommUserListBean) message.obj;
        postList = userListBean.getCommPostBeanList();
        liveList = userListBean.getLiveItemBeenList();
        userBean = userListBean.getCommUserBean();
        bindUserInfo(userBean);
        updateCounts(userListBean.getPostPage().getTotal_rows(),
                userListBean.getLivePage().getTotal_rows());
        boolean liveHasMore = false;
        boolean postHasMore = false;
        // A list has more pages when current_page is below total_page: page 1 of 3 gives true,
        // page 3 of 3 gives false.
        if (userListBean.getLivePage().getCurrent_page() < userListBean.getLivePage()
                .getTotal_page()) { liveHasMore = true; }

        if (userListBean.getPostPage().getCurrent_page() < userListBean.getPostPage()
                .getTotal_page()) { postHasMore = true; }


        LogUtil.log("hasMore liveHasMore", liveHasMore + "");
        LogUtil.log("hasMore postHasMore", postHasMore + "");
        postFragment.setHasMore(postHasMore);
        liveFragment.setHasMore(liveHasMore);
        // Refeeds the fragments built in initFragments instead of creating new ones.
        postFragment.setData(postList, viewerType, userId);
        liveFragment.setData(liveList, viewerType, userId);
        vp_list.setCurrentItem(0, true);
    }

    private void handleError(Message message)
    {
        if (progress != null)
        {
            progress.setVisibility(View.GONE);
        }
        // obj is expected to be the error text; a null obj only hides the spinner.
        String err = (String) message.obj;
        if (err != null)
        {
            toaster.show(err);
        }
    }

    private void bindUserInfo(CommUserBean userBean)
    {
        // A null user leaves the header as it was.
        if (userBean == null) { return; }
        imageLoader.displayImage(userBean.getAvatar(), iv_user_head,
                AvatarDisplayOptions.getOptions(), null);
        tv_username.setText(userBean.getUsername());
        tv_focus_num.setText(userBean.getWatches());
        tv_fans_num.setText(userBean.getFollowers());
        tvRewardNum.setText(userBean.getBeRewardedNums());
        updateFollowText(userBean.getIs_followed());
    }

    private void updateCounts(int postNum, int liveNum)
    {
        // Replaces the plain labels from initViews with label, tab character and count, e.g. 12
        // posts shows the post label, a tab and 12.
        tv_post_num.setText("帖子\t" + postNum);
        tv_live_num.setText("直播\t" + liveNum);
    }

    /**
     * set the display condition of tvFollow
     *
     * @param type 1:had follow 2:not yet follow
     * @return the label of tvFollow
     */
    private String getFollowLabel(int type)
    {
        // The img src is the drawable resource id written as a decimal number, which
        // createImageGetter parses back; any type other than 1 gives the not-followed label.
        if (type == 1)
        {
            return "<img src='" + R.drawable.comm_followed + "'/>\t已关注";
        }
        else
        {
            return "<img src='" + R.drawable.comm_follow + "'/>\t关注";
        }
    }

    /**
     * Turns each src written by getFollowLabel back into a drawable. A src that is not an integer
     * would make parseInt throw.
     */
    public Html.ImageGetter createImageGetter()
    {
        return new Html.ImageGetter()
        {

            @Override
            public Drawable getDrawable(String annotation)
            {
                int drawableId = Integer.parseInt(annotation);
                Drawable d = getResources().getDrawable(drawableId);
                // The bounds run from -8 to the intrinsic height, so the box starts 8 pixels above
                // the origin and is 8 pixels taller than the image.
                d.setBounds(0, -8, d.getIntrinsicWidth(), d.getIntrinsicHeight());// 设置边界
                return d;
            }
        };
    }

    private void updateFollowText(String followState)
    {

        // Only "1" counts as followed; "0", null or any other value shows the follow label.
        if ("1".equals(followState))
        {
            tvFollow.setText(
                    Html.fromHtml(getFollowLabel(1), createImageGetter(), null));
        }
        else
        {
            tvFollow.setText(
                    Html.fromHtml(getFollowLabel(2), createImageGetter(), null));
        }
    }

    public static Intent newIntent(Context context, String userId)
    {
        // Carries the "user_id" extra that initParams reads.
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }
}
