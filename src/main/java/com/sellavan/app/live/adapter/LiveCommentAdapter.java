/*
 * Lists live comments in a ListView, showing each as the username followed by a colon, with the
 * message in a separate text view. Rows are recycled through a holder stored as the view tag.
 */
package com.sellavan.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.LiveCommentBase;

import java.util.List;

public class LiveCommentAdapter extends BaseAdapter {
	private List<LiveCommentBase> comments;
	private LayoutInflater inflater;
	/**
	 * Caches the two text views of a row so that rebinding skips findViewById.
	 */
	static class CommentViewHolder {
		TextView messageView;
		TextView usernameView;
	}
	public LiveCommentAdapter(Context context, List<LiveCommentBase> comments) {
		this.comments = comments;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null; getCount then reports 0, so getView is not asked for
		// rows.
		return comments == null ? null:comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			holder = new CommentViewHolder();
			// Passing the parent with false applies the parent's layout params without attaching
			// the row, which the ListView does itself.
			convertView = inflater.inflate(R.layout.live_comment_item, parent,
					false);
			LinearLayout mlinearlayout=(LinearLayout) convertView.findViewById(R.id.ll_comments);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.tv_live_comment);
			holder.usernameView = (TextView) convertView
					.findViewById(R.id.tv_live_username);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		LiveCommentBase comment = comments.get(position);
		
		// The colon is appended here, so a username "u" shows as "u:" next to the message.
		holder.usernameView.setText(comment.getUsername() + ":");
		holder.messageView.setText(comment.getMsg());
		return convertView;
	}
}
