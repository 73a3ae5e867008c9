/*
 * Lists service notifications in a ListView. Each NotificationMsgBean's JSON value supplies a
 * "title" and, for message types 1 and 2 only, a "pic" image URL, while content and time come from
 * the bean. Rows reuse a view holder kept in the view's tag, and the image view's visibility is
 * set on every bind so recycled rows show or hide it correctly.
 */
package com.sellavan.app.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.NotificationMsgBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import org.json.JSONObject;

public class NewsServiceAdapter<T> extends BaseAdapter{

	private List<T> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public NewsServiceAdapter(Context context, List<T> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = ImageLoader.getInstance();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.news_service_item, parent, false);
			holder = new ServiceViewHolder();
			
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_service_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_service_news_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_news_service_img);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_service_news_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}
		
		// Any exception, such as malformed JSON or a missing key, is printed and swallowed,
		// leaving the row's views as they were.
		try {
			NotificationMsgBean notificationMsgBean = (NotificationMsgBean) items.get(position);
			String jsonStr = notificationMsgBean.getValue();
			// A null or empty value skips the row's update entirely.
			if(jsonStr != null && !"".equals(jsonStr)) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				holder.titleView.setText(jsonObject.getString("title"));
				holder.contentView.setText(notificationMsgBean.getMsgContent());
				holder.timeView.setText(DateUtil.formatTime(DateUtil.toMillis(notificationMsgBean.getMsgDate())));
				
				// Only types 1 and 2 carry a picture; any other type, e.g. 3, hides the image
				// view.
				if (((NotificationMsgBean) items.get(position)).getType() == 1 || ((NotificationMsgBean) items
						.get(position)).getType() == 2) {
					// Made visible here because a recycled row may have been hidden by the else
					// branch.
					holder.imageView.setVisibility(View.VISIBLE);
					// A missing "pic" throws after title, content and time are set, so the view
					// stays visible with no new image loaded.
					String imgName = jsonObject.getString("pic");
					holder.imageView.setTag(imgName);
					ImageViewAware imageViewAware = new ImageViewAware(holder.imageView, false);
					imageLoader.displayImage(imgName, imageViewAware, PageTracker.defaultOptions);
				} else {
					holder.imageView.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	static class ServiceViewHolder {
		TextView timeView;
		TextView titleView;
		ImageView  imageView;
		TextView contentView;
	}

}
