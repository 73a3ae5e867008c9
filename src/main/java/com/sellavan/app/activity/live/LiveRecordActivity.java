/*
 * Plays back a recorded live session stored as one or more video segments, presenting them as one
 * timeline with a comment feed, sharing, following and a reward panel on top. The record-info
 * request from loadInitialData comes back through onEventMainThread to handleRecordInfo. That
 * handler fills CurLiveInfo, builds cumulative segment start times, starts the first segment and
 * begins polling comments every five seconds. onPlayEvent moves on to the next segment when one
 * ends, maps per-segment progress onto one seek bar, and applies a seek into another segment once
 * that segment begins. Network results and the background share-image load all arrive as numbered
 * messages in onEventMainThread.
 */
package com.sellavan.app.activity.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.PageBean;
import com.sellavan.app.bean.ShareBean;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.LiveCommentBase;
import com.sellavan.app.bean.live.LiveCommentBean;
import com.sellavan.app.bean.live.LiveRecordBase;
import com.sellavan.app.bean.live.LiveRecordBean;
import com.sellavan.app.bean.live.LiveRecordPlay;
import com.sellavan.app.chat.ShareManager;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.sellavan.app.fragment.live.LiveLogoutFragment;
import com.sellavan.app.fragment.live.LiveRewardListFragment;
import com.sellavan.app.live.adapter.LiveCommentAdapter;
import com.sellavan.app.net.live.LiveRecordRequest;
import com.sellavan.app.net.social.FollowRequest;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.tool.image.AvatarDisplayOptions;
import com.sellavan.app.ui.SharePopupWindow;
import com.sellavan.app.ui.live.HeartLayout;
import com.sellavan.app.ui.live.HostInfoDialog;
import com.sellavan.app.ui.live.LiveInputDialog;
import com.sellavan.app.ui.live.ProductPopup;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click handler and as the player's event listener. It also receives share
 * callbacks through RoomPlayerListener and reward-panel touches through RewardListListener.
 */
public class LiveRecordActivity extends BasicActivity implements View.OnClickListener, ITXLivePlayListener, RoomPlayerListener, LiveRewardListFragment.RewardListListener {
    private static final String TAG = LiveRecordActivity.class.getSimpleName();


    /**
     * Room id read from the "live_id" intent extra; sent with both the record-info request and the
     * comment-page request.
     */
    private String liveId;
    /**
     * Created once in initVideoViews and reused for every segment; setupPlayer re-binds its view,
     * listener and config before each startPlay.
     */
    private TXLivePlayer player;// 直播播放
    private TXLivePlayConfig playConfig;
    private TXCloudVideoView videoView;
    private ProgressBar loadingBar;

    private ToastHelper<LiveRecordActivity> toastHelper;

    private LiveRecordRequest liveApi;
    /**
     * One map reused by every requestData call and emptied first, so keys from a comment-page
     * request never leak into a record-info request.
     */
    private Map<String,String> requestParams;

    private LiveRecordBase recordBase;
    private LiveRecordBean recordBean;
    private ShareBean shareBean;
    private TimerTask refreshTask;
    private PageBean pageBean;
    //视频播放地址集合
    private List<LiveRecordPlay> playList;
    // 播放类型
    private int playType;

    private ListView commentList;
    ArrayList<View> pagerViews = new ArrayList<View>();
    private List<LiveCommentBase> comments;
    private LiveCommentAdapter commentAdapter;

    private AlertDialog confirmDialog;
    private HostInfoDialog hostDialog;
    private FrameLayout shadeView;
    private FrameLayout controlFrame;
    private FrameLayout controlContainer;
    private ImageView loadingIcon;
    private ImageView stopIcon;
    private ImageView closeButton;
    private ImageView shareButton;
    private ImageView hostIcon;

    private AnimationDrawable loadingAnim;

    /**
     * Cover image for share types 3 to 5, loaded lazily on first use and recycled in onDestroy.
     */
    private Bitmap shareBitmap;
    private TextView roomTitle;
    private TextView roomStatus;
    private View controlView;
    private SharePopupWindow sharePopup;
    private HeartLayout heartLayout;
    private LiveRewardListFragment rewardFragment;
    private LiveLogoutFragment followFragment;
    private ProductPopup productPopup;
    private Button startEndButton;
    private SeekBar timeSeekBar;
    private TextView startTimeText,endTimeText;

    private ShareManager shareHandler;
    private FollowRequest followApi;

