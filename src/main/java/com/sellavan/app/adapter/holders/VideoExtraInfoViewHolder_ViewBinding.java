/*
 * Binds the title, description container, description text and arrow hint views of a video info
 * row to VideoExtraInfoViewHolder, and releases them on unbind.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class VideoExtraInfoViewHolder_ViewBinding implements Unbinder {
  private VideoExtraInfoViewHolder target;

  public VideoExtraInfoViewHolder_ViewBinding(VideoExtraInfoViewHolder target, View source) {
    this.target = target;

    target.mVideoTitleTv = Utils.findRequiredViewAsType(source, R.id.video_title_tv, "field 'mVideoTitleTv'", TextView.class);
    // The description container is a LinearLayout, and it receives the expand/collapse click in
    // the holder.
    target.mVideoDescLayout = Utils.findRequiredViewAsType(source, R.id.video_description_layout, "field 'mVideoDescLayout'", LinearLayout.class);
    target.mVideoDescTv = Utils.findRequiredViewAsType(source, R.id.video_description_tv, "field 'mVideoDescTv'", TextView.class);
    target.mArrowHintTv = Utils.findRequiredViewAsType(source, R.id.arrow_hint_tv, "field 'mArrowHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoExtraInfoViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoTitleTv = null;
    target.mVideoDescLayout = null;
    target.mVideoDescTv = null;
    target.mArrowHintTv = null;
  }
}
