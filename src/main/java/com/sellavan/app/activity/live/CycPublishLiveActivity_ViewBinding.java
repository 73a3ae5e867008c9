/*
 * Connects CycPublishLiveActivity to its layout. The constructor looks up three views into the
 * activity's fields and attaches one debouncing click listener to each of nine views, all of which
 * call target.OnClick, which then switches on the view id. unbind reverses this: it clears the
 * activity's fields and every listener, so the bound views no longer reference the activity.
 */
package com.sellavan.app.activity.live;

import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CycPublishLiveActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call finds it null and throws.
   */
  private CycPublishLiveActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View viewCloseButton;

  private View viewCover;

  private View viewSelectProduct;

  private View viewStart;

  private View viewShareQq;

  private View viewShareQzone;

  private View viewShareWeibo;

  private View viewShareWechat;

  private View viewShareTimeline;

  /**
   * Every lookup is required: a view missing from source makes binding fail at once, with the
   * quoted field or method name in the error.
   */
  public CycPublishLiveActivity_ViewBinding(final CycPublishLiveActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.camera_surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.liveRoomNameView = Utils.findRequiredViewAsType(source, R.id.live_publish_title, "field 'liveRoomNameView'", EditText.class);
    // The cover view is both a field and a click target, so it is found once, cast to ImageView
    // for the field, and kept as viewCover for its listener.
    view = Utils.findRequiredView(source, R.id.live_publish_cover, "field 'liveRoomCoverView' and method 'OnClick'");
    target.liveRoomCoverView = Utils.castView(view, R.id.live_publish_cover, "field 'liveRoomCoverView'", ImageView.class);
    viewCover = view;
    // DebouncingOnClickListener damps rapid repeated taps across the bound views, such as a double
    // tap on the start button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_close_btn, "method 'OnClick'");
    viewCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_publish_select_product, "method 'OnClick'");
    viewSelectProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_publish_start, "method 'OnClick'");
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_qq, "method 'OnClick'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_qzone, "method 'OnClick'");
    viewShareQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_weibo, "method 'OnClick'");
    viewShareWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_wechat, "method 'OnClick'");
    viewShareWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_timeline, "method 'OnClick'");
    viewShareTimeline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears the fields and listeners so the activity and its views can be freed; the exception
   * guards against a second call.
   */
  @Override
  public void unbind() {
    CycPublishLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.liveRoomNameView = null;
    target.liveRoomCoverView = null;

    // Each anonymous listener holds the activity through the final target parameter, which is why
    // every listener is removed.
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
    viewSelectProduct.setOnClickListener(null);
    viewSelectProduct = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareQzone.setOnClickListener(null);
    viewShareQzone = null;
    viewShareWeibo.setOnClickListener(null);
    viewShareWeibo = null;
    viewShareWechat.setOnClickListener(null);
    viewShareWechat = null;
    viewShareTimeline.setOnClickListener(null);
    viewShareTimeline = null;
  }
}
