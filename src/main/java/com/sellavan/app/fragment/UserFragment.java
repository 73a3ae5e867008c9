/*
 * Drives the personal-center screen: it shows the nickname, avatar, order badges and the coupon,
 * score, collection and balance counts, and routes taps on its entries to other activities.
 * Visibility changes and onResume go through onVisibilityChanged. That method refreshes the header
 * from UserPrefs and, when logged in, sends a request through UserExtraInfoApiClient. Messages
 * carrying a UserExtraInfo reach onEventMainThread, and handleUserInfo and updateOrderBadges
 * spread them over the views. Most entries first pass requireLogin, which opens LoginActivity for
 * request code 110 and blocks the action when logged out. A single shared Intent field is reused
 * for most launches, and scrolling fades the header in through updateHeaderAlpha.
 */
package com.sellavan.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.gridlayout.widget.GridLayout;

import com.sellavan.app.R;
import com.sellavan.app.activity.community.UserInfoDetailActivity;
import com.sellavan.app.activity.good.CollectListActivity;
import com.sellavan.app.activity.good.FootPrintListActivity;
import com.sellavan.app.activity.good.GoodsDetailH5Activity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.news.NewsTypesActivity;
import com.sellavan.app.activity.user.AddressListActivity;
import com.sellavan.app.activity.user.CouponListActivity;
import com.sellavan.app.activity.user.InvitationActivity;
import com.sellavan.app.activity.user.SettingActivity;
import com.sellavan.app.activity.user.TicketListActivity;
import com.sellavan.app.activity.user.UserInfoActivity;
import com.sellavan.app.activity.user.balance.MyBalanceActivity;
import com.sellavan.app.activity.user.complain.FeedbackActivity;
import com.sellavan.app.activity.user.customer.CustomerServicesCenterActivity;
import com.sellavan.app.activity.user.order.OrderListActivity;
import com.sellavan.app.activity.user.order.OrderRefundListActivity;
import com.sellavan.app.activity.user.prize.PrizeListActivity;
import com.sellavan.app.activity.user.score.ScoreListActivity;
import com.sellavan.app.bean.UserExtraInfo;
import com.sellavan.app.net.api.UserExtraInfoApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.image.AvatarDisplayOptions;
import com.sellavan.app.ui.MyScrollView;
import com.sellavan.app.ui.listener.ScrollListener;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.UserPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ScrollListener so the scroll view reports offsets that drive the header fade;
 * initViews registers this fragment as the listener.
 */
