/*
 * Shows a recommended product in the cart using the same adapter_item_good_view layout as the
 * product list. The image is a square of the size given at creation, and the caller supplies the
 * image options. bindWithListener installs a tap handler that reports the bound position and then
 * calls bind. bind hands off to bindContent, which tags the item view and fills the tag area,
 * name, prices, discount badge and image.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.ui.flowview.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CartRecommendViewHolder extends BaseViewHolder<ProductListItemBean> {


    ImageView cartImg;
    TextView tvProductDiscount;
    TextView tvProductName;
    TextView tvProductPrice;
    TextView tvProductOriginPrice;
    FlowLayout flGoodTag;

    private DisplayImageOptions imageOptions;


    public CartRecommendViewHolder(View view, int imageSize, DisplayImageOptions imageOptions) {
        super(view);

        // The existing layout params are resized in place instead of being replaced, so their
        // parent-specific type is kept. This requires cartImg to be non-null once super(view)
        // returns.
        ViewGroup.LayoutParams layoutParams = cartImg.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        cartImg.setLayoutParams(layoutParams);

        this.imageOptions = imageOptions;

    }

    public static CartRecommendViewHolder create(LayoutInflater inflater, ViewGroup parent, int imageSize, DisplayImageOptions imageOptions){
        View view = inflater.inflate(R.layout.adapter_item_good_view, parent, false);
        return new CartRecommendViewHolder(view, imageSize, imageOptions);
    }

    private void bindContent(int p, ProductListItemBean productListItemBean){

        // The position is stored as the item view's tag, overwriting the previous one on each
        // bind.
        itemView.setTag(p);

        // The tag flow area is hidden on every bind.
        flGoodTag.setVisibility(View.GONE);
        tvProductName.setText(productListItemBean.getName());
        tvProductPrice.setText("￥" + productListItemBean.getCover_price());

        String originPrice = productListItemBean.getOrigin_price();
        String discount = productListItemBean.getDiscount();
        // A discount string equal to "10.0" hides both the badge and the original price together.
        // Any other value shows both.
        tvProductDiscount.setVisibility("10.0".equals(discount) ? View.GONE : View.VISIBLE);
        tvProductDiscount.setText(itemView.getContext().getString(R.string.product_discount_value, discount));
        tvProductOriginPrice.setText("￥"+originPrice);
        tvProductOriginPrice.setVisibility("10.0".equals(discount) ? View.GONE : View.VISIBLE);

        cartImg.setTag(productListItemBean.getFigure());
        ImageViewAware imageViewAware = new ImageViewAware(cartImg, false);
        // No loading listener is passed. The false flag keeps the wrapper from reading the view's
        // measured size, so the square set in the constructor governs the request.
        ImageLoader.getInstance().displayImage(productListItemBean.getFigure(), imageViewAware, imageOptions, null);

    }

    public void bindWithListener(final int position, final ProductListItemBean productListItemBean, final OnItemClickListener listener){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing. The reported position is the one captured
                // at bind time.
                if(listener != null){
                    listener.onItemClick(v, position);
                }
            }
        });
        bind(position, productListItemBean);
    }

    @Override
    public void bind(int position, ProductListItemBean productListItemBean) {
        bindContent(position, productListItemBean);
    }
}
