/*
 * Plays a recorded live video as a playlist of segment URLs and shows its details and paged
 * comments in one RecyclerView, with the record at position 0 and comments below it. liveRecord is
 * first built from the intent extras in initServices, and initViews and initData read it, so that
 * step must come first. initData creates the player and sends the video-info and comment requests.
 * Results come back as Messages to onEventMainThread, which routes them by their what code to
 * handlers that update liveRecord, the play lists and the adapter. Sharing can first load a small
 * cover bitmap on a worker thread, then passes a ShareBean to ShareManager; isSharing and
 * coverBitmap tie onShareTypeChosen, onResume and onShareFinished together. On rotation, the one
 * player view moves between the small and full-screen containers.
 */
package com.sellavan.app.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.PageBean;
import com.sellavan.app.bean.ShareBean;
import com.sellavan.app.bean.live.LiveCommentBase;
import com.sellavan.app.bean.live.LiveCommentBean;
import com.sellavan.app.bean.live.LiveRecordBase;
import com.sellavan.app.bean.live.LiveRecordBean;
import com.sellavan.app.bean.live.LiveRecordPlay;
import com.sellavan.app.chat.ShareManager;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.sellavan.app.fragment.community.EmotionFragment;
import com.sellavan.app.live.adapter.CommentAdapter;
import com.sellavan.app.net.live.LiveRecordRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.ui.SharePopupWindow;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.ClickUtil;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.NetworkUtil;
import com.sellavan.app.util.ScreenUtil;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.app.video.player.VideoPlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放
 */
public class CycVideoActivity extends BasicActivity implements OnItemClickListener, RoomPlayerListener {

    // 布局

    RecyclerView mVideoInfoRv;
    ImageView mCoverPauseViewIv;
    FrameLayout mVideoContentLayout;
    FrameLayout mFullScreenLayout;
    FrameLayout mSmallScreenLayout;
    FrameLayout mVideoCoverViewLayout;
    ProgressBar mCoverLoadingPb;
    ImageView mCoverBgIv;
    ProgressBar mProgressBar;
    TextView mTitleTv;
    ImageView mRightBtn;
    Button mSendBtn;
    Button emotionBtn;

    EditText mInputEt;

    Space vEmotion;

    // 表情
    private EmotionFragment emotionFragment;

    /**
     * The only player instance, created in initVideoPlayer. Lifecycle and rotation callbacks check
     * it for null because they can run before it exists.
     */
    VideoPlayerView videoPlayer;

    /**
     * One-based comment page. The scroll listener raises it before a load, server replies
     * overwrite it with current_page, and a failed later page lowers it again.
     */
    private int currentPage = 1;


    private int screenWidth;//屏幕的宽px
    /**
     * Set in initViews to screenWidth * 9 / 16 with integer division, e.g. 1080 px wide gives 9720
     * / 16 = 607.
     */
    private int videoHeight;//视频的高度


    private InputMethodManager inputMethodManager;

    /**
     * These two flags gate the scroll listener. A new page is requested only while more pages
     * exist and no load is in progress.
     */
    private boolean hasMoreComments = false;//评论是否还有下一页
    private boolean isLoadingComments = false;//是否正在加载


    //参数
    private LiveRecordBase liveRecord;


    //留言
    private CommentAdapter videoAdapter;

    /**
     * Fetched lazily in each request method, so any of them can run first.
     */
    private LiveRecordRequest apiManager;//网络请求
    /**
     * Reused across comment page loads; each call overwrites the same four keys.
     */
    private Map<String, String> requestParams;//参数


    // 存放视频播放集的信息
    private List<Integer> playDurations = new ArrayList<>();;

    /**
     * Filled in parallel with playDurations from the same play_set, so index i of both lists
     * describes the same segment.
     */
    private List<String> playUrls = new ArrayList<>();;


    /**
     * Rebuilt by prepareShareInfo on every share. onShareFinished reads its shareBitmap.
     */
    private ShareBean shareBean;//分享出去的数据

    /**
     * Null means no share thumbnail is held. onShareFinished and onDestroy recycle it and set it
     * back to null.
     */
    private Bitmap coverBitmap = null;//封面

