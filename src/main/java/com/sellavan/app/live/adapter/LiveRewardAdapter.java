/*
 * Fills a ListView with a reward ranking. Each row shows a 1-based rank number, a crown image for
 * the first three places, a circular avatar loaded through ImageLoader, and the sender's name and
 * points. getView reuses rows through a view holder kept in the view's tag, so every per-position
 * setting (avatar frame size, crown image) is reset on each bind. The first place gets a larger
 * avatar frame than the rest.
 */
package com.sellavan.app.live.adapter;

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
import com.sellavan.app.bean.live.RewardInfoBean;
import com.sellavan.app.tool.PageTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.List;

public class LiveRewardAdapter extends BaseAdapter {

	private Context context;
	private List<RewardInfoBean> rewardList;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private int avatarSize;
	private int topAvatarSize;
	
	public LiveRewardAdapter(Context context, List<RewardInfoBean> rewardList) {
		this.context = context;
		this.rewardList = rewardList;
		this.inflater = LayoutInflater.from(context);
		// Avatars are drawn as circles with a 1-pixel border in line_color, and the default user
		// icon stands in while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
														.cloneFrom(PageTracker.defaultOptions)
														.showImageOnLoading(R.drawable.community_default_user_icon)
														.showImageForEmptyUri(R.drawable.community_default_user_icon)
														.showImageOnFail(R.drawable.community_default_user_icon)
														.displayer(new CircleBitmapDisplayer(context.getResources().getColor(R.color.line_color), 1f))
														.build();
		// Read once from dimension resources, in pixels: avatarSize for most rows, topAvatarSize
		// for first place.
		avatarSize = context.getResources().getDimensionPixelSize(R.dimen.img_size_s_m_l);
		topAvatarSize = context.getResources().getDimensionPixelSize(R.dimen.img_size_s_l);
	}
	
	@Override
	public int getCount() {
		return rewardList == null ? 0 : rewardList.size();
	}

	@Override
	public Object getItem(int position) {
		// Only reached from getView for positions below getCount, so the list is non-null there.
		return rewardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardViewHolder holder = null;
		if(convertView == null) {
			holder = new RewardViewHolder();
			// Inflating with attachToRoot false lets the ListView add the row itself.
			convertView = inflater.inflate(R.layout.adapter_live_reward_info_item, parent, false);
			holder.iconLayout = (FrameLayout) convertView.findViewById(R.id.reward_icon_layout);
			holder.noView = (TextView)convertView.findViewById(R.id.reward_list_sender_no_tv);
			holder.crownView = (ImageView)convertView.findViewById(R.id.reward_list_sender_crown_iv);
			holder.iconView = (ImageView)convertView.findViewById(R.id.reward_list_sender_icon_iv);
			holder.nameView = (TextView)convertView.findViewById(R.id.reward_list_sender_name_tv);
			holder.pointsView = (TextView)convertView.findViewById(R.id.reward_list_sender_points_tv);
			convertView.setTag(holder);
		} else {
			holder = (RewardViewHolder) convertView.getTag();
		}
		
		RewardInfoBean rewardInfo = (RewardInfoBean) getItem(position);
		// The rank shown is position + 1, e.g. position 0 shows 1 and position 5 shows 6.
		holder.noView.setText(context.getString(R.string.reward_list_no_value, (position + 1)));

		// The icon frame's params are cast to LinearLayout.LayoutParams, so its parent in the row
		// layout must be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.iconLayout.getLayoutParams();
		// Reset to the normal size before the branch, because a recycled row may have been the
		// first-place row with the larger frame.
		layoutParams.height = layoutParams.width = avatarSize;
		int resId = 0;
		if(position == 0) {
			resId = R.drawable.icon_live_reward_top_1;
			layoutParams.height = layoutParams.width = topAvatarSize;
		} else if(position == 1) {
			resId = R.drawable.icon_live_reward_top_2;
		} else if(position == 2) {
			resId = R.drawable.icon_live_reward_top_3;
		} else {
			// Rows past third place still set an image, which replaces any crown left on a
			// recycled row.
			resId = R.drawable.transtation_bg;
		}
		holder.crownView.setImageResource(resId);
		// Setting the params back makes the changed width and height take effect.
		holder.iconLayout.setLayoutParams(layoutParams);
		holder.iconView.setTag(rewardInfo.getAvatar());
		ImageLoader.getInstance().displayImage(rewardInfo.getAvatar(), holder.iconView, options);
		holder.nameView.setText(rewardInfo.getUsername());
		holder.pointsView.setText(rewardInfo.getPoints());
		
		return convertView;
	}

	static class RewardViewHolder {
		FrameLayout iconLayout;
		TextView noView;
		ImageView crownView;
		ImageView iconView;
		TextView nameView;
		TextView pointsView;
	}

}
