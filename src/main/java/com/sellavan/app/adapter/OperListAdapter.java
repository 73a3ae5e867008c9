/*
 * Feeds a RecyclerView with operation-slot beans and one trailing footer row whenever the list is
 * non-empty. getItemViewType marks the last row as the footer and every other row as an operation
 * slot. onCreateViewHolder and onBindViewHolder use that type to inflate and fill either the
 * footer or an item holder. Footer state comes from setLoadState, and item clicks report the
 * adapter position through the supplied listener.
 */
package com.sellavan.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.bean.community.CommOperBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class OperListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<T> items;//内容数据 或者运营位数据

    private boolean showFooter = false; //是否显示footer布局

    private boolean loading = false; //是否是加载中

    private OnItemClickListener articleListener; //文章列表点击监听

    private DisplayImageOptions imageOptions;//图片加载相关

    public OperListAdapter(Context context, Handler handler, List<T> items, OnItemClickListener articleListener) {
        super();
        this.items = items;
        this.articleListener = articleListener;

        // Images use a white background while loading and for empty or failed URLs.
        imageOptions = new DisplayImageOptions.Builder().cloneFrom(PageTracker.defaultOptions)
                .showImageOnLoading(R.drawable.white_bg)
                .showImageForEmptyUri(R.drawable.white_bg)
                .showImageOnFail(R.drawable.white_bg)
                .build();

    }

    /**
     * 设置footer加载显隐
     * @param showFooter
     * @param loading
     */
    public void setLoadState(boolean showFooter, boolean loading) {
        // This only stores the flags; the footer reflects them on its next bind, so the caller
        // must notify the adapter.
        this.showFooter = showFooter;
        this.loading = loading;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 2 is the footer; every other type gets the operation-slot layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.home_footer_view, viewGroup, false);
            return new OperFooterHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_community_oper_item, viewGroup, false);
            return new OperItemHolder(view, articleListener);
        }
    }

    /**
     * 绑定运营位
     * @param holder 绑定参数
     * @param position 指定数据
     */
    private void bindOper(OperListAdapter.OperItemHolder holder, int position) {
        // Every non-footer element is cast to CommOperBean, so the list may hold only that type.
        final CommOperBean bean = (CommOperBean) items.get(position);

        holder.operImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.operImage.setTag(bean.getIcon_url());
        //图片配置
        ImageViewAware imageAware = new ImageViewAware(holder.operImage, false);
        // The image view is tagged with its URL before the loader displays it.
        ImageLoader.getInstance().displayImage(bean.getIcon_url(), imageAware, imageOptions, null);
        holder.operTitle.setText(bean.getName());
        holder.operSubtitle.setText(bean.getSubtitle());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 2) {
            bindFooter((OperFooterHolder) holder);
        } else {
            bindOper((OperItemHolder) holder, position);
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows with no footer. Otherwise there is one extra row: 5
        // items give 6 rows, with the footer at position 5.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return items.size() + 1;
        }
    }

    //运营位底部显隐设置
    private void bindFooter(OperFooterHolder holder) {
        // Loading shows the spinner layout, showFooter without loading hides both layouts, and
        // !showFooter shows the finished layout.
        if (showFooter && loading) {
            holder.loadingLayout.setVisibility(View.VISIBLE);
            holder.finishLayout.setVisibility(View.GONE);
        } else if (showFooter && !loading) {
            holder.loadingLayout.setVisibility(View.GONE);
            holder.finishLayout.setVisibility(View.GONE);
        } else {
            holder.loadingLayout.setVisibility(View.GONE);
            holder.finishLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row is the footer, so items.get is never reached for index items.size().
        if (getItemCount() - 1 == position) {
            return 2;
        }else { //运营位数据
            return 1;
        }

    }

    public static class OperFooterHolder extends RecyclerView.ViewHolder {
        public LinearLayout loadingLayout;
        public LinearLayout finishLayout;

        public OperFooterHolder(View itemView) {
            super(itemView);
            ProgressBar bar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            TextView loadMoreTv = (TextView) itemView.findViewById(R.id.loadMore_tv);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.loading);
            finishLayout = (LinearLayout) itemView.findViewById(R.id.finishLoading);
        }
    }

    public static class OperItemHolder extends RecyclerView.ViewHolder{
        private ImageView operImage; //运营位图片
        private TextView operTitle; //标题
        private TextView operSubtitle; //副标题
        /**
         * The click listener is attached once per holder and reads getAdapterPosition at click
         * time, so recycled rows report their current position.
         */
        public OperItemHolder(View itemView, final OnItemClickListener articleListener) {
            super(itemView);
            operImage = (ImageView) itemView.findViewById(R.id.iv_oper_img);
            operTitle = (TextView) itemView.findViewById(R.id.tv_oper_title);
            operSubtitle = (TextView) itemView.findViewById(R.id.tv_oper_vice_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    articleListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