    /**
     * Set when a drag lands in a different segment; PLAY_BEGIN applies seekOffset once and then
     * clears it. It starts true, but the first PLAY_BEGIN does not seek because sameSegmentSeek
     * also starts true.
     */
    private boolean pendingSeek = true;
    /**
     * Seconds into the current segment that a drag maps to, for example 50 for a drag to 150 when
     * the segment starts at 100.
     */
    private int seekOffset = 0;
    /**
     * Index into playList and segmentStarts; onPlayEvent adds segmentStarts at this index to
     * per-segment progress to get whole-record time.
     */
    private int currentSegment = 0; // 当前段索引
    private boolean isPlaying = true;
    /**
     * Comment page number. handleComments overwrites it with the server's current_page, and a
     * scroll to the bottom raises it by one before loading.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Cumulative start time in seconds of each segment, followed by the total. For durations 100
     * and 200 it holds 0, 100, 300.
     */
    List<Integer> segmentStarts = new ArrayList<>();
    // 开始拖动时所在段索引
    private int seekStartSegment = 0;
    private long lastSeekTime = 0;

    private boolean checkPlayUrl(String playUrl) {

        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            toastHelper.show("该视频已被删除!");
            return false;
        }
        if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
            if (playUrl.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;

            } else if (playUrl.contains(".m3u8")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (playUrl.toLowerCase().contains(".mp4")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            } else {
                toastHelper.show("该视频已被删除!");
                return false;
            }
        } else {
            toastHelper.show("该视频已被删除!");
            return false;
        }

