/*
 * Binds one live comment into a view from adapter_comment_item: the commenter's name, a formatted
 * time, the message text run through SpannableTextUtil, and an avatar. The avatar is loaded with
 * image options chosen by the caller, or a default icon is shown when it is empty.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.LiveCommentBase;
import com.sellavan.app.util.DateUtil;
import com.sellavan.app.util.SpannableTextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CommentListViewHolder extends BaseViewHolder<LiveCommentBase> {

    TextView commentatorName;
    TextView commentTime;
    TextView commentContent;
    ImageView commentatorIcon;
    LinearLayout commentItemLayout;

    DisplayImageOptions imageOptions;

    public CommentListViewHolder(View view, DisplayImageOptions imageOptions) {
        super(view);

        this.imageOptions = imageOptions;

    }

    public static CommentListViewHolder create(LayoutInflater inflater, ViewGroup parent, DisplayImageOptions imageOptions){
        View view = inflater.inflate(R.layout.adapter_comment_item, parent, false);
        return new CommentListViewHolder(view, imageOptions);
    }

    @Override
    public void bind(int position, LiveCommentBase commentBase) {
        commentatorName.setText(commentBase.getUsername());
        // The long literal makes the product a long even if the getter returns an int. For
        // example, 1,500,000,000 becomes 1,500,000,000,000, which would overflow int arithmetic,
        // since int tops out near 2.1 billion.
        commentTime.setText(DateUtil.formatTime(commentBase.getAdd_time() * 1000L));
        commentContent.setText(SpannableTextUtil.formatContent(itemView.getContext(), commentContent, commentBase.getMsg()));
        // The tag is set before the empty check, so it holds the avatar value on both paths.
        commentatorIcon.setTag(commentBase.getAvatar());
        // Only an exactly empty avatar string gets the default icon. A null avatar is not equal to
        // "", so it goes to the loader.
        if (!"".equals(commentBase.getAvatar())) {
            ImageViewAware imageViewAware = new ImageViewAware(commentatorIcon, false);
            ImageLoader.getInstance().displayImage(commentBase.getAvatar(), imageViewAware, imageOptions, null);
        } else {
            commentatorIcon.setImageResource(R.drawable.community_default_user_icon);
        }
    }


}