    private ShareManager shareManager;
    private SharePopupWindow sharePopup;
    private int pageSize = 10;
    /**
     * Set just before handing off to the share target. onResume checks it to run onShareFinished
     * once the user comes back.
     */
    private boolean isSharing = false;


    /**
     * 发送评论
     */
    private void sendComment() {
        // When not logged in, the login screen opens with request code 110 and the typed text
        // stays in the field.
        if (!checkLogin()) {
            return;
        }


            String msg = mInputEt.getText().toString();
            if (TextUtils.isEmpty(msg)) {
                Toast.makeText(this, "请输入评论~", Toast.LENGTH_SHORT).show();
                return;
            }
            // length() counts UTF-16 units, so a character outside the basic plane counts as two
            // toward the limit of 100.
            if (msg.length() > 100) {
                Toast.makeText(this, "评论字数不能超过100个字哦~~", Toast.LENGTH_SHORT).show();
                return;
            }


            // The field is cleared before the request is sent. A failed post therefore only shows
            // a toast in handleCommentPostError and does not restore the text.
            hideInputMethod();
            mInputEt.setText("");

            postComment(msg);

    }

    /**
     * 用户登录判断
     */
    private boolean checkLogin() {
        if (UserPrefs.isLoggedIn()) {
            return true;
        } else {
            // onActivityResult handles code 110 only to report a failed login. The user must tap
            // send again after logging in.
            startActivityForResult(new Intent(this, LoginActivity.class), 110);
        }
        return false;
    }


    /**
     * 隐藏输入框
     */
    private void hideInputMethod() {
        // Does nothing when the field is not on screen.
        if (mInputEt.isShown()) {
            inputMethodManager.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
            mInputEt.clearFocus();
            mInputEt.requestFocus();
        }
    }

