/*
 * Builds a post page as one RecyclerView list whose row kinds are worked out from section sizes.
 * There is one post row, one row per product, one reward row, the comments, an optional likes row
 * and a footer. The row offsets are written into the shared PostPager singleton, so other code
 * reading it sees the same layout. The setters only store data, and notifyDataChanged must follow
 * them, because layoutRows refreshes the offsets that getItemViewType and onBindViewHolder read.
 */
package com.sellavan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.bean.community.CommArticleDetailBean;
import com.sellavan.app.bean.community.CommCommentBean;
import com.sellavan.app.bean.community.CommLikeBean;
import com.sellavan.app.bean.community.CommProductBean;
import com.sellavan.app.bean.community.CommRewardBean;
import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.ui.listener.ShareListener;

import java.util.List;

/**
 * The rows of a post's page: the post with its author (tap: bus 1584 with the author's id), its goods
 * (tap: action 4), the reward row (tap: bus 2), the comments (tap: action 6), the likes and the
 * load-more footer. Row places are kept in PostPager. When the comments end, bus 1 (false) asks the
 * screen for the likes.
 */
public class PostListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; COMMENT inflates a layout, while the rest are built in code.
     */
    private static final int POST = 0, PRODUCT = 1, REWARD = 2, COMMENT = 3, LIKES = 4, FOOTER = 5;
    private final Context context;
    private final ShareListener listener;
    private final int imageWidth;
    /**
     * A shared singleton, so its offsets and morePosts reflect whichever adapter last wrote them.
     */
    private final PostPager pager = PostPager.getInstance();
    private CommArticleDetailBean article;
    private List<CommProductBean> products;
    private CommUserBean user;
    private CommRewardBean reward;
    private List<CommCommentBean> comments;
    private List<CommLikeBean> likes;
    /**
     * loaded starts true, so a footer shown before any page reads as loading. likesAsked keeps the
     * likes request to one per adapter.
     */
    private boolean hasMore, loaded = true, likesAsked;

    public PostListAdapter(Context context, DisplayMetrics metrics, CommArticleDetailBean article,
            List<CommProductBean> products, ShareListener listener, int screenWidth) {
        this.context = context;
        this.article = article;
        this.products = products;
        this.listener = listener;
        this.imageWidth = screenWidth;
        pager.morePosts = true;
        layoutRows();
    }

    /**
     * Only stores the data; call notifyDataChanged afterwards so the offsets and rows follow.
     */
    public void bindPost(CommArticleDetailBean article, List<CommProductBean> products, CommUserBean user, CommRewardBean reward) {
        this.article = article;
        this.products = products;
        this.user = user;
        this.reward = reward;
    }

    public void addReward(CommRewardBean reward) { this.reward = reward; }

    public void setComments(List<CommCommentBean> comments) {
        this.comments = comments;
        // A null list means no comments, which also ends paging and asks for likes.
        if (comments == null) commentsEnded();
    }

    public void setLikes(List<CommLikeBean> likes) { this.likes = likes; }

    /** hasMore: another page can come; loaded: the last page arrived (false: it failed). */
    public void setLoadMoreState(boolean hasMore, boolean loaded) {
        this.hasMore = hasMore;
        this.loaded = loaded;
        // When no page is left and likes are still null, paging ends and likes are asked for.
        if (likes == null && !hasMore) commentsEnded();
    }

    private void commentsEnded() {
        pager.morePosts = false;
        if (!likesAsked) {
            likesAsked = true;
            // Posted at most once per adapter.
            MessageDispatcher.getInstance().sendMessage(1, false);
        }
    }

    public void notifyDataChanged() {
        layoutRows();
        notifyDataSetChanged();
    }

    private int size(List<?> l) { return l == null ? 0 : l.size(); }

    private void layoutRows() {
        // Example: with an article and 3 products, productOffset is 1 and commentOffset is 1 + 3 +
        // 1 = 5, so row 4 is the reward row and comments start at row 5.
        int post = article == null ? 0 : 1;
        pager.productOffset = post;
        int rewardRow = article == null ? 0 : 1;
        pager.commentOffset = post + size(products) + rewardRow;
        pager.totalCount = getItemCount();
    }

    @Override
    public int getItemCount() {
        if (article == null) return 0;
        // Example: 3 products, 2 comments and some likes give 1 + 3 + 1 + 2 + 1 + 1 = 9 rows; with
        // no article the list is empty.
        return 1 + size(products) + 1 + size(comments) + (size(likes) > 0 ? 1 : 0) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return POST;
        // Relies on commentOffset from the last layoutRows; rows between the post and the reward
        // row are products.
        if (position < pager.commentOffset - 1) return PRODUCT;
        if (position == pager.commentOffset - 1) return REWARD;
        if (position < pager.commentOffset + size(comments)) return COMMENT;
        // Checked before likes so the last row is always the footer, even when there are no likes.
        if (position == getItemCount() - 1) return FOOTER;
        return LIKES;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == COMMENT) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_comment_item, parent, false);
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(24, 16, 24, 16);
            TextView text = new TextView(context);
            text.setTextColor(Color.DKGRAY);
            box.addView(text);
            if (viewType == POST || viewType == PRODUCT) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                // The post image may be up to the screen width tall, and product thumbnails up to
                // a quarter of it.
                image.setMaxHeight(viewType == POST ? imageWidth : imageWidth / 4);
                box.addView(image);
            }
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = box;
        }
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        int type = getItemViewType(position);
        if (type == COMMENT) {
            // The comment index is the position minus commentOffset; in the example above,
            // position 5 is comment 0.
            CommCommentBean c = comments.get(position - pager.commentOffset);
            ((TextView) v.findViewById(R.id.commentator_name_tv)).setText(c.getUsername());
            ((TextView) v.findViewById(R.id.comment_content_tv)).setText(c.getContent());
            ImageLoader.getInstance().displayImage(c.getAvatar(), (ImageView) v.findViewById(R.id.commentator_icon_iv), PageTracker.defaultOptions);
            action(v, holder, 6);
            return;
        }
        // Child 0 is always the text. Child 1 exists only for post and product rows, so image is
        // null for the others and is used only there.
        TextView text = (TextView) ((ViewGroup) v).getChildAt(0);
        ImageView image = (ImageView) ((ViewGroup) v).getChildAt(1);
        // Clears a listener left by an earlier bind, since the post row gets one only when a user
        // is known.
        v.setOnClickListener(null);
        switch (type) {
            case POST:
                text.setText((user == null ? "" : user.getUsername() + "：\n") + article.getSaying());
                ImageLoader.getInstance().displayImage(article.getFigure(), image, PageTracker.defaultOptions);
                // user_id is read from the field at tap time, so a later bindPost changes which id
                // is sent.
                if (user != null) v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { MessageDispatcher.getInstance().sendMessage(1584, user.getUser_id()); }
                });
                break;
            case PRODUCT:
                text.setText(products.get(position - pager.productOffset).getName());
                action(v, holder, 4);
                break;
            case REWARD:
                // Shows 0 until a reward bean is bound.
                text.setText("投食 " + (reward == null ? 0 : reward.getTotal()) + " 次");
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { MessageDispatcher.getInstance().sendMessage(2); }
                });
                break;
            case LIKES:
                StringBuilder names = new StringBuilder("种草：");
                for (CommLikeBean like : likes) names.append(like.getUsername()).append(' ');
                text.setText(names);
                break;
            default:
                // No more pages takes priority. Otherwise a page that arrived shows loading, and a
                // failed one asks to pull again.
                text.setText(!hasMore ? "没有更多了" : loaded ? "加载中…" : "上拉重试");
        }
    }

    private void action(View v, final RecyclerView.ViewHolder holder, final int type) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { listener.onItemAction(view, holder.getAdapterPosition(), type); }
        });
    }
}
