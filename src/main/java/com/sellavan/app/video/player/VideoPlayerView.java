/*
 * Plays a video split into consecutive URL segments as one timeline on a TXLivePlayer, with touch
 * controls for seeking, volume and brightness. setPlaylist stores cumulative segment end times and
 * starts segment 0; onPlayEvent maps each segment's progress onto the whole timeline and, when a
 * segment ends, releases the player and starts the next URL. Seeks from the seek bar or a
 * horizontal drag end in updateProgress, which seeks in place or switches segment, leaving the
 * in-segment offset for PLAY_BEGIN to apply. videoStatus gates the buttons and end-state UI, and
 * ControlHandler runs the delayed hide and seek steps.
 */
package com.sellavan.app.video.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.util.DateUtil;
import com.sellavan.app.util.LogUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 视频播放器页面
 */
public class VideoPlayerView extends FrameLayout implements ITXLivePlayListener {

    private static final String TAG = "VideoPlayYY";

    /**
     * Current playback state, one of the STUS_ constants; the buttons, the touch listener and the
     * end-state UI branch on it.
     */
    private int videoStatus;
    private String currentUrl;

    /**
     * Playback states held in videoStatus. COMPLETE, ERROR and INVALID count as stopped in
     * isStoppedState; INVALID is also what pausing, stopping and destroy set.
     */
    private final static int STUS_ACTION_ERROR = -1;
    private final static int STUS_ACTION_INVALID = 0;
    private final static int STUS_INITIALIZED = 1;
    private final static int STUS_ACTION_PLAY = 2;
    private final static int STUS_ACTION_PROGRESS = 3;
    private final static int STUS_ACTION_PAUSE = 4;
    private final static int STUS_ACTION_COMPLETE = 5;

    private boolean pausedInBackground; // 是否因界面切走而暂停：返回时自动恢复播放

    /**
     * Position on the whole multi-segment timeline, recomputed on every progress event, including
     * those whose UI update is throttled away.
     */
    private long videoPosition;
    /**
     * Length of the whole timeline, taken in setPlaylist from the last segment end time.
     */
    private long totalDuration;
    /**
     * Time of the last progress UI refresh from System.currentTimeMillis, used to drop refreshes
     * less than 500 ms apart.
     */
    private long lastProgressTime;

    /**
     * Cumulative end time of each segment on the whole timeline, index-aligned with segmentUrls;
     * findSegmentIndex and the position math read it as ascending.
     */
    private List<Integer> segmentEndTimes;
    private List<String> segmentUrls;
    /**
     * Index into segmentUrls of the segment now loaded in the player.
     */
    private int currentSegmentIndex;
    private String title;

    /**
     * True while the user drags the seek bar, so progress events do not move the bar under the
     * finger; updateProgress clears it.
     */
    private boolean isSeeking;
    /**
     * Whole-timeline seek target from a drag or the seek bar; -1 means none is pending, and
     * updateProgress resets it after use.
     */
    private long pendingSeekPosition = -1;
    /**
     * Seek offset inside the target segment, kept while a different segment loads and applied on
     * PLAY_BEGIN; -1 means none.
     */
    private long pendingSeekProgress = -1;

    private Context context;
    /**
     * Whether the center and bottom controls are shown; toggleControllers branches on it.
     */
    private boolean controllerShown;

    /**
     * Music volume at the start of a vertical drag, so the drag ratio is added to a fixed base; -1
     * until read, and endGesture resets it.
     */
    private int initialVolume = -1;
    /**
     * Window brightness at the start of a vertical drag, on the 0.01 to 1.0 scale; -1 until read,
     * and endGesture resets it.
     */
    private float initialBrightness = -1;
    /**
     * Maximum music-stream volume, used to turn drag ratios into volume steps and volume back into
     * a percentage.
     */
    private int maxVolume;

    private AudioManager audioManager;
    /**
     * Queue for the delayed steps posted by the touch, button and seek-bar code; removing a code
     * before posting it again restarts its delay.
     */
    private ControlHandler controlHandler;

    private GestureDetector gestureDetector;
    /**
     * The view returned by inflate with attachToRoot true, which is this view itself; its size
     * turns drag distances into ratios.
     */
    private View rootView;

    /**
     * 加载进度 ------------------------------------------------------------
     */
    private ProgressBar loadingBar;

    /**
     * 视频渲染 ------------------------------------------------------------
     */
    private TXCloudVideoView videoView; // 承载视频画面的控件
    /**
     * Created once and reused for every segment: releasePlayer stops it and startPlay attaches it
     * to the view again.
     */
    private TXLivePlayer player;
    private TXLivePlayConfig playerConfig;


