/*
 * Feeds a list widget with product cards, one ProductListItemBean per row. A new row inflates
 * adapter_item_good_view once, caches its child views in a ViewHolder stored as the row's tag, and
 * every getView call refills image, discount badge, name, cover price and original price from the
 * item at that position. Images load through the shared ImageLoader singleton at the square size
 * passed to the constructor. Tapping a card's recommend layout sends message code 15 with the
 * product id through MessageDispatcher. The list is kept by reference, so later changes to it show
 * up when the widget next asks for rows.
 */
package com.sellavan.app.adapter.good;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class GoodListAdapter extends BaseAdapter {

    private List<ProductListItemBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Edge length applied to each new row's image as a square FrameLayout.LayoutParams, so the
     * image's parent must be a FrameLayout for the size to take effect.
     */
    private int imageSize;
    private ImageLoader imageLoader;

    public GoodListAdapter(Context context, List<ProductListItemBean> productList, int imageSize) {
        this.items = productList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageSize=imageSize;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same product gets a different id once rows before it
        // are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and lookups happen only for brand-new rows. Recycled rows reuse the holder
        // from their tag, so every view below must be rewritten on each call to clear the previous
        // item's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_good_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.ll_recommend_view);
            viewHolder.cardImg = (ImageView) convertView.findViewById(R.id.card_img);
            viewHolder.cardImg.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
            viewHolder.discountTv = (TextView) convertView.findViewById(R.id.product_discount_tv);
            // The tag area is hidden once at creation, and no later step shows it again.
            convertView.findViewById(R.id.fl_good_tag).setVisibility(View.GONE);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.card_tv1);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.card_tv2);
            viewHolder.originPriceTv = (TextView)convertView.findViewById(R.id.tv_origin_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProductListItemBean productListItemBean = items.get(position);
        String figure = productListItemBean.getFigure();
        viewHolder.cardImg.setTag(figure);
        // The false flag stops the wrapper from reading the view's measured size, so the fixed
        // square set at creation governs the request.
        ImageViewAware imageViewAware = new ImageViewAware(viewHolder.cardImg, false);
        imageLoader.displayImage(figure, imageViewAware, PageTracker.defaultOptions);

        String discount = productListItemBean.getDiscount();
        // Badge and original price share one test. A discount string equal to "10.0" hides both,
        // and any other value, including null, shows them. For example "8.5" shows the badge with
        // text built from product_discount_value.
        viewHolder.discountTv.setVisibility("10.0".equals(discount)?View.GONE:View.VISIBLE);
        viewHolder.discountTv.setText(context.getString(R.string.product_discount_value, discount));

        viewHolder.nameTv.setText(productListItemBean.getName());
        viewHolder.priceTv.setText("￥" + productListItemBean.getCover_price());

        String origin_price = productListItemBean.getOrigin_price();
        viewHolder.originPriceTv.setText("￥"+origin_price);
        viewHolder.originPriceTv.setVisibility(!"10.0".equals(discount)? View.VISIBLE:View.GONE);

        final String productId = productListItemBean.getProduct_id();

        // The new listener replaces the recycled row's old one, so a tap always carries the
        // product id of the item bound last.
        viewHolder.recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDispatcher.getInstance().sendMessage(15, productId);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout recommendLayout;
        ImageView cardImg;
        TextView discountTv;
        TextView nameTv;
        TextView priceTv;
        TextView originPriceTv;
    }

}
