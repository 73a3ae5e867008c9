/*
 * Lists ZhizhiCommentBean comments in a ListView; each row shows the commenter's avatar, name,
 * time, text and an attached picture. Both images load through the shared ImageLoader with
 * PageTracker's default options, and rows reuse a view holder kept in the view's tag. The generic
 * type is nominal, since every item is cast to ZhizhiCommentBean.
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
import com.sellavan.app.bean.news.ZhizhiCommentBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class NewsCommentAdapter<T> extends BaseAdapter{

	private List<T> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public NewsCommentAdapter(Context context, List<T> items) {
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
		CommentViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.news_comment_item, parent, false);
			holder = new CommentViewHolder();
			
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_head);
			holder.usernameView = (TextView) convertView.findViewById(R.id.tv_comment_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_post_pic);
			
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		// No try/catch surrounds this binding, so a wrong item type or a bad time string throws
		// out of getView.
		ZhizhiCommentBean zhizhiCommentBean = (ZhizhiCommentBean) items.get(position);
		holder.avatarView.setTag(zhizhiCommentBean.getComment_avator());
		// The avatar URL is tagged on the view first, and the wrapper is told not to measure the
		// view's actual size.
		ImageViewAware avatarAware = new ImageViewAware(holder.avatarView, false); 
		imageLoader.displayImage(zhizhiCommentBean.getComment_avator(), avatarAware, PageTracker.defaultOptions);
		holder.usernameView.setText(zhizhiCommentBean.getComment_username());
		// comment_time is a string count of seconds; Long.decode parses it (also accepting 0x or #
		// hex and leading-zero octal) and the multiply gives milliseconds, e.g. "120" becomes
		// 120000.
		holder.timeView.setText(DateUtil.formatTime(Long.decode(zhizhiCommentBean.getComment_time
				()) * 1000));
		holder.contentView.setText(zhizhiCommentBean.getComment_content());
		holder.picView.setTag(zhizhiCommentBean.getFigure());
		ImageViewAware pictureAware = new ImageViewAware(holder.picView, false);
		// The picture loads for every row; what shows for an empty figure URL depends on
		// PageTracker's default options.
		imageLoader.displayImage(zhizhiCommentBean.getFigure(), pictureAware, PageTracker
				.defaultOptions);
		
		return convertView;
	}

	static class CommentViewHolder {
		ImageView avatarView;
		TextView  usernameView;
		TextView timeView;
		TextView contentView;
		ImageView picView;
	}
	
}
