/*
 * Lists post notifications in a ListView. Each NotificationMsgBean row shows its time, its
 * content, an unread marker, and an image whose URL comes from the "figure" key of the bean's JSON
 * value. Text and marker are set on every row before the JSON is parsed, so a bad value costs only
 * the image. Rows are recycled through a view holder kept in the view's tag.
 */
package com.sellavan.app.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.NotificationMsgBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import org.json.JSONObject;

public class NewsPostAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private List<T> items;
	private ImageLoader imageLoader;
	
	public NewsPostAdapter(Context context, List<T> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.news_post_item, parent, false);
			holder = new PostViewHolder();
			
			LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_post);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_post_news_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_post_news_content);
			holder.imageView  = (ImageView) convertView.findViewById(R.id.iv_post_img);
			
			holder.readFlagView = (TextView) convertView.findViewById(R.id.tv_read_flag);
			
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}
		
		NotificationMsgBean notificationMsgBean = (NotificationMsgBean) items.get(position);
		holder.timeView.setText(DateUtil.formatTime(DateUtil.toMillis(notificationMsgBean.getMsgDate())));
		holder.contentView.setText(notificationMsgBean.getMsgContent());
		// An isRead of 0 counts as unread and shows the marker; any other value hides it, which
		// also clears a marker left on a recycled row.
		holder.readFlagView.setVisibility(notificationMsgBean.getIsRead()==0?View.VISIBLE:View.GONE);
		// Parsing failures, including a null value or a missing "figure" key, are printed and
		// swallowed, and the image view keeps whatever it showed before.
		try {
			JSONObject jsonObject = new JSONObject(notificationMsgBean.getValue());
			String imgName = jsonObject.getString("figure");
			holder.imageView.setTag(imgName);
			// false keeps Universal Image Loader from measuring the view's actual size.
			ImageViewAware imageViewAware = new ImageViewAware(holder.imageView, false); 
			imageLoader.displayImage(imgName, imageViewAware, PageTracker.defaultOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class PostViewHolder {
		TextView timeView;
		TextView contentView;
		ImageView imageView;
		TextView readFlagView;
	}

}
