/*
 * Shows a goods picture in a square cell whose side length is given at creation. The image is
 * loaded from the item's figure URL with display options passed in through the constructor.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellavan.app.R;
import com.sellavan.app.bean.community.GoodsInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ZiziGoodViewHolder extends BaseViewHolder<GoodsInfoBean> {

    ImageView ivGoodPic;

    DisplayImageOptions imageOptions;

    public ZiziGoodViewHolder(View itemView, int width, DisplayImageOptions options) {
        super(itemView);
        // ivGoodPic must already be assigned when super returns, because its params are resized
        // here to width by width. An itemW of 300 gives a 300 by 300 pixel image.
        ViewGroup.LayoutParams layoutParams = ivGoodPic.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        ivGoodPic.setLayoutParams(layoutParams);
        this.imageOptions = options;
    }

    public static ZiziGoodViewHolder create(LayoutInflater inflater, ViewGroup parent, int itemW, DisplayImageOptions options) {
        return new ZiziGoodViewHolder(inflater.inflate(R.layout.adapter_zizi_good_item, parent, false), itemW, options);
    }

    @Override
    public void bind(int position, GoodsInfoBean data) {
        // Each bind starts a new load into the same image view, using the options passed in at
        // creation.
        ImageLoader.getInstance().displayImage(data.getFigure(), ivGoodPic, imageOptions);
    }
}
