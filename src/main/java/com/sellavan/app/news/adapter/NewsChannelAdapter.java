/*
 * Renders channel notification messages in a ListView. Each item is cast to NotificationMsgBean,
 * whose value field holds a JSON string. Its "title" and "pic" keys give the row's title and
 * image, while content and time come from the bean itself. Rows are recycled through a view holder
 * stored in the view's tag.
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

public class NewsChannelAdapter<T> extends BaseAdapter{

	private List<T> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public NewsChannelAdapter(Context context, List<T> items) {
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
		ChannelViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.news_channel_item, parent, false);
			holder = new ChannelViewHolder();
			
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_channel_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_channel_news_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_news_channel_img);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_channel_news_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
		
		// Any exception while binding, such as a bad cast, malformed JSON or a missing key, is
		// printed and swallowed, leaving whatever was already set on the row.
		try {
			NotificationMsgBean notificationMsgBean = (NotificationMsgBean) items.get(position);
			String jsonStr = notificationMsgBean.getValue();
			// With a null or empty value, nothing on the row is updated.
			if(jsonStr != null && !"".equals(jsonStr)) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// getString throws when "title" is absent, so such a row gets none of its fields
				// set.
				holder.titleView.setText(jsonObject.getString("title"));
				holder.contentView.setText(notificationMsgBean.getMsgContent());
				// DateUtil converts msgDate to milliseconds and formats it back for display.
				holder.timeView.setText(DateUtil.formatTime(DateUtil.toMillis(notificationMsgBean.getMsgDate())));
				// A missing "pic" key throws here, after the texts are already set, so only the
				// image is skipped.
				String imgName = jsonObject.getString("pic");
				holder.imageView.setTag(imgName);
				// false keeps Universal Image Loader from measuring the view's actual size.
				ImageViewAware imageViewAware = new ImageViewAware(holder.imageView, false); 
				imageLoader.displayImage(imgName, imageViewAware, PageTracker.defaultOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	static class ChannelViewHolder {
		TextView timeView;
		TextView titleView;
		ImageView  imageView;
		TextView contentView;
	}

}
