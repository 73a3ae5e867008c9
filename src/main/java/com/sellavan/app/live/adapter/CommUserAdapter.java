/*
 * Shows each community user as a circular avatar in a RecyclerView, loading the image URL from
 * each bean with Universal Image Loader. One set of display options, cloned from
 * PageTracker.defaultOptions, is built in the constructor and shared by every row. It shows the
 * default user icon while loading, for an empty URI and on failure.
 */
package com.sellavan.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.tool.PageTracker;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<CommUserBean> users;
	private DisplayImageOptions imageOptions;

	public CommUserAdapter(Context context, List<CommUserBean> users) {
		this.users = users;
		// CircleBitmapDisplayer(0, 1.0f) crops each avatar to a circle with a 1-pixel stroke in
		// colour value 0.
		imageOptions = new DisplayImageOptions.Builder().cloneFrom(PageTracker.defaultOptions)
				.showImageOnLoading(R.drawable.community_default_user_icon)
				.showImageForEmptyUri(R.drawable.community_default_user_icon)
				.showImageOnFail(R.drawable.community_default_user_icon)
				.displayer(new CircleBitmapDisplayer(0, 1.0f))
				.build();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			final int position) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.adapter_live_member_item, parent, false);
		return new CommUserViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CommUserViewHolder viewHolder = (CommUserViewHolder) holder;
		CommUserBean bean = users.get(position);

		ImageLoader.getInstance().displayImage(bean.getAvatar(),viewHolder.thumbnail,imageOptions);

	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows, so onBindViewHolder is never reached with a null list.
		return users == null ? 0 : users.size();
	}

	class CommUserViewHolder extends RecyclerView.ViewHolder {
		private ImageView thumbnail;

		public CommUserViewHolder(View itemView) {
			super(itemView);
			thumbnail = (ImageView) itemView.findViewById(R.id.iv);
		}
	}
}
