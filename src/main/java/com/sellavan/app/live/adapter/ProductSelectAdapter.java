/*
 * Lists products in a ListView so the user can mark up to five of them as recommended, tracking
 * them by product id in recommendedIds. Each element is cast to ProductInfo for its name, price
 * and image. Rows whose item is a ProductLiveBean but not a ProductListItemBean hide the recommend
 * button. Other rows toggle their id in the set, rebind through notifyDataSetChanged, and send a
 * MessageDispatcher message with code 2, the new state and the row position. unrecommend and
 * setRecommendedIds change the set from outside without sending that message.
 */
package com.sellavan.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.bean.product.ProductInfo;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.bean.product.ProductLiveBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductSelectAdapter<T> extends BaseAdapter {

	private List<T> products;

	private Context context;
	/**
	 * Holds product ids, not positions, so the recommended state follows a product even if the
	 * list order changes.
	 */
	private Set<String> recommendedIds = new HashSet<String>();

	public ProductSelectAdapter(Context context, List<T> products) {
		super();
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ProductViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView priceView;
		Button recommendButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProductViewHolder holder;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_live_product_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.product_img_iv);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.product_name_tv);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.product_price_tv);
			holder.recommendButton = (Button) convertView
					.findViewById(R.id.product_recommend_btn);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		//判断是否是直播商品
        boolean isLiveProduct =
                !(products.get(position) instanceof ProductListItemBean)
                        && products.get(position) instanceof ProductLiveBean;
		// The cast requires every element to be a ProductInfo, whatever T is.
		final ProductInfo info = (ProductInfo) products.get(position);
		holder.nameView.setText(info.getName());
		holder.priceView.setText(info.getCover_price());
		// The image URL is tagged on the view before the asynchronous load is started for it.
		holder.imageView.setTag(info.getFigure());

		ViewAware viewAware = new ImageViewAware(holder.imageView, false);
		ImageLoader.getInstance().displayImage(info.getFigure(), viewAware,
				PageTracker.defaultOptions);
		final String productId = info.getProduct_id();
        // Only items that are not live products get a recommend button; its label and colours
        // reflect whether the id is already in the set.
        if (!isLiveProduct) {
            holder.recommendButton.setVisibility(View.VISIBLE);
            if (recommendedIds.contains(productId)) {
                holder.recommendButton.setText("已推荐");
                holder.recommendButton.setTextColor(context.getResources()
                        .getColor(R.color.tv_color_white));
                holder.recommendButton
                        .setBackgroundResource(R.drawable.shape_red_4_bg);
            } else {
                holder.recommendButton.setText("推荐");
                holder.recommendButton.setTextColor(context.getResources()
                        .getColor(R.color.tv_color_black));
                holder.recommendButton
                        .setBackgroundResource(R.drawable.new_product_style_black_background);
            }

            // The listener captures this bind's productId and position, so the message reports the
            // row that was clicked.
            holder.recommendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (recommendedIds.contains(productId)) {
                        recommendedIds.remove(productId);
                        // The rows are rebound first so that the button shows its new state before
                        // the message is sent with false.
                        notifyDataSetChanged();
                        MessageDispatcher.getInstance().sendMessage(
                                2,
                                false, position, 0);
                    } else if (recommendedIds.size() < 5) {
                        // The size check allows at most five ids: at 4 the fifth is added, and at
                        // 5 a toast is shown and nothing changes.
                        recommendedIds.add(productId);
                        notifyDataSetChanged();
                        MessageDispatcher.getInstance().sendMessage(
                                2,
                                true, position, 0);
                    } else {
                        Toast.makeText(context, "最多推荐5个商品哦！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            holder.recommendButton.setVisibility(View.GONE);
        }
		return convertView;
	}

	/**
	 * Does nothing when the id is absent; unlike the button, it refreshes the rows but sends no
	 * dispatcher message.
	 */
	public void unrecommend(String productId) {
		if (recommendedIds.contains(productId)) {
			recommendedIds.remove(productId);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the adapter's own set, so changes the caller makes also change what the rows show.
	 */
	public Set<String> getRecommendedIds() {
		return recommendedIds;
	}

	/**
	 * A null argument becomes a new empty set; otherwise the caller's set is used directly. No
	 * refresh is triggered here.
	 */
	public void setRecommendedIds(Set<String> recommendedIds) {
		if (recommendedIds == null) {
			this.recommendedIds = new HashSet<String>();
		} else {
			this.recommendedIds = recommendedIds;
		}
	}

}