public class UserFragment extends BaseFragment implements ScrollListener {
    /**
     * Host activity captured in onAttach; launches and tracking calls use it, so it must be set
     * before any click or lifecycle callback that opens a screen.
     */
    private FragmentActivity activity;
    /**
     * Placeholder shown while logged out; refreshUserInfo swaps it for the stored username and
     * back.
     */
    private String nickName = "登录/注册";
    /**
     * Last avatar URL loaded into the avatar view; refreshUserInfo compares against it to skip
     * reloading the same image, and an empty value means the default icon.
     */
    private String avatarUrl;
    /**
     * Balance text from the last wallet info, kept so the balance entry can pass it to
     * MyBalanceActivity; it stays "0" until data arrives.
     */
    private String balance = "0";
    /**
     * One Intent shared by requireLogin, the settings and user-info entries and most open helpers;
     * each launch only changes its target class and adds extras, so extras set earlier (from,
     * item, fromWhere, check_time) are still on it for later launches.
     */
    private Intent intent = new Intent();
    /**
     * True while the fragment is hidden; it makes onEventMainThread drop messages and is passed to
     * onVisibilityChanged from onResume.
     */
    private boolean hidden;
    /**
     * Created on the first logged-in visibility refresh and reused afterwards.
     */
    private UserExtraInfoApiClient apiClient;
    /**
     * Parameter map reused across requests rather than rebuilt.
     */
    private Map<String, String> requestParams;
    /**
     * Last unread message count as text; initViews applies it, so a count set before the views
     * exist still shows.
     */
    private String messageCount = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.main_user_view;
    }

    @Override
    protected void initViews(View view) {
        // Starts visible so messages are handled until onHiddenChanged reports otherwise.
        hidden = false;
        // Scroll distance over which the header fades in; updateHeaderAlpha divides by it.
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.new_top_bar_height);
        initViews();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Refreshes the header and the danmaku icon after the base class load step.
        refreshUserInfo();
        updateDanmakuIcon();
    }

    private void initViews() {

        // Header and title start fully transparent, matching the zero-alpha state
        // updateHeaderAlpha computes at scroll offset 0.
        mHeaderLayout.setBackgroundResource(R.color.transparent);
        mTitleTv.setText("个人中心");
        mTitleTv.setTextColor(getResources().getColor(R.color.transparent));
        updateMsgBadge(messageCount);

        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mNickNameTv.setText(nickName);
        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // Registering as listener routes every scroll change of the scroll view to
        // onScrollChanged.
        mScrollView.setScrollListener(this);

        // Sizes the channel grid from screen width: height is width*4/3 plus the common spacing,
        // multiplied before dividing in integer math, so a 1080-pixel wide screen gives 1440
        // pixels plus the spacing. The params must be LinearLayout ones or the cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userChannelGridLayout
                .getLayoutParams();
        layoutParams.height = getResources().getDisplayMetrics().widthPixels * 4 / 3
                + getResources().getDimensionPixelSize(R.dimen.common_space_m);
        userChannelGridLayout.setLayoutParams(layoutParams);
    }

    /**
     * Dispatches by view id; entries that need an account call requireLogin first and run only
     * when it returns false, while messages, customer service, settings, the mall page and the
     * danmaku toggle also work when logged out.
     */
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_icon:
                if (!requireLogin()) {
                    // Reads the user id stored under the userInfo group to open that user's detail
                    // page.
                    String userId = UserPrefs.getString("userInfo", "user_id");
                    startActivity(UserInfoDetailActivity.newIntent(activity, userId));
                }
                break;
            case R.id.ib_order:
            case R.id.tv_btn_all_orders: // 全部订单
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_order_list,
                            R.string.label_name_all);
                    // The tab index goes to OrderListActivity as the item extra; the all-orders
                    // entries use 0 and the status buttons use 1, 2, 3 and 4.
                    openOrderList(0);
                }
                break;
            case R.id.iv_btn_right:
                EventTracker.trackEvent(activity, R.string.eventid_message_btn,
                        R.string.label_name_personal_center);
                startActivity(new Intent(activity, NewsTypesActivity.class));
                break;
            case R.id.lay_btn_order_status1: // 待付款
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_order_list,
                            R.string.label_name_obligation);
                    openOrderList(1);
                }

                break;
            case R.id.lay_btn_order_status2: // 待发货
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_order_list,
                            R.string.label_name_no_goods_deliver);
                    openOrderList(2);
                }

                break;
            case R.id.lay_btn_order_status3: // 待收货
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_order_list,
                            R.string.label_name_no_goods_receive);
                    openOrderList(3);
                }

                break;
            case R.id.lay_btn_order_status4: // 退款
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_order_list,
                            R.string.label_name_after_sale_and_refund);
                    // Refunds open a separate list activity rather than an order tab.
                    openRefundList(intent);
                }
                break;
            case R.id.lay_btn_order_status5: // 已完成
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_order_list,
                            R.string.label_name_finish);
                    openOrderList(4);
                }

                break;
            case R.id.ll_seeds: // 西米籽
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_score_list);
                    openScoreList(intent);
                }

                break;
            case R.id.ll_coupon: // 优惠券
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_coupon_list);
                    openCouponList(intent);
                }

                break;
            case R.id.ll_collect: // 收藏
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_collect_list);
                    openCollectList(intent);
                }
                break;
            case R.id.ll_balance: // 余额
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_balance_list);
                    // Passes the balance text last set by handleUserInfo, or "0" before any data.
                    MyBalanceActivity.start(activity, balance);
                }
                break;
            case R.id.rel_user_ticket: // 券码
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_ticket_list);
                    openTicketList(intent);
                }
                break;
            case R.id.rel_user_prize: // 试用中奖
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_prize_list);
                    openPrizeList(intent);
                }
                break;
            case R.id.rel_user_footprint: // 我的足迹
                if (!requireLogin()) {
                    openFootprintList(intent);
                }
                break;
            case R.id.rel_user_address: // 地址管理
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_address_list);
                    openAddressList(intent);
                }

                break;
            case R.id.rel_user_invitation: // 邀请好友
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_invite_friend);
                    openInvitation(intent);
                }

                break;
            case R.id.rel_user_complain: // 投诉
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_complain_list);
                    openFeedback(intent);
                }

                break;
            case R.id.rel_user_callCenter: // 客服
                // Opens without a login check.
                openCustomerService(intent);
                break;
            case R.id.btn_login_register: // 请登录/注册
                if (!requireLogin()) {
                    EventTracker.trackEvent(activity, R.string.eventid_check_user_info);
                    // Reuses the shared Intent, so any extras left from an earlier launch ride
                    // along.
                    intent.setClass(activity, UserInfoActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.btn_ok: // 设置
                EventTracker.trackEvent(activity, R.string.eventid_set);
                intent.setClass(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.rel_user_mall:
                startActivity(GoodsDetailH5Activity.newIntent(activity, "https://app.mall.example/jifen.php", "瓜子商城"));
                break;
            case R.id.rel_user_danmaku:
                // Flips the stored preference first so the icon is redrawn from the new value.
                UserPrefs.toggleDanmaku();
                updateDanmakuIcon();
                break;
        }
    }

    /**
     * Picks the icon from the stored danmaku flag: the close drawable while danmaku is shown, the
     * open drawable otherwise; called on load and after each toggle.
     */
    private void updateDanmakuIcon() {
        if (UserPrefs.isDanmakuShown()) {
            mDanmakuIv.setImageResource(R.drawable.ic_danmaku_close);
        } else {
            mDanmakuIv.setImageResource(R.drawable.ic_danmaku_open);
        }
    }

    /**
     * Returns true when the user is not logged in, after launching LoginActivity for result with
     * request code 110 and a from extra of 3 and recording the login and register origin events;
     * onActivityResult refreshes the header when that request returns RESULT_OK.
     */
    private boolean requireLogin() {
        boolean isLogin = UserPrefs.isLoggedIn();
        if (!isLogin) {
            intent.putExtra("from", 3);
            intent.setClass(activity, LoginActivity.class);
            startActivityForResult(intent, 110);

            // 永久统计 来自个人中心登录/注册
            EventTracker.trackEvent(activity, R.string.eventid_login_origin,
                    R.string.label_name_user_info);
            EventTracker.trackEvent(activity, R.string.eventid_register_origin,
                    R.string.label_name_user_info);
        }
        return !isLogin;
    }

    /**
     * Resets the four counter views to zero for a logged-out user; only the views change, the
     * balance field keeps its last value.
     */
    private void clearUserStats() {
        userCouponCountTv.setText("0");
        userScoreCountTv.setText("0");
        userCollectionTv.setText("0");
        tvBalanceTotal.setText("0");
    }

    /**
     * Hides the three order badges, skipping views that are null or already gone, so it can run
     * before the views are bound.
     */
    private void hideOrderBadges() {
        if (orderCount1 != null && orderCount1.getVisibility() != View.GONE) {
            orderCount1.setVisibility(View.GONE);
        }
        if (orderCount2 != null && orderCount2.getVisibility() != View.GONE) {
            orderCount2.setVisibility(View.GONE);
        }
        if (orderCount3 != null && orderCount3.getVisibility() != View.GONE) {
            orderCount3.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the unread badge for any count text other than exactly "0", a null count included;
     * does nothing while the view is null.
     */
    private void updateMsgBadge(String newCount) {
        if (mMsgNumTv == null) {
            return;
        }
        if (!"0".equals(newCount)) {
            mMsgNumTv.setVisibility(View.VISIBLE);
        } else {
            mMsgNumTv.setVisibility(View.GONE);
        }
    }

    private void openFeedback(Intent intent) {
        intent.setClass(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    private void openCustomerService(Intent intent) {
        intent.setClass(activity, CustomerServicesCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Stores the count for initViews and updates the badge at once if the view exists.
     */
    public void setMessageCount(String newMessageCount) {
        messageCount = newMessageCount;
        updateMsgBadge(newMessageCount);
    }

    /**
     * Sets the item extra on the shared Intent before launching.
     */
    private void openOrderList(int item) {
        intent.setClass(activity, OrderListActivity.class);
        intent.putExtra("item", item);
        activity.startActivity(intent);
    }

    private void openRefundList(Intent intent) {
        intent.setClass(activity, OrderRefundListActivity.class);
        activity.startActivity(intent);
    }

    private void openScoreList(Intent intent) {
        intent.setClass(activity, ScoreListActivity.class);
        startActivity(intent);
    }

    private void openCouponList(Intent intent) {
        intent.setClass(activity, CouponListActivity.class);
        // The coupon list opens with a fromWhere of 2 and a check_time of 0.
        intent.putExtra("fromWhere", 2);
        intent.putExtra("check_time", 0);
        startActivity(intent);
    }

    private void openCollectList(Intent intent) {
        intent.setClass(activity, CollectListActivity.class);
        activity.startActivity(intent);
    }

    private void openTicketList(Intent intent) {
        intent.setClass(activity, TicketListActivity.class);
        activity.startActivity(intent);
    }

    private void openPrizeList(Intent intent) {
        intent.setClass(activity, PrizeListActivity.class);
        activity.startActivity(intent);
    }

    private void openFootprintList(Intent intent) {
        intent.setClass(activity, FootPrintListActivity.class);
        activity.startActivity(intent);
    }

    private void openAddressList(Intent intent) {
        intent.setClass(activity, AddressListActivity.class);
        // Same fromWhere value of 2 as the coupon list.
        intent.putExtra("fromWhere", 2);
        activity.startActivity(intent);
    }

    private void openInvitation(Intent intent) {
        intent.setClass(activity, InvitationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Receives posted messages; nothing is done while hidden, code 1550 is ignored and 1551
     * carries a UserExtraInfo.
     */
    public void onEventMainThread(Message msg) {
        if (hidden) {
            return;
        }
        switch (msg.what) {
            case 1550:
                break;
            // 用户附加信息（订单/优惠券/积分/收藏/钱包）
            case 1551:
                handleUserInfo(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Casts the payload to UserExtraInfo and fills each counter, writing "0" for any section that
     * is null; a null message or payload leaves every view unchanged.
     */
    private void handleUserInfo(Message msg) {
        if (msg != null && msg.obj != null) {
            UserExtraInfo userInfo = (UserExtraInfo) msg.obj;
            // 订单信息
            UserExtraInfo.OrderCountInfo orderCountInfo = userInfo.getOrder_counts();
            updateOrderBadges(orderCountInfo);

            // 优惠券信息
            String strCoupon;
            if (userInfo.getCoupon_info() == null) {
                strCoupon = "0";
            } else {
                // String concatenation turns the numeric total into text.
                strCoupon = "" + userInfo.getCoupon_info().getCount_totals();
            }
            userCouponCountTv.setText(strCoupon);
            // 积分信息
            String strSeeds;
            if (userInfo.getPoint_info() == null) {
                strSeeds = "0";
            } else {
                strSeeds = "" + userInfo.getPoint_info().getPoint_totals();
            }
            userScoreCountTv.setText(strSeeds);
            // 瓜子收藏信息
            String strFav;
            if (userInfo.getFav_info() == null) {
                strFav = "0";
            } else {
                strFav = "" + userInfo.getFav_info().getFav_totals();
            }
            userCollectionTv.setText(strFav);
            // 钱包信息
            String strBalance;
            if (userInfo.getWallet_info() == null) {
                strBalance = "0";
            } else {
                strBalance = "" + userInfo.getWallet_info().getAmount();
            }
            // Keeps the balance text for the balance entry click.
            balance = strBalance;
            tvBalanceTotal.setText(strBalance);
        }
    }

    /**
     * 订单信息
     */
    private void updateOrderBadges(UserExtraInfo.OrderCountInfo orderCountInfo) {
        // Missing order info hides all three badges instead of leaving old numbers on screen.
        if (orderCountInfo == null) {
            hideOrderBadges();
            return;
        }
        int unpayCounts = orderCountInfo.getUnpay_counts();
        // A zero count hides the badge; any other count shows its number, with a plus appended
        // above 99, so 150 shows as 150+ and 99 as 99.
        if (unpayCounts == 0) {
            orderCount1.setVisibility(View.GONE);
        } else {
            String countStr = "" + orderCountInfo.getUnpay_counts();
            if (orderCountInfo.getUnpay_counts() > 99) {
                countStr += "+";
            }
            orderCount1.setText(countStr);
            orderCount1.setVisibility(View.VISIBLE);
        }
        int unsendCounts = orderCountInfo.getUnsend_counts();
        if (unsendCounts == 0) {
            orderCount2.setVisibility(View.GONE);
        } else {
            String countStr = "" + orderCountInfo.getUnsend_counts();
            if (orderCountInfo.getUnsend_counts() > 99) {
                countStr += "+";
            }
            orderCount2.setText(countStr);
            orderCount2.setVisibility(View.VISIBLE);
        }
        int uncacthCounts = orderCountInfo.getUncatch_counts();
        if (uncacthCounts == 0) {
            orderCount3.setVisibility(View.GONE);
        } else {
            String countStr = "" + orderCountInfo.getUncatch_counts();
            if (orderCountInfo.getUncatch_counts() > 99) {
                countStr += "+";
            }
            orderCount3.setText(countStr);
            orderCount3.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.info("UserFragment", "setUserVisibleHint--" + isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info("UserFragment", "onCreate");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.info("UserFragment", "onAttach");
        // The cast throws if the host is not a FragmentActivity; the stored reference serves
        // launches and tracking.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.info("UserFragment", "onHiddenChanged--" + hidden);
        // Stores the flag before refreshing so onEventMainThread sees the new state.
        this.hidden = hidden;
        onVisibilityChanged(this.hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info("UserFragment", "onPause");
        // Ends the page timing started in onResume.
        TCAgent.onPageEnd(activity, "UserFragment");
    }

    /**
     * When shown, refreshes nickname and avatar; a logged-in user also triggers the extra-info
     * request tagged with this class's simple name, and a logged-out user gets zeroed counters and
     * hidden badges. While hidden it does nothing.
     */
    private void onVisibilityChanged(boolean hidden) {
        if (!hidden) {
            refreshUserInfo();
            boolean isLogin = UserPrefs.isLoggedIn();

            if (isLogin) {
                if (apiClient == null) {
                    apiClient = UserExtraInfoApiClient.getInstance();
                }
                if (requestParams == null) {
                    requestParams = new HashMap<String, String>();
                }
                // The version parameter is put on every call, overwriting the earlier entry.
                requestParams.put("ver", "20.0");
                apiClient.request("GET", "c=i&a=getIndexOrderInfo", requestParams, UserFragment.class.getSimpleName());

            } else {
                clearUserStats();
                hideOrderBadges();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("UserFragment", "onResume");
        TCAgent.onPageStart(activity, "UserFragment");
        // Refreshes on every resume unless the fragment is hidden.
        onVisibilityChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.info("UserFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.info("UserFragment", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.info("UserFragment", "onDetach");
    }

    @Override
    public void onDestroy() {
        // Releases this page's tracking entry before the base destroy runs.
        PageTracker.release("UserFragment");
        super.onDestroy();
        LogUtil.info("UserFragment", "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 2 and the login request 110 refresh the header only on RESULT_OK;
        // other codes and results are ignored.
        switch (requestCode) {
            case 2:
                if (resultCode == FragmentActivity.RESULT_OK) {
                    refreshUserInfo();
                }
                break;
            case 110:
                if (resultCode == FragmentActivity.RESULT_OK) {
                    refreshUserInfo();
                }
                break;
        }
    }

    /**
     * Sets the nickname and avatar from UserPrefs; each part is skipped while its view is null.
     */
    public void refreshUserInfo() {
        boolean isLogin = UserPrefs.isLoggedIn();
        if (mNickNameTv != null) {
            if (isLogin) {
                nickName = UserPrefs.getString("userInfo", "username");
                mNickNameTv.setText(nickName);
            } else {
                nickName = "登录/注册";
                mNickNameTv.setText(nickName);
            }
        }
        if (mAvatarIv != null) {
            if (isLogin) {
                String avatar = UserPrefs.getString("userInfo", "avatar");
                // unchanged avatar, nothing to reload
                if (!"".equals(avatar) && avatar.equals(avatarUrl)) {
                    return;
                }
                avatarUrl = avatar;
            } else {
                avatarUrl = "";
            }
            // An empty URL, from logout or an empty stored avatar, shows the default icon.
            if ("".equals(avatarUrl)) {
                mAvatarIv.setImageResource(R.drawable.new_user_icon);
            } else {
                ImageLoader.getInstance().displayImage(
                        avatarUrl, mAvatarIv,
                        AvatarDisplayOptions.getOptions(), null);
            }
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

    }

    @Override
    public void onScrollChanged(ScrollView sv, int l, int t, int oldl, int oldt) {
        // Negative offsets are skipped, and the update runs only on HONEYCOMB or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && t >= 0) {
            updateHeaderAlpha(t);
        }
    }

    /**
     * headerHeight is the fade distance read in initViews; headerAlpha holds the last fraction, or
     * 1.1 once full opacity is applied.
     */
    float headerHeight;
    float headerAlpha;

    /**
     * View references used throughout; several methods null-check them before use.
     */
    RelativeLayout mHeaderLayout;
    TextView mTitleTv;
    MyScrollView mScrollView;
    ImageView mLeftBtn;
    TextView tvBalanceTotal;
    ImageView mRightBtn;
    TextView mMsgNumTv;
    ImageView mAvatarIv;
    TextView mNickNameTv;
    TextView orderCount1;
    TextView orderCount2;
    TextView orderCount3;
    TextView userScoreCountTv;
    TextView userCouponCountTv;
    TextView userCollectionTv;
    ImageView mDanmakuIv;
    GridLayout userChannelGridLayout;
    /**
     * Maps scroll offset t to header opacity. Below headerHeight the fraction t/headerHeight sets
     * both background and title alpha: with headerHeight 200 and t 100 the fraction is 0.5 and
     * alpha is (int)(0.5*255) = 127. At or past headerHeight the colors are set fully opaque once,
     * then headerAlpha becomes 1.1 so later calls past the threshold skip the redraw until the
     * user scrolls back.
     */
    private void updateHeaderAlpha(float t) {
        if (mHeaderLayout == null) {
            return;
        }

        if (t >= headerHeight) {
            // avoid redundancy
            if (headerAlpha <= 1) {
                int alpha = 0xff;
                int titleAlpha = 0xff;
                int colorR = 237;
                int colorG = 63;
                int colorB = 63;
                int backColor = Color.argb(alpha, colorR, colorG, colorB);
                int textColor = Color.argb(titleAlpha, 0xff, 0xff, 0xff);

                mHeaderLayout.setBackgroundColor(backColor);
                mTitleTv.setTextColor(textColor);

            }
            // avoid redundancy
            headerAlpha = 1.1f;
        } else {
            // Here 0 <= t < headerHeight, so the fraction below never reaches 1.
            float diff = t;
            // [0, 1]
            headerAlpha = diff / headerHeight;
            int alpha = (int) (headerAlpha * 0xff);
            int titleAlpha = (int) (headerAlpha * 0xff);
            int colorR = 237;
            int colorG = 63;
            int colorB = 63;
            int backColor = Color.argb(alpha, colorR, colorG, colorB);
            int textColor = Color.argb(titleAlpha, 0xff, 0xff, 0xff);
            mHeaderLayout.setBackgroundColor(backColor);
            mTitleTv.setTextColor(textColor);
        }
    }

}