    /**
     * 音量 和 亮度 ------------------------------------------------------------
     */
    private LinearLayout soundLayout;
    private ImageView soundIcon;
    private ProgressBar soundProgressBar;
    private TextView soundProgressText;


    /**
     * 触摸跳转 ------------------------------------------------------------
     */
    private TextView seekTipText;

    /**
     * 全屏顶部布局 ------------------------------------------------------------
     */
    private LinearLayout fullScreenTopLayout;
    private ImageView fullScreenBack;
    private TextView fullScreenTitle;

    /**
     * 视频控制器 ------------------------------------------------------------
     */
    private FrameLayout mediaControllerLayout;
    private FrameLayout mediaControllerShowLayout;
    private ImageView playPauseButton; // 播放暂停 中间图标

    private LinearLayout bottomControlLayout; // 底部控制栏
    private ImageView playIcon;// 左侧播放
    private SeekBar durationSeekBar;// 播放进度条
    private TextView playDurationText;// 当前播放时间
    private TextView countDurationText;// 总时间

    private ImageView fullScreenButton;//切换视频横竖屏

    /**
     * The handler, audio service and player are set up before initViews and bindListeners, because
     * the listeners bound there use them, and bindListeners needs the views initViews finds.
     */
    public VideoPlayerView(Context context) {
        super(context);
        this.context = context;
        controlHandler = new ControlHandler(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // 创建player对象
        player = new TXLivePlayer(context);
        playerConfig = new TXLivePlayConfig();

        initViews(context);
        bindListeners(context);
    }

    /**
     * Called after event -2301 released the player with status ERROR. In landscape it only
     * requests portrait and returns; otherwise it shows the error end state.
     */
    private void onPlaybackError() {
        if (!switchToPortrait()) updatePlayEndedUi(true);
    }

    /**
     * Player callback for the loaded segment. BEGIN applies any cross-segment seek, PROGRESS maps
     * segment progress onto the whole timeline, END moves to the next segment or ends playback,
     * LOADING shows the spinner and -2301 is treated as an error; other events are ignored.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {

        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            LogUtil.debug(TAG, "YYD -- PLAY_EVT_PLAY_BEGIN - ");
            videoStatus = STUS_ACTION_PLAY;
            hideLoading();
            // 切换片段后 seek 到待跳转的位置
            if (pendingSeekProgress != -1){
                player.seek((int) pendingSeekProgress);
                // Cleared once used so a later BEGIN of the same segment does not seek again.
                pendingSeekProgress = -1;
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // 视频播放进度:videoPosition
            LogUtil.debug(TAG, "YYD -- PLAY_EVT_PLAY_PROGRESS - ");
            videoStatus = STUS_ACTION_PROGRESS;

            // During a seek-bar drag even videoPosition is left unchanged, so the bar keeps the
            // user's value.
            if (isSeeking) return; // onSeek
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

            /*
            播放时间 = 前面的片段的总时长 + 当前片段的播放进度
            */
            LogUtil.debug(TAG, "SSD -- PLAY_EVT_PLAY_PROGRESS - ");
            long currentTts = System.currentTimeMillis();
            // Example: end times [100, 250, 400], segment index 1 and segment progress 30 give
            // position 100 + 30 = 130.
            if (currentSegmentIndex == 0) {
                videoPosition = progress;
            } else {// 第一个之后的片段 -- 上一个片段的终点时间 + 当前片段的播放进度
                videoPosition = (long) segmentEndTimes.get(currentSegmentIndex - 1) + progress;
            }
            long timeOffset = currentTts - lastProgressTime;
            // videoPosition is already current, but the bar and labels are refreshed at most once
            // per 500 ms; updateProgress moves lastProgressTime, so events within 500 ms of a seek
            // are skipped too.
            if (Math.abs(timeOffset) < 500) return; // video message sent too frequently
            lastProgressTime = currentTts;
            updateProgressUi((int) videoPosition, (int) totalDuration);
        } else if (event == -2301) {
            LogUtil.debug(TAG, "YYD -- PLAY_ERR_NET_DISCONNECT - ");
            releasePlayer();
            videoStatus = STUS_ACTION_ERROR;
            onPlaybackError();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            LogUtil.debug(TAG, "YYD -- PLAY_EVT_PLAY_END - ");
            // COMPLETE is set first so updatePlayEndedUi accepts it when this was the last
            // segment; for other segments the status stays COMPLETE until the next BEGIN, so
            // controller touches are ignored in between.
            videoStatus = STUS_ACTION_COMPLETE;
            releasePlayer();
            // On the last segment playback ends; otherwise the next URL is loaded through playUrl,
            // which attaches the listener that releasePlayer just removed.
            if (currentSegmentIndex == segmentUrls.size() - 1) {
                onPlaybackEnded();
            } else {
                currentSegmentIndex++;
                currentUrl = segmentUrls.get(currentSegmentIndex);
                playUrl(currentUrl);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            LogUtil.debug(TAG, "YYD -- PLAY_EVT_PLAY_LOADING - ");
            showLoading();
        }

    }

