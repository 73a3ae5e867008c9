/*
 * Shows a brand's name and image in a row whose image size is fixed for the holder when it is
 * created. bind accepts either a BrandBean or a ReBrandBean and reads the picture URL from a
 * different getter for each. bindWithListener calls bind and then adds a tap callback that carries
 * the position.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.BrandBean;
import com.sellavan.app.bean.ReBrandBean;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LabelItemViewHolder extends BaseViewHolder<Object> {
  TextView itemTv;
  ImageView itemIv;

  /**
   * Private, so instances come from create. itemIv must already be assigned when super returns,
   * because its LinearLayout params are resized here. Float sizes are truncated: 120.7 becomes 120
   * pixels.
   */
  private LabelItemViewHolder(View itemView, float ivW, float ivH) {
    super(itemView);
    LinearLayout.LayoutParams iLayoutParams = (LinearLayout.LayoutParams) itemIv.getLayoutParams();
    iLayoutParams.width = (int) ivW;
    iLayoutParams.height = (int) ivH;
    itemIv.setLayoutParams(iLayoutParams);
  }

  public static LabelItemViewHolder create(LayoutInflater inflater, ViewGroup parent, float ivW, float ivH) {
    return new LabelItemViewHolder(inflater.inflate(R.layout.adapter_iv_and_tv_item, parent, false), ivW, ivH);
  }

  public void bindWithListener(final int position, Object data, final OnItemClickListener listener) {
    bind(position, data);
    // The click listener is replaced on every bind, so it always reports the latest position. With
    // a null listener, taps do nothing.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onItemClick(view, position);
        }
      }
    });
  }

  @Override
  public void bind(int position, Object data) {
    if (data instanceof BrandBean) {
      BrandBean brandBean = (BrandBean) data;
      itemTv.setText(brandBean.getName());
      // The URL is stored as the image view's tag alongside the load request.
      itemIv.setTag(brandBean.getMobi_pic());
      ImageLoader.getInstance().displayImage(brandBean.getMobi_pic(), itemIv);
    } else {
      ReBrandBean reBrandBean = (ReBrandBean) data;
      itemTv.setText(reBrandBean.getName());
      itemIv.setTag(reBrandBean.getLogo());
      ImageLoader.getInstance().displayImage(reBrandBean.getLogo(), itemIv);
    }


  }
}
