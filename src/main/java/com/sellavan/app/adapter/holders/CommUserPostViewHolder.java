/*
 * Shows one of a user's community posts in a view from comm_detail_item: an optional picture, the
 * saying text formatted through SpannableTextUtil, and the like and comment counts. The picture
 * gets a fixed width and height at creation. bindWithLongClick and bindWithClick set listeners
 * that report the bind-time position, then call bind to fill the content.
 */
package com.sellavan.app.adapter.holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.community.CommPostBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.ui.listener.OnItemLongClickListener;
import com.sellavan.app.util.SpannableTextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CommUserPostViewHolder extends BaseViewHolder<CommPostBean> {

    ImageView iv_mydetail_item_pic;
    TextView tv_detail_content;
    TextView tv_grass_num;
    TextView tv_comment_num;
    LinearLayout ll_like;
    LinearLayout ll_comment;

    public CommUserPostViewHolder(View view, int imageWidth, int imageHeight) {
        super(view);
        // The layout params are replaced with new LinearLayout ones, so the picture's parent must
        // be a LinearLayout. Margins or weights from the layout file are dropped.
        iv_mydetail_item_pic.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
    }

    public static CommUserPostViewHolder create(LayoutInflater inflater, ViewGroup parent, int imageWidth, int imageHeight){
        View view = inflater.inflate(R.layout.comm_detail_item, parent, false);
        return new CommUserPostViewHolder(view, imageWidth, imageHeight);
    }

    public void bindWithLongClick(final int position, final CommPostBean commPostBean, final OnItemClickListener clickListener
            , final OnItemLongClickListener longClickListener){
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null){
                    longClickListener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so a tap is not also reported after it,
                // even with no long-click listener.
                return true;
            }
        });
        bindWithClick(position, commPostBean, clickListener);
    }

    public void bindWithClick(final int position, final CommPostBean commPostBean, final OnItemClickListener listener){
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // A null listener makes taps do nothing. The position is the one passed at
                    // bind time.
                    listener.onItemClick(v, position);
                }
            }
        });
        bind(position, commPostBean);
    }

    public void bind(int position, CommPostBean commPostBean) {

        String figure = commPostBean.getFigure();
        // TextUtils.isEmpty treats null and "" alike, so either hides the picture. Visibility is
        // set in both branches because holders are reused.
        if (!TextUtils.isEmpty(figure)) {
            iv_mydetail_item_pic.setTag(figure);
            ImageViewAware imageViewAware = new ImageViewAware(iv_mydetail_item_pic, false);
            ImageLoader.getInstance().displayImage(figure, imageViewAware, PageTracker.defaultOptions);
            iv_mydetail_item_pic.setVisibility(View.VISIBLE);
        } else {
            iv_mydetail_item_pic.setVisibility(View.GONE);
        }

        // The formatter receives the target TextView as well as the context and text.
        tv_detail_content.setText(SpannableTextUtil.formatContent(itemView.getContext(), tv_detail_content, commPostBean.getSaying()));
        tv_grass_num.setText(commPostBean.getLikes());
        tv_comment_num.setText(commPostBean.getComments());
    }
}
