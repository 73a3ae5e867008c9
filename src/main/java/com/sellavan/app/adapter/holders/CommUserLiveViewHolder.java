/*
 * Shows one live card whose layout depends on the item's type. Type 3 hides the avatar and author
 * row and shows the describe text as a title. Other types show avatar, author name and describe
 * text, with a status icon chosen by type. Every type loads the cover picture into a square image
 * sized at creation. Callers enter through bindWithLongClick or bindWithClick, which install
 * listeners reporting the bind-time position before calling bind. Calling bind alone leaves any
 * earlier listeners in place.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.LiveItemBean;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.ui.listener.OnItemLongClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CommUserLiveViewHolder extends BaseViewHolder<LiveItemBean> {

    ImageView iv_live_user_head;
    LinearLayout authorNameLayout;
    TextView tv_author_name;
    TextView tv_live_name;
    TextView videoTitleTv;
    ImageView iv_live_status;
    ImageView iv_live_img;


    private DisplayImageOptions imageOptions;
    private DisplayImageOptions avatarOptions;

    public CommUserLiveViewHolder(View view, int imageSize, DisplayImageOptions imageOptions, DisplayImageOptions avatarOptions) {
        super(view);

        // The existing params are resized in place, keeping their parent-specific type. This
        // requires iv_live_img to be non-null after super(view).
        ViewGroup.LayoutParams layoutParams = iv_live_img.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        iv_live_img.setLayoutParams(layoutParams);

        this.imageOptions = imageOptions;
        this.avatarOptions = avatarOptions;
    }

    public static CommUserLiveViewHolder create(LayoutInflater inflater, ViewGroup parent, int imageSize, DisplayImageOptions imageOptions, DisplayImageOptions avatarOptions){
        View view = inflater.inflate(R.layout.adapter_live_player_item, parent, false);
        return new CommUserLiveViewHolder(view, imageSize, imageOptions, avatarOptions);
    }

    public void bindWithLongClick(final int position, final LiveItemBean liveItemBean, final OnItemClickListener clickListener
            , final OnItemLongClickListener longClickListener){
        // Returning true consumes the long press, so the click listener does not also fire
        // afterwards. This holds even when no long-click listener is given.
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null){
                    longClickListener.onItemLongClick(v, position);
                }
                return true;
            }
        });
        // Chaining into bindWithClick means the click listener and the content are always set
        // after the long-click listener.
        bindWithClick(position, liveItemBean, clickListener);
    }

    public void bindWithClick(final int position, final LiveItemBean liveItemBean, final OnItemClickListener listener){
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v, position);
                }
            }
        });
        bind(position, liveItemBean);
    }

    public void bind(int position, final LiveItemBean liveItemBean) {

        // Both branches set the visibility of the avatar, author row and title, because a recycled
        // holder may still carry the other branch's state.
        int type = liveItemBean.getType();
        if(type == 3){ //视频
            iv_live_user_head.setVisibility(View.GONE);
            authorNameLayout.setVisibility(View.GONE);
            videoTitleTv.setVisibility(View.VISIBLE);
            videoTitleTv.setText(liveItemBean.getChannel_describe());
            iv_live_status.setImageResource(R.drawable.live_video_status);
        }else{ //直播
            iv_live_user_head.setVisibility(View.VISIBLE);
            authorNameLayout.setVisibility(View.VISIBLE);
            videoTitleTv.setVisibility(View.GONE);

            // The tag is set even when the avatar is empty and the default icon is used.
            iv_live_user_head.setTag(liveItemBean.getAvatar());
            // An empty avatar string gets the default user icon. A null avatar is not equal to "",
            // so it still goes to the loader.
            if (!"".equals(liveItemBean.getAvatar())) {
                ImageViewAware imageViewAware = new ImageViewAware(iv_live_user_head, false);
                ImageLoader.getInstance().displayImage(liveItemBean.getAvatar(), imageViewAware, avatarOptions, null);
            } else {
                iv_live_user_head.setImageResource(R.drawable.community_default_user_icon);
            }
            tv_author_name.setText(liveItemBean.getUsername());
            tv_live_name.setText(liveItemBean.getChannel_describe());

            // The status icon is set here for non-video types. Video cards set the video icon in
            // their own branch.
            if (type == 1) {//正在直播
                iv_live_status.setImageResource(R.drawable.live_status);
            } else if (type == 2) {//直播回放
                iv_live_status.setImageResource(R.drawable.live_recorded_status);
            } else {//其它
                // Types other than 1, 2 and 3, for example 0, fall back to the same status icon
                // that type 3 uses.
                iv_live_status.setImageResource(R.drawable.live_video_status);
            }
        }

        // The cover loads for every type using imageOptions, while the avatar above uses
        // avatarOptions.
        iv_live_img.setTag(liveItemBean.getCover_pic());
        ImageViewAware imageViewAware = new ImageViewAware(iv_live_img, false);
        ImageLoader.getInstance().displayImage(liveItemBean.getCover_pic(), imageViewAware, imageOptions, null);


    }


}
