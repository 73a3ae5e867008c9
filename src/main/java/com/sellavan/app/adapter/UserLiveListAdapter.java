/*
 * Feeds a RecyclerView with a user's live items, followed by one footer row whose visibility and
 * spinner come from setLoadState. When the list is empty and type is 1 it shows a single
 * EmptyLiveHolder row in their place, bound with role. getItemCount and getItemViewType share the
 * same empty test, so they always agree on the row layout. Item rows get the screen width and two
 * sets of image options when created. On bind they get the click listener, plus the long-click
 * listener when one is set.
 */
package com.sellavan.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.sellavan.app.R;
import com.sellavan.app.adapter.holders.CommUserLiveViewHolder;
import com.sellavan.app.adapter.holders.EmptyLiveHolder;
import com.sellavan.app.adapter.holders.FooterViewHolder;
import com.sellavan.app.bean.FooterBean;
import com.sellavan.app.bean.live.LiveItemBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.ui.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's lives and videos with a load-more footer. On one's own empty list (type 1) the row asks
 * to go live (role 2, an anchor) or to apply for it (role 1).
 */
public class UserLiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: ITEM for a live entry, EMPTY for the lone empty-state row, FOOTER for the
     * trailing load-more row.
     */
    private static final int ITEM = 0, EMPTY = 1, FOOTER = 2;
    private List<LiveItemBean> items;
    /**
     * role starts at 1 and type at 0; only type 1 turns an empty list into the empty row.
     */
    private int type, screenWidth, role = 1;
    private final FooterBean footer = new FooterBean(false, false);
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    /**
     * Avatar options copy PageTracker's defaults, then add the default user icon for an empty URL
     * and a circular crop with a 1.5 white border.
     */
    private final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().cloneFrom(PageTracker.defaultOptions)
            .showImageForEmptyUri(R.drawable.community_default_user_icon).displayer(new CircleBitmapDisplayer(Color.WHITE, 1.5f)).build();

    /**
     * A null list becomes an empty ArrayList, so the constructor never leaves items null for the
     * count and addItems.
     */
    public UserLiveListAdapter(List<LiveItemBean> items) { this.items = items == null ? new ArrayList<LiveItemBean>() : items; }

    public void setType(int type) { this.type = type; }

    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }

    public void setRole(int role) { this.role = role; }

    public void setOnItemClickListener(OnItemClickListener l) { clickListener = l; }

    public void setOnItemLongClickListener(OnItemLongClickListener l) { longClickListener = l; }

    public List<LiveItemBean> getItems() { return items; }

    public void setItems(List<LiveItemBean> items) { this.items = items; }

    public void addItems(List<LiveItemBean> more) {
        if (more != null) items.addAll(more);
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /** end: no more pages (footer hidden); loading: a page is on its way. */
    public void setLoadState(boolean end, boolean loading) {
        // The footer shows while more pages remain or a load is running: end false shows it, end
        // true and loading false hides it.
        footer.setShow(!end || loading);
        footer.setLoading(loading);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return items.isEmpty() && type == 1 ? 1 : items.size() + 1; }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty() && type == 1) return EMPTY;
        // The footer sits at index items.size(), after the last item.
        return position == items.size() ? FOOTER : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == EMPTY) return EmptyLiveHolder.create(inflater, parent);
        if (viewType == FOOTER) return FooterViewHolder.create(inflater, parent);
        // screenWidth is read only when a holder is created, so setScreenWidth has to be called
        // before the first rows are made; later values do not reach holders that already exist.
        return CommUserLiveViewHolder.create(inflater, parent, screenWidth, PageTracker.defaultOptions, avatarOptions);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are dispatched by class, matching the three view types made in
        // onCreateViewHolder.
        if (holder instanceof EmptyLiveHolder) ((EmptyLiveHolder) holder).bind(position, role);
        else if (holder instanceof FooterViewHolder) ((FooterViewHolder) holder).bind(position, footer);
        else {
            CommUserLiveViewHolder h = (CommUserLiveViewHolder) holder;
            // The long-click variant is used only when a long-click listener is set; clickListener
            // may still be null in either call.
            if (longClickListener != null) h.bindWithLongClick(position, items.get(position), clickListener, longClickListener);
            else h.bindWithClick(position, items.get(position), clickListener);
        }
    }
}
