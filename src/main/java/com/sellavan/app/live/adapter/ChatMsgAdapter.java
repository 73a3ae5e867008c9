/*
 * Renders live chat messages in a ListView as the sender name followed by the message text,
 * coloured by message type. When MySelfInfo's animator flag is on, it also fades recent rows to
 * transparent over 8 seconds. notifyDataSetChanged trims the data to 25 messages, cancels running
 * fades, rebinds, fades the visible rows once the list is full, then posts a scroll to the last
 * row. The adapter is its own scroll listener: a touch scroll cancels all fades and shows every
 * row, and going idle restarts full fades. Per-row fade timing lives in timestamps, indexed by
 * list position, while shownEntities records which entities already got a timestamp.
 */
package com.sellavan.app.live.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.ChatEntity;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.ui.live.CustomTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	private List<ChatEntity> entities = null; // 要展示的数据
	private LayoutInflater inflater; // 布局装载器对象
	private LinkedList<AnimatorSet> animators; // 所有动画
	/**
	 * Indexed by list position: an entry is appended the first time an entity is bound, and
	 * trimLists drops entries from the front as old messages are removed.
	 */
	private LinkedList<MessageTimestamp> timestamps; // 所有的时间戳
	private Context context;
	private ListView listView;
	/**
	 * Entities that already received a timestamp, so rebinding the same entity (matched by equals)
	 * does not append another; capped at 50 by trimLists.
	 */
	private ArrayList<ChatEntity> shownEntities = new ArrayList<ChatEntity>();
	/**
	 * True from a touch scroll until the list goes idle; while set, rows are shown opaque and
	 * notifyDataSetChanged skips trimming and animator resets.
	 */
	private boolean scrolling = false;
	/**
	 * Stays false until the first notifyDataSetChanged, so getView neither tracks nor fades rows
	 * before the data has been trimmed once.
	 */
	private boolean initialized = false;

	public ChatMsgAdapter(Context context, ListView listView,
			List<ChatEntity> entities) {
		this.context = context;
		this.entities = entities;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
		this.animators = new LinkedList<AnimatorSet>();
		this.timestamps = new LinkedList<MessageTimestamp>();
		// Registering here routes scroll state changes to onScrollStateChanged, which cancels and
		// restarts the fades.
		this.listView.setOnScrollListener(this);
	}

	/**
	 * Gives an entity its timestamp on first sight, then either shows the row fully (during a
	 * scroll) or lets fadeItem compute how much of its 8-second fade remains.
	 */
	private void trackEntry(View view, int position, ChatEntity entity) {
		if (!shownEntities.contains(entity)) {
			shownEntities.add(entity);
			timestamps.add(new MessageTimestamp(System.currentTimeMillis()));
		}

		if (scrolling) {
			view.setAlpha(1);
		} else {
			fadeItem(view, position, entity);
		}
	}

	/**
	 * For each visible child, resets its timestamp to now and starts a full 1-to-0 fade over 8000
	 * ms; unlike fadeItem, it applies no last-8-rows filter.
	 */
	private void restartFades() {
		for (int i = 0; i < listView.getChildCount(); i++) {
			View view = listView.getChildAt(i);
			if (view == null)
				break;
			int position = listView.getFirstVisiblePosition() + i;

			// timestamps can be shorter than the adapter positions, so only existing entries are
			// reset; the fade still starts either way.
			if (position < timestamps.size()) {
				timestamps.get(position).setTimestamp(
						System.currentTimeMillis());
			}
			startFade(view, 1, 8000);
		}
	}

	/**
	 * Called after cancelAnimators on a touch scroll so that every visible row is fully opaque
	 * while the finger is down.
	 */
	private void showAllItems() {
		for (int i = 0; i < listView.getChildCount(); i++) {
			View view = listView.getChildAt(i);
			view.setAlpha(1);

		}
	}

	private void cancelAnimators() {
		for (AnimatorSet animSet : animators) {
			animSet.cancel();
		}
		animators.clear();
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;

		if (convertView == null) {

			holder = new ChatViewHolder();
			convertView = inflater.inflate(R.layout.adapter_live_msg_item,
					null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.text_item);
			holder.messageText = (CustomTextView) convertView
					.findViewById(R.id.sendcontext);
			// Keyed under tag_first so the same view can carry its AnimatorSet under tag_second
			// without overwriting the holder.
			convertView.setTag(R.id.tag_first, holder);

		} else {
			holder = (ChatViewHolder) convertView.getTag(R.id.tag_first);
		}
		ChatEntity _entity = entities.get(position);

		// Fade tracking runs only after the first notifyDataSetChanged and only while the animator
		// flag is on.
		if (initialized && MySelfInfo.getInstance().isbLiveAnimator()) {
			trackEntry(convertView, position, _entity); // 跟踪条目变化
		}
		// Each span below runs from 0 to the name length, so it styles only the sender name and
		// never the message text.
		SpannableString mString = new SpannableString(
				_entity.getGrpSendName() + " " + _entity.getContext());
		// 判断消息类型
		if (_entity.getType() == 101) {
			// Type 101 gets a bold name and gold text; types 5 and 2 use plain red or yellow text;
			// any other type gets a pink name span over white text.
			mString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
					_entity.getGrpSendName().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.messageText.setTextColor(context.getResources().getColor(
					R.color.tv_color_gold));

		} else if (_entity.getType() == 5) {
			holder.messageText.setTextColor(context.getResources().getColor(
					R.color.tv_color_red));

		} else if (_entity.getType() == 2) {
			holder.messageText.setTextColor(context.getResources().getColor(
					R.color.tv_color_yellow));

		} else {
			// 显示名字


			mString.setSpan(new ForegroundColorSpan(Color.rgb(244, 92, 121)), 0,
					_entity.getGrpSendName().length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.messageText.setTextColor(context.getResources().getColor(
					R.color.tv_color_white));

		}
		// 设置消息内容背景
		holder.container.setBackgroundResource(R.drawable.live_msg_bg);

		holder.messageText.setText(mString);
		// 设置屏幕宽度
		holder.messageText.setScreenWidth(listView.getWidth());
		return convertView;

	}

	@Override
	public void notifyDataSetChanged() {
		// While the user scrolls, only rebinding happens; trimming and animator cleanup wait for
		// the next call made when not scrolling.
		if (scrolling) {
			super.notifyDataSetChanged();
			return;
		}
		// Trimming runs before super.notifyDataSetChanged so that the rows rebind against the
		// already-shortened list.
		trimLists(); // 去除不用的数据数据
		if (MySelfInfo.getInstance().isbLiveAnimator()) {
			cancelAnimators(); // 把动画全部取消
			animators.clear(); // 把动画列表清空
		}

		super.notifyDataSetChanged(); // 通知改变
		initialized = true; // 初始化完成

		// After trimming there are at most 25 entities, so visible rows are faded here only when
		// the list is exactly full.
		if (MySelfInfo.getInstance().isbLiveAnimator() && entities.size() >= 25) {
			fadeVisibleItems();

		}
		// Posting defers setSelection until the ListView has processed the data change, so the
		// newest message ends up selected.
		listView.post(new Runnable() { // 监听listview的添加，实时的显示最后一条
					@Override
					public void run() {
						listView.setSelection(listView.getCount() - 1);
					}
				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 滚动停止时要做的事

			scrolling = false;
			if (MySelfInfo.getInstance().isbLiveAnimator()) {
				restartFades();
			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Fling and other states fall through to default, so scrolling stays true until the
			// list reports idle.
			if (MySelfInfo.getInstance().isbLiveAnimator()) {
				cancelAnimators();
				showAllItems();
			}
			scrolling = true;
			break;

		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Finds this view's last AnimatorSet through tag_second, cancels it and drops it from the
	 * shared list; the tag itself is left in place.
	 */
	private void cancelAnimator(View view) {
		AnimatorSet animSet = (AnimatorSet) view.getTag(R.id.tag_second);
		if (animSet != null) {
			animSet.cancel();
			animators.remove(animSet);
		}
	}

	/**
	 * Animates the view's alpha from startAlpha to 0. The set is recorded both in animators, for
	 * bulk cancel, and on the view tag, for per-view cancel.
	 */
	private void startFade(View view, float startAlpha, long duration) {
		ObjectAnimator fader = ObjectAnimator.ofFloat(view, "alpha",
				new float[] { startAlpha, 0 });
		AnimatorSet set = new AnimatorSet();
		set.setDuration(duration);
		set.play(fader); // AnimationSet像似一个容器，可以组合任何动画类
		set.start();

		animators.add(set);
		view.setTag(R.id.tag_second, set);
	}

	/**
	 * Child i maps to adapter position firstVisible + i; fadeItem then decides which of those rows
	 * actually fade.
	 */
	private void fadeVisibleItems() {
		int start = listView.getFirstVisiblePosition();
		int end = listView.getChildCount();
		for (int i = 0; i < end; i++) {
			View view = listView.getChildAt(i);
			if (view == null)
				continue;
			int position = start + i;
			if (position < entities.size()) {
				fadeItem(view, position, entities.get(position));
			}
		}
	}

	/**
	 * 删除不用的数据
	 */
	private void trimLists() {

		// Trim the message list first
		while (entities.size() > 25) {
			// Drops the oldest message, and also the oldest timestamp, so the remaining timestamps
			// keep matching positions.
			entities.remove(0); // 删除不用的数据

			if (timestamps.size() > 0) {
				timestamps.remove(0);
			}
		}

		// Trim previous entry list
		while (shownEntities.size() > 50) {
			shownEntities.remove(0);
		}

		// Leaves strictly fewer timestamps than entities, or none: with 25 entities and 25
		// timestamps, one timestamp is removed, leaving 24.
		while (timestamps.size() >= entities.size() && timestamps.size() > 0) {
			timestamps.remove(0);

		}

	}

	/**
	 * Fades only the last 8 positions: with 25 entities, positions 17 to 24 pass the check. If a
	 * row's timestamp is 3000 ms old, timePassed is 5000 and alpha is 0.625, so the row fades from
	 * 0.625 to 0 over 5000 ms. A timestamp older than 8 s sets alpha to 0 at once, and a row with
	 * no timestamp gets a full 8000 ms fade.
	 */
	private void fadeItem(View view, int position, ChatEntity entity) {
		if (entities.size() - 1 - position < 8) { // 已经是最底的前8或9条数据 中最新的数据

			// Cancels the fade already running on this recycled view first, so two animators never
			// drive the same view's alpha.
			cancelAnimator(view); // 取消这个view的动画
			long timePassed = 8000; // 初始化时间为8秒
			int count = timestamps.size();
			float alpha = 1.0f; // 默认为不透明
			if (position < count) { // 存在时间戳
				long timeStamp = timestamps.get(position).getTimestamp(); // 拿到这条ID的时间戳
				timePassed = 8000 - (System.currentTimeMillis() - timeStamp); // 还有多长时间就完成了
																			// 就是规定的8秒
																		 alpha = 1.0f * timePassed / 8000.0f;
				if (timePassed < 0) {
					view.setAlpha(0.0f);
					return;// 完全是透明状态
				}
			}
			startFade(view, alpha, timePassed);
		}
	}

	static class ChatViewHolder {
		public CustomTextView messageText;
		public LinearLayout container;
	}

	/**
	 * Mutable so restartFades can reset a row's fade start to now.
	 */
	class MessageTimestamp {
		long timestamp; // 时间戳

		public MessageTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
	}

}
