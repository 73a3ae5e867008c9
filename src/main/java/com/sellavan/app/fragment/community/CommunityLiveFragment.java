/*
 * Shows a community screen with an auto-rotating banner above a two-page pager of
 * LivePlayerFragment children, which two tab views switch between. onLazyLoad calls
 * requestLiveList, which hands the fragment's LiveHandler to LiveListRequest. LiveHandler fills
 * the banner on message 1661, hides it on 1660, 1662 or 1663, and drives rotation on message 11
 * every 3000 ms. Banner pages are padded with duplicate edge pages, so paging past either end
 * jumps back to a real page. Banner taps are posted as code 1670 through MessageDispatcher, and
 * onEventMainThread handles that code. initBanner must run before banner data arrives, because
 * handleBannerMessage fills the list and adapter it creates.
 */
package com.sellavan.app.fragment.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.sellavan.app.R;
import com.sellavan.app.adapter.GoodsFragmentAdapter;
import com.sellavan.app.adapter.banner.BannerPagerAdapter;
import com.sellavan.app.bean.home.BannerBean;
import com.sellavan.app.net.social.LiveListRequest;
import com.sellavan.app.fragment.BaseFragment;
import com.sellavan.app.tool.IntentHelper;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.ui.ErrorHintView;
import com.sellavan.app.ui.indicator.ViewPagerIndicator;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityLiveFragment extends BaseFragment implements View.OnClickListener, ErrorHintView.ErrorRefreshListener {

    private static final String TAG = CommunityLiveFragment.class.getSimpleName();
    /**
     * vpLives, mProgressBar, mErrorViewStub and rl_banner are package-private because
     * CommunityLiveFragment_ViewBinding assigns them; they are null until bound and again after
     * unbind.
     */
    ViewPager vpLives;
    ProgressBar mProgressBar;
    ViewStub mErrorViewStub;
    RelativeLayout rl_banner;
    private FragmentActivity activity;
    private RelativeLayout postTab, liveTab;
    private TextView postCountText, liveCountText;
    private GoodsFragmentAdapter liveAdapter;
    /**
     * Holds the two LivePlayerFragment pages; index 0 matches the rl_post tab and index 1 the
     * rl_live tab.
     */
    private List<Fragment> liveFragments;
    private FragmentManager childFragmentManager;
    /**
     * banner相关 *
     */
    /**
     * 广告条数据源
     */
    private List<BannerBean> banners;
    /**
     * 广告条-对应的视图
     */
    private List<View> bannerViews;
    // 广告条显示
    private ViewPager bannerPager;
    // 广告条指示器
    private ViewPagerIndicator bannerIndicator;
    //  广告条管理器
    private BannerPagerAdapter bannerAdapter;
    /**
     * Page of vpLives last selected, kept by onLiveTabSelected and used by refreshLive to pick
     * which child to reload.
     */
    private int currentLiveIndex = 0;
    private LiveHandler handler;
    /**
     * True while the user drags the banner, so autoScrollTick does not move the pager under the
     * finger.
     */
    private boolean scrolling = false;
    /**
     * Banner pager position over the padded page list: 1..bannerSize are real banners, while 0 and
     * bannerSize+1 are edge copies.
     */
    private int bannerCurrentItem = 1;
    /**
     * Number of real banners; it stays zero until data arrives, and while it is zero
     * autoScrollTick does not move the pager.
     */
    private int bannerSize = 0;
    /**
     * Screen density, used to turn the indicator's 3 and 6 dp sizes into pixels.
     */
    private float density;
    /**
     * Last real page the user landed on, starting at 1, the first real banner; handleBannerMessage
     * returns the pager here after new data.
     */
    private int selectedPage = 1;
    /**
     * Event parameter map for banner-click tracking, reused and cleared before each use.
     */
    private Map<String, Object> params = new HashMap<>();

    private void initBanner() {
        // The same list instance is shared with the adapter built below, and handleBannerMessage
        // later refills it in place.
        if (bannerViews == null) {
            bannerViews = new ArrayList<>();
        }
        if (!bannerViews.isEmpty()) {
            bannerViews.clear();
        }
        bannerAdapter = new BannerPagerAdapter(bannerViews, 0.0F);

        bannerPager.setAdapter(bannerAdapter);

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // set when the pager lands on one of the duplicated edge pages
            boolean wrapPending = false;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.debug("homeFragment", "state==" + state);
                // A drag stops rotation: the flag blocks autoScrollTick and any queued tick 11 is
                // removed.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrolling = true;
                    if (handler.hasMessages(11)) {
                        handler.removeMessages(11);
                    }
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Once the scroll settles on an edge copy, the pager jumps without animation
                    // to the real page showing the same banner. With 3 banners the pages are [C,
                    // A, B, C, A]: landing on 0 jumps to 3, and landing on 4 jumps to 1. The jump
                    // fires onPageSelected again, which moves bannerCurrentItem onto the real
                    // page.
                    if (wrapPending) {
                        wrapPending = false;
                        if (bannerCurrentItem == 0) {
                            bannerPager.setCurrentItem(banners.size(), false);
                        } else if (bannerCurrentItem == (banners.size() + 1)) {
                            bannerPager.setCurrentItem(1, false);
                        }
                    }
                    scrolling = false;
                    // Restarts rotation once the pager is idle, unless a tick is already queued,
                    // to avoid stacking a second one.
                    if (!handler.hasMessages(11)) {
                        handler.sendEmptyMessageDelayed(11,
                                3000L);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Acts only when there is more than one banner and the position really changed.
                // Edge positions 0 and size+1 set wrapPending so the jump waits for idle instead
                // of cutting the animation. The indicator takes the real index, so position 1
                // shows dot 0.
                if (banners.size() > 1 && bannerCurrentItem != position) {
                    if (position == 0 || position == banners.size() + 1) {
                        wrapPending = true;
                    } else {
                        wrapPending = false;
                    }
                    bannerCurrentItem = position;
                    selectedPage = position;
                    bannerIndicator.setCurPosition(bannerCurrentItem - 1);
                }
            }
        });
    }

    private void initLive() {
        if (liveFragments == null) {
            liveFragments = new ArrayList<>();
        }
        if (!liveFragments.isEmpty()) {
            liveFragments.clear();
        }
        // Both pages are LivePlayerFragment instances that differ only in the type string passed
        // to setType; their order must match the tab indices used in onClick and
        // onLiveTabSelected.
        LivePlayerFragment videoListFragment = new LivePlayerFragment();
        videoListFragment.setType("3");
        liveFragments.add(videoListFragment);
        LivePlayerFragment liveListFragment = new LivePlayerFragment();
        liveListFragment.setType("1|2");
        liveFragments.add(liveListFragment);
        // Uses the child fragment manager from onCreate because these pages are nested inside this
        // fragment.
        liveAdapter = new GoodsFragmentAdapter(childFragmentManager, liveFragments);
        vpLives.setAdapter(liveAdapter);
        vpLives.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentLiveIndex and the tab colors in step whether the page changed by
                // swipe or by tab click.
                onLiveTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

    }

    /**
     * Used for LiveHandler messages 1660, 1662 and 1663; it also stops the spinner that
     * requestLiveList showed.
     */
    private void hideBanner() {
        hideProgress();
        rl_banner.setVisibility(View.GONE);
    }

    private void handleBannerMessage(Message msg) {
        hideProgress();
        // A 1661 message without a list hides the banner instead of showing an empty pager.
        if (msg == null || msg.obj == null) {
            rl_banner.setVisibility(View.GONE);
            return;
        }

        rl_banner.setVisibility(View.VISIBLE);
        // banners is replaced in place, and bannerViews is rebuilt from it with the two extra edge
        // pages, so for n > 1 banners the adapter sees n + 2 pages.
        if (banners == null) {
            banners = new ArrayList<>();
        }
        if (!banners.isEmpty()) {
            banners.clear();
        }
        banners.addAll((List<BannerBean>) msg.obj);
        bannerSize = banners.size();
        bannerViews.clear();
        bannerViews.addAll(createBannerViews(banners, activity));

        bannerIndicator.setIndicatorCount(banners.size());
        // Sizes are dp values scaled by density; at density 2.0 the dot radius is 6 px and the
        // padding 12 px.
        bannerIndicator.setCircleRadius((int) (3 * density));
        bannerIndicator.setPadding((int) (6 * density));

        bannerAdapter.notifyDataSetChanged();

        bannerIndicator.setCurPosition(selectedPage - 1);

        // selectedPage keeps the user's place across reloads: if the pager already sits there it
        // is set again without animation, otherwise it animates there.
        if (selectedPage == bannerPager.getCurrentItem()) {
            bannerPager.setCurrentItem(selectedPage, false);
        } else {
            bannerPager.setCurrentItem(selectedPage, true);
        }
    }

    private void handleBannerClick(Message msg) {
        // msg.obj must be the tapped BannerBean. Its option, type and value choose the screen to
        // open, and the option is also logged as the position id of the banner event.
        final BannerBean banner = (BannerBean) msg.obj;
        int option = banner.getOption();
        int type = banner.getType();
        String value = banner.getValue();
        startBannerIntent(option, type, value);
        params.clear();
        params.put(activity.getString(R.string.key_name_positionId), banner.getOption());
        EventTracker.trackEvent(activity, R.string.eventid_banner, "", params);
    }

    private void autoScrollTick() {
        // A tick that arrives before initBanner has made the adapter does nothing and does not
        // reschedule.
        if (bannerAdapter == null) {
            return;
        }
        int index = bannerCurrentItem;
        if (!scrolling) {
            if (bannerSize != 0) {
                // Advances to the next real page and wraps from the last to the first: with 3
                // banners, 1 goes to 2, 2 to 3, and 3 to (3 % 3) + 1 = 1.
                bannerCurrentItem = (index % bannerSize) + 1;
                bannerPager.setCurrentItem(bannerCurrentItem);
            }
            bannerAdapter.notifyDataSetChanged();
        }

        // Reschedules itself on every run, even while scrolling is set, which keeps the 3000 ms
        // loop going.
        handler.sendEmptyMessageDelayed(11, 3000L);
    }

    private void hideProgress() {
        // Null-checked because the progress bar field is cleared when the views are unbound.
        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void requestLiveList() {
        // Shows the spinner that hideBanner or handleBannerMessage hides once LiveHandler gets a
        // banner message.
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // This local map shadows the params field used for event tracking.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "20.0");
        LiveListRequest.create(handler).request("GET", "c=live&a=liveIndex", params, TAG);
    }

    public void refreshLive() {
        // Brings the remembered tab to the front and asks that LivePlayerFragment to reload;
        // liveFragments must already be filled by initLive.
        vpLives.setCurrentItem(currentLiveIndex);
        LivePlayerFragment playerFragment = (LivePlayerFragment) liveFragments
                .get(currentLiveIndex);
        LogUtil.debug("YDanmaku", "refreshData");
        playerFragment.refreshData();
    }

    @Override
    public void errorRefreshClick(View v) {
        // A retry from the error hint sends the same banner request again.
        requestLiveList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept until onDetach clears it; startBannerIntent checks it for null
        // before starting anything.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onClick(View v) {
        int pagerIndex = 0;
        // Only the two tab views switch pages, and other ids return without touching the pager.
        // The page change reaches onLiveTabSelected through the listener set in initLive.
        switch (v.getId()) {
            case R.id.rl_post:
                pagerIndex = 0;
                break;
            case R.id.rl_live:
                pagerIndex = 1;
                break;
            default:
                return;
        }
        vpLives.setCurrentItem(pagerIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // The handler must exist before the banner listener or a request uses it.
        handler = new LiveHandler(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void onInitView(View view) {
        // Returning true consumes touches that no child handled, so they do not fall through to
        // whatever lies behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Keeps the banner at a fixed 83:31 width-to-height ratio; multiplying before dividing
        // keeps integer precision, so a 1080 px wide screen gives 1080 * 31 / 83 = 403 px.
        int height = width * 31 / 83;
        RelativeLayout viewPager_rel = (RelativeLayout) view.findViewById(R.id.viewPager_rel);

        LinearLayout.LayoutParams chartLayoutParams = new LinearLayout.LayoutParams(
                width, height);
        // rl_banner is not looked up here; CommunityLiveFragment_ViewBinding assigns it, so
        // binding must happen before this runs.
        rl_banner.setLayoutParams(chartLayoutParams);
        bannerPager = (ViewPager) view.findViewById(R.id.viewPager_banner);
        bannerIndicator = (ViewPagerIndicator) view.findViewById(R.id.indicatorView);
        postTab = (RelativeLayout) view.findViewById(R.id.rl_post);
        postCountText = (TextView) view.findViewById(R.id.tv_post_num);
        TextView tv_post_line = (TextView) view.findViewById(R.id.tv_post_line);
        tv_post_line.setVisibility(View.GONE);
        postTab.setOnClickListener(this);
        // Tab 0 starts highlighted to match the first page of vpLives; onLiveTabSelected swaps the
        // colors later.
        postCountText.setTextColor(activity.getResources().getColor(R.color.tv_color_red));
        postCountText.setText("视频");
        liveTab = (RelativeLayout) view.findViewById(R.id.rl_live);
        liveCountText = (TextView) view.findViewById(R.id.tv_live_num);
        liveTab.setOnClickListener(this);
        liveCountText.setText("直播");
        // initBanner needs bannerPager found above, and initLive needs vpLives and
        // childFragmentManager.
        initBanner();
        initLive();
    }


    @Override
    protected void onLazyLoad() {
        // The banner request starts here, not in onInitView.
        requestLiveList();
    }

    // Builds the banner pages with a copy of the last item first and of the first item last, for wrap-around paging
    private List<View> createBannerViews(List<BannerBean> bannerList,
                                         Context context) {

        List<View> views = new ArrayList<View>();

        // With a single banner only this leading page is created, so the pager has one page and no
        // wrap copies.
        if (bannerList.size() > 0) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            final BannerBean banner = bannerList.get((bannerList.size() - 1));
            // The image address goes into the view tag instead of being loaded here.
            view.setTag(banner.getImage());
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Posts code 1670 with the banner as payload; onEventMainThread handles that
                    // code.
                    MessageDispatcher.getInstance().sendMessage(1670, banner);
                }
            });
            views.add(view);
        }
        if (bannerList.size() > 1) {
            for (final BannerBean banner : bannerList) {
                ImageView imgView = new ImageView(context);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setTag(banner.getImage());
                imgView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MessageDispatcher.getInstance().sendMessage(1670, banner);
                    }
                });

                views.add(imgView);
            }

            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            final BannerBean banner = bannerList.get(0);
            view.setTag(banner.getImage());
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    MessageDispatcher.getInstance().sendMessage(1670, banner);
                }
            });
            views.add(view);
        }

        return views;
    }

    private void onLiveTabSelected(int position) {
        currentLiveIndex = position;
        // Highlights the tab for the selected page and dims the other; any position other than 0
        // or 1 only updates currentLiveIndex.
        if (position == 0) {
            postCountText.setTextColor(activity.getResources().getColor(R.color.tv_color_red));
            liveCountText.setTextColor(activity.getResources().getColor(
                    R.color.black_dark_tv));
        } else if (position == 1) {
            postCountText.setTextColor(activity.getResources().getColor(
                    R.color.black_dark_tv));
            liveCountText.setTextColor(activity.getResources().getColor(R.color.tv_color_red));
        }
    }

    public void onEventMainThread(Message message) {
        // Skipped unless the user-visible hint is set, and code 1670 is the only code handled.
        if (!getUserVisibleHint()) {
            return;
        }
        switch (message.what) {
            case 1670:
                handleBannerClick(message);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void startBannerIntent(int option, int type, String value) {
        IntentHelper.IntentBuilder builder = new IntentHelper.IntentBuilder(activity);
        builder.setOption(option);
        builder.setType(type);
        builder.setValue(value);
        IntentHelper.Result result = builder.build();
        Intent intent = result.getIntent();
        // Nothing is started when the builder result gives no intent or when onDetach has already
        // cleared activity.
        if (intent != null && activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Static and holding the fragment only through a weak reference, so queued messages such as
     * the 3000 ms tick do not keep a destroyed fragment in memory; once the fragment is collected,
     * messages are dropped.
     */
    public static class LiveHandler extends Handler {
        WeakReference<CommunityLiveFragment> fragmentRef;

        LiveHandler(CommunityLiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityLiveFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 1660:
                case 1662:
                case 1663:
                    fragment.hideBanner();
                    break;
                case 1661:
                    fragment.handleBannerMessage(msg);
                    break;
                case 11:
                    fragment.autoScrollTick();
                    break;
            }
        }
    }
}
