/*
 * Fills CommUserLiveViewHolder's seven view fields from the live item view and clears them on
 * unbind. The constructor must run before the holder's constructor resizes the cover image or
 * before any bind call, and unbind works only once per instance.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CommUserLiveViewHolder_ViewBinding implements Unbinder {
  private CommUserLiveViewHolder target;

  public CommUserLiveViewHolder_ViewBinding(CommUserLiveViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is of another class, naming the
    // quoted field in the error.
    target.iv_live_user_head = Utils.findRequiredViewAsType(source, R.id.iv_live_user_head, "field 'iv_live_user_head'", ImageView.class);
    target.authorNameLayout = Utils.findRequiredViewAsType(source, R.id.author_name_layout, "field 'authorNameLayout'", LinearLayout.class);
    target.tv_author_name = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
    target.tv_live_name = Utils.findRequiredViewAsType(source, R.id.tv_live_name, "field 'tv_live_name'", TextView.class);
    target.videoTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'videoTitleTv'", TextView.class);
    target.iv_live_status = Utils.findRequiredViewAsType(source, R.id.iv_live_status, "field 'iv_live_status'", ImageView.class);
    target.iv_live_img = Utils.findRequiredViewAsType(source, R.id.iv_live_img, "field 'iv_live_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommUserLiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeated unbind throws IllegalStateException instead of
    // clearing twice.
    this.target = null;

    // Setting every field to null releases the holder's references to the views.
    target.iv_live_user_head = null;
    target.authorNameLayout = null;
    target.tv_author_name = null;
    target.tv_live_name = null;
    target.videoTitleTv = null;
    target.iv_live_status = null;
    target.iv_live_img = null;
  }
}
