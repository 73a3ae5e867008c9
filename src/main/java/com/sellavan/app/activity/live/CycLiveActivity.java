/*
 * Runs one live room screen, either for the broadcaster, who pushes camera video over RTMP, or for
 * a viewer, who plays the stream and can chat, like, follow, tip and share. Room details are
 * fetched by request and arrive as MessageDispatcher messages in onEventMainThread. They are
 * stored in the shared CurLiveInfo and MySelfInfo state, then drive loginLiveRoom, whose callbacks
 * reach onLoginResult. onLoginResult builds the chat, group and share managers, the pusher or the
 * player, and the swipeable overlay, removes the loading shade and enters the chat room. Chat
 * lines and member lists are batched through two Timers that post back to uiHandler, and onStop,
 * onResume and onDestroy stop, restart and release the media objects.
 */
package com.sellavan.app.activity.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.ShareBean;
import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.live.BaseGiftBean;
import com.sellavan.app.bean.live.ChatEntity;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.LiveInfoBean;
import com.sellavan.app.bean.live.LiveRoomInfoBean;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.chat.ChatRoomController;
import com.sellavan.app.chat.GiftDisplayManager;
import com.sellavan.app.chat.GroupChatManager;
import com.sellavan.app.chat.LiveLoginManager;
import com.sellavan.app.chat.ShareManager;
import com.sellavan.app.chat.callback.RoomGiftListener;
import com.sellavan.app.chat.callback.RoomPanelListener;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.sellavan.app.chat.callback.RoomStateListener;
import com.sellavan.app.fragment.live.LiveLogoutFragment;
import com.sellavan.app.fragment.live.LiveRewardListFragment;
import com.sellavan.app.live.adapter.ChatMsgAdapter;
import com.sellavan.app.live.adapter.CommUserAdapter;
import com.sellavan.app.net.live.LiveRoomRequest;
import com.sellavan.app.net.social.FollowRequest;
import com.sellavan.app.tool.PageTracker;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.ui.SharePopupWindow;
import com.sellavan.app.ui.live.DefinitionPopup;
import com.sellavan.app.ui.live.GiftParentLayout;
import com.sellavan.app.ui.live.GiftRewardPopup;
import com.sellavan.app.ui.live.HeartLayout;
import com.sellavan.app.ui.live.HostInfoDialog;
import com.sellavan.app.ui.live.LiveInputDialog;
import com.sellavan.app.ui.live.LiveStartShade;
import com.sellavan.app.ui.live.ProductPopup;
import com.sellavan.app.ui.live.SuperGiftParentLayout;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.view.PopupAnchor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements the pusher and player event listeners plus the room, gift, panel, logout, reward
 * list, definition and reward popup callbacks, so all of them call back into this one instance.
 */
