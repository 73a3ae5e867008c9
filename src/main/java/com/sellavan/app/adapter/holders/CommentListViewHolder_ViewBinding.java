/*
 * Assigns the five views of a comment row to a CommentListViewHolder and clears them again on
 * unbind. The constructor looks up each view in source by id and type and stores it in the
 * holder's field. unbind nulls its own reference and every field, so it can run only once.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CommentListViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null after unbind, which is how a second unbind is detected.
   */
  private CommentListViewHolder target;

  public CommentListViewHolder_ViewBinding(CommentListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found there is not of the
    // requested class.
    target.commentItemLayout = Utils.findRequiredViewAsType(source, R.id.mood_comment_list_item, "field 'commentItemLayout'", LinearLayout.class);
    target.commentatorIcon = Utils.findRequiredViewAsType(source, R.id.commentator_icon_iv, "field 'commentatorIcon'", ImageView.class);
    target.commentatorName = Utils.findRequiredViewAsType(source, R.id.commentator_name_tv, "field 'commentatorName'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time_tv, "field 'commentTime'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content_tv, "field 'commentContent'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentItemLayout = null;
    target.commentatorIcon = null;
    target.commentatorName = null;
    target.commentTime = null;
    target.commentContent = null;
  }
}
