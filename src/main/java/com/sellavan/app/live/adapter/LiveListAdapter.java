/*
 * Lists live channels as cards in a RecyclerView and adds one trailing footer row that reports
 * load state. getItemCount adds one row for the footer; getItemViewType returns 2 for that last
 * position and 1 for every card, and onBindViewHolder dispatches on that type. Cards of type 3
 * show only a title, while other types show avatar, author name and description. Every card gets a
 * square cover sized from the screen width. Card clicks go to the supplied OnItemClickListener,
 * and avatar clicks open the user detail screen. The footer's look comes from the flags set by
 * setLoadState.
 */
package com.sellavan.app.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.community.UserInfoDetailActivity;
import com.sellavan.app.bean.live.LiveItemBean;
import com.sellavan.app.tool.PageTracker;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.ui.holder.LoadMoreViewHolder;
import com.sellavan.app.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.util.List;

public class LiveListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<LiveItemBean> items;
	/**
	 * Both flags start true, so the footer shows its loading layout until setLoadState is called.
	 */
	private boolean hasMore = true;
	private boolean loading = true;
	private DisplayImageOptions coverOptions;
	private DisplayImageOptions avatarOptions;
	private Context context;
	private int screenWidth;
	private OnItemClickListener clickListener;

	public LiveListAdapter(Context context, List<LiveItemBean> items,
			DisplayMetrics displayMetrics, OnItemClickListener clickListener) {
		super();
		this.context = context;
		this.items = items;
		this.screenWidth = displayMetrics.widthPixels;
		this.clickListener = clickListener;
		// Covers use a white placeholder for loading, empty URIs and failures; avatars use the
		// default user icon and are drawn as white-bordered circles.
		coverOptions = new DisplayImageOptions.Builder()
				.cloneFrom(PageTracker.defaultOptions)
				.showImageOnLoading(R.drawable.white_bg)
				.showImageForEmptyUri(R.drawable.white_bg)
				.showImageOnFail(R.drawable.white_bg)
				.build();
		avatarOptions = new DisplayImageOptions.Builder()
				.cloneFrom(PageTracker.defaultOptions)
				.showImageOnLoading(R.drawable.community_default_user_icon)
				.showImageForEmptyUri(R.drawable.community_default_user_icon)
				.showImageOnFail(R.drawable.community_default_user_icon)
				.displayer(new CircleBitmapDisplayer(Color.WHITE, 1.5f))
				.build();
	}

	public List<LiveItemBean> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference without notifying; the caller has to trigger a refresh itself.
	 */
	public void setItems(List<LiveItemBean> items) {
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 2) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_footer_view, parent, false);
			return new LoadMoreViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_live_player_item, parent, false);
			// Cover side = screen width minus two common_space_l margins; for example, a
			// 1080-pixel screen with a 16-pixel margin gives 1048.
			return new LiveItemViewHolder(view, screenWidth
					- context.getResources().getDimensionPixelSize(
							R.dimen.common_space_l) * 2);
		}
	}

	/**
	 * Only stores the flags; the footer picks them up the next time it is rebound.
	 */
	public void setLoadState(boolean hasMore, boolean loading) {
		this.hasMore = hasMore;
		this.loading = loading;
	}

	private void bindLiveItem(LiveItemViewHolder holder, final int position) {
		// The listener captures the position at bind time and reports it with the clicked view.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null)
					clickListener.onItemClick(v, position);
			}
		});
		LogUtil.debug("live adapter", position + "");
		LiveItemBean bean = items.get(position);
		int type = bean.getType();
		// Type 3 hides avatar and author row and shows the channel description as a title; every
		// other type shows the author block instead.
		if (type == 3) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.avatarView.setVisibility(View.GONE);
			holder.authorNameLayout.setVisibility(View.GONE);
			holder.titleView.setText(bean.getChannel_describe());
		} else {
			holder.titleView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.authorNameLayout.setVisibility(View.VISIBLE);

			holder.avatarView.setTag(bean.getAvatar());
			// An exactly empty avatar string gets the default icon without going through the
			// loader; any other value, including null, is handed to the loader with avatarOptions.
			if("".equals(bean.getAvatar())){//用户没有头像
				holder.avatarView.setImageResource(R.drawable.community_default_user_icon);
			}else {
				ViewAware viewAware = new ImageViewAware(holder.avatarView, false);
				ImageLoader.getInstance().displayImage(bean.getAvatar(), viewAware,
						avatarOptions, null);
			}
			// The user id is captured per bind so that a recycled avatar view opens the profile of
			// the card it currently shows.
			final String userId = bean.getUser_id();
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent lIntent = UserInfoDetailActivity.newIntent(context, userId);
					context.startActivity(lIntent);
				}
			});
			holder.authorNameView.setText(bean.getUsername());
			holder.liveNameView.setText(bean.getChannel_describe());
		}
		// The status icon is chosen by type: 1 uses the live icon, 2 the recorded icon, 3 the
		// video icon.
		if (type == 1) {
			holder.statusIcon.setImageResource(R.drawable.live_status);
		} else if (type == 2) {
			holder.statusIcon.setImageResource(R.drawable.live_recorded_status);
		} else if (type == 3) {
			holder.statusIcon.setImageResource(R.drawable.live_video_status);
		}

		holder.coverView.setTag(bean.getCover_pic());
		ViewAware viewAware = new ImageViewAware(holder.coverView, false);
		ImageLoader.getInstance().displayImage(bean.getCover_pic(), viewAware,
				coverOptions, null);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int itemType = getItemViewType(position);
		switch (itemType) {
		case 1:
			bindLiveItem((LiveItemViewHolder) holder, position);
			break;
		case 2:
			bindFooter((LoadMoreViewHolder) holder);
			break;
		}
	}

	@Override
	public int getItemCount() {
		// A null list gives no rows at all, not even the footer; an empty list gives a single
		// footer row.
		return items == null ? 0 : items.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {// 这里加载了两种布局
		// The last position is always the footer: with 10 items the count is 11 and position 10
		// returns type 2.
		if (getItemCount() - 1 == position) {
			return 2;
		}
		return 1;

	}

	/**
	 * With more data and a load in progress, the loading layout shows. With more data and no load
	 * running, both layouts hide. With no more data, the finish layout shows.
	 */
	private void bindFooter(LoadMoreViewHolder itemHolder) {
		if (hasMore && loading) {
			itemHolder.loadingLayout.setVisibility(View.VISIBLE);
			itemHolder.finishLayout.setVisibility(View.GONE);
		} else if (hasMore && !loading) {
			itemHolder.loadingLayout.setVisibility(View.GONE);
			itemHolder.finishLayout.setVisibility(View.GONE);
		} else {
			itemHolder.loadingLayout.setVisibility(View.GONE);
			itemHolder.finishLayout.setVisibility(View.VISIBLE);

		}
	}

	public static class LiveItemViewHolder extends RecyclerView.ViewHolder {
		private ImageView coverView;
		private ImageView avatarView;
		private TextView authorNameView;
		private TextView liveNameView;
		private ImageView statusIcon;
		private TextView titleView;
		private LinearLayout authorNameLayout;

		public LiveItemViewHolder(View itemView, int width) {
			super(itemView);
			avatarView = (ImageView) itemView
					.findViewById(R.id.iv_live_user_head);
			authorNameView = (TextView) itemView
					.findViewById(R.id.tv_author_name);
			liveNameView = (TextView) itemView.findViewById(R.id.tv_live_name);
			statusIcon = (ImageView) itemView.findViewById(R.id.iv_live_status);
			authorNameLayout = (LinearLayout) itemView
					.findViewById(R.id.author_name_layout);
			titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
			coverView = (ImageView) itemView.findViewById(R.id.iv_live_img);
			// Sets width and height to the same value so the cover is square.
			ViewGroup.LayoutParams params = coverView.getLayoutParams();
			params.width = width;
			params.height = width;
			coverView.setLayoutParams(params);

		}
	}

}
