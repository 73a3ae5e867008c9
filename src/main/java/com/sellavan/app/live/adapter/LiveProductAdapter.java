/*
 * Shows a RecyclerView strip of selected products, each a square thumbnail with a cancel icon.
 * setItems swaps the list and forces a full rebind. onBindViewHolder loads the thumbnail through
 * the shared ImageLoader and wires the cancel icon to post message type 3 through
 * MessageDispatcher with the product id and the row position. Items must be ProductListItemBean
 * objects despite the generic type, since every bind casts to it.
 */
package com.sellavan.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.bean.product.ProductInfo;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class LiveProductAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<T> items;
	private DisplayImageOptions options;
	/**
	 * Pixel side length of each square thumbnail, applied once when a holder is created.
	 */
	private int imageSize;
	
	public LiveProductAdapter(Context context, List<T> items, int imageSize) {
		this.items = items;
		this.imageSize = imageSize;
		options = new DisplayImageOptions.Builder()
				.cloneFrom(PageTracker.defaultOptions)
				.showImageOnLoading(R.drawable.new_img_loading_1)
				.showImageForEmptyUri(R.drawable.new_img_loading_1)
				.showImageOnFail(R.drawable.new_img_loading_1)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}
	
	public void setItems(List<T> items) {
		this.items = items;
		// A full refresh also rebinds every row, so each cancel listener gets its new position.
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return this.items == null ? 0 : items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.adapter_live_select_product_item, parent, false);
		return new ProductViewHolder(view, imageSize);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ProductInfo item = (ProductListItemBean) items.get(position);
		final ProductViewHolder pvHolder = (ProductViewHolder) holder;
		pvHolder.imageView.setTag(item.getFigure());
		// The product id travels on the view's tag, so the click listener reads it from v instead
		// of holding the item.
		pvHolder.cancelView.setTag(item.getProduct_id());
		pvHolder.cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// message type 3: a selected live product was removed
				MessageDispatcher.getInstance().sendMessage(3, v.getTag(), position, 0);
			}
		});
		
		// false tells Universal Image Loader not to measure the view's actual size when decoding.
		ImageViewAware imageViewAware = new ImageViewAware(pvHolder.imageView, false);
		ImageLoader.getInstance().displayImage(item.getFigure(), imageViewAware, options, null);
	}

	static class ProductViewHolder extends RecyclerView.ViewHolder {

		public ImageView imageView;
		public ImageView cancelView;
		
		public ProductViewHolder(View itemView, int imageSize) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.live_product_img_iv);
			cancelView = (ImageView)itemView.findViewById(R.id.live_product_cancel_iv);
			// Replaces the XML layout params with a square FrameLayout size, so the image's parent
			// must be a FrameLayout, and any margins or gravity set in the layout are dropped.
			imageView.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
		}
	}
}
