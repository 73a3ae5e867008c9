/*
 * Lists goods notifications in a ListView, showing only each NotificationMsgBean's formatted time
 * and content text. Rows are recycled through a view holder stored in the view's tag, and the
 * bean's JSON value field is not read here.
 */
package com.sellavan.app.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.NotificationMsgBean;
import com.sellavan.app.util.DateUtil;

import java.util.List;

public class NewsGoodsAdapter<T> extends BaseAdapter{

	private List<T> items;
	private LayoutInflater inflater;
	
	public NewsGoodsAdapter(Context context, List<T> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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
		GoodsViewHolder holder = null;
		if(convertView == null) {
			// Inflating with attachToRoot false lets the ListView add the row itself.
			convertView = inflater.inflate(R.layout.news_goods_item, parent, false);
			holder = new GoodsViewHolder();
			
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_goods_news_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_channel_news_content);
			
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		// Every item must be a NotificationMsgBean; the cast fails on anything else, and nothing
		// here catches it.
		NotificationMsgBean notificationMsgBean = (NotificationMsgBean) items.get(position);
		// DateUtil turns msgDate into milliseconds and then into display text.
		holder.timeView.setText(DateUtil.formatTime(DateUtil.toMillis(notificationMsgBean.getMsgDate())));
		holder.contentView.setText(notificationMsgBean.getMsgContent());
		
		return convertView;
	}

	static class GoodsViewHolder {
		TextView timeView;
		TextView contentView;
	}

}