    private void showLoading() {
        if (loadingBar.getVisibility() != View.VISIBLE) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the stopped look: controllers marked hidden, center play icon shown, bottom bar
     * hidden. It does nothing unless isStoppedState holds, so callers set videoStatus first. With
     * showTip the text reads completed for COMPLETE and error for ERROR or INVALID; without it the
     * overlays are hidden.
     */
    private void updatePlayEndedUi(boolean showTip) {
        LogUtil.debug(TAG, "YYD -- videoPlayCompletedUI - videoStatus=" + getVideoStatus());
        if (!isStoppedState()) return;

        if (controlHandler != null) {
            // Drops a queued hide-controllers message so it cannot undo the visibility set below.
            controlHandler.removeMessages(1);
            soundLayout.setVisibility(View.GONE);
        }

        controllerShown = false;
        mediaControllerShowLayout.setVisibility(View.VISIBLE);
        // 中心
        playPauseButton.setImageResource(R.drawable.icon_video_play);
        playPauseButton.setVisibility(View.VISIBLE);
        // 底部
        bottomControlLayout.setVisibility(View.GONE);
        // 视频文字提示
        if (showTip) {
            seekTipText.setVisibility(View.VISIBLE);
            seekTipText.setText(getVideoStatus() == STUS_ACTION_COMPLETE ? "视频播放完成" : "视频播放出错");
        } else {
            hideOverlayTips();
        }
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    /**
     * The touch listener ignores gestures in these states, and pausePlayback leaves
     * pausedInBackground unset in them.
     */
    private boolean isStoppedState() {
        return getVideoStatus() == STUS_ACTION_COMPLETE ||
                getVideoStatus() == STUS_ACTION_ERROR ||
                getVideoStatus() == STUS_ACTION_INVALID;
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Reached at END of the last segment with status COMPLETE; like onPlaybackError it only
     * requests portrait when in landscape, and otherwise shows the completed state.
     */
    private void onPlaybackEnded() {
        if (!switchToPortrait()) updatePlayEndedUi(true);
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    private void hideLoading() {
        if (loadingBar.getVisibility() != View.GONE) {
            loadingBar.setVisibility(View.GONE);
        }
    }


    /**
     * Hides both overlays the gestures show, the seek tip text and the volume/brightness panel;
     * runs 500 ms after a gesture through message 5.
     */
    public void hideOverlayTips() {
        seekTipText.setVisibility(View.GONE);
        soundLayout.setVisibility(View.GONE);
    }

    /**
     * Runs the delayed UI steps. It holds the view through a WeakReference and drops a message
     * whose view has been collected, so queued delays do not keep the view alive.
     */
    public static class ControlHandler extends Handler {
        WeakReference<VideoPlayerView> activityRef;

        public ControlHandler(VideoPlayerView activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VideoPlayerView videoPlayerView = activityRef.get();
            if (videoPlayerView == null) return;

            switch (msg.what) {
                case 1: // 隐藏控制图标
                    videoPlayerView.hideControllers();
                    break;
                case 4:
                    // 更新播放进度
                    videoPlayerView.updateProgress();
                    break;
                case 5:
                    // 隐藏播放提示
                    videoPlayerView.hideOverlayTips();
                    break;
            }
        }
    }


    /**
     * Per-gesture state: onDown arms scrollStarted, the first onScroll locks direction and side,
     * and later scrolls reuse that choice until the next onDown.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean isLeftSide;
        private boolean isHorizontalScroll;
        private boolean scrollStarted;

        public GestureListener() {
        }

        /**
         * Cancels a pending auto-hide. Returning true makes the touch listener return true for
         * ACTION_DOWN, so the controller layout keeps receiving the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            LogUtil.debug(TAG, "mMediaControllerLayout -- onDown");
            scrollStarted = true;
            controlHandler.removeMessages(1);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            // Drags do nothing unless getOrientation reports landscape.
            if (getOrientation((Activity) context) != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);

            // ----------------------- 手势滑动偏移
            float horizontalOffset = motionEvent.getX() - motionEvent2.getX();
            float verticalOffset = motionEvent.getY() - motionEvent2.getY();
            float scrollRatio = 0, mHandleScrollRatio = 0;
            if (scrollStarted) {
                // Direction is fixed on the first scroll event so a drag that drifts does not
                // switch between seeking and volume or brightness.
                isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                // Left half of the view adjusts volume, right half brightness.
                isLeftSide = motionEvent.getX() < rootView.getMeasuredWidth() * 0.5;
                scrollStarted = false;
            }
            if (isHorizontalScroll) {// 左右滑动 -- 滑动进度
                // horizontalOffset is down X minus current X, measured from the gesture start. It
                // is negated so a drag to the right is positive: 540 px right on a 1080 px view
                // gives 0.5.
                scrollRatio = -horizontalOffset / rootView.getWidth(); // 视频滑动
                mHandleScrollRatio = motionEvent.getX() / rootView.getWidth(); // 滑动点比例
                slideDuration(scrollRatio, mHandleScrollRatio);
            } else {// 上下滑动 -- 音量/亮度
                // Offset is down Y minus current Y, so dragging up is positive: 240 px up on a 960
                // px view gives 0.25 and raises the level.
                scrollRatio = verticalOffset / rootView.getHeight();

                if (isLeftSide)
                    adjustVolume(scrollRatio);
                else
                    adjustBrightness(scrollRatio);
            }
            return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
        }

        /**
         * Cancels a pending auto-hide and toggles the controls; endGesture on ACTION_UP may then
         * schedule a new 3 s hide.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            LogUtil.debug(TAG, "mMediaControllerLayout -- onSingleTapUp");
            controlHandler.removeMessages(1);
            toggleControllers();
            return super.onSingleTapUp(motionEvent);
        }
    }

    /**
     * 音量调节
     *
     * @param percent 竖直移动偏差 / 视频高度
     */
    private void adjustVolume(float percent) {

        // Sets the music volume to the gesture's base plus ratio × max, clamped to 0..max, and
        // shows it as a percentage. Example: max 15, base 5, ratio 0.4: (int) 6.0 + 5 = 11, shown
        // as (int) 73.3 = 73%. The base is read once per gesture, since endGesture resets it to
        // -1.
        if (initialVolume == -1) {
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (initialVolume <= 0) {
                initialVolume = 0;
            }
        }
        int volume = (int) (percent * maxVolume) + initialVolume;// 调整后的音量
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Flags 0 set the volume without the system volume UI; the panel below shows it instead.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);// 调整后的音量
        if (soundLayout.getVisibility() == View.GONE) {
            soundLayout.setVisibility(View.VISIBLE);
        }
        int progress = (int) (1f * volume / maxVolume * 100); // 音量进度条比例
        // The controls are hidden while the volume panel is shown.
        if (mediaControllerShowLayout.getVisibility() != View.GONE)
            hideControllers();
        soundIcon.setImageResource(R.drawable.icon_sound);
        soundProgressText.setText(progress + "%");
        soundProgressBar.setProgress(progress);
    }

    /**
     * 亮度调节
     * @param percent 竖直移动偏差 / 视频高度
     */
    private void adjustBrightness(float percent) {
        // Sets this window's screenBrightness to the gesture's base plus the ratio, clamped to
        // 0.01..1.0, and shows it as a percentage. Example: base 0.5 and ratio 0.3 give 0.8, shown
        // as 80%; ratio -0.7 gives -0.2, clamped to 0.01 and 1%.
        WindowManager.LayoutParams attributes;
        if (initialBrightness < 0) {//未赋值
            initialBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
            // A value of 0 or less, including the negative no-override value of a window whose
            // brightness was never set, starts from 0.5.
            if (initialBrightness <= 0.00f) {//小于等于0时取0.5
                initialBrightness = 0.5f;
            } else if (initialBrightness < 0.01f) {
                initialBrightness = 0.01f;
            }
        }

        // The attributes are read, changed and set back, so only this activity's window changes
        // brightness.
        attributes = ((Activity) context).getWindow().getAttributes();
        attributes.screenBrightness = initialBrightness + percent;// 调整后亮度
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        int brightness = (int) (attributes.screenBrightness * 100); // 亮度比例
        ((Activity) context).getWindow().setAttributes(attributes);

        if (mediaControllerShowLayout.getVisibility() != View.GONE)
            hideControllers();
        if (soundLayout.getVisibility() == View.GONE)
            soundLayout.setVisibility(View.VISIBLE);
        soundIcon.setImageResource(R.drawable.icon_brightness);
        soundProgressText.setText(brightness + "%");
        soundProgressBar.setProgress(brightness);

    }

    /**
     * @param percent       视频移动偏差 / 视频宽度
     * @param handlePercent 点击位置/宽度
     */
    private void slideDuration(float percent, float handlePercent) {
        // Only previews a seek: stores target = current position + total × ratio, clamped to
        // 0..total, and shows target/total in the tip; endGesture then posts message 4 to apply
        // it. Example: position 100, total 400, ratio 0.5 gives 300; ratio -0.5 gives -100,
        // clamped to 0.
        LogUtil.info(TAG, "YYD - onVideoDurationSlide - ");

        pendingSeekPosition = videoPosition + (long) (totalDuration * percent); // 视频当前进度 + 总时长 * 滑动比例
        if (pendingSeekPosition > totalDuration) pendingSeekPosition = totalDuration;
        else if (pendingSeekPosition <= 0) pendingSeekPosition = 0;

        if (seekTipText.getVisibility() == View.GONE) seekTipText.setVisibility(View.VISIBLE);

        String stringContent = DateUtil.formatDuration(pendingSeekPosition) + "/" + DateUtil.formatDuration(totalDuration);
        seekTipText.setText(stringContent);
    }

    /***
     *  -------------------UI变化、跳转等-------------------
     */
    public void hideControllers() {
        // The full-screen top bar is hidden here only in landscape; in portrait showControllers
        // already keeps it hidden.
        controllerShown = false;
        mediaControllerShowLayout.setVisibility(View.GONE);
        if ((getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                && fullScreenTopLayout.getVisibility() == View.VISIBLE)
            fullScreenTopLayout.setVisibility(View.GONE);
    }

    /**
     * UI控制
     */
    public void toggleControllers() {
        if (controllerShown) {
            hideControllers();
        } else {
            showControllers();
        }
    }

    /**
     * Shows the center and bottom controls; in landscape also the top bar with back and title,
     * with the full-screen button showing its cancel icon, while in portrait the top bar is
     * hidden.
     */
    public void showControllers() {
        controllerShown = true;

        mediaControllerShowLayout.setVisibility(View.VISIBLE);
        if (playPauseButton.getVisibility() != View.VISIBLE)
            playPauseButton.setVisibility(View.VISIBLE);// 中心
        if (bottomControlLayout.getVisibility() != View.VISIBLE)
            bottomControlLayout.setVisibility(View.VISIBLE);// 底部

        // 横屏
        if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullScreenButton.setImageResource(R.drawable.icon_full_screen_cancel);
            fullScreenTopLayout.setVisibility(View.VISIBLE);// 左中上 [后退键和标题 ：退出全屏]
        } else {// 竖屏
            fullScreenButton.setImageResource(R.drawable.icon_full_screen_sure);
            if (fullScreenTopLayout.getVisibility() == View.VISIBLE)
                fullScreenTopLayout.setVisibility(View.GONE); // 恢复竖屏设置
        }
    }

    /**
     * onVideoProgressUpdate -- 更新进度
     */
    public void updateProgress() {
        // Applies a pending seek from a seek-bar release or a drag's end, both through message 4.
        // Within the current segment it seeks the player directly; otherwise it loads the target
        // segment and leaves the in-segment offset in pendingSeekProgress for PLAY_BEGIN. It then
        // shows the spinner and hides the controls whether or not a seek was pending.
        if (pendingSeekPosition >= 0) {
            LogUtil.debug(TAG, "YYD -- onVideoProgressUpdate - mVideoNowPosition=" + pendingSeekPosition);
            // Restarts the 500 ms throttle and ends the seek-bar drag, so progress events update
            // the UI again.
            lastProgressTime = System.currentTimeMillis();
            isSeeking = false;

            playDurationText.setText(DateUtil.formatDuration(pendingSeekPosition));
            durationSeekBar.setProgress((int) pendingSeekPosition);

            // 跳转片段顺序
            int seekVideoIndex = findSegmentIndex((int) pendingSeekPosition);
            LogUtil.debug(TAG, "YYD -- onVideoProgressUpdate - seekVideoIndex=" + seekVideoIndex);

            // 片段 index=0 时片段内进度即为总进度，否则减去上一个片段的终点时间
            if (seekVideoIndex != 0) {
                // Example: end times [100, 250, 400] and target 260: findSegmentIndex gives 2 and
                // the offset is 260 - 250 = 10.
                pendingSeekProgress = pendingSeekPosition - segmentEndTimes.get(seekVideoIndex-1);
            } else pendingSeekProgress = pendingSeekPosition;

            // 容错处理
            if (pendingSeekProgress < 0) pendingSeekProgress = 0;
            LogUtil.debug(TAG, "YYD -- onVideoProgressUpdate - mVideoSeekProgress=" + pendingSeekProgress);

            if (seekVideoIndex == currentSegmentIndex) {
                LogUtil.debug(TAG, "YYD -- onVideoProgressUpdate - true");
                player.seek((int) pendingSeekProgress);
                pendingSeekProgress = -1;
            } else {
                // 当前点的片段 不等于 当前片段
                LogUtil.debug(TAG, "YYD -- onVideoProgressUpdate - false");
                // Index and URL are updated before releasePlayer and playUrl, since startPlay
                // reads currentSegmentIndex to put the bar at the segment start.
                currentSegmentIndex = seekVideoIndex;
                currentUrl = segmentUrls.get(currentSegmentIndex);
                releasePlayer();
                playUrl(currentUrl);
            }
            pendingSeekPosition = -1;
        }

        showLoading();
        hideControllers();
    }

    /**
     * Public entry to the stopped look with a tip; it does nothing unless the status is already
     * stopped.
     */
    public void showEndedState() {
        updatePlayEndedUi(true);
    }

    /***
     *  -------------------销毁资源-------------------
     */
    public void destroy() {
        // Final teardown: status INVALID, player stopped and the video view destroyed; unlike
        // stopPlayback it does not update the controls.
        videoStatus = STUS_ACTION_INVALID;
        if (player != null) {
            player.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    /**
     * Detaches this view as the play listener, then stops the player; startPlay attaches the
     * listener again on the next start.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(false);
        }
    }

    /**
     * Returns true only when the window was landscape and portrait has been requested, hiding the
     * top bar first; the full-screen button, onPlaybackError and onPlaybackEnded act on their own
     * when it returns false.
     */
    public boolean switchToPortrait() {
        if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (fullScreenTopLayout != null && fullScreenTopLayout.getVisibility() == View.VISIBLE)
                fullScreenTopLayout.setVisibility(View.GONE);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    public void stopPlayback() {
        // Must precede updatePlayEndedUi, which returns early unless the status is stopped.
        // Clearing pausedInBackground keeps resumePlayback from restarting.
        videoStatus = STUS_ACTION_INVALID;
        pausedInBackground = false;
        updatePlayEndedUi(false);
        releasePlayer();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    /**
     * Pauses for leaving the screen. If playing, or paused by the user, it sets pausedInBackground
     * and INVALID so resumePlayback will continue and shows the play icon; if already stopped it
     * only pauses the player and view.
     */
    public void pausePlayback() {
        // 暂停播放回调
        if (!isStoppedState()) {
            pausedInBackground = true;
            videoStatus = STUS_ACTION_INVALID;
            updatePlayEndedUi(false);
        }

        if (player != null) {
            player.pause();
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    /**
     * Resumes only playback that pausePlayback interrupted, meaning INVALID with
     * pausedInBackground set; a stopPlayback in between clears the flag and leaves it idle. The
     * center button gets the pause icon and is hidden, and the status becomes PROGRESS.
     */
    public void resumePlayback() {
        // 恢复播放回调
        if (getVideoStatus() == STUS_ACTION_INVALID && pausedInBackground) {
            pausedInBackground = false;
            if (player != null) {
                player.resume();
            }
            if (videoView != null) {
                videoView.onResume();
            }
            playPauseButton.setImageResource(R.drawable.icon_video_pause);
            playPauseButton.setVisibility(View.GONE);
            videoStatus = STUS_ACTION_PROGRESS;
        }
    }

    /***
     *  -------------------绑定监听-------------------
     */

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners(Context mContext) {
        // Needs the views found by initViews; wires touch gestures, both play buttons, the
        // full-screen toggle, the seek bar and the back button.
        gestureDetector = new GestureDetector(mContext, new GestureListener());

        // 控制器 -- 触屏
        mediaControllerLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In a stopped state touches are neither consumed nor fed to the gesture detector.
                if (isStoppedState()) {
                    return false;
                }
                // A handled event ends here, so ACTION_UP reaches endGesture only when the
                // detector reports it unhandled.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // 手势偏移变量归零
                        endGesture();
                        break;
                }
                return false;
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any status other than PLAY, PROGRESS or PAUSE restarts currentUrl from the start
                // of that segment, with the tip and center button hidden.
                if (videoStatus != STUS_ACTION_PROGRESS && videoStatus != STUS_ACTION_PAUSE && videoStatus!=STUS_ACTION_PLAY) {
                    seekTipText.setVisibility(View.GONE);
                    playPauseButton.setImageResource(R.drawable.icon_video_pause);
                    playPauseButton.setVisibility(View.GONE);
                    playUrl(currentUrl);
                    return;
                }
                // PAUSE and PLAY resume and schedule hiding the controls after 500 ms; PROGRESS
                // pauses and keeps them shown.
                if (videoStatus == STUS_ACTION_PAUSE || videoStatus == STUS_ACTION_PLAY) {
                    player.resume();
                    playPauseButton.setImageResource(R.drawable.icon_video_pause);
                    controlHandler.removeMessages(1);
                    controlHandler.sendEmptyMessageDelayed(1, 500);
                    videoStatus = STUS_ACTION_PROGRESS;
                } else {
                    player.pause();
                    playPauseButton.setImageResource(R.drawable.icon_video_play);
                    controlHandler.removeMessages(1);
                    videoStatus = STUS_ACTION_PAUSE;
                }
            }
        });
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom play icon only acts in PROGRESS or PAUSE and toggles between the two,
                // its image following the new status.
                if (videoStatus != STUS_ACTION_PROGRESS && videoStatus != STUS_ACTION_PAUSE) return;
                if (videoStatus == STUS_ACTION_PAUSE) {
                    player.resume();
                    videoStatus = STUS_ACTION_PROGRESS;
                } else {
                    player.pause();
                    videoStatus = STUS_ACTION_PAUSE;
                }
                playIcon.setImageResource(videoStatus == STUS_ACTION_PAUSE ? R.drawable.live_start_icon : R.drawable.live_end_icon);
            }
        });

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchToPortrait returns false when not in landscape, so that case requests
                // landscape; either way the icon is set for the orientation being requested.
                if (!switchToPortrait()) {
                    fullScreenButton.setImageResource(R.drawable.icon_full_screen_cancel);
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else
                    fullScreenButton.setImageResource(R.drawable.icon_full_screen_sure);
            }
        });
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Updates the time label on every change, including changes made by
                // updateProgressUi and startPlay.
                playDurationText.setText(DateUtil.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.debug(TAG, "YYD -- onStopTrackingTouch - ");
                // The drop point on the whole timeline becomes the seek target, applied through
                // message 4 by updateProgress.
                pendingSeekPosition = seekBar.getProgress();
                if (pendingSeekPosition >= 0) {
                    controlHandler.removeMessages(4);
                    controlHandler.sendEmptyMessage(4);
                }
            }
        });

        fullScreenBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToPortrait();
            }
        });

    }

    /**
     * Stores the segment lists as passed and starts the first segment, returning playUrl's result.
     * endTimes must be non-empty because its last entry becomes totalDuration, and urls needs an
     * entry for each index playback reaches. Example: end times [100, 250, 400] give a total of
     * 400.
     */
    public boolean setPlaylist(List<Integer> endTimes, List<String> urls, String title) {
        segmentEndTimes = endTimes;
        segmentUrls = urls;
        this.title = title;
        totalDuration = segmentEndTimes.get(segmentEndTimes.size() - 1);
        currentSegmentIndex = 0;
        currentUrl = segmentUrls.get(currentSegmentIndex);
        return playUrl(currentUrl);
    }

    /*  ******************************************************** 视频播放配置 ********************************************************
     *
     */
    public boolean playUrl(String url) {
        if (TextUtils.isEmpty(url)||(!(url.startsWith("http://") || url.startsWith("https://")))) return false;

        int mPlayType = (url.contains(".flv") ? TXLivePlayer.PLAY_TYPE_VOD_FLV
                : (url.contains(".m3u8") ? TXLivePlayer.PLAY_TYPE_VOD_HLS
                : (url.toLowerCase().contains(".mp4") ? TXLivePlayer.PLAY_TYPE_VOD_MP4 : -1)));

        if (mPlayType == -1) return false;
        currentUrl = url;
        return startPlay(url, mPlayType);
    }

    /**
     * Binds the player to the video view, sets this view as listener, full-fill portrait rendering
     * and a 5 to 10 s auto-adjusting buffer, then starts. A non-zero start result returns false
     * with the UI unchanged. On success segment 0 sets INITIALIZED, the title and a zeroed bar;
     * later segments put the bar one past the previous end, e.g. 101 for end times [100, 250].
     */
    private boolean startPlay(String videoURL, int playType) {
        // 这一句是将创建的player对象关联到视图对象上
        player.setPlayerView(videoView);
        player.setPlayListener(this);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN); // 设置视频渲染模式 -- 铺满全屏
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT); // 竖屏
        playerConfig.setAutoAdjustCacheTime(true);          //设置自动调整Buffer 时间, 网络较差的环境可以自动加大Buffer 以尽量保证流畅性
        playerConfig.setMaxAutoAdjustCacheTime(10.0f);      //设置自动调整的最大Buffer 时长, 单位:秒
        playerConfig.setMinAutoAdjustCacheTime(5.0f);       //设置自动调整的最小Buffer 时长, 单位:秒
        player.setConfig(playerConfig);

        TXLiveBase.setLogLevel(TXLiveConstants.LOG_LEVEL_VERBOSE);
        int result = player.startPlay(videoURL, playType);
        if (result != 0) return false;

        if (currentSegmentIndex == 0) { // 第一个视频
            videoStatus = STUS_INITIALIZED;
            fullScreenTitle.setText(title);
            durationSeekBar.setProgress(0);
            playDurationText.setText("00:00");
        } else {
            int progress = segmentEndTimes.get(currentSegmentIndex - 1) + 1;
            durationSeekBar.setProgress(progress);
            playDurationText.setText(DateUtil.formatDuration(progress));
        }
        showLoading();
        return true;
    }

    /**
     * 根据点击进度点获取总段落中的index
     * @param position 毫秒
     * @return 终点index
     */
    private int findSegmentIndex(int position) {
        // Returns the first segment whose end time is greater than the position, so a position
        // equal to an end time belongs to the next segment and one past the last end falls back to
        // the last index. Example: with [100, 250, 400], 99 gives 0, 250 gives 2 and 500 gives 2.
        for (int i = 0; i < segmentEndTimes.size(); i++) {
            if (position < segmentEndTimes.get(i)) return i;
        }
        return segmentEndTimes.size() - 1;
    }

    /**
     * 更新播放进度
     */
    private void updateProgressUi(int currentPosition, int totalDuration) {
        // Writes position and total to the seek bar and both labels, each guarded against null;
        // fed videoPosition and totalDuration by throttled progress events.
        if (durationSeekBar != null) {
            durationSeekBar.setProgress(currentPosition);
            durationSeekBar.setMax(totalDuration);
        }
        if (playDurationText != null)
            playDurationText.setText(DateUtil.formatDuration(currentPosition));
        if (countDurationText != null)
            countDurationText.setText(DateUtil.formatDuration(totalDuration));
    }

    /**
     * Inflates the layout into this view and keeps references to its children; must run before
     * bindListeners.
     */
    private void initViews(Context mContext) {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.video_play_view, this, true);
        videoView = findViewById(R.id.video_main_view);

        loadingBar = findViewById(R.id.loading);

        // 音量, 亮度
        soundLayout = findViewById(R.id.sound_layout);
        soundIcon = findViewById(R.id.sound_icon_iv);
        soundProgressBar = findViewById(R.id.sound_progress_bar);
        soundProgressText = findViewById(R.id.sound_progress_tv);
        LinearLayout soundBri = findViewById(R.id.brightness_layout);
        ProgressBar soundBriBar = findViewById(R.id.brightness_progress_bar);
        // 触屏跳转文字提示
        seekTipText = findViewById(R.id.seekTxt);

        // 控制
        // 全屏顶部布局 -> 返回
        fullScreenTopLayout = findViewById(R.id.full_screen_top_layout);// 全屏顶部布局 [左中上]
        fullScreenBack = findViewById(R.id.full_screen_back_iv);
        fullScreenTitle = findViewById(R.id.full_screen_title_tv);// 全屏顶部布局 [左中上]

        mediaControllerLayout = findViewById(R.id.media_controller_layout);
        mediaControllerShowLayout = findViewById(R.id.media_controller_show_layout);

        playPauseButton = findViewById(R.id.media_play_pause_btn);

        bottomControlLayout = findViewById(R.id.video_bottom_control_layout);
        playIcon = findViewById(R.id.media_play_iv);
        durationSeekBar = findViewById(R.id.media_duration_seek_bar);
        playDurationText = findViewById(R.id.media_play_duration_tv);
        countDurationText = findViewById(R.id.media_count_duration_tv);
        // 横竖屏切换
        fullScreenButton = findViewById(R.id.media_full_iv);
    }

    /**
     * Derives the orientation from the display rotation and the current width and height. If
     * rotation 0 or 180 shows a tall display, or 90 or 270 a wide one, the natural orientation is
     * portrait and rotation 90 means landscape; otherwise, square displays included, rotation 0
     * means landscape. Example: rotation 90 with width 1920 > height 1080 gives
     * SCREEN_ORIENTATION_LANDSCAPE. Callers compare only with SCREEN_ORIENTATION_LANDSCAPE, so
     * reverse landscape counts as not landscape.
     */
    public int getOrientation(Activity activity) {
        // 获取屏幕默认方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Runs on ACTION_UP. If the gesture set a volume or brightness base or a seek target, it
     * resets the bases, applies the seek through message 4 and hides the overlays after 500 ms;
     * otherwise it schedules hiding the controls after 3 s.
     */
    private void endGesture() {
        if (initialVolume != -1 || initialBrightness != -1 || pendingSeekPosition != -1) {//显示中
            LogUtil.debug(TAG, "YYD -- endGesture - true - mVideoNowPosition=" + pendingSeekPosition);
            initialVolume = -1;
            initialBrightness = -1;

            // Only horizontal drags set a seek target; removing message 4 first keeps a single
            // queued seek.
            if (pendingSeekPosition >= 0) {
                controlHandler.removeMessages(4);
                controlHandler.sendEmptyMessage(4);
            }
            // 延时隐藏提示
            controlHandler.removeMessages(5);
            controlHandler.sendEmptyMessageDelayed(5, 500);
        } else {// 未显示
            LogUtil.debug(TAG, "mMediaControllerLayout -- endGesture - false");
            controlHandler.sendEmptyMessageDelayed(1, 3 * 1000);
        }
    }
}