        return true;
    }

    /**
     * Set by onPlaybackEnded so the stop icon restarts from the first segment instead of resuming
     * a stopped player; cleared once startPlay succeeds.
     */
    private boolean replayPending = false;

    /**
     * hasCoverToCancel is true only for the first play from handleRecordInfo, where the cover
     * shade is already showing, so the spinner is skipped. Segment changes, drag jumps and replays
     * pass false and show the spinner until PLAY_BEGIN hides it. A non-zero return from the player
     * leaves the start icon on the button.
     */
    private void startPlay(String url,boolean hasCoverToCancel) {
        if (!checkPlayUrl(url)) {
            return;
        }
        setupPlayer();

        // 设置播放地址并启动播放
        int ret = player.startPlay(url, playType);

        if (ret != 0) {
            startEndButton.setBackgroundResource(R.drawable.live_start_icon);
            return;
        }

        if(ret == 0){
            replayPending = false;
        }

        // 成功后更新UI状态
        if(!hasCoverToCancel){
            showLoadingBar();
        }

    }

    /**
     * Stops the player and resets the timeline, comments and the replay flag once the last segment
     * ends. After this, onStartEndClick replays from segment 0 rather than toggling pause.
     */
    private void onPlaybackEnded() {
        // 重置播放状态
        currentSegment = 0;
        hideLoadingBar();
        stopIcon.setVisibility(View.VISIBLE);
        startEndButton.setBackgroundResource(R.drawable.live_start_icon);

        // 停止播放器
        if (player != null) {
            player.stopPlay(true);
        }

        // 重置进度条
        if (startTimeText != null) {
            startTimeText.setText("00:00"+"/");
        }
        if (timeSeekBar != null) {
            timeSeekBar.setProgress(0);
        }
        if(comments!=null && !comments.isEmpty()){
            comments.clear();
            commentAdapter.notifyDataSetChanged();
        }
        // 标记需要重新初始化
        replayPending = true;
    }

    /**
     * The dialog is built once and reused; confirming finishes the activity, cancelling only
     * dismisses it.
     */
    private void confirmClose() {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(this, R.style.dialog).setMessage("确定关闭视频吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            confirmDialog.setCancelable(true);
        }

        confirmDialog.show();
    }

    /**
     * The null check on loadingAnim starts the frame animation only once per show.
     * hideLoadingShade clears it so the next show restarts it.
     */
    private void showLoadingShade() {
        if (shadeView != null) {
            shadeView.setVisibility(View.VISIBLE);
        }
        if (loadingAnim == null) {
            loadingAnim = (AnimationDrawable)loadingIcon.getDrawable();
            loadingAnim.start();
        }
    }

    /**
     * Called when record info arrives or fails. It stops the cover animation and drops the
     * reference, so showLoadingShade can start it again.
     */
    private void hideLoadingShade() {
        if (shadeView.getVisibility() == View.VISIBLE) {
            shadeView.setVisibility(View.GONE);
        }

        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingAnim = null;
        }

    }

    private void showLoadingBar() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        stopIcon.setVisibility(View.GONE);
    }

    private void hideLoadingBar() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onDestroy; stopPlay(true) halts playback before the video view releases its
     * rendering resources.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    /**
     * True until the first comment response, which is appended after the system notice instead of
     * replacing the list.
     */
    private boolean firstLoad = true;
    private int loadMode = 1;//1 加载下一页 2 刷新第一页
    /**
     * Derived in handleComments from current_page below total_page; a scroll to the bottom loads
     * another page only while this is true.
     */
    private boolean hasMorePages = true;
    /**
     * Message 5 comes from the timer task in refreshNewestComments, which moves each comment-poll
     * tick onto the main thread.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    refreshNewestComments();
                    break;
            }
            return false;
        }
    });

    /**
     * Hides the reward fragment, which showRewardList registers under the tag "logout", and
     * collapses its container. It returns true only if the fragment was visible and has been
     * hidden.
     */
    private boolean hideRewardPanel() {
        FragmentManager fmgr = getSupportFragmentManager();
        if ((fmgr != null) && (fmgr.findFragmentByTag("logout") != null) && (fmgr.findFragmentByTag("logout").isVisible())) {
            FragmentTransaction fts = fmgr.beginTransaction();
            fts.hide(fmgr.findFragmentByTag("logout"));
            fts.commit();

            if (controlContainer != null) {
                controlContainer.setVisibility(View.GONE);
            }
            return true;
        }
        return false;

    }

    /**
     * Also acts as a stop flag for comment polling: onStop and onDestroy set it, so the next timer
     * tick takes the else branch and schedules nothing further; onResume clears it and restarts
     * the chain.
     */
    private boolean isRefreshing = false;
    /**
     * One timer carries every comment-poll task; only one task is pending at a time because each
     * refresh cancels the previous one.
     */
    private final Timer IMMsgTimer = new Timer();

    private boolean refreshingNewest = false;

    /**
     * Requests page 1 in replace mode, then schedules itself again in 5 seconds via message 5.
     * Cancelling refreshTask first keeps a manual refresh from scrolling or from starting a second
     * polling chain. refreshingNewest records whether the last call actually polled, and the
     * scroll listener checks it before triggering another refresh.
     */
    private void refreshNewestComments() {

        if (!isRefreshing) {
            refreshingNewest = true;
            isRefreshing = false;
            currentPage = 1;
            loadMode = 2;
            requestData(2);

            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(5);
                }
            };
            this.IMMsgTimer.schedule(refreshTask, 5000L);
        } else {
            refreshingNewest = false;
        }
    }

    /**
     * True while the user drags the seek bar, so progress events don't pull the thumb back
     * mid-drag.
     */
    private boolean isSeeking = false;
    /**
     * False after a drag into another segment, which lets PLAY_BEGIN apply pendingSeek; a drag
     * within one segment seeks at once and sets it true.
     */
    private boolean sameSegmentSeek = true;

    /**
     * Shows the cover and the loading animation until record info arrives. The cover URL comes
     * from CurLiveInfo and falls back to the default cover when it equals the empty string. The
     * player is created here only if none exists, so later segments and replays reuse it.
     */
    private void initVideoViews() {

        shadeView = (FrameLayout)findViewById(R.id.live_start_shade_view);
        ImageView coverImg = (ImageView)findViewById(R.id.live_start_iv);
        loadingIcon = (ImageView)findViewById(R.id.live_start_loading);
        findViewById(R.id.loading_close_view).setOnClickListener(this);
        stopIcon = (ImageView)findViewById(R.id.iv_live_record_stop);
        stopIcon.setOnClickListener(this);
        if(!"".equals(CurLiveInfo.getCoverurl())){
            ImageLoader.getInstance().displayImage(CurLiveInfo.getCoverurl(), coverImg);
        }else{
            coverImg.setImageResource(R.drawable.live_icon_room_default_cover);
        }
        showLoadingShade();
        if (player == null) {
            // 创建player对象
            player = new TXLivePlayer(this);

        }

        videoView = (TXCloudVideoView)findViewById(R.id.live_video_view);
        loadingBar = (ProgressBar)findViewById(R.id.loadingImageView);

    }

    /**
     * Inflates the overlay page that holds the room header, the comment list, the like button, the
     * play toggle and the seek bar, and wires all their listeners. The comment list starts with
     * one local system notice, added only when no list exists yet.
     */
    private void initControllerView() {

        controlView = LayoutInflater.from(this).inflate(R.layout.live_record_controller, null);
        controlFrame = (FrameLayout)controlView.findViewById(R.id.fl_live_control);
        hostIcon = (ImageView)controlView.findViewById(R.id.live_host_icon);
        hostIcon.setOnClickListener(this);
        roomTitle = (TextView)controlView.findViewById(R.id.live_room_title);
        roomStatus = (TextView)controlView.findViewById(R.id.live_room_status);
        shareButton = (ImageView)controlView.findViewById(R.id.live_room_share);
        shareButton.setOnClickListener(this);
        closeButton = (ImageView)controlView.findViewById(R.id.live_room_close);
        closeButton.setOnClickListener(this);

        controlFrame.findViewById(R.id.live_reward_home_tv).setOnClickListener(this);

        commentList = (ListView)controlView.findViewById(R.id.live_im_msg_ui);
        commentList.setVerticalScrollBarEnabled(false);

        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 是否滑动到最底部标记
            boolean isBottom = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is visible: with first 5, 6 visible and 11 total, 5 + 6
                // = 11 > 10.
                if ((firstVisibleItem + visibleItemCount) > (totalItemCount - 1)) {
                    isBottom = true;
                } else {
                    isBottom = false;
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int status) {
                // Reaching the top triggers a first-page refresh unless the previous refresh call
                // skipped polling, so fresh comments appear at the top of the list.
                if (commentList.getFirstVisiblePosition() == 0 && !refreshingNewest) {// 第一任务完成之前 不加载新的数据。
                    LogUtil.log("onScroll", "上拉加载最新数据");

                    refreshNewestComments();//获取最新的数据

                    isRefreshing = false;
                }

                // Image loading pauses while the list moves and resumes when it comes to rest.
                if (status == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }

                // Loads the next page in append mode (loadMode 1); isRefreshing blocks more page
                // loads until handleComments clears it.
                if (isBottom && !isRefreshing) {

                    if (hasMorePages) {
                        LogUtil.log("request", "isRefreshing initData");
                        isRefreshing = true;
                        currentPage++;
                        loadMode = 1;
                        requestData(2);

                    }

                }

            }});

        controlView.findViewById(R.id.live_product_recommend).setOnClickListener(this);

        controlView.findViewById(R.id.live_input_ui).setOnClickListener(this);

        controlView.findViewById(R.id.live_switch_camera_btn).setVisibility(View.GONE);
        controlView.findViewById(R.id.live_like_star_btn).setOnClickListener(this);
        heartLayout = (HeartLayout)controlView.findViewById(R.id.hl_heart_star_layout);
        startEndButton = (Button)controlView.findViewById(R.id.btn_start_end);
        startEndButton.setOnClickListener(this);
        timeSeekBar = (SeekBar)controlView.findViewById(R.id.sb_live_time);
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Formats seconds as mm:ss; for example 125 gives "02:05/".
                String progressStr = String.format("%02d:%02d", progress / 60, progress % 60) + "/";
                startTimeText.setText(progressStr);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;

                int startSeekPoint = seekBar.getProgress();
                // Remembers the segment under the thumb when the drag begins so the release can
                // tell whether the drag crossed a segment boundary.
                seekStartSegment = findSegmentIndex(startSeekPoint);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                int seekPoint = seekBar.getProgress();
                // Maps the release point to a segment and an offset within it. With starts 0, 100,
                // 300, a release at 150 gives segment 1 and offset 50. A release exactly at 100
                // stays in segment 0 with offset 100.
                currentSegment = findSegmentIndex(seekPoint);
                // 计算段内偏移量
                seekOffset = seekPoint - segmentStarts.get(currentSegment);
                if (player != null) {
                    // 如果seek点在不同段，处理段切换
                    if (currentSegment != seekStartSegment) {

                        sameSegmentSeek = false;
                        // The new segment cannot be sought until it starts playing, so the offset
                        // is kept here and applied on its PLAY_BEGIN event.
                        pendingSeek = true;

                        if(currentSegment > playList.size()-1){
                            // 超出最后一段，按播放结束处理
                            onPlaybackEnded();
                            return;
                        }

                        // 切换到新段但先暂不seek
                        String newUrl = playList.get(currentSegment).getUrl();
                        player.stopPlay(true); // 停止当前播放

                        // 启动新片段播放（stopPlay后重新播放）
                        startPlay(newUrl,false);
                        LogUtil.log("liveplay", "onStopTrackingTouch" );

                    } else {
                        // 同一段内直接seek
                        sameSegmentSeek = true;
                        // sameSegmentSeek stays true here so the next 2004 event does not seek a
                        // second time.
                        player.seek(seekOffset);
                    }

                }

                // Time in milliseconds of the last drag release.
                lastSeekTime = System.currentTimeMillis();
            }
        });

        startTimeText = (TextView)controlView.findViewById(R.id.tv_start_time);
        endTimeText = (TextView)controlView.findViewById(R.id.tv_end_time);

        if (comments == null) {
            comments = new ArrayList<LiveCommentBase>();
            LiveCommentBase comment = new LiveCommentBase();
            comment.setMsg("为了维护良好的直播环境，请注意自己的言行，否则会被封号哟，感谢大家配合～");
            comment.setUsername("系统提示");
            comments.add(comment);
        }
        commentAdapter = new LiveCommentAdapter(this, comments);
        commentList.setAdapter(commentAdapter);

    }

    /**
     * Builds a two-page pager: page 0 is the control overlay and page 1 is an empty full-size
     * layout with no controls. initControllerView must run first because controlView is added to
     * pagerViews here.
     */
    private void initPager() {

        controlContainer = (FrameLayout)findViewById(R.id.fl_live_control_view);
        ViewPager viewPager = (ViewPager)findViewById(R.id.live_record_pager_view);
        initControllerView();
        LinearLayout imView = new LinearLayout(this);
        imView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pagerViews.add(controlView);
        pagerViews.add(imView);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // 页数
                return pagerViews.size();
            }

            // The pager uses the views themselves as page keys, which is why isViewFromObject
            // compares by identity.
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

    @Override
    protected void initParams() {
        toastHelper = new ToastHelper<LiveRecordActivity>(this);
        shareHandler = new ShareManager(this);
        Intent intent = getIntent();
        liveId = intent.getStringExtra("live_id");
        liveApi = LiveRecordRequest.getInstance();
    }

    /**
     * Opens the comment input dialog stretched to the full display width.
     */
    private void showInputDialog() {
        LiveInputDialog inputDialog = new LiveInputDialog(this, R.style.inputDialog, 2);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = inputDialog.getWindow().getAttributes();

        lp.width = display.getWidth();
        inputDialog.getWindow().setAttributes(lp);
        inputDialog.setCancelable(true);
        inputDialog.show();

    }

    /**
     * Flips between pause and resume on the existing player and swaps the icons. PLAY_BEGIN also
     * forces isPlaying back to true when a segment starts.
     */
    private void togglePlayback(){
        if (!isPlaying) {

            player.resume();
            stopIcon.setVisibility(View.GONE);
            startEndButton.setBackgroundResource(R.drawable.live_end_icon);

        } else {

            player.pause();
            stopIcon.setVisibility(View.VISIBLE);
            startEndButton.setBackgroundResource(R.drawable.live_start_icon);

        }
        isPlaying = !isPlaying;
    }

    /**
     * Sends the user to login with request code 110, whose result onActivityResult checks.
     */
    private void gotoLogin() {
        toastHelper.show(R.string.error_login_exp);
        Intent intent = new Intent();
        intent.putExtra("from", 1);
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 110);
    }

    /**
     * Allows one click per second: the first call (lastClickTime 0) passes, then a call passes
     * only if at least 1000 ms have gone by since the last pass, e.g. 900 ms later it returns
     * false.
     */
    private boolean throttleClick() {
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        long now = System.currentTimeMillis();
        if (now >= (lastClickTime + 1000)) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }

    private long lastClickTime = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 110 is the login request started by gotoLogin; 10103 results go to the share manager's
        // QQ handler only when successful.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.log("devuser", getResources().getString(R.string.login_success));
            } else {
                toastHelper.show(R.string.error_reLogin);
            }
        } else if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            if (shareHandler != null) {
                shareHandler.onQqActivityResult(data);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The like button adds a floating heart on every tap. The stop icon either replays or
        // toggles pause depending on replayPending, while the bottom button always toggles.
        switch (v.getId()) {
            case R.id.live_host_icon:
                showHostInfo();
                break;
            case R.id.live_room_share:
                showSharePanel();
                break;
            case R.id.live_room_close:
                confirmClose();
                break;
            case R.id.live_like_star_btn:
                heartLayout.addHeart();
                throttleClick();
                break;
            case R.id.live_reward_home_tv:
                showRewardList();
                break;
            case R.id.live_product_recommend:
                showProductRecommend();
                break;
            case R.id.live_input_ui:
                // The next comment response replaces the first page rather than being appended.
                loadMode = 2;
                showInputDialog();
                break;
            case R.id.btn_start_end:
                togglePlayback();
                break;
            case R.id.loading_close_view:
                finish();
                break;
            case R.id.iv_live_record_stop:
                onStartEndClick();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_live_record;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHandler != null) {
            shareHandler.release();
        }
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }

        releasePlayer();

        isRefreshing = true;

        CurLiveInfo.restCurLiveInfo();


    }

    /**
     * Routes numbered results. 1680 is record info and 1681 to 1683 are record errors. 1684 and
     * 1687 are comment pages. 1614 is follow success and 2 asks to follow the host. 12 sends the
     * user to login and 6 is the share image.
     */
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1680:
                handleRecordInfo(msg);

                break;
            case 6:

                handleShareImage(msg);
                break;
            case 1684:
                handleComments(msg);
                break;
            case 1681:
            case 1682:
            case 1683:
                handleRecordError(msg);
                break;
            case 1687:
                handleComments(msg);
                break;
            case 1614:
                onFollowSuccess();
                break;
            case 2:
                followHost();
                break;
            case 12:
                gotoLogin();
                break;

        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

        int currentTime;
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // 是否需要执行 seek 操作
            if (!sameSegmentSeek && pendingSeek) {
                player.seek(seekOffset);
                pendingSeek = false;
            }
            startEndButton.setBackgroundResource(R.drawable.live_end_icon);
            isPlaying = true;
            hideLoadingBar();

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Per-segment progress plus the segment's start gives the record time. For example, 20
            // s into segment 1 with starts 0, 100, 300 gives 120, shown as "02:00/". The bar's max
            // is the record's total_duration.
            if(isSeeking)return;
                if (segmentStarts == null || segmentStarts.isEmpty()) {
                    currentTime = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                }else{
                    currentTime = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS) + segmentStarts.get(currentSegment);
                }
            int totalDesation = recordBean.getLiveRecordBase().getTotal_duration();
            long currentDesetion = System.currentTimeMillis();
            if(timeSeekBar != null){
                timeSeekBar.setProgress(currentTime);
            }
            String progressStr = String.format("%02d:%02d", currentTime / 60, currentTime % 60) + "/";
            if(startTimeText !=null){
                startTimeText.setText(progressStr);

            }
            if(endTimeText !=null){
                String endTimeStr = String.format("%02d:%02d", totalDesation / 60, totalDesation % 60);
                endTimeText.setText(endTimeStr);
            }
            if(timeSeekBar !=null){
                timeSeekBar.setMax(totalDesation);
            }
            return;
        } else if (event == -2301 || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // When a segment ends and more remain, the next segment starts and the end-of-record
            // reset is skipped. Only the last segment's end reaches onPlaybackEnded, while event
            // -2301 only resets the time label and bar.
            if (event == TXLiveConstants.PLAY_EVT_PLAY_END && currentSegment < playList.size() - 1) {
                startPlay(playList.get(++currentSegment).getUrl(), false);
                return;
            }
            if (event == TXLiveConstants.PLAY_EVT_PLAY_END) onPlaybackEnded();
            // 视频播放结束
            if(startTimeText !=null){
                startTimeText.setText("00:00"+"/");

            }
            if(timeSeekBar !=null){
                timeSeekBar.setProgress(0);
            }
        }else if(event == TXLiveConstants.PLAY_EVT_PLAY_LOADING){
            showLoadingBar();
        }


        String msg = param.getString(TXLiveConstants.EVT_DESCRIPTION);

        if (player != null) {
            player.onLogRecord("[event:" + event + "]" + msg + "\n");
        }

        if (event < 0) {
            toastHelper.show(param.getString(TXLiveConstants.EVT_DESCRIPTION));
        }else{
            if(event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN){
                hideLoadingBar();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefreshing) {
            isRefreshing = false;
            refreshNewestComments();
        }

        Handler mainHandler = new Handler();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.resume();
                }
            }
        });
        if(videoView != null){
            videoView.onResume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        isRefreshing = true;
        if (player != null) {
            player.pause();
        }
        if (videoView != null) {
            videoView.onPause();
        }

    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    @Override
    protected void loadInitialData() {
        requestData(1);
    }

    @Override
    protected void initViews() {
        initPager();
        initVideoViews();

    }

    /**
     * Creates the reward list once and afterwards only refreshes it. A hidden, already-added
     * fragment is shown again; otherwise it replaces the container content under the "logout" tag
     * with a back-stack entry, the tag hideRewardPanel looks up.
     */
    private void showRewardList() {
        if (rewardFragment == null) {
            rewardFragment = LiveRewardListFragment.newInstance(CurLiveInfo.getChatRoomId(), false);

        } else {
            rewardFragment.refreshData();
        }
        controlContainer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (rewardFragment.isAdded() && rewardFragment.isHidden()) {
            transaction.show(rewardFragment);
            transaction.commit();
        } else {
            transaction.replace(R.id.fl_live_control_view, rewardFragment, "logout");
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }

    /**
     * Sends a follow request for the current host with act=1; a successful reply arrives as
     * message 1614 and is handled by onFollowSuccess.
     */
    private void followHost() {
        Map<String,String> reqParams = new HashMap<String, String>();
        reqParams.put("user_id", CurLiveInfo.getHostID());
        reqParams.put("act", "1");
        if (followApi == null) {
            followApi = FollowRequest.getInstance();
        }
        followApi.request("POST","c=ugc&a=toFollow", reqParams, TAG);
    }

    /**
     * Marks the host as followed in whichever follow UI is currently showing.
     */
    private void onFollowSuccess() {
        toastHelper.show("关注成功啦");
        if (followFragment != null && followFragment.isVisible()) {
            followFragment.setFollowedState();
        }
        if (hostDialog != null && hostDialog.isShowing()) {
            hostDialog.markFollowed();

        }
    }

    /**
     * Copies the record's host and cover into CurLiveInfo, which the share text, follow request
     * and cover display read later.
     */
    private void saveLiveInfo() {
        CurLiveInfo.setCoverurl(recordBase.getCover_pic());
        CurLiveInfo.setRoomNum(liveId);
        CurLiveInfo.setHostID(recordBase.getUser_id());
        CurLiveInfo.setHostName(recordBase.getUsername());
        CurLiveInfo.setHostAvator(recordBase.getAvatar());

    }

    /**
     * The dismiss listener is set again on every show; page tracking for "share" starts on show
     * and ends on dismiss.
     */
    public void showProductRecommend() {
        LogUtil.log("popupwindow", "显示");
        TCAgent.onPageStart(this, "share");

        if (productPopup == null) {
            productPopup = new ProductPopup(this);
        }

        // Sets the dismiss listener on every show, so each display pairs onPageStart with an
        // onPageEnd.
        productPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtil.log("popupwindow", "消失");
                TCAgent.onPageEnd(LiveRecordActivity.this, "share");

            }
        });

        productPopup.showAtLocation((View) findViewById(R.id.fl_live_control), Gravity.BOTTOM, 0, 0);

    }

    /**
     * The share popup is built once and reused; its choice comes back through onShareTypeChosen.
     */
    private void showSharePanel() {
        LogUtil.log("popupwindow", "显示");
        TCAgent.onPageStart(this, "share");

        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this, this, false, R.string.eventid_share, R.string.label_name_comm);
        }

        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtil.log("popupwindow", "消失");
                TCAgent.onPageEnd(LiveRecordActivity.this, "share");

            }
        });

        sharePopup.showAtLocation((View) findViewById(R.id.live_root_view), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Built once: 80 percent of display width (864 px on a 1080 px screen), wrap-content height,
     * not cancelable by back or outside touch.
     */
    private void showHostInfo() {
        if (hostDialog == null) {
            hostDialog = new HostInfoDialog(this, R.style.dialog);

            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = hostDialog.getWindow().getAttributes();

            lp.width = (int)(display.getWidth() * 0.8);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            hostDialog.getWindow().setAttributes(lp);
            hostDialog.setCancelable(false);
        }

        hostDialog.show();
    }

    /**
     * Mode 1 fetches record info for liveId. Mode 2 fetches comment page currentPage with size
     * pageSize. Their replies are handled by handleRecordInfo and handleComments through the
     * result codes in onEventMainThread. Any other mode sends nothing.
     */
    private void requestData(int mode) {
        if (requestParams == null) {
            requestParams = new androidx.collection.ArrayMap<String, String>();
        } else if (!requestParams.isEmpty()) {
            requestParams.clear();
        }
        if (mode == 1) {
            requestParams.put("live_id", liveId);
            liveApi.request("GET","c=live&a=getRecordInfo", requestParams, TAG);
        } else if (mode == 2) {
            requestParams.put("page", "" + currentPage);
            requestParams.put("page_size", "" + pageSize);
            requestParams.put("live_id", liveId);
            liveApi.request("GET","c=live&a=getImMessage", requestParams, TAG);
        }

    }

    /**
     * Central start-up step once record info arrives: hide the cover, publish host info, build
     * segment offsets, bind the header, start segment 0 under the cover, then start comment
     * polling. buildSegmentStarts must run before playback so progress and seeking can use the
     * offsets.
     */
    private void handleRecordInfo(Message msg) {
        hideLoadingShade();
        recordBean = (LiveRecordBean)msg.obj;
        recordBase = recordBean.getLiveRecordBase();
        playList = recordBean.getPlay_set();
        saveLiveInfo();
        buildSegmentStarts(playList);
        bindRecordInfo();
        startPlay(playList.get(0).getUrl(),true);
        loadMode = 2;
        refreshNewestComments();// 开始定时刷新评论
    }

    /**
     * Appends 0 and then a running total of segment durations. For durations 100 and 200: add 0,
     * then 100 at i=0, then 100 + 200 = 300 at i=1.
     */
    private void buildSegmentStarts(List<LiveRecordPlay> playList) {

        segmentStarts.add(0); // 第一段起始时间
        // 计算后续段的起始时间
        for (int i = 0; i < playList.size(); i++) {
            if (i == 0) {
                segmentStarts.add(playList.get(i).getDuration());
            } else {
                int nextStart = segmentStarts.get(i) + playList.get(i).getDuration();
                segmentStarts.add(nextStart);
            }

        }
    }



    /**
     * Finds the segment whose range (start, end] holds the time, so a boundary time belongs to the
     * earlier segment. For example, 150 in starts 0, 100, 300 gives 1 and 100 gives 0. A time of
     * 0, or any time past the last end, matches no range and yields 0.
     */
    private int findSegmentIndex(int seekSeconds){
        int newSegment = 0;
        for (int i = 0; i < segmentStarts.size() - 1; i++) {
            int start = segmentStarts.get(i);
            int end = segmentStarts.get(i + 1);

            if (seekSeconds > start && seekSeconds <= end) {
                newSegment = i;
            }
        }

        return newSegment;
    }

    /**
     * Builds the share title, link and description from CurLiveInfo. Type 3 puts the link inside
     * the description text itself.
     */
    private void buildShareBean(int shareType) {
        int type = 0;
        String title = CurLiveInfo.getHostName() + "在星河站的精彩录播";
        String url = "http://share.example/zhizhi.php?a=liveIndex&type=1&id=" + CurLiveInfo.getChatRoomId();
        String desc = "快来一起看看" + CurLiveInfo.getHostName() + "分享的星河站新鲜事吧!";
        if (shareType == 3) {
            desc = CurLiveInfo.getHostName() + "在@星河站 的精彩录播 链接：" + url + "，快来一起看看" + CurLiveInfo.getHostName() + "分享的星河站新鲜事吧!";
        }

        String imgUrl = CurLiveInfo.getCoverurl();

        shareBean = new ShareBean(type, title, desc, url, imgUrl);
    }

    /**
     * A null image from loadShareBitmap falls back to the app logo. shareBitmap is therefore
     * non-null when onShareTypeChosen runs again, so it cannot loop back into another load.
     */
    private void handleShareImage(Message msg) {
        if (msg.obj != null) {
            shareBitmap = (Bitmap)msg.obj;
        }
        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cyc_logo);
        }
        onShareTypeChosen(msg.arg1);
    }

    /**
     * Share types 3, 4 and 5 need the cover image. While none is loaded, the cover is fetched in
     * the background and this method runs again from handleShareImage. Other types, or an already
     * loaded image, share at once. A failure from the share manager is reported to onShareFinished
     * as unsuccessful.
     */
    @Override
    public void onShareTypeChosen(int shareType) {
        if ((shareBitmap == null) && ((shareType == 3)
                || (shareType == 4)
                || (shareType == 5))) {
            loadShareBitmap(CurLiveInfo.getCoverurl(), shareType);
        } else {
            buildShareBean(shareType);
            shareBean.shareBitmap = shareBitmap;
            try {
                shareHandler.shareByType(shareType, shareBean);
            } catch (Exception e) {
                e.printStackTrace();
                this.onShareFinished(shareType, false);
            }

        }
    }

    /**
     * Loads a 150×150 cover off the main thread. The result, which can be null, is sent as message
     * 6 with shareType in arg1, so handleShareImage can resume the same share.
     */
    public void loadShareBitmap(final String imgUrl, final int shareType) {
        new Thread() {
            @Override
            public void run() {
                ImageSize size = new ImageSize(150, 150);
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl, size);
                MessageDispatcher.getInstance().sendMessage(6, bitmap, shareType, 0);
            }
        }.start();
    }

    @Override
    public void onShareFinished(int type, boolean success) {
        LogUtil.log(TAG, "type==" + type + "--" + success);
    }

    /**
     * Fills the header with the host avatar and channel description and marks the room as a
     * replay.
     */
    private void bindRecordInfo(){
        ImageViewAware imageViewAware = new ImageViewAware(hostIcon, false);
        ImageLoader.getInstance().displayImage(recordBase.getAvatar(),imageViewAware,AvatarDisplayOptions.getOptions(), null);

        roomTitle.setText(recordBase.getChannel_describe());
        roomStatus.setText("直播回放");

    }

    /**
     * Any record-info failure closes the activity. It uses the server message when one is present
     * and a generic failure text otherwise.
     */
    private void handleRecordError(Message msg) {
        hideLoadingShade();
        String errStr = "获取录播信息失败";
        if ((msg != null) && (msg.obj != null)) {
            errStr = (String)msg.obj;
        }
        toastHelper.show(errStr);
        finish();
    }

    /**
     * Replace mode (loadMode 2) clears the list before adding the page, except on the very first
     * response. Append mode adds to the end. hasMorePages follows the server page info:
     * current_page 2 of total_page 3 means more remain. Append mode clears isRefreshing so the
     * next scroll to the bottom can load again. Replace mode scrolls back to the top where the
     * fresh page starts.
     */
    private void handleComments(Message msg) {
        LiveCommentBean comment = (LiveCommentBean)msg.obj;
        pageBean = comment.getPageBean();
        if (!firstLoad) {
            if (loadMode == 2 && !comments.isEmpty()) {
                comments.clear(); // 清空数据再刷新只针对刷新第一页数据
            }
        }
        if (comment.getLiveComments() != null) {
            comments.addAll(comment.getLiveComments());
        }
        currentPage = pageBean.getCurrent_page();

        if (currentPage < pageBean.getTotal_page()) {
            hasMorePages = true;
        } else {
            hasMorePages = false;
        }

        commentAdapter.notifyDataSetChanged();
        if (loadMode == 1) isRefreshing = false;
        if (loadMode == 2) {
            if (commentList.getFirstVisiblePosition() > 0) {
                commentList.smoothScrollToPosition(0);
            }
        }
        firstLoad = false;
    }

    @Override
    public void onRewardTouched() {
        hideRewardPanel();
    }

    /**
     * After the record ends, the stop icon restarts from segment 0, re-attaching the listener
     * first; otherwise it toggles pause.
     */
    private void onStartEndClick() {
        if (replayPending) {
            stopIcon.setVisibility(View.GONE);
            player.setPlayListener(this);
            startPlay(playList.get(0).getUrl(), false);
        } else {
            togglePlayback();
        }
    }

    /**
     * Runs before every startPlay so each segment or replay uses the same view, listener and
     * render settings. Setting both the minimum and the maximum auto-adjust cache time to 10
     * leaves the cache at 10 seconds.
     */
    private void setupPlayer() {
        player.setPlayerView(videoView);
        player.setPlayListener(this);
        // 设置解码模式（硬件/软件）
        player.enableHardwareDecode(false);
        // 控制旋转角度（0/90/180/270）
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        // 设置画面裁剪模式（全屏/适应屏幕）
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // 配置缓存时间（10秒自动调整）
        playConfig = new TXLivePlayConfig();
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMaxAutoAdjustCacheTime(10f);
        playConfig.setMinAutoAdjustCacheTime(10f);
        player.setConfig(playConfig);
        // 日志输出级别

        TXLiveBase.setLogLevel(TXLiveConstants.LOG_LEVEL_VERBOSE);
    }
}
