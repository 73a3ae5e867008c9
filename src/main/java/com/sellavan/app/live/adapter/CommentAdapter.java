/*
 * Feeds a RecyclerView a live session's page: the first list item is bound as a LiveRecordBase
 * info header, the remaining items as LiveCommentBase comments, and one extra row after them is
 * either a footer or an empty-state image. getItemCount sets the multiItem flag that
 * getItemViewType reads to choose among these layouts. setHasMore and setFooterState change what
 * that extra row shows. onCreateViewHolder and onBindViewHolder then build and fill the holder for
 * each view type.
 */
package com.sellavan.app.live.adapter;

import android.view.ViewGroup;

import com.sellavan.app.R;
import com.sellavan.app.adapter.holders.BaseViewHolder;
import com.sellavan.app.adapter.holders.CommentListViewHolder;
import com.sellavan.app.adapter.holders.EmptyViewHolder;
import com.sellavan.app.adapter.holders.FooterViewHolder;
import com.sellavan.app.adapter.holders.VideoExtraInfoViewHolder;
import com.sellavan.app.adapters.BaseListAdapter;
import com.sellavan.app.bean.FooterBean;
import com.sellavan.app.bean.live.LiveCommentBase;
import com.sellavan.app.bean.live.LiveRecordBase;
import com.sellavan.app.tool.PageTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Object, BaseViewHolder> {

	/**
	 * When false and only the header item exists, the extra row becomes the empty-state view
	 * instead of the footer.
	 */
	private boolean loadable = true;
	private boolean multiItem = false;
	private FooterBean footerBean = new FooterBean(true, true);
	/**
	 * Image options for comment rows only, cloned from the shared defaults with a white
	 * placeholder for loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options;

	public CommentAdapter(List<Object> items) {
		super(items);
		this.options = new DisplayImageOptions.Builder().cloneFrom(PageTracker.defaultOptions).showImageOnLoading(R.drawable.white_bg)
																							.showImageForEmptyUri(R.drawable.white_bg)
																							.showImageOnFail(R.drawable.white_bg)
																							.displayer(new SimpleBitmapDisplayer())
																							.build();
	}
	
	public void setFooterState(boolean showFooter, boolean showLoading) {
		footerBean.setShow(showFooter);
		footerBean.setLoading(showLoading);
	}

	// view types: 0 comment, 1 video extra info, 2 footer, 3 empty
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 1:
			VideoExtraInfoViewHolder videoExtraInfoViewHolder = (VideoExtraInfoViewHolder) holder;
			videoExtraInfoViewHolder.bind(position, (LiveRecordBase) items.get(position), this);
			break;

		// Java matches case labels by value, not by order, so this default handles type 0 and any
		// unlisted type even though it comes before cases 2 and 3; comment positions always lie
		// inside the list, so the item exists.
		default:
			CommentListViewHolder dataViewHolder = (CommentListViewHolder) holder;
			dataViewHolder.bind(position, (LiveCommentBase) items.get(position));

			break;

		case 2:
			FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
			// The footer sits at position items.size(), past the end of the list, so it is bound
			// from footerBean and never reads items.
			footerViewHolder.bind(position, footerBean);
			break;
			
		case 3:
			EmptyViewHolder emptyViewHolder = (EmptyViewHolder)holder;
			emptyViewHolder.bind(position, R.drawable.comm_comment_no_data_bg);
			break;
		}

	}

	public void setHasMore(boolean b) {
		loadable = b;
	}

	@Override
	public int getItemCount() {		
		if(items == null || items.isEmpty())
			return 0;
		else {
			// Recomputed on every count, and getItemViewType depends on it, so the count must be
			// read after items change before view types are trusted; e.g. 4 items give a count of
			// 5: position 0 header, 1 to 3 comments, 4 footer.
			multiItem = items.size() > 1 ? true : false;
			return items.size() + 1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 1;
		} else if(multiItem) {
			if (position == getItemCount() - 1)
				return 2;
			else
				return 0;
		} else {
			// With a single item the count is 2, so position 1 is the extra row, shown as the
			// empty-state view when nothing more can load.
			if(!loadable) {
				return 3;
			}
			return 2;
		}
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case 1:
			return VideoExtraInfoViewHolder.create(inflaterFrom(parent), parent);

		case 2:
			return FooterViewHolder.create(inflaterFrom(parent), parent);
			
		case 3:
			return EmptyViewHolder.create(inflaterFrom(parent), parent);
		}

		// Type 0 falls through to a comment holder, which receives the white-placeholder options.
		return CommentListViewHolder.create(inflaterFrom(parent), parent, options);
	}

}
