/*
 * Connects CycVideoActivity's view fields to views found in a layout root and routes clicks on
 * three of them to the activity's OnClick, following Butter Knife's Unbinder contract. The
 * constructor does every lookup and listener setup at once, and unbind reverses it by nulling the
 * fields and detaching the listeners. The listeners capture the activity, so the binding keeps the
 * three clickable views to be able to remove them later. unbind may run only once per binding.
 */
package com.sellavan.app.activity.live;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CycVideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CycVideoActivity target;

  /**
   * Kept only so unbind can detach the click listener; the next two fields serve the same purpose.
   */
  private View rightBtnView;

  private View coverPauseView;

  private View sendBtnView;

  /**
   * Every lookup is required: the Butter Knife helpers throw if the id is absent from source or
   * the view has another type, and the quoted text names the field in that error.
   */
  public CycVideoActivity_ViewBinding(final CycVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    // Clickable views are first found as plain View objects, so the same view can be cast for the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mRightBtn' and method 'OnClick'");
    target.mRightBtn = Utils.castView(view, R.id.btn_ok, "field 'mRightBtn'", ImageView.class);
    rightBtnView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not run OnClick twice. All three buttons share the single OnClick, which has to tell
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressBar'", ProgressBar.class);
    target.mFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_layout, "field 'mFullScreenLayout'", FrameLayout.class);
    target.mSmallScreenLayout = Utils.findRequiredViewAsType(source, R.id.video_view_play_layout, "field 'mSmallScreenLayout'", FrameLayout.class);
    target.mVideoContentLayout = Utils.findRequiredViewAsType(source, R.id.video_content_layout, "field 'mVideoContentLayout'", FrameLayout.class);
    target.mVideoCoverViewLayout = Utils.findRequiredViewAsType(source, R.id.video_cover_view_layout, "field 'mVideoCoverViewLayout'", FrameLayout.class);
    target.mCoverBgIv = Utils.findRequiredViewAsType(source, R.id.cover_bg_iv, "field 'mCoverBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cover_pause_view_iv, "field 'mCoverPauseViewIv' and method 'OnClick'");
    target.mCoverPauseViewIv = Utils.castView(view, R.id.cover_pause_view_iv, "field 'mCoverPauseViewIv'", ImageView.class);
    coverPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mCoverLoadingPb = Utils.findRequiredViewAsType(source, R.id.cover_loading_progress, "field 'mCoverLoadingPb'", ProgressBar.class);
    target.emotionBtn = Utils.findRequiredViewAsType(source, R.id.camera_btn, "field 'emotionBtn'", Button.class);
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mInputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.voice_or_send, "field 'mSendBtn' and method 'OnClick'");
    target.mSendBtn = Utils.castView(view, R.id.voice_or_send, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.vEmotion = Utils.findRequiredViewAsType(source, R.id.v_emotion, "field 'vEmotion'", Space.class);
    target.mVideoInfoRv = Utils.findRequiredViewAsType(source, R.id.video_extra_info_rv, "field 'mVideoInfoRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CycVideoActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of touching
    // cleared state.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleTv = null;
    target.mRightBtn = null;
    target.mProgressBar = null;
    target.mFullScreenLayout = null;
    target.mSmallScreenLayout = null;
    target.mVideoContentLayout = null;
    target.mVideoCoverViewLayout = null;
    target.mCoverBgIv = null;
    target.mCoverPauseViewIv = null;
    target.mCoverLoadingPb = null;
    target.emotionBtn = null;
    target.mInputEt = null;
    target.mSendBtn = null;
    target.vEmotion = null;
    target.mVideoInfoRv = null;

    // Removing the listeners stops these views from holding the anonymous listeners that reference
    // the activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    coverPauseView.setOnClickListener(null);
    coverPauseView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
