/*
 * Fills CommUserPostViewHolder's six view fields from the post item view and clears them on
 * unbind. The constructor must run before the holder sizes its picture, and unbind can run only
 * once per instance.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class CommUserPostViewHolder_ViewBinding implements Unbinder {
  private CommUserPostViewHolder target;

  public CommUserPostViewHolder_ViewBinding(CommUserPostViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a mismatched view class throws, with the quoted
    // field name in the message.
    target.iv_mydetail_item_pic = Utils.findRequiredViewAsType(source, R.id.iv_mydetail_item_pic, "field 'iv_mydetail_item_pic'", ImageView.class);
    target.tv_detail_content = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tv_detail_content'", TextView.class);
    target.tv_grass_num = Utils.findRequiredViewAsType(source, R.id.tv_grass_num, "field 'tv_grass_num'", TextView.class);
    target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tv_comment_num'", TextView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommUserPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields, so calling unbind twice fails the null check and
    // throws.
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.iv_mydetail_item_pic = null;
    target.tv_detail_content = null;
    target.tv_grass_num = null;
    target.tv_comment_num = null;
    target.ll_like = null;
    target.ll_comment = null;
  }
}