public class CycLiveActivity extends BasicActivity implements View.OnClickListener, ITXLivePushListener,
        ITXLivePlayListener, RoomPanelListener, RoomGiftListener, RoomStateListener, RoomPlayerListener, LiveLogoutFragment.OnLogoutListener, LiveRewardListFragment.RewardListListener, DefinitionPopup.OnDefinitionSelectedListener, GiftRewardPopup.RewardListener {
    private static final String TAG = CycLiveActivity.class.getSimpleName();
    /**
     * Request code for every LoginActivity launch here; when that login returns RESULT_OK,
     * onActivityResult reloads the user cache and asks for the room info again.
     */
    private static final int LOGIN_REQUEST_CODE = 110;
    /**
     * 主播信息Dialog
     */
    private HostInfoDialog hostInfoDialog;
    /**
     * 直播登录管理
     */
    private LiveLoginManager loginManager;
    /**
     * 打赏页面选择框
     */
    private GiftRewardPopup giftRewardPopup;
    /**
     * 转发页面选择框
     */
    private SharePopupWindow sharePopup;
    /**
     * Pager页面的视图
     */
    ArrayList<View> pagerViews = new ArrayList<>();
    /**
     * 推流的界面
     */
    private TXCloudVideoView videoView;
    /**
     * 推流端
     */
    private TXLivePusher livePusher;
    /**
     * 推流配置
     */
    private TXLivePushConfig pushConfig;
    /**
     * 拉流端
     */
    private TXLivePlayer livePlayer;
    /**
     * 拉流配置
     */
    private TXLivePlayConfig playConfig;
    /**
     * 开始页面
     */
    private LiveStartShade startShade = null;
    /**
     * 加载进度
     */
    private ProgressBar progressBar;
    /**
     * 开始页面对应的root view
     */
    private FrameLayout rootLayout;
    /**
     * 暂存的直播聊天消息
     */
    private ArrayList<ChatEntity> pendingEntities = new ArrayList<>();
    /**
     * 当前清晰度
     */
    private int definition = 1;
    /**
     * 聊天的房间管理器
     */
    private ChatRoomController chatRoomController;

    private TextView titleView;
    private ImageView hostIcon;
    /**
     * Hint passed to the input dialog; loadData overwrites it with a host text or a viewer text.
     */
    private String inputHint = "快来撩一下主播！";
    private TextView memberCountView;
    /**
     * Adapter over chatEntities; only flushPendingChat adds to that list, so every chat notify
     * happens there.
     */
    private ChatMsgAdapter chatAdapter;
    private ListView imListView;
    private RelativeLayout bottomLayout;

    /**
     * Created on first use by showDefinitionPopup and given the current definition each time it
     * opens.
     */
    private DefinitionPopup definitionPopup;
    /**
     * 前置摄像头
     */
    private boolean frontCamera = true;
    /**
     * 是否登录直播状态
     */
    private boolean isRoomLogged = false;
    /**
     * Animates one heart per local tap in sendLike and several hearts for remote likes in
     * onLikesReceived.
     */
    private HeartLayout heartLayout;
    /**
     * 上次发送点赞的时间
     */
    private long lastLikeTime = 0;
    /**
     * 点赞数量
     */
    private int pendingLikes = 0;
    /**
     * After likes change it shows the CurLiveInfo admire count through formatCount, so counts of
     * 10000 and above read as a decimal with the 万 suffix.
     */
    private TextView admireCountView;
    private ImageButton likeButton;
    private ToastHelper<CycLiveActivity> toastHelper;

    /**
     * True while pendingEntities holds lines not yet moved into chatEntities.
     */
    private boolean hasPendingChat = false;
    /**
     * True from a flush until the 500 ms follow-up finds nothing pending; while it is set,
     * queueChatEntity only queues.
     */
    private boolean chatRefreshing = false;
    /**
     * 聊天消息列表
     */
    private ArrayList<ChatEntity> chatEntities;
    /**
     * 礼物消息视图区域布局帮助
     */
    private GiftParentLayout giftLayout1, giftLayout2;
    /**
     * Passed together with the two gift layouts to GiftDisplayManager.
     */
    private SuperGiftParentLayout superGiftLayout;
    /**
     * 房间礼物动画管理器
     */
    private GiftDisplayManager giftManager;

    /**
     * Created in onLoginResult; it sends likes, gifts and the host stop action, backs the input
     * dialog and loads the member list.
     */
    private GroupChatManager groupChatManager;
    /**
     * Overlay inflated by initControllerView; it becomes the first page of the ViewPager.
     */
    private View controllerView;
    /**
     * 用来刷新聊天消息
     */
    private TimerTask chatRefreshTask;
    /**
     * Runs chatRefreshTask on a background thread, which is why the task only sends what 5 to
     * uiHandler instead of touching views.
     */
    private final Timer chatTimer = new Timer();
    /**
     * Built lazily in showLiveHeader and reused for every avatar load after that.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * Singleton fetched on the first room request.
     */
    private LiveRoomRequest liveRoomRequest;

    /**
     * 主播端切换摄像头、观众端打赏的按钮
     */
    private ImageButton switchCameraButton;
    /**
     * For the host this shows the definition icon and opens the definition popup; for a viewer it
     * opens the share popup.
     */
    private ImageView shareButton;

    /**
     * 观看用户列表
     */
    private RecyclerView memberRecyclerView;
    /**
     * Adapter over memberList, notified only by doRefreshMemberList.
     */
    private CommUserAdapter memberAdapter;
    /**
     * Replaced wholesale from pendingMembers by doRefreshMemberList.
     */
    private List<CommUserBean> memberList;
    private FollowRequest followRequest;

    /**
     * Container for the logout and reward list fragments. It is set in initPager, so
     * stopLiveAsHost falls back to backToMain while it is still null.
     */
    private FrameLayout shadeLayout;
    private FragmentManager fragmentManager;
    /**
     * Recreated by each showLogoutShade call; handleFollowResult updates it when visible.
     */
    private LiveLogoutFragment logoutFragment;
    /**
     * Kept across openings; later openings call refreshData instead of creating it again.
     */
    private LiveRewardListFragment rewardListFragment;

    /**
     * Pixel size read in initData; used for the chat list width, the host dialog width and the
     * loading shade aspect ratio.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Rebuilt by buildShareBean for each share.
     */
    private ShareBean shareBean;
    private ShareManager shareManager;
    /**
     * 关闭Dialog
     */
    private AlertDialog closeDialog;
    /**
     * Cover image for shares at positions 3, 4 and 5. It is loaded once and then reused until
     * onDestroy recycles it.
     */
    private Bitmap shareBitmap;
    /**
     * 成员列表是否需要刷新
     */
    private boolean needMemberRefresh = false;
    /**
     * 成员列表刷新间隔内，暂不刷新
     */
    private boolean memberRefreshLocked = false;
    /**
     * 待显示的成员列表
     */
    private List<CommUserBean> pendingMembers = new ArrayList<>();

    /**
     * Passed to enableHardwareDecode in startPlayback; event 2101 turns it off and restarts
     * playback when it is true.
     */
    private boolean hardwareDecode = false;
    /**
     * Main-thread handler for the timer tasks: what 5 flushes chat, 6 reloads members and 7
     * applies pending members. onResume also posts its restarts here. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    flushPendingChat();
                    break;
                case 6:
                    refreshMemberList();
                    break;
                case 7:
                    doRefreshMemberList();
                    break;
            }
            return false;
        }
    });
    /**
     * Background timer for memberRefreshTask; the task posts what 6 instead of touching views.
     */
    private final Timer memberTimer = new Timer();
    /**
     * 用来刷新成员列表
     */
    private TimerTask memberRefreshTask;
    /**
     * Built on first use, with a flag that is true for viewers.
     */
    private ProductPopup productPopup;
    /**
     * 是否正在直播
     */
    private boolean isLiveActive = false;
    /**
     * 错误退出
     */
    private AlertDialog errorDialog;

    public CycLiveActivity() {
        new Random();
    }

    /**
     * Throttles like sends to one per 2000 ms. The first call always passes and stamps the time;
     * later calls pass only when at least 2000 ms have gone by, and they update the stamp.
     * Example: taps at 0, 500 and 2100 ms return true, false, true.
     */
    private boolean shouldLike() {
        if (0 == lastLikeTime) {
            lastLikeTime = System.currentTimeMillis();
            return true;
        }
        long now = System.currentTimeMillis();
        if (now >= lastLikeTime + 2 * 1000) {
            lastLikeTime = now;
            return true;
        }
        return false;
    }

    /**
     * 发送Request：状态/直播信息
     */
    private void requestLiveInfo() {
        // The request object is a singleton fetched on first use.
        if (liveRoomRequest == null) {
            liveRoomRequest = LiveRoomRequest.getInstance();
        }
        Map<String, String> paramsMap = new HashMap<>();
        // The room id comes from CurLiveInfo, so initData or an earlier response must have set it.
        paramsMap.put("live_id", CurLiveInfo.getChatRoomId());
        paramsMap.put("ver", "20.0");
        // Requests carry TAG, the same tag onDestroy passes to PageTracker.release.
        liveRoomRequest.request("GET", "c=live&a=getLiveInfo", paramsMap, TAG);
    }

    /**
     * 刷新成员列表
     */
    public void refreshMemberList() {
        LogUtil.d("Member", "toRefreshMemberListView -- ");
        // Unlocks the member list before asking for a fresh one, so the next onUserListUpdated
        // posts what 7 at once instead of stopping at the lock.
        memberRefreshLocked = false;
        groupChatManager.loadMemberList(CurLiveInfo.getChatRoomId());
    }

    /**
     * 将暂存的聊天消息刷新到列表，500ms内最多刷新一次
     */
    private void flushPendingChat() {
        // Moves everything queued into the list, then schedules a follow-up in 500 ms that comes
        // back here through what 5. If nothing new arrived by then, chatRefreshing drops to false
        // and the next queued line flushes at once; otherwise it flushes again and reschedules.
        // While chat is busy the list therefore updates at most once per 500 ms.
        if (hasPendingChat) {
            chatRefreshing = true;
            hasPendingChat = false;
            chatEntities.addAll(pendingEntities);
            pendingEntities.clear();
            chatAdapter.notifyDataSetChanged();
            // Cancelling the previous task keeps only one follow-up pending.
            if (chatRefreshTask != null)
                chatRefreshTask.cancel();
            chatRefreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(5);
                }
            };
            chatTimer.schedule(chatRefreshTask, 500);
        } else {
            chatRefreshing = false;
        }
    }

    /**
     * Hides whichever fragment carries the tag "logout" while it is visible. That covers both the
     * logout fragment and the reward list, because showRewardList uses the same tag. It returns
     * true only when it hid one, and onKeyDown uses that to choose between leaving and asking for
     * confirmation.
     */
    private boolean closeLogoutFragment() {
        if (fragmentManager != null && fragmentManager.findFragmentByTag("logout") != null && fragmentManager.findFragmentByTag("logout").isVisible()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragmentManager.findFragmentByTag("logout"));
            transaction.commit();
            if (shadeLayout != null) {
                shadeLayout.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    /**
     * Tears down a running viewing session: it hides the spinner, leaves the chat room, dismisses
     * the gift and share popups and shows the logout shade. Its callers clear isLiveActive first,
     * so a repeated end event does not run it twice.
     */
    private void resetLiveState() {
        hideProgress();
        /**
         * 退出直播，关闭弹窗，显示退出页面
         */
        if (chatRoomController != null) {
            chatRoomController.exitRoom();
        }
        if (giftRewardPopup != null) {
            giftRewardPopup.dismiss();
        }
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        showLogoutShade();
    }

    /**
     * Same parameters as requestLiveInfo but with the host's living-info action; loadData sends it
     * when a host has no push address yet.
     */
    private void requestMyLivingInfo() {
        if (liveRoomRequest == null) {
            liveRoomRequest = LiveRoomRequest.getInstance();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("live_id", CurLiveInfo.getChatRoomId());
        paramsMap.put("ver", "20.0");
        liveRoomRequest.request("GET", "c=live&a=getMyLivingInfo", paramsMap, TAG);
    }

    /**
     * Ends a broadcast. It clears isLiveActive so onResume does not restart pushing, leaves the
     * room as host and sends user action 4 through the group chat. It then shows the logout shade,
     * or goes straight to MainActivity when the pager was never built.
     */
    private void stopLiveAsHost() {
        isLiveActive = false;
        if (chatRoomController != null) {
            chatRoomController.exitAsHost();
        }
        if (groupChatManager != null) {
            groupChatManager.sendUserAction(4, "");
        }
        if (shadeLayout != null) {
            showLogoutShade();
        } else {
            backToMain();
        }
    }

    /**
     * Fills the header from CurLiveInfo. The circular avatar options are built once and reused. A
     * member count of zero hides the label but still sets its text to 0人.
     */
    private void showLiveHeader() {
        if (avatarOptions == null)
            avatarOptions = new DisplayImageOptions.Builder().cloneFrom(PageTracker.defaultOptions)
                    .showImageOnLoading(R.drawable.community_default_user_icon)
                    .showImageForEmptyUri(R.drawable.community_default_user_icon)
                    .showImageOnFail(R.drawable.community_default_user_icon)
                    .displayer(new CircleBitmapDisplayer(Integer.valueOf(0), 1.0F))
                    .build();
        ImageLoader.getInstance().displayImage(CurLiveInfo.getHostAvator(), hostIcon, avatarOptions);
        if (titleView != null) {
            titleView.setText(CurLiveInfo.getTitle());
        }
        if (memberCountView != null) {
            memberCountView.setVisibility(CurLiveInfo.getMembers() == 0 ? View.INVISIBLE : View.VISIBLE);
            memberCountView.setText(CurLiveInfo.getMembers() == 0 ? "0人" : CurLiveInfo.getMembers() + "人");
        }
    }

    /**
     * Inflates the overlay, wires each clickable control to onClick and sets up the member row and
     * chat list adapters. The buttons that differ by role are set up last. The host gets tag 1 on
     * the camera button, a disabled like button and the definition icon on the share button; a
     * viewer gets tag 2 and the reward icon. onClick reads that tag to decide what the button
     * does.
     */
    private void initControllerView() {
        LogUtil.d(TAG, "displayWidth == " + screenWidth);
        controllerView = LayoutInflater.from(this).inflate(R.layout.live_controller_view, null);
        FrameLayout controlView = (FrameLayout) controllerView.findViewById(R.id.live_control_ui);
        hostIcon = (ImageView) controllerView.findViewById(R.id.live_host_icon);
        hostIcon.setOnClickListener(this);

        ImageView closeView = (ImageView) controllerView.findViewById(R.id.live_room_close);
        closeView.setOnClickListener(this);
        shareButton = (ImageView) controllerView.findViewById(R.id.live_room_share);
        shareButton.setOnClickListener(this);

        titleView = (TextView) controllerView.findViewById(R.id.live_room_title);
        TextView statusView = (TextView) controllerView.findViewById(R.id.live_room_status);
        memberRecyclerView = (RecyclerView) controllerView.findViewById(R.id.live_member_list_view);

        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        memberList = new ArrayList<>();
        memberAdapter = new CommUserAdapter(this, memberList);
        memberRecyclerView.setAdapter(memberAdapter);
        memberRecyclerView.setVisibility(View.VISIBLE);

        controllerView.findViewById(R.id.live_reward_home_tv).setOnClickListener(this);

        bottomLayout = (RelativeLayout) controllerView.findViewById(R.id.layout_room_bottom_ui);
        bottomLayout.setVisibility(View.VISIBLE);

        imListView = (ListView) controllerView.findViewById(R.id.live_im_msg_ui);
        FrameLayout.LayoutParams imListParams = (FrameLayout.LayoutParams) imListView.getLayoutParams();
        int minDimen = getResources().getDimensionPixelSize(R.dimen.live_im_list_width_min);
        int maxDimen = getResources().getDimensionPixelSize(R.dimen.live_im_list_width_max);
        // The chat list width is 65% of the screen width, held within the min and max dimensions:
        // below min it uses min, at or above max it ends up at max, otherwise it uses the scaled
        // value. Example: a 1080 px wide screen gives 702, which is used as is when it lies
        // between the two bounds.
        if (screenWidth * 0.65 < minDimen) {
            imListParams.width = minDimen;
        } else if (screenWidth * 0.65 >= maxDimen) {
            if (screenWidth * 0.65 <= maxDimen) {
                imListParams.width = (int) (screenWidth * 0.65);
            } else {
                imListParams.width = maxDimen;
            }
        } else {
            imListParams.width = (int) (screenWidth * 0.65);
        }
        LogUtil.d("Y_Dimen", minDimen + "--" + screenWidth * 0.65 + "---" + maxDimen);
        imListView.setLayoutParams(imListParams);
        imListView.setVisibility(View.VISIBLE);
        // A fresh list and adapter each time the overlay is built; onChatMessage and
        // flushPendingChat need them before any chat line arrives.
        chatEntities = new ArrayList<>();
        chatAdapter = new ChatMsgAdapter(this, imListView, chatEntities);
        imListView.setAdapter(chatAdapter);

        memberCountView = (TextView) controllerView.findViewById(R.id.live_room_members_view);
        heartLayout = (HeartLayout) controllerView.findViewById(R.id.heart_star_layout);
        admireCountView = (TextView) controllerView.findViewById(R.id.live_start_count_tv);
        // Shown raw here; later updates go through formatCount.
        admireCountView.setText(CurLiveInfo.getAdmires() + "");

        giftLayout1 = (GiftParentLayout) controllerView.findViewById(R.id.live_gift_parent_layout_1);
        giftLayout2 = (GiftParentLayout) controllerView.findViewById(R.id.live_gift_parent_layout_2);
        superGiftLayout = (SuperGiftParentLayout) controllerView.findViewById(R.id.live_super_gift_layout);

        controllerView.findViewById(R.id.live_product_recommend).setOnClickListener(this);
        controllerView.findViewById(R.id.live_input_ui).setOnClickListener(this);
        likeButton = (ImageButton) controllerView.findViewById(R.id.live_like_star_btn);
        likeButton.setOnClickListener(this);
        switchCameraButton = (ImageButton) controllerView.findViewById(R.id.live_switch_camera_btn);
        switchCameraButton.setOnClickListener(this);
        if (MySelfInfo.getInstance().isCreateRoom()) {
            likeButton.setEnabled(false);
            switchCameraButton.setTag(1);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setImageResource(R.drawable.live_definition_720p);
        } else {
            switchCameraButton.setTag(2);
            switchCameraButton.setBackgroundResource(R.drawable.icon_live_reward);
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the overlay and a blank page as the two ViewPager pages, so swiping to the second
     * page leaves only the video visible. The adapter adds and removes the same View objects each
     * time, so isViewFromObject compares them by identity.
     */
    private void initPager() {
        shadeLayout = (FrameLayout) findViewById(R.id.live_shade_view);
        ViewPager viewPager = (ViewPager) findViewById(R.id.top_pager_view);
        initControllerView();
        // GiftDisplayManager needs the gift layouts that initControllerView just looked up, so it
        // must come after that call.
        giftManager = new GiftDisplayManager(giftLayout1, giftLayout2, superGiftLayout);

        LinearLayout blankPage = new LinearLayout(this);
        blankPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        /**
         * 添加两个视图
         */
        pagerViews.add(controllerView);
        pagerViews.add(blankPage);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pagerViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(pagerViews.get(position));
                return pagerViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(pagerViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
    }

    /**
     * Viewers who are not logged in are sent to LoginActivity. Otherwise the input dialog gets
     * groupChatManager to send through and is stretched to the full display width.
     */
    private void showInputDialog() {
        if (!MySelfInfo.getInstance().getLogin()) {
            startActivityForResult((new Intent(com.sellavan.app.activity.live.CycLiveActivity.this, LoginActivity.class)), LOGIN_REQUEST_CODE);
        } else {
            LiveInputDialog dialog = new LiveInputDialog(this, R.style.inputDialog, groupChatManager, 1, inputHint);
            Display d = this.getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = d.getWidth();
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Each tap adds a heart and counts toward pendingLikes, but the batch is sent only when
     * shouldLike allows. Example: taps at 0, 500 and 2100 ms send 1, nothing, then 2. Taps inside
     * the window stay in pendingLikes until a later tap falls outside it, and the local admire
     * count grows by the batch at that moment.
     */
    private void sendLike() {
        if (!MySelfInfo.getInstance().getLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST_CODE);
            return;
        }
        heartLayout.addHeart();
        pendingLikes++;
        if (shouldLike()) {
            int likes = CurLiveInfo.getAdmires() + pendingLikes;
            CurLiveInfo.setAdmires(likes);
            if (groupChatManager != null) {
                groupChatManager.sendUserAction(1, pendingLikes + "");
            }
            pendingLikes = 0;
            admireCountView.setText(formatCount(CurLiveInfo.getAdmires()));
        }
    }

    /**
     * While pushing, the camera switches live; otherwise only pushConfig records the side so the
     * next start uses it. frontCamera mirrors the side currently chosen.
     */
    private void toggleCamera() {
        frontCamera = !frontCamera;
        if (livePusher.isPushing()) {
            livePusher.switchCamera();
        } else {
            pushConfig.setFrontCamera(frontCamera);
        }
        switchCameraButton.setBackgroundResource(R.drawable.live_icon_camera_change);
    }

    /**
     * Opens MainActivity with the extra from=9 and finishes this screen; most exit paths in this
     * class end here.
     */
    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", 9);
        startActivity(intent);
        finish();
    }

    /**
     * Posts a follow for the CurLiveInfo host id with act=1, tagged with TAG like the room
     * requests.
     */
    private void followHost() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", CurLiveInfo.getHostID());
        params.put("act", "1");
        if (followRequest == null) {
            followRequest = FollowRequest.getInstance();
        }
        followRequest.request("POST", "c=ugc&a=toFollow", params, TAG);
    }

    /**
     * Built once at 80% of the screen width. It cannot be cancelled, so it closes only through its
     * own controls or through the what 12 branch of onEventMainThread.
     */
    private void showHostInfo() {
        if (hostInfoDialog == null) {
            hostInfoDialog = new HostInfoDialog(this, R.style.dialog, MySelfInfo.getInstance().isCreateRoom());
            android.view.WindowManager.LayoutParams p = hostInfoDialog.getWindow().getAttributes();
            p.width = (int) (screenWidth * 0.8);
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            hostInfoDialog.getWindow().setAttributes(p);
            hostInfoDialog.setCancelable(false);
        }
        hostInfoDialog.show();
    }

    /**
     * The dialog is built once and reused. Confirm clears isLiveActive; then the host ends the
     * broadcast through stopLiveAsHost, while a viewer leaves the chat room and returns to
     * MainActivity.
     */
    private void confirmClose() {
        if (closeDialog == null) {
            closeDialog = new AlertDialog.Builder(this, R.style.dialog).setMessage("确定关闭直播吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isLiveActive = false;
                            if (MySelfInfo.getInstance().isCreateRoom()) {
                                dialog.dismiss();
                                stopLiveAsHost();
                            } else {
                                dialog.dismiss();
                                if (null != chatRoomController) chatRoomController.exitRoom();
                                backToMain();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            closeDialog.setCancelable(true);
        }
        closeDialog.show();
    }

    /**
     * Creates a new LiveLogoutFragment on each call, with "true" for the host and "false" for a
     * viewer. It shows the shade container and replaces its content under the tag logout on the
     * back stack.
     */
    private void showLogoutShade() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (MySelfInfo.getInstance().isCreateRoom()) {
            logoutFragment = LiveLogoutFragment.newInstance("true");
        } else {
            logoutFragment = LiveLogoutFragment.newInstance("false");
        }
        shadeLayout.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.live_shade_view, logoutFragment, "logout");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The popup is built once with the user's points at that moment. Its dismiss listener restores
     * the bottom bar, chat list and like count that onClick hides when opening it.
     */
    private void showGiftReward() {
        if (giftRewardPopup == null) {
            giftRewardPopup = new GiftRewardPopup(this, this, MySelfInfo.getInstance().getPoints());
            giftRewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        imListView.setVisibility(View.VISIBLE);
                        admireCountView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        giftRewardPopup.showAtLocation((View) findViewById(R.id.live_control_ui), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The first opening creates the fragment and later openings reload its data. A fragment that
     * is added but hidden, as closeLogoutFragment leaves it, is simply shown; otherwise it
     * replaces the shade content under the shared tag logout.
     */
    private void showRewardList() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (rewardListFragment == null) {
            rewardListFragment = LiveRewardListFragment.newInstance(CurLiveInfo.getChatRoomId(), true);
        } else {
            rewardListFragment.refreshData();
        }
        shadeLayout.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (rewardListFragment.isAdded() && rewardListFragment.isHidden()) {
            transaction.show(rewardListFragment);
            transaction.commit();
        } else {
            transaction.replace(R.id.live_shade_view, rewardListFragment, "logout");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * 显示加载进度
     */
    private void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载进度
     */
    private void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * A logged-in user auto-logs in to the live service with user id and signature, and the answer
     * comes back through onLoginSuccess or onLoginFailed. Without an app login it calls
     * onLoginFailed(6001) at once, which lets a viewer watch without chat and closes the screen
     * for a host.
     */
    private void loginLiveRoom() {
        if (MySelfInfo.getInstance().getLogin()) {
            loginManager.autoLogin(MySelfInfo.getInstance().getUserId(), MySelfInfo.getInstance().getUserSig());
        } else {
            onLoginFailed(6001);
        }
    }

    /**
     * TCAgent page timing starts here and ends in the dismiss listener, which is set again on each
     * call.
     */
    public void showSharePopup() {
        TCAgent.onPageStart(this, "share");
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this, this, false, R.string.eventid_share, R.string.eventid_live_share);
        }
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TCAgent.onPageEnd(CycLiveActivity.this, "share");
            }
        });
        sharePopup.showAtLocation((View) findViewById(R.id.live_control_ui), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The popup is built once; its flag is true for viewers.
     */
    public void showProductPopup() {
        LogUtil.d("popupwindow", "显示");
        TCAgent.onPageStart(this, "share");
        if (productPopup == null) {
            productPopup = new ProductPopup(this, !MySelfInfo.getInstance().isCreateRoom());
        }
        productPopup.showAtLocation((View) findViewById(R.id.live_control_ui), Gravity.BOTTOM, 0, 0);
    }

    public void startPush() {
        String rtmpPushUrl = CurLiveInfo.getAddress();
        if (!TextUtils.isEmpty(rtmpPushUrl) && rtmpPushUrl.trim().toLowerCase().startsWith("rtmp://")) {
            videoView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT < 18) {
                Log.d(TAG, "当前手机API级别过低（最低16）,不支持硬件编码");
                pushConfig.setHardwareAcceleration(false);
                onDefinitionSelected(360);
            } else {
                pushConfig.setHardwareAcceleration(true);
                onDefinitionSelected(1);
            }
            livePusher.setPushListener(this);
            livePusher.startCameraPreview(videoView);
            livePusher.startPusher(rtmpPushUrl.trim());
            TXLiveBase.setLogLevel(TXLiveConstants.LOG_LEVEL_VERBOSE);
            isLiveActive = true;
        } else {
            isLiveActive = false;
            Toast.makeText(this, "推流地址不合法，目前支持RTMP推流", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 10103 go to shareManager when OK. A successful login reloads
        // the cached user and fetches the room info again, so login and room entry run again with
        // the new identity.
        if (requestCode == 10103) {
            if (resultCode == Activity.RESULT_OK && null != shareManager) {
                shareManager.onQqActivityResult(data);
            }
        } else if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                MySelfInfo.getInstance().getCache(getApplicationContext());
                requestLiveInfo();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The share button and the camera button act by role: the host gets the definition popup and
     * the camera switch, a viewer gets sharing and gift rewards. The camera button decides by the
     * tag set in initControllerView, 1 for the host.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_room_share:
                if (MySelfInfo.getInstance().isCreateRoom()) {
                    showDefinitionPopup();
                } else {
                    showSharePopup();
                }
                break;
            case R.id.live_room_close:
                confirmClose();
                break;
            case R.id.live_reward_home_tv:
                showRewardList();
                break;
            case R.id.live_product_recommend:
                showProductPopup();
                break;
            case R.id.live_switch_camera_btn:
                int tag = (Integer) v.getTag();
                if (tag == 1) {
                    toggleCamera();
                } else {
                    if (!MySelfInfo.getInstance().getLogin()) {
                        startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST_CODE);
                    } else {
                        // Opening the gift popup hides the bottom bar, chat list and like count;
                        // the popup's dismiss listener shows them again.
                        showGiftReward();
                        bottomLayout.setVisibility(View.GONE);
                        imListView.setVisibility(View.GONE);
                        admireCountView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.live_input_ui:
                showInputDialog();
                break;
            case R.id.live_like_star_btn:
                sendLike();
                break;
            case R.id.live_host_icon:
                showHostInfo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Player and pusher are stopped before videoView.onDestroy, so neither renders into a
        // destroyed view. The restarts onResume posted are dropped, so neither starts again later.
        uiHandler.removeCallbacksAndMessages(null);
        if (livePlayer != null) {
            stopPlayback();
        }
        if (livePusher != null) {
            stopPushing();
        }
        if (videoView != null) {
            videoView.onDestroy();
        }

        if (groupChatManager != null) {
            groupChatManager.release();
        }
        if (chatRoomController != null) {
            chatRoomController.release();
        }
        if (shareManager != null) {
            shareManager.release();
        }
        if (null != shareBitmap) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (null != chatRefreshTask) {
            chatRefreshTask.cancel();
            chatRefreshTask = null;
        }
        if (null != memberRefreshTask) {
            memberRefreshTask.cancel();
            memberRefreshTask = null;
        }
        if (giftManager != null) {
            giftManager.clearAll();
            giftManager = null;
        }
        PageTracker.release(TAG);
        CurLiveInfo.restCurLiveInfo();
        MySelfInfo.getInstance().setJoinRoomWay(false);
        super.onDestroy();
    }

    /**
     * Receives MessageDispatcher messages on the main thread and routes them by what. 2 follows
     * the host; 3 and 6 drive sharing; 12 closes the host dialog and asks for login; 1614 to 1616
     * handle follow replies; 1693 to 1697 handle room info replies.
     */
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 2:
                followHost();
                break;
            case 3:
                //分享的点击
                onShareTypeChosen(msg.arg1);
                break;
            case 6:
                handleCoverBitmap(msg);
                break;
            case 12:
                if (hostInfoDialog != null && hostInfoDialog.isShowing()) {
                    hostInfoDialog.dismiss();
                }
                Toast.makeText(this, "你还没有登录！", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST_CODE);
                break;
            /**
             * 成功之后的刷新
             */
            case 1614:
                handleFollowResult(msg);
                break;
            case 1615:
                handleFollowError(msg);
                break;
            case 1616:
                handleFollowError(msg);
                break;
            case 1693:
                handleRejoinLive(msg);
                break;
            case 1694:
                handleLiveClosed(msg);
                break;
            case 1695:
            case 1697:
                handleRoomInfoError(msg);
                break;
            case 1696:
                handleLiveInfo(msg);
                break;
        }
    }

    /**
     * Back never reaches the default handling. With the logout or reward fragment visible it hides
     * it and goes to MainActivity; otherwise it asks for confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (closeLogoutFragment()) {
                    backToMain();
                } else {
                    confirmClose();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the stats through buildStatsString.
     */
    @Override
    public void onNetStatus(Bundle status) {
        LogUtil.d(TAG, buildStatsString(status));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
    }

    /**
     * Begin and loading events toggle the spinner. PLAY_END resets only when isLiveActive was set,
     * and it clears the flag first, so a repeated end event does not show the shade twice.
     */
    @Override
    public void onPlayEvent(int evt, Bundle bundle) {
        switch (evt) {
            // 视频播放开始
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                hideProgress();
                break;
            // 播放结束
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                if (isLiveActive) {
                    isLiveActive = false;
                    resetLiveState();
                }
                break;
            // 缓冲加载中
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                showProgress();
                break;
            // 网络断连
            case -2301:
                // Clearing isLiveActive before leaving keeps onResume from restarting playback.
                isLiveActive = false;
                hideProgress();
                Toast.makeText(CycLiveActivity.this, "网络错误，请重新进入直播间", Toast.LENGTH_SHORT).show();
                if (chatRoomController != null) {
                    chatRoomController.exitRoom();
                }
                backToMain();
                break;
            // 解码失败，硬解时改用软解重新播放
            case 2101:
                LogUtil.e(TAG, "decode fail");
                // Retries only while hardware decoding is on, and turns it off first, so a failure
                // under software decoding does not loop.
                if (hardwareDecode) {
                    hardwareDecode = false;
                    stopPlayback();
                    startPlayback();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Push errors open the retry dialog, which appears only while isLiveActive is set and clears
     * it, so a burst of errors yields one dialog. 1101 only toasts, and 1103 drops to software
     * encoding at definition 360.
     */
    @Override
    public void onPushEvent(int evt, Bundle bundle) {
        switch (evt) {
            case -1301:
                showPushErrorDialog("缺少打开摄像头权限，请重新设置！");
                break;
            case -1302:
                showPushErrorDialog("缺少打开麦克风权限，请重新设置！");
                break;
            case -1303:
                showPushErrorDialog("视频转码失败");
                break;
            case -1304:
                showPushErrorDialog("音频转码失败");
                break;
            case -1305:
                showPushErrorDialog("不支持的视频分辨率");
                break;
            case -1306:
                showPushErrorDialog("不支持的音频采样率");
                break;
            case -1307:
                showPushErrorDialog("网络错误，连接服务器失败");
                break;
            case 1101:
                toastHelper.show("网络太差，直播受阻！");
                break;
            // 硬件编码失败，改用软件编码
            case 1103:
                pushConfig.setHardwareAcceleration(false);
                onDefinitionSelected(360);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume ");
        if (videoView != null) {
            LogUtil.d(TAG, "liveVideoView onResume ");
            videoView.onResume();
        }
        // onStop stops pusher and player through stopPushing and stopPlayback but leaves isLiveActive
        // set. A live session coming back to the foreground is restarted here. The push restart is
        // posted so it runs after onResume returns.
        if (isLiveActive && livePusher != null) {
            LogUtil.d(TAG, "onResume == isPushing = " + livePusher.isPushing() );
            if (!livePusher.isPushing()) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startPush();
                    }
                });
            }
        }
        if (isLiveActive && livePlayer != null && !livePlayer.isPlaying()) {
            LogUtil.d(TAG, "onResume - player");
            // The player is restarted through startPlayback after 1200 ms.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (livePlayer != null) {
                        LogUtil.d(TAG, "onResume - startPlayRtmp");
                        startPlayback();
                    }
                }
            }, 1200);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
        if (videoView != null) {
            videoView.onPause();
        }
        if (livePlayer != null) {
            LogUtil.d(TAG, "onStop -- stopPlayRtmp");
            stopPlayback();
        }
        if (livePusher != null) {
            stopPushing();
        }
    }

    /**
     * Besides returning the layout, it locks portrait and sets keep-screen-on and fullscreen on
     * the window.
     */
    @Override
    protected int getLayoutId() {
        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_live;
    }

    @Override
    protected void loadData() {
        /**
         * 主播端：没有推流地址时先获取自己的直播间信息，否则直接登录
         */
        if (MySelfInfo.getInstance().isCreateRoom()) {
            // Viewers always fetch room info. A host with an empty address clears the join flag
            // and fetches its own room; a host with an address logs in directly.
            String pri = CurLiveInfo.getAddress();
            if ("".equals(pri)) {
                MySelfInfo.getInstance().setJoinRoomWay(false);
                requestMyLivingInfo();
            } else {
                loginLiveRoom();
            }
            inputHint = "跟大家说点什么吧~";
        } else {
            inputHint = "快来撩一下主播！";
            requestLiveInfo();
        }
    }

    /**
     * Reads the screen size and the user cache. When started with a live_id, it stores that id as
     * the room number. If the logged-in user's id is non-empty and equals the stored host id, the
     * push address is cleared and the join flag set, so loadData fetches the host's room;
     * otherwise the flag is cleared. The login manager used by loginLiveRoom is created here.
     */
    @Override
    protected void initData() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        toastHelper = new ToastHelper<>(this);
        MySelfInfo.getInstance().getCache(getApplicationContext());
        if (getIntent().hasExtra("live_id")) {
            CurLiveInfo.setRoomNum(getIntent().getStringExtra("live_id"));
            if (!"".equals(MySelfInfo.getInstance().getUserId()) && MySelfInfo.getInstance().getUserId().equals(CurLiveInfo.getHostID()) && MySelfInfo.getInstance().getLogin()) {
                CurLiveInfo.setAddress("");
                MySelfInfo.getInstance().setJoinRoomWay(true);
            } else {
                MySelfInfo.getInstance().setJoinRoomWay(false);
            }
        }
        isLiveActive = false;
        isRoomLogged = false;
        loginManager = new LiveLoginManager(this, this);
    }

    @Override
    protected void onLayoutReady() {
        // The shade gets width over height as its scale. Example: a 1080 by 1920 pixel screen
        // gives 0.5625.
        initLoadingView((float) screenWidth / screenHeight);
    }

    /**
     * Applies the member list stored by onUserListUpdated, then locks further updates for 5000 ms.
     * When the timer fires, what 6 reaches refreshMemberList, which unlocks and asks for a new
     * list. Updates that arrive while locked only replace pendingMembers; the latest of them shows
     * once the lock ends and a new update arrives. Without pending data it only unlocks.
     */
    public void doRefreshMemberList() {
        LogUtil.d("Member", "doRefreshMemberListView ");
        if (needMemberRefresh) {
            LogUtil.d("Member", "doRefreshMemberListView mBoolNeedRefreshMember false ");

            memberRefreshLocked = true;
            needMemberRefresh = false;
            if (memberCountView != null) {
                memberCountView.setVisibility(CurLiveInfo.getMembers() == 0 ? View.INVISIBLE : View.VISIBLE);
                memberCountView.setText(CurLiveInfo.getMembers() == 0 ? "0人" : CurLiveInfo.getMembers() + "人");
            }
            if (pendingMembers != null) {
                memberList.clear();
                memberList.addAll(pendingMembers);
                pendingMembers.clear();
            }
            memberAdapter.notifyDataSetChanged();
            // Cancelling the previous task keeps only one unlock pending.
            if (memberRefreshTask != null)
                memberRefreshTask.cancel();
            memberRefreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(6);
                }
            };
            memberTimer.schedule(memberRefreshTask, 5000);
        } else {
            LogUtil.d("Member", "doRefreshMemberListView mBoolNeedRefreshMember false ");
            memberRefreshLocked = false;
        }
    }

    /**
     * Marks the current definition in the popup and anchors it to the share button, which shows
     * the definition icon for the host.
     */
    public void showDefinitionPopup() {
        if (definitionPopup == null) {
            definitionPopup = new DefinitionPopup(this, this);
        }
        definitionPopup.setDefinition(definition);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeigth = dm.heightPixels;
        PopupAnchor.show(findViewById(R.id.live_room_share), definitionPopup, 20,
                0, screenHeigth);
    }

    /**
     * Labels the two buttons for closing the broadcast and restarting it.
     */
    private void showPushErrorDialog(String errorMessage) {
        showRetryDialog(errorMessage, "关闭直播", "重新开启");
    }

    /**
     * Builds the share content from CurLiveInfo. Position 3 gets a long description that embeds
     * the room link; every other position gets the short one. The image URL is the cover picture.
     */
    private void buildShareBean(int position) {
        String shareTitle = CurLiveInfo.getHostName() + "正在星点社吱吱直播";
        String shareUrl = "http://share.example/zhizhi.php?a=liveIndex&type=1&id=" + CurLiveInfo.getChatRoomId();
        String descri = position == 3 ? CurLiveInfo.getHostName() + "正在@星点社 吱吱直播 链接：" + shareUrl + "，快来一起看看" + CurLiveInfo.getHostName() + "分享的星点社新鲜事吧!" : "快来一起看看" + CurLiveInfo.getHostName() + "分享的星点社新鲜事吧!";
        String showImgUrl = CurLiveInfo.getCoverurl();
        shareBean = new ShareBean(0, shareTitle, descri, shareUrl, showImgUrl);
    }

    /**
     * Counts of 10000 and up become ten-thousands with two decimals plus 万; smaller counts print
     * as they are. Example: 12345 splits into 1 and 2345, giving 1.2345, formatted as 1.23万; 9999
     * prints as 9999.
     */
    private String formatCount(int count) {
        if (count >= 10000) {
            int tempCount = count / 10000;
            int poorCount = count % 10000;
            try {
                return String.format("%1$.2f", tempCount + (poorCount / 10000.0)) + "万";
            } catch (Exception e) {
                return count + "";
            }
        } else {
            return count + "";
        }
    }

    /**
     * Positions 3, 4 and 5 need a cover bitmap. The first time, it is loaded in the background,
     * and handleCoverBitmap calls back here with the same position once shareBitmap is set. Other
     * positions, and later calls, share at once. An exception is printed and reported as a failed
     * share.
     */
    @Override
    public void onShareTypeChosen(int position) {
        if (shareBitmap == null && (position == 3 || position == 4 || position == 5)) {
            loadShareImage(CurLiveInfo.getCoverurl(), position);
        } else {
            buildShareBean(position);
            shareBean.shareBitmap = shareBitmap;
            try {
                shareManager.shareByType(position, shareBean);
            } catch (Exception t) {
                t.printStackTrace();
                onShareFinished(position, false);
            }
        }
    }

    /**
     * Stores the total and the list and marks a refresh as needed. While the 5000 ms lock from
     * doRefreshMemberList holds, it stops there; otherwise it posts what 7 so the list is applied
     * on the main thread.
     */
    @Override
    public void onUserListUpdated(int total, List<CommUserBean> list) {
        LogUtil.d("Member", "refreshRoomMembersView -- total=" + total);
        CurLiveInfo.setMembers(total);
        pendingMembers = list;
        needMemberRefresh = true;
        if (memberRefreshLocked) {
            LogUtil.d("Member", "refreshRoomMembersView -- lock -total=" + total);
            return;
        }
        LogUtil.d("Member", "refreshRoomMembersView -- no lock -total=" + total);
        uiHandler.sendEmptyMessage(7);
    }

    /**
     * Only logs the share type and outcome.
     */
    @Override
    public void onShareFinished(int shareType, boolean success) {
        LogUtil.d(TAG, "type==" + shareType + "--" + success);
    }

    /**
     * A count of 0 only shows the not-enough-points toast. Otherwise the type and count are sent
     * as strings in a JSON object with user action 5, and any exception is printed.
     */
    @Override
    public void onGiftChosen(int type, int num) {
        try {
            if (num == 0) {
                toastHelper.show("瓜子数不足，购买商品可得瓜子！", Toast.LENGTH_LONG);
            } else {
                JSONObject giftJson = new JSONObject();
                giftJson.put("IM_GIFT_TYPE_KEY", type + "");
                giftJson.put("IM_GIFT_COUNT_KEY", num + "");
                groupChatManager.sendUserAction(5, giftJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to onLoginResult(true), which enters the chat room.
     */
    @Override
    public void onLoginSuccess() {
        LogUtil.d(TAG, "loginSuccess--");
        onLoginResult(true);
    }

    /**
     * Ignores msg, so handleRejoinLive can pass null. It stops the shade's loading and returns to
     * MainActivity.
     */
    private void handleLiveClosed(Message msg) {
        Toast.makeText(CycLiveActivity.this, "直播间已被关闭啦，-_-！", Toast.LENGTH_SHORT).show();
        if (startShade != null) {
            startShade.setLoading(false);
            startShade = null;
        }
        backToMain();
    }

    /**
     * When a session is already live but the room login was lost, it only re-enters the chat room
     * and keeps the existing UI and media objects. Otherwise it builds the session in order: the
     * managers, then the pusher or player, then the pager and header, then the gift manager, and
     * finally it removes the loading shade.
     */
    private void onLoginResult(Boolean result) {
        if (isLiveActive && !isRoomLogged) {
            if (chatRoomController != null) {
                chatRoomController.enterRoom();
            }
            return;
        }
        LogUtil.d(TAG, "initLoginSuccess--");
        chatRoomController = new ChatRoomController(this, this);
        groupChatManager = new GroupChatManager(this, this);
        shareManager = new ShareManager(this);
        // The host gets a pusher and the audience a player, never both. stopPlayback and stopPushing
        // check for null because of this.
        if (MySelfInfo.getInstance().isCreateRoom()) {
            livePusher = new TXLivePusher(this);
            pushConfig = new TXLivePushConfig();
        } else {
            livePlayer = new TXLivePlayer(this);
            playConfig = new TXLivePlayConfig();
        }
        initPager();
        showLiveHeader();
        giftManager = new GiftDisplayManager(giftLayout1, giftLayout2, superGiftLayout);
        if (startShade != null) {
            // setLoading(false) returns the shade view, which is then removed from the root.
            rootLayout.removeView(startShade.setLoading(false));
            startShade = null;
        }
        // false means the viewer is not logged in. The stream still plays without the chat room,
        // and onChatRoomEntered(2, false) only loads the member list.
        if (result) {
            chatRoomController.enterRoom();
        } else {
            startPlayback();
            onChatRoomEntered(2, false);
        }
    }

    /**
     * Creates a new dialog on each call that back or an outside touch cannot dismiss. The positive
     * button tries to enter the room again; the negative one leaves as host and returns to
     * MainActivity.
     */
    private void showChoiceDialog(String str, String posi, String nega) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(str).setPositiveButton(posi,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (chatRoomController != null) {
                            chatRoomController.enterRoom();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(nega, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (chatRoomController != null) {
                    chatRoomController.exitAsHost();
                }
                backToMain();
                dialog.dismiss();
            }
        }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Uses the same guard as PLAY_END, so it resets only once per live period.
     */
    @Override
    public void onHide() {
        if (isLiveActive) {
            isLiveActive = false;
            resetLiveState();
        }
    }

    /**
     * Copies the room reply into CurLiveInfo, including the downstream address that startPlayback
     * reads, and stores the user's points. Likes and points go through Integer.parseInt, so they
     * must be decimal strings. A null message or object is handled as a room info error.
     */
    private void handleLiveInfo(Message msg) {
        if (msg != null && msg.obj != null) {
            LiveInfoBean liveInfoBean = (LiveInfoBean) msg.obj;
            CurLiveInfo.setHostID(liveInfoBean.getUser_id());
            CurLiveInfo.setHostName(liveInfoBean.getUsername());
            CurLiveInfo.setHostAvator(liveInfoBean.getAvatar());
            CurLiveInfo.setRoomNum(liveInfoBean.getLive_id());
            CurLiveInfo.setTitle(liveInfoBean.getChannel_describe());
            CurLiveInfo.setCoverurl(liveInfoBean.getCover_pic());
            CurLiveInfo.setAddress(liveInfoBean.getRtmp_downstream_address());
            CurLiveInfo.setIsFollow(liveInfoBean.getIs_followed() == 1);
            CurLiveInfo.setAdmires(Integer.parseInt(liveInfoBean.getLikes()));
            MySelfInfo.getInstance().setPoints(Integer.parseInt(liveInfoBean.getPoints()));
            loginLiveRoom();
        } else {
            handleRoomInfoError(null);
        }
    }

    @Override
    public void startPlayback() {
        String playUrl = CurLiveInfo.getAddress();
        int playType = playUrl.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;

        // Starts pulling the stream. Used after login, on resume and on
        // decode retry. It needs livePlayer, playConfig and videoView, which exist only on the
        // audience path after login.
        videoView.setVisibility(View.VISIBLE);

        videoView.onResume();

        livePlayer.setPlayListener(this);

        livePlayer.enableHardwareDecode(hardwareDecode);

        livePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

        // The cache time adapts between 1 and 5 seconds.
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMaxAutoAdjustCacheTime(5.0f);
        playConfig.setMinAutoAdjustCacheTime(1.0f);
        livePlayer.setConfig(playConfig);

        TXLiveBase.setLogLevel(TXLiveConstants.LOG_LEVEL_VERBOSE);
        LogUtil.d(TAG, "startPlayRtmp setPlayerView ");
        livePlayer.setPlayerView(videoView);
        int i = livePlayer.startPlay(playUrl, playType);
        LogUtil.d(TAG, "startPlayRtmp==i=" + i);
        // isLiveActive is set whatever startPlay returned; onResume relies on it to restart
        // playback after onStop.
        isLiveActive = true;
    }

    /**
     * Sets up the host's own ongoing room. The source address, with every backslash removed,
     * becomes both the MySelfInfo push URL and the CurLiveInfo address, and the host fields come
     * from the user's own profile. Then it logs in as usual. A null message is handled as the room
     * being closed.
     */
    private void handleRejoinLive(Message msg) {
        if (msg != null && msg.obj != null) {
            Toast.makeText(CycLiveActivity.this, "正在重连直播间", Toast.LENGTH_SHORT).show();
            LiveRoomInfoBean liveRoomInfoBean = (LiveRoomInfoBean) msg.obj;
            MySelfInfo.getInstance().setJoinRoomWay(true);
            MySelfInfo.getInstance().setUserRoomNum(liveRoomInfoBean.getLive_id());
            String url = liveRoomInfoBean.getSource_address().replace("\\", "");
            MySelfInfo.getInstance().setRtmpUrl(url);
            CurLiveInfo.setAdmires(Integer.parseInt(liveRoomInfoBean.getLikes()));
            CurLiveInfo.setRoomNum(liveRoomInfoBean.getLive_id());
            CurLiveInfo.setTitle(liveRoomInfoBean.getChannel_describe());
            CurLiveInfo.setCoverurl(liveRoomInfoBean.getCover_pic());
            CurLiveInfo.setAddress(url);
            CurLiveInfo.setHostID(MySelfInfo.getInstance().getUserId());
            CurLiveInfo.setHostName(MySelfInfo.getInstance().getUserName());
            CurLiveInfo.setHostAvator(MySelfInfo.getInstance().getUserAvatar());
            loginLiveRoom();
        } else {
            handleLiveClosed(null);
        }
    }

    public void loadShareImage(final String imgUrl, final int position) {
        // loadImageSync blocks, so it runs on its own thread. The bitmap, scaled to fit 150x150,
        // comes back through MessageDispatcher with what 6, and onEventMainThread hands it to
        // handleCoverBitmap.
        new Thread() {
            public void run() {
                ImageSize targetSize = new ImageSize(150, 150); // result Bitmap will be fit to this size
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl, targetSize);
                MessageDispatcher.getInstance().sendMessage(6, bitmap, position, 0);
            }
        }.start();
    }

    /**
     * Acts only while isLiveActive is set and clears it, so at most one error dialog appears per
     * live period. The dialog is built once and later calls only change the message, so the button
     * labels stay those of the first call. Closing ends the broadcast; restarting sets
     * isLiveActive again and calls startPush.
     */
    private void showRetryDialog(String posmsg, String posi, String negemsg) {
        if (!isLiveActive) {
            return;
        }
        isLiveActive = false;
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(this).setMessage(posmsg)
                    .setPositiveButton(posi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopLiveAsHost();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(negemsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isLiveActive = true;
                            startPush();
                            dialog.dismiss();
                        }
                    }).create();
        } else {
            errorDialog.setMessage(posmsg);
        }
        errorDialog.show();
    }


    /**
     * Lays out ten stats from the net status bundle as three rows of three fixed-width columns,
     * plus a fourth line with the server address.
     */
    protected String buildStatsString(Bundle bundle) {
        return String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + bundle.getString("CPU_USAGE"),
                "RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT"),
                "SPD:" + bundle.getInt("NET_SPEED") + "Kbps",
                "JIT:" + bundle.getInt("NET_JITTER"),
                "FPS:" + bundle.getInt("VIDEO_FPS"),
                "ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + bundle.getInt("CODEC_CACHE") + "|" + bundle.getInt("CACHE_SIZE"),
                "DRP:" + bundle.getInt("CODEC_DROP_CNT") + "|" + bundle.getInt("DROP_SIZE"),
                "VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + bundle.getString("SERVER_IP"));
    }

    @Override
    public void onChatMessage(String senderName, String text, int type) {
        // Adds a line to the chat list, not a gift animation. onChatRoomEntered also uses it for the
        // system notice. A null text is dropped.
        if (text != null) {
            ChatEntity chatEntity = new ChatEntity();
            chatEntity.setGrpSendName(senderName);
            chatEntity.setContext(text);
            chatEntity.setType(type);
            queueChatEntity(chatEntity);
            // Scrolls to the first row once the list holds more than one row.
            if (imListView.getCount() > 1) {
                imListView.setSelection(0);
            }
        }
    }

    /**
     * 加入聊天队列
     *
     * @param entity
     */
    private void queueChatEntity(ChatEntity entity) {
        // Flushes at once when no 500 ms window is running; otherwise the line waits for the
        // follow-up scheduled in flushPendingChat.
        hasPendingChat = true;
        pendingEntities.add(entity);
        if (chatRefreshing) {
            return;
        }
        flushPendingChat();
    }

    /**
     * A numeric count adds that many hearts and admires; anything unparsable counts as one like.
     * Example: "3" adds 3, "abc" adds 1.
     */
    @Override
    public void onLikesReceived(String count) {
        int c = 0;
        try {
            c = Integer.parseInt(count);
            heartLayout.addHearts(c);
            CurLiveInfo.setAdmires(CurLiveInfo.getAdmires() + c);
        } catch (Exception e) {
            heartLayout.addHeart();
            CurLiveInfo.setAdmires(CurLiveInfo.getAdmires() + 1);
        }
        admireCountView.setText(formatCount(CurLiveInfo.getAdmires()));
    }

    /**
     * On success it marks the room logged in and joins the group conversation; type 1 then starts
     * pushing, other types post the system notice, and both load members. On failure type 2 only
     * loads members, and any other type offers to recreate the room or close the broadcast.
     */
    @Override
    public void onChatRoomEntered(int type, boolean result) {
        if (result) {
            isRoomLogged = true;
            groupChatManager.joinConversation(CurLiveInfo.getChatRoomId());
            if (type == 1) {
                startPush();
            } else {
                onChatMessage("系统提示", "为了维护良好的直播环境，请注意自己的言行，否则会被封号哟，感谢大家配合～", 2);
            }
            refreshMemberList();
        } else {
            isRoomLogged = false;
            if (type == 2) {
                refreshMemberList();
            } else {
                showChoiceDialog("创建聊天室失败！", "重新创建", "关闭直播");
            }
        }
    }

    /**
     * Viewers continue without chat through onLoginResult(false); a host gets a toast, the shade
     * stops loading and the screen finishes.
     */
    @Override
    public void onLoginFailed(int code) {
        LogUtil.d(TAG, "loginFail--");
        if (!MySelfInfo.getInstance().isCreateRoom()) {
            onLoginResult(false);
        } else {
            Toast.makeText(com.sellavan.app.activity.live.CycLiveActivity.this, "账号信息异常,未登录！", Toast.LENGTH_SHORT).show();
            if (startShade != null) {
                startShade.setLoading(false);
                startShade = null;
            }
            finish();
        }
    }

    /**
     * Leaves as audience whatever the value of enable.
     */
    @Override
    public void onSwitchChanged(boolean enable) {
        if (chatRoomController != null) {
            chatRoomController.exitAsAudience();
        }
    }

    /**
     * Ignored after onDestroy has cleared giftManager.
     */
    @Override
    public void onGiftReceived(BaseGiftBean baseGiftBean) {
        if (giftManager != null) {
            LogUtil.d("Gift", "refreshGiftAnimation--msg:" + baseGiftBean.toString());
            giftManager.addGift(baseGiftBean);
        }
    }

    /**
     * Hands the type and count back to the popup to refund points, when the popup exists.
     */
    @Override
    public void onGiftSendFailed(int giftType, int count) {
        if (null != giftRewardPopup) {
            giftRewardPopup.refundPoints(giftType, count);
        }
    }

    /**
     * 设置房间信息错误
     *
     * @param msg
     */
    private void handleRoomInfoError(Message msg) {
        // Shows the text carried in msg when there is one, otherwise a default text, then stops
        // the shade's loading and leaves.
        String info = (msg != null && msg.obj != null) ? (String) msg.obj : "获取直播间信息失败，请稍后重试！";
        Toast.makeText(CycLiveActivity.this, info, Toast.LENGTH_SHORT).show();
        if (startShade != null) {
            startShade.setLoading(false);
            startShade = null;
        }
        backToMain();
    }

    /**
     * 错误处理Request（普通用户关注主播）
     *
     * @param msg
     */
    private void handleFollowError(Message msg) {
        String info = (msg != null && msg.obj != null) ? (String) msg.obj : "关注失败，请重试！";
        Toast.makeText(CycLiveActivity.this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新分享的图片
     *
     * @param msg
     */
    private void handleCoverBitmap(Message msg) {
        if (null != msg.obj) {
            shareBitmap = (Bitmap) msg.obj;
        }
        // A failed or empty load arrives as a null obj. Substituting a copy of the logo keeps shareBitmap
        // non-null, which stops onShareTypeChosen from starting another load for the same share.
        shareBitmap = shareBitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.cyc_logo) : shareBitmap;
        onShareTypeChosen(msg.arg1);
    }

    /**
     * 刷新关注的数据
     *
     * @param msg
     */
    private void handleFollowResult(Message msg) {
        // Updates the logout fragment and the host dialog only if they are currently on screen.
        Toast.makeText(CycLiveActivity.this, "关注成功啦", Toast.LENGTH_SHORT).show();
        if (logoutFragment != null && logoutFragment.isVisible()) {
            logoutFragment.setFollowedState();
        }
        if (hostInfoDialog != null && hostInfoDialog.isShowing()) {
            hostInfoDialog.markFollowed();
        }
    }

    /**
     * Does nothing before the host's pusher and config exist. 360, 720 and 1080 set fixed video
     * bitrates of 700, 1000 and 1500 with bitrate adjustment off; 1 is automatic, adjusting
     * between 600 and 1200 from a start of 800. Each case applies the config and shows the
     * matching icon on the share button. Any other value is stored in definition without changing
     * the config.
     */
    @Override
    public void onDefinitionSelected(int definition) {
        if (pushConfig == null || livePusher == null) {
            return;
        }
        this.definition = definition;
        switch (definition) {
            // 流畅
            case 360:
                pushConfig.setVideoResolution(0);
                pushConfig.setAutoAdjustBitrate(false);
                pushConfig.setVideoBitrate(700);
                livePusher.setConfig(pushConfig);
                shareButton.setImageResource(R.drawable.live_definition_360p);
                break;
            // 标准
            case 720:
                pushConfig.setVideoResolution(1);
                pushConfig.setAutoAdjustBitrate(false);
                pushConfig.setVideoBitrate(1000);
                livePusher.setConfig(pushConfig);
                shareButton.setImageResource(R.drawable.live_definition_720p);
                break;
            // 超清
            case 1080:
                pushConfig.setVideoResolution(2);
                pushConfig.setAutoAdjustBitrate(false);
                pushConfig.setVideoBitrate(1500);
                livePusher.setConfig(pushConfig);
                shareButton.setImageResource(R.drawable.live_definition_1080p);
                break;
            // 自动
            case 1:
                pushConfig.setVideoResolution(1);
                pushConfig.setAutoAdjustBitrate(true);
                pushConfig.setMaxVideoBitrate(1200);
                pushConfig.setMinVideoBitrate(600);
                pushConfig.setVideoBitrate(800);
                livePusher.setConfig(pushConfig);
                shareButton.setImageResource(R.drawable.live_definition_1p);
                break;
        }
    }

    /**
     * Hides the spinner and detaches the listener before stopping, so later player events do not
     * reach onPlayEvent.
     */
    @Override
    public void stopPlayback() {
        hideProgress();
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    /**
     * Stops the preview, detaches the listener and stops the push, then hides the video view.
     */
    @Override
    public void stopPushing() {
        if (livePusher != null) {
            livePusher.stopCameraPreview(true);
            livePusher.setPushListener(null);
            livePusher.stopPusher();
        }
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the shade fragment before returning to MainActivity.
     */
    @Override
    public void onLogoutAction() {
        closeLogoutFragment();
        backToMain();
    }

    /**
     * Builds the loading shade from the cover and the host avatar at the screen's aspect ratio;
     * its close button stops the loading and finishes the activity. It also looks up the progress
     * bar and the video view that the media code needs later.
     */
    private void initLoadingView(float scale) {
        LogUtil.d("initLoadingView", "proportion==" + scale);
        rootLayout = (FrameLayout) findViewById(R.id.live_root_view);
        LiveStartShade.Builder builder = new LiveStartShade.Builder(this);
        builder.setBackgroundUrl(CurLiveInfo.getCoverurl());
        builder.setCoverUrl(CurLiveInfo.getHostAvator());
        builder.setScale(scale);
        builder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != startShade) {
                    startShade.setLoading(false);
                }
                finish();
            }
        });
        startShade = builder.build();
        progressBar = (ProgressBar) findViewById(R.id.live_progress_bar);
        videoView = (TXCloudVideoView) findViewById(R.id.live_video_view);
        // The shade covers the whole root until onLoginResult removes it.
        rootLayout.addView(startShade.setLoading(true), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides whichever fragment holds the shared logout tag.
     */
    @Override
    public void onRewardTouched() {
        closeLogoutFragment();
    }
}