    /**
     * 加载评论留言
     */
    private void loadComments() {
        if (apiManager == null) {
            apiManager = LiveRecordRequest.getInstance();
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // The first call uses page 1. Later calls come from the scroll listener after it has
        // raised currentPage.
        requestParams.put("page", String.valueOf(currentPage));
        requestParams.put("page_size", String.valueOf(pageSize));
        requestParams.put("is_get_avatar", "1");
        requestParams.put("live_id", liveRecord.getLive_id() + "");
        // All three requests in this class pass the same tag string.
        apiManager.request("GET", "c=live&a=getImMessage", requestParams, "CycVideoActivity");
    }


    /**
     * 加载视频信息
     */
    private void loadVideoInfo() {

        // The spinner stays visible until handleVideoInfo or handleVideoInfoError hides it.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        if (apiManager == null) {
            apiManager = LiveRecordRequest.getInstance();
        }
        Map<String, String> params = new HashMap<>();
        // At first this is the id parsed from the intent extras.
        params.put("live_id", liveRecord.getLive_id() + "");
        apiManager.request("GET", "c=live&a=getVideoInfo", params, "CycVideoActivity");
    }


    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        videoPlayer = new VideoPlayerView(this);
        // -1 for both sizes is MATCH_PARENT, so the player fills the small container.
        mSmallScreenLayout.addView(videoPlayer, new ViewGroup.LayoutParams(-1, -1));
    }


    /**
     * 加载留言失败
     */
    private void showCommentError() {
        // Called both for a failed post and for an empty page in handleCommentList. It resets the
        // loading flag so scrolling can request again.
        isLoadingComments = false;
        Toast.makeText(this, "哎呦，添加评论失败了！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the list as finished. On page 1 the adapter is told there is nothing more; on later
     * pages it gets the footer state (true, false).
     */
    private void finishCommentRefresh() {
        isLoadingComments = false;
        hasMoreComments = false;
        if (currentPage == 1) {
            videoAdapter.setHasMore(false);
            videoAdapter.notifyDataSetChanged();
        } else {
            videoAdapter.setFooterState(true, false);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Both lists are empty until handleVideoInfo stores a non-empty play_set. Playback starts
        // only from the pause-cover tap, never automatically.
        if (videoPlayer == null || liveRecord == null || playUrls.isEmpty() || playDurations.isEmpty()) {
            return;
        }

        mCoverPauseViewIv.setVisibility(View.GONE);

        mCoverLoadingPb.setVisibility(View.VISIBLE);

        // The player receives the running-total durations together with the URLs. On failure the
        // pause icon comes back so the user can tap to retry.
        boolean isSuccess = videoPlayer.setPlaylist(playDurations, playUrls, liveRecord.getChannel_describe());
        if (!isSuccess) {
            Toast.makeText(this, "抱歉，视频不存在!", Toast.LENGTH_SHORT).show();
            mCoverLoadingPb.setVisibility(View.GONE);
            mCoverPauseViewIv.setVisibility(View.VISIBLE);
        } else {
            mCoverLoadingPb.setVisibility(View.GONE);
            // 连接成功后，隐藏封面
            mVideoCoverViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载视频信息失败结果
     */
    private void handleVideoInfoError(Message message) {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }

        // obj is cast to String. A null value falls back to the default text.
        String errorMessage = (String) message.obj;
        Toast.makeText(this, errorMessage != null ? errorMessage : "视频信息不存在！", Toast.LENGTH_SHORT).show();
    }


    /**
     * 加载视频信息成功结果
     */
    private void handleVideoInfo(Message message) {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }

        // updateLiveRecord replaces liveRecord, so sharing and later comment requests use the
        // server's record from here on.
        LiveRecordBean live = (LiveRecordBean) message.obj;
        updateLiveRecord(live.getLiveRecordBase());

        // Both lists are rebuilt from scratch. The placeholder record at adapter position 0 is
        // then swapped for the server copy.
        saveDurations(live.getPlay_set());

        saveUrls(live.getPlay_set());

        // 刷新列表
        videoAdapter.setItem(0, liveRecord);
        videoAdapter.notifyDataSetChanged();

    }

    /**
     * 发表留言
     */
    private void postComment(String message) {
        // Sent as POST with the same live_id as the other requests. Success and failure come back
        // through onEventMainThread.
        if (apiManager == null) {
            apiManager = LiveRecordRequest.getInstance();
        }
        Map<String, String> params = new HashMap<>();
        params.put("msg", message);
        params.put("is_get_avatar", "1");
        params.put("live_id", liveRecord.getLive_id() + "");
        apiManager.request("POST", "c=live&a=comment", params, "CycVideoActivity");
    }


    /**
     * 准备分享数据
     */
    private void prepareShareInfo(int type) {
        // type picks the share text. For types 1 and 2, an 80-char intro becomes its first 56
        // chars plus "...", 59 in total. For types 4 and 5, anything over 1024 is cut to 1020 plus
        // "...". In both cases "..." is added even when nothing is cut. Type 3 uses title, label
        // and link; any other type uses the intro unchanged.
        String title, content, imageUrl, targetUrl;
        title = liveRecord.getChannel_describe();

        targetUrl = liveRecord.getShare_url();
        final String intro = liveRecord.getIntro();

        if (type == 1 || type == 2) {
            content = intro != null && intro.length() > 60 ? intro.substring(0, 56) : intro;
            content = content + "...";
        } else if (type == 4 || type == 5) {
            content = intro != null && intro.length() > 1024 ? intro.substring(0, 1020) : intro;
            content = content + "...";
        } else if (type == 3) {
            content = title + "链接：" + targetUrl;
        } else {
            content = intro;
        }
        imageUrl = liveRecord.getCover_pic();

        shareBean = new ShareBean(0, title, content, targetUrl, imageUrl);
    }


    /*show分享窗*/
    public void showShareDialog() {

        // Created once and reused by onActivityResult and onShareTypeChosen, and released in
        // onDestroy.
        if (shareManager == null) {
            shareManager = new ShareManager(this, this);
        }

        // Opens a "share" page span that the dismiss listener below closes. The listener is set
        // again on every show.
        TCAgent.onPageStart(CycVideoActivity.this, "share");
        if (sharePopup == null) {
            // Built once and kept for later shows.
            sharePopup = new SharePopupWindow(this, this, false, R.string.eventid_share, R.string.eventid_live_share);
        }
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TCAgent.onPageEnd(CycVideoActivity.this, "share");
            }
        });
        // 显示窗口
        sharePopup.showAtLocation((View) findViewById(R.id.cyc_video_root_view), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
    }


    /**
     * 视频播放点击事件处理
     *
     * @param v
     */
    public void OnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cover_pause_view_iv:/*继续播放视频*/
                playVideo();
                break;
            case R.id.btn_ok:
                // Refuses to share while the record has no share URL, because prepareShareInfo
                // uses it as the target link.
                if (liveRecord == null || TextUtils.isEmpty(liveRecord.getShare_url())) {
                    Toast.makeText(this, "分享视频信息出错，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                showShareDialog();
                break;
            case R.id.voice_or_send:
                // Fast double taps are ignored, so one tap sends at most one comment.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(CycVideoActivity.this, "网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendComment();
                // The emotion panel closes and resets even when sendComment returned early on
                // empty input, long input or no login.
                emotionFragment.closeEmotionPanel();
                emotionFragment.resetPanel();
                break;
        }
    }


    /**
     * processes the result of a intent
     *
     * @param requestCode request code
     * @param resultCode
     * @param intent      the intent with the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 110:
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "您登录失败了~", Toast.LENGTH_SHORT).show();
                }
                break;

            // Forwarded to shareManager only on RESULT_OK and only when a share manager exists.
            case 10103:
                if (resultCode == RESULT_OK) {
                    if (shareManager != null) {
                        shareManager.onQqActivityResult(intent);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {
        // The player first gets the chance to leave landscape. The activity handles back itself
        // only when there is no player or switchToPortrait returns false.
        if (videoPlayer == null || !videoPlayer.switchToPortrait()) {
            super.onBackPressed();
        }
    }

    /**
     * on configuration changed. This method should be called when orientation changed
     *
     * @param newConfig the new config
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayer != null) {
            // Landscape turns on full-screen window flags; portrait clears them.
            boolean isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            setFullScreenFlags(isFullScreen);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait: the player is detached from whichever container holds it and put back
                // into the small container, and the full-screen container is hidden.
                mFullScreenLayout.removeAllViews();
                mFullScreenLayout.setVisibility(View.GONE);

                // maybe there is no need to remove previous parent
                ViewGroup parent = (ViewGroup) videoPlayer.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }

                mSmallScreenLayout.removeAllViews();
                mSmallScreenLayout.addView(videoPlayer);

                videoPlayer.showEndedState();
            } else {
                // Landscape: the player is detached from its parent, placed in the full-screen
                // container, and that container is shown.
                ViewGroup parent = (ViewGroup) videoPlayer.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }

                mFullScreenLayout.removeAllViews();
                mFullScreenLayout.addView(videoPlayer);
                mFullScreenLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no player, the full-screen container just stays hidden.
            mFullScreenLayout.removeAllViews();
            mFullScreenLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Frees the player, the cover bitmap and the share manager before the base class tears
        // down.
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }

        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }

        if (shareManager != null) {
            shareManager.release();
        }

        super.onDestroy();
    }


    /**
     * Handles the result messages posted on the main thread.
     *
     * @param message
     */
    public void onEventMainThread(Message message) {
        // Codes 1681 to 1683 share one error handler. Code 6 is the message loadShareCover posts,
        // carrying the bitmap in obj and the share type in arg1.
        switch (message.what) {
            case 1681:
            case 1682:
            case 1683:
                handleVideoInfoError(message);
                break;
            case 1680:
                handleVideoInfo(message);
                break;
            case 1688:
                showCommentError();
                break;
            case 1687:
                handleCommentList(message);
                break;
            case 1686:
                handleCommentLoadError(message);
                break;
            case 1685:
                finishCommentRefresh();
                break;
            case 1689:
                handleCommentPostError(message);
                break;
            case 1684:
                handleCommentRefresh(message);
                break;
            case 6:
                handleCoverBitmap(message);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (videoPlayer != null) {
            // API 23 and up stop playback and older versions pause it. onResume calls
            // resumePlayback in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                videoPlayer.stopPlayback();
            } else {
                videoPlayer.pausePlayback();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Still true here when the user returns from a share target without a finish callback.
        // Type 0 and false are passed only to release the bitmaps.
        if (isSharing) {
            onShareFinished(0, false);
        }

        if (videoPlayer != null) {
            LogUtil.debug("LIFE_VIDEO", "activity -- onResume");
            videoPlayer.resumePlayback();
        }
    }

    @Override
    protected int getLayoutId() {
        // Also sets window flags before returning the layout, including keeping the screen on
        // during playback.
        setWindowStyle(1);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_cyc_video;
    }


    @Override
    protected void initData() {
        // The cover is first loaded from the intent's URL. updateLiveRecord reloads it only if the
        // server sends a different URL.
        initVideoPlayer();
        loadVideoInfo();
        loadComments();
        initEmotionFragment();

        ImageLoader.getInstance().displayImage(liveRecord.getCover_pic(), mCoverBgIv,
                new DisplayImageOptions.Builder()
                        .cloneFrom(PageTracker.defaultOptions)
                        .showImageForEmptyUri(R.drawable.dark_black_bg).showImageOnFail(R.drawable.dark_black_bg)
                        .showImageOnLoading(R.drawable.dark_black_bg).build());
    }

    @Override
    protected void initServices() {
        // Must run before initViews and initData, which both read liveRecord.
        parseIntentExtras();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initViews() {
        // 要展示的数据为：头部视频信息，下面评论++

        // set title
        mTitleTv.setText("视频");

        mRightBtn.setImageResource(R.drawable.comm_share);
        mRightBtn.setVisibility(View.VISIBLE);

        emotionBtn.setBackgroundResource(R.drawable.emotion_icon);
        emotionBtn.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lp = mVideoContentLayout.getLayoutParams();

        screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
        // The video area keeps a 16:9 ratio at full screen width.
        videoHeight = screenWidth * 9 / 16;

        lp.width = screenWidth;
        lp.height = videoHeight;

        mVideoContentLayout.setLayoutParams(lp);

        mVideoInfoRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mVideoInfoRv.setHasFixedSize(false);
        mVideoInfoRv.setItemAnimator(new DefaultItemAnimator());
        mVideoInfoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();


                // --itemCount turns the count into the last index. With 11 items, the load fires
                // once position 10 is visible, scrolling has stopped, and the record row at 0 is
                // off the top.
                if (hasMoreComments && !isLoadingComments && firstItemPosition > 0
                        && newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition >= --itemCount) {
                    currentPage += 1;
                    isLoadingComments = true;
                    loadComments();
                }
            }
        });
        // The record starts at position 0 so the header shows before any server data arrives.
        List<Object> dataList = new ArrayList<>();
        dataList.add(liveRecord);
        videoAdapter = new CommentAdapter(dataList);
        videoAdapter.setOnItemClickListener(this);
        mVideoInfoRv.setAdapter(videoAdapter);

    }

    public void initEmotionFragment() {
        // The fragment is bound to the space view, input field and button before it is attached.
        emotionFragment = EmotionFragment.newInstance("", "");
        emotionFragment.bindSpaceView(vEmotion);
        emotionFragment.bindEditText(mInputEt);
        emotionFragment.bindEmotionButton(emotionBtn);

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.fl_emotion_view, emotionFragment);
        // Because the transaction is on the back stack, a back press that reaches
        // super.onBackPressed can pop it before the activity closes.
        fm.addToBackStack(null);
        fm.commit();

    }


    public void parseIntentExtras() {
        final Bundle intentExtras = getIntent().getExtras();

        // Integer.valueOf throws NumberFormatException for a non-numeric id. A missing extra gives
        // -1.
        final String strVideoId = intentExtras.getString("EXTRA_VIDEO_ID", "-1");
        final String videoTitle = intentExtras.getString("EXTRA_VIDEO_TITLE", "视频标题");
        final String videoCoverUrl = intentExtras.getString("EXTRA_VIDEO_COVER", "");

        liveRecord = new LiveRecordBase(Integer.valueOf(strVideoId), videoTitle, videoCoverUrl);
    }


    /**
     * creates the specific intent
     *
     * @param context
     * @param videoId
     * @return
     */
    public static Intent newIntent(Context context, String videoId, String videoTitle, String videoCoverUrl) {
        // The keys match the ones parseIntentExtras reads, and the id travels as a String that is
        // parsed back there.
        final Intent videoIntent = new Intent(context, CycVideoActivity.class);
        videoIntent.putExtra("EXTRA_VIDEO_ID", videoId);
        videoIntent.putExtra("EXTRA_VIDEO_TITLE", videoTitle);
        videoIntent.putExtra("EXTRA_VIDEO_COVER", videoCoverUrl);
        return videoIntent;
    }


    /*处理留言列表*/
    private void handleCommentList(Message message) {
        // Replaces the whole list: the record at position 0 is kept and the new comments follow
        // it. An empty page shows the comment-failure toast and leaves the list as it was.
        isLoadingComments = false;
        LiveCommentBean liveCommentBean = (LiveCommentBean) message.obj;
        PageBean pageBean = liveCommentBean.getPageBean();
        List<LiveCommentBase> comments = liveCommentBean.getLiveComments();
        if (comments == null || comments.isEmpty()) {
            showCommentError();
            return;
        }
        List<Object> newDatas = new ArrayList<>();
        newDatas.add((LiveRecordBase) videoAdapter.getItems().get(0));
        newDatas.addAll(comments);

        currentPage = pageBean.getCurrent_page();
        // For example, page 1 of 3 leaves more to load, while page 3 of 3 stops the scroll
        // listener.
        hasMoreComments = currentPage < pageBean.getTotal_page();

        videoAdapter.setItems(newDatas);
        videoAdapter.setFooterState(true, hasMoreComments);
        videoAdapter.notifyDataSetChanged();
        mVideoInfoRv.scrollToPosition(0);
    }

    /**
     * 存放，url
     *
     * @param list
     */
    private void saveUrls(List<LiveRecordPlay> list) {
        // A null list leaves playUrls empty, which makes playVideo return early.
        if (!playUrls.isEmpty()) {
            playUrls.clear();
        }

        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            playUrls.add(list.get(i).getUrl());
        }

    }

    /**
     * 存放，duration
     *
     * @param list
     */
    private void saveDurations(List<LiveRecordPlay> list) {
        if (!playDurations.isEmpty()) {
            playDurations.clear();
        }

        if (list == null) {
            return;
        }

        // Stores running totals, so each entry is the end offset of its segment. Durations 30, 45,
        // 20 become 30, 75, 95.
        for (int i = 0; i < list.size(); i++) {
            int size = playDurations.size() - 1;
            if (size >= 0) {
                playDurations.add(playDurations.get(size) + list.get(i).getDuration());
            } else {
                playDurations.add(list.get(i).getDuration());
            }
        }


    }


    /*处理留言列表失败*/
    private void handleCommentLoadError(Message message) {
        // A failed later page undoes the scroll listener's increment, e.g. page 2 goes back to 1,
        // so the next scroll asks for the same page again.
        isLoadingComments = false;
        String errors = (String) message.obj;
        if (errors != null) {
            Toast.makeText(this, errors, Toast.LENGTH_SHORT).show();
        }

        if (currentPage == 1) {
            videoAdapter.setHasMore(false);
            videoAdapter.notifyDataSetChanged();
        } else {
            currentPage -= 1;
            videoAdapter.setFooterState(true, false);
            videoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 更新直播录像对象
     *
     * @param live
     */
    private void updateLiveRecord(LiveRecordBase live) {
        // The old cover URL is read before liveRecord is replaced. A null new URL counts as
        // different and goes to the empty-URI placeholder.
        String url = liveRecord.getCover_pic();
        liveRecord = live;
        if (!url.equals(live.getCover_pic())) {
            ImageLoader.getInstance().displayImage(live.getCover_pic(), mCoverBgIv,
                    new DisplayImageOptions.Builder()
                            .cloneFrom(PageTracker.defaultOptions)
                            .showImageForEmptyUri(R.drawable.dark_black_bg).showImageOnFail(R.drawable.dark_black_bg)
                            .showImageOnLoading(R.drawable.dark_black_bg).build());
        }
    }

    /*处理刷新视屏留言*/
    private void handleCommentRefresh(Message message) {
        // Appends the new comments after the existing items without adding the record row again.
        // An empty page ends paging through finishCommentRefresh.
        isLoadingComments = false;

        LiveCommentBean liveCommentBean = (LiveCommentBean) message.obj;
        PageBean pageBean = liveCommentBean.getPageBean();
        List<LiveCommentBase> comments = liveCommentBean.getLiveComments();
        if (comments == null || comments.isEmpty()) {
            finishCommentRefresh();
            return;
        }
        List<Object> newDatas = new ArrayList<>();
        newDatas.addAll(comments);

        currentPage = pageBean.getCurrent_page();
        hasMoreComments = currentPage < pageBean.getTotal_page();

        videoAdapter.setHasMore(true);
        videoAdapter.setFooterState(true, hasMoreComments);
        videoAdapter.addItems(newDatas);
    }

    /*处理封面图片*/
    private void handleCoverBitmap(Message message) {
        if (message.obj != null) {
            // A non-null result replaces coverBitmap. arg1 carries the share type that
            // loadShareCover was given.
            coverBitmap = (Bitmap) message.obj;
        }

        if (coverBitmap != null) {
            onShareTypeChosen(message.arg1);
        } else {
            // If the thumbnail load gives null, a copy of the logo bitmap takes its place. This makes the
            // second pass through onShareTypeChosen share instead of starting another load.
            coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cyc_logo);
            onShareTypeChosen(message.arg1);
        }
    }

   /* 处理评论失败*/
    private void handleCommentPostError(Message message) {
        // Resets the loading flag too. A null error text falls back to the default toast.
        isLoadingComments = false;
        String errors = (String) message.obj;
        Toast.makeText(this, errors != null ? errors : "哎呦，添加评论失败了！", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onItemClick(View view, int pos) {

    }

    /**
     * loadImageSync blocks, so it runs on a new thread. The result goes back to onEventMainThread
     * through MessageDispatcher with code 6.
     */
    public void loadShareCover(final String coverUrl, final int type) {
        new Thread() {
            @Override
            public void run() {
                ImageSize targetSize = new ImageSize(150, 150);
                //同步阻塞加载缩略图
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(coverUrl, targetSize);
                MessageDispatcher.getInstance().sendMessage(6, bitmap, type, 0);
            }
        }.start();
    }

    // 设置是否全屏的flag
    private void setFullScreenFlags(boolean isFullScreen) {
        // FLAG_FULLSCREEN is changed through the attributes object, while FLAG_LAYOUT_NO_LIMITS
        // uses add or clear.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (isFullScreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onShareTypeChosen(int newPosition) {
        // Types 3, 4 and 5 need the thumbnail. Without it, this starts loadShareCover and returns,
        // and handleCoverBitmap calls back here once the bitmap is set. Other types share even
        // when coverBitmap is null.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }

        if (coverBitmap == null && (newPosition == 3 || newPosition == 4 || newPosition == 5)) {
            loadShareCover(liveRecord.getCover_pic(), newPosition);
        } else {
            prepareShareInfo(newPosition);
            // The share bitmap and coverBitmap are the same object here. onShareFinished
            // recycles both references after sharing.
            shareBean.shareBitmap = coverBitmap;
            try {
                // The flag is set before sharing starts. onResume sees it after returning from the
                // share target and calls onShareFinished to release the bitmaps. shareBean is
                // always set before this point, which onShareFinished relies on.
                isSharing = true;
                shareManager.shareByType(newPosition, shareBean);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in the share call clears the flag and frees the bitmap at once instead
                // of waiting for onResume.
                onShareFinished(newPosition, false);
            }
        }
    }

    @Override
    public void onShareFinished(int shareType, boolean success) {
        // Clearing the flag first stops onResume from calling this again. coverBitmap becomes
        // null, so the next type 3 to 5 share loads the cover again.
        isSharing = false;

        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }

        if (shareBean.shareBitmap != null) {
            shareBean.shareBitmap.recycle();
        }

    }


}
