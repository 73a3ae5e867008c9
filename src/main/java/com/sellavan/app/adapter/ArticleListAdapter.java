/*
 * Feeds a RecyclerView from a mixed list whose elements are article beans, operation-slot beans or
 * a whole list of banner beans, and appends one footer row after them whenever the list is
 * non-empty. getItemViewType picks the row kind from each element's runtime type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the row to
 * bindArticle, bindOper, bindBanner or bindFooter. Login checks, comment access and banner drags
 * talk to the shared Handler through numbered messages, while like clicks go out through a
 * requester bound to the same Handler. updateLikes then writes a like result back onto the bean
 * and rebinds that row. The banner pager loops by means of padding pages, and it keeps its current
 * page and drag state in adapter fields that callers can read back.
 */
package com.sellavan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellavan.app.R;
import com.sellavan.app.activity.community.CommentsListActivity;
import com.sellavan.app.activity.community.UserInfoDetailActivity;
import com.sellavan.app.adapter.banner.BannerPagerAdapter;
import com.sellavan.app.bean.community.CommArticleListBean;
import com.sellavan.app.bean.community.CommOperBean;
import com.sellavan.app.bean.home.BannerBean;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.net.social.AuthRequest;
import com.sellavan.app.net.social.CommunityRequester;
import com.sellavan.app.tool.PageTracker;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.sellavan.app.ui.holder.BannerViewHolder;
import com.sellavan.app.ui.flowview.FlowLayout;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.DateUtil;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.SpannableTextUtil;
import com.sellavan.app.util.UserPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is only nominal: each element is cast according to getItemViewType, and an element that is
 * neither kind of bean is treated as a banner list.
 */
public class ArticleListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context; //上下文

    private Handler handler; //处理handler引用

    /**
     * The reference is shared with the caller; setItems replaces it without notifying, so the
     * caller has to trigger the refresh itself.
     */
    private List<T> items;//内容数据 或者运营位数据

    private boolean showFooter = false; //是否显示footer布局

    private boolean loading = false; //是否是加载中

    private OnItemClickListener articleListener; //文章列表点击监听

    private DisplayMetrics metrics; //分辨率

    private int screenWidth; //屏幕宽

    private int tabIndex = 0; //当前tab的index

    private float density; //屏幕密度

    private int bannerHeight; //banner的高

    private int contentWidth; //内容区宽度

    private DisplayImageOptions bannerOptions;//图片加载相关

    private DisplayImageOptions avatarOptions; //头像配置

    private boolean showChannel = false; //是否显示频道

    private boolean bannerShown = false; //banner是否是展示的

    /**
     * This indexes the padded banner pages, not the banner list: page 0 holds a copy of the last
     * banner, so 1 is the first real banner and the indicator shows bannerPosition - 1.
     */
    private int bannerPosition = 1; //滑动banner位置

    /**
     * Set to true when a drag starts and back to false once the pager is idle again; only the page
     * listener built in bindBanner changes it.
     */
    private boolean bannerScrolling = false; //是否正在滑动中

    private BannerClickListener bannerListener; //banner点击监听

    private CommunityRequester likeRequester; //点赞请求引用

    public ArticleListAdapter(Context context, Handler handler, List<T> items, OnItemClickListener articleListener,
                              DisplayMetrics metrics) {
        super();
        this.context = context;
        this.handler = handler;
        this.items = items;
        this.metrics = metrics;
        this.screenWidth = metrics.widthPixels;
        this.articleListener = articleListener;
        this.density = metrics.density;
        this.contentWidth = screenWidth;
        // Keeps an 83:31 width-to-height ratio using integer division; for example, a width of
        // 1080 px gives 1080 * 31 / 83 = 403 px.
        this.bannerHeight = contentWidth * 31 / 83;

        bannerOptions = new DisplayImageOptions.Builder().cloneFrom(PageTracker.defaultOptions)
                .showImageOnLoading(R.drawable.white_bg)
                .showImageForEmptyUri(R.drawable.white_bg)
                .showImageOnFail(R.drawable.white_bg)
                .build();

        // Avatars are drawn as circles with a white 1.5 border, and the default user icon covers
        // the loading, empty-URL and failure cases.
        avatarOptions = new DisplayImageOptions.Builder().cloneFrom(PageTracker.defaultOptions)
                .showImageOnLoading(R.drawable.community_default_user_icon)
                .showImageForEmptyUri(R.drawable.community_default_user_icon)
                .showImageOnFail(R.drawable.community_default_user_icon)
                .displayer(new CircleBitmapDisplayer(Color.WHITE, 1.5f))
                .build();
        // A single requester is obtained with this adapter's handler and reused by every like
        // click.
        likeRequester = CommunityRequester.getInstance(handler);
    }

    /**
     * 检查是否可以操作，不可以时通知handler
     * @return 可以返回true 否则返回false
     */
    private boolean ensureLoggedIn() {
        if (!UserPrefs.isLoggedIn()) {
            handler.sendEmptyMessage(12);
            return false;
        }
        return true;
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public void setTabIndex(int tabIndex) {
        if (this.tabIndex!= tabIndex){
            this.tabIndex = tabIndex;
        }
    }

    public boolean isBannerScrolling() {
        return bannerScrolling;
    }

    public void setBannerShown(boolean isBannerShown) {
        // Every row is rebound only when the flag actually flips, so repeated calls with the same
        // value cost nothing.
        if (isBannerShown != this.bannerShown){
            this.bannerShown = isBannerShown;
            notifyDataSetChanged();
        }
    }

    public void setShowChannel(boolean showChannel) {
        this.showChannel = showChannel;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setBannerListener(BannerClickListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view types follow getItemViewType: 2 is the footer, 4 the banner, 1 an article, and
        // anything else (3) an operation slot.
        if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.home_footer_view, viewGroup, false);
            return new ArticleFooterHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_banner_view, viewGroup, false);
            // The banner holder is given contentWidth and bannerHeight so its pager is sized to
            // the 83:31 ratio.
            return new BannerViewHolder(view, contentWidth, bannerHeight);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_community_articles_item, viewGroup, false);
            return new ArticleHolder(view, articleListener, screenWidth);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_community_oper_item, viewGroup, false);
            return new CommOperHolder(view, articleListener);
        }

    }

    /**
     * 设置list数据源
     * @param items
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * 设置footer加载显隐
     * @param showFooter
     * @param loading
     */
    public void setLoadState(boolean showFooter, boolean loading) {
        // This only stores the flags; the footer shows them the next time it is bound, so the
        // caller must notify the adapter.
        this.showFooter = showFooter;
        this.loading = loading;
    }

    //绑定文章数据
    private void bindArticle(ArticleHolder holder, final int position) {
        // This fallback is shown whenever the bean's like count is negative or cannot be parsed.
        String likes = "0";
        final CommArticleListBean bean = (CommArticleListBean) items.get(position);
        if (showChannel) {  //展示频道布局
            holder.channelText.setVisibility(View.VISIBLE);
            // Only an exactly empty channel name is replaced by the fallback text.
            holder.channelText.setText("来自频道\t\t" + ("".equals(bean.getChannel_name()) ? "来自遥远的星球": bean.getChannel_name()));
        } else {
            holder.channelText.setVisibility(View.GONE);
        }
        //头像
        holder.authorIcon.setTag(bean.getAvatar());
        // The view is tagged with the URL before loading. An empty URL sets the default icon
        // directly instead of going through the loader.
        if (!"".equals(bean.getAvatar())){
            ImageViewAware imageAware = new ImageViewAware(holder.authorIcon, false);
            ImageLoader.getInstance().displayImage(bean.getAvatar(), imageAware, avatarOptions, null);
        }else {
            holder.authorIcon.setImageResource(R.drawable.community_default_user_icon);
        }
        // The id is captured once so that the icon and the name both open the same profile.
        final String userId = bean.getUser_id();
        //点击进入用户个人资料页
        holder.authorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = UserInfoDetailActivity.newIntent(context, userId);
                context.startActivity(intent);
            }
        });
        // add_time is in seconds. Multiplying by a long keeps values above about 2,147,483 seconds
        // from overflowing int.
        holder.timeText.setText(DateUtil.format(bean.getAdd_time() * 1000L));
        holder.authorName.setText(bean.getUsername());

        //点击进入用户个人资料页
        holder.authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = UserInfoDetailActivity.newIntent(context, userId);
                context.startActivity(intent);
            }
        });

        // The bean's essence, hot and top flags are passed in the order bindLabels expects:
        // channelLevel, hotLevel, topLevel.
        bindLabels(holder, bean.getIs_essence(), bean.getIs_hot(), bean.getIs_top());
        try {  //点赞数
            // Negative or non-numeric counts leave "0": "-2" fails the check, and "abc" throws and
            // is caught here.
            if (Integer.parseInt(bean.getLikes()) >= 0) {
                likes = bean.getLikes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.likeCount.setText(likes);

        holder.commentCount.setText(bean.getComments()); //评论数

        // Only the exact value "1" counts as liked; any other value gets the gray, unliked style.
        if ("1".equals(bean.getIs_like())){ //点赞样式
            holder.likeIcon.setImageResource(R.drawable.community_like_icon_pressed);
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.tv_color_green));
        }else {
            holder.likeIcon.setImageResource(R.drawable.community_like_icon);
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.tv_color_gray));
        }
        // The post id travels on the view's tag, and the click reads it back from v.
        holder.likeLayout.setTag(bean.getPost_id());
        // isLike and position are captured at bind time. Because updateLikes calls
        // notifyItemChanged, the row is rebound and the next click sees the new state.
        final String isLike = bean.getIs_like();

        //点赞
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ensureLoggedIn()){
                    if ("1".equals(isLike)){ //取消点赞
                        // Sending "-1" undoes an existing like, and "1" adds one. Both first pass
                        // the login check, which posts message 12 if the user is not logged in.
                        requestLike((String) v.getTag(), "-1", position);
                    }else { //点赞
                        requestLike((String) v.getTag(), "1", position);
                    }
                }
            }
        });
        holder.commentLayout.setTag(bean.getPost_id());

        //进入评论列表
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached self info is reloaded first so that getAuth reflects the latest
                // stored state.
                MySelfInfo.getInstance().getCache(context.getApplicationContext());
                // The comments page opens when the user is authorised or the UGC auth switch is
                // off. Otherwise the handler gets message 30 with the post id, and an auth-check
                // request is started.
                if (MySelfInfo.getInstance().getAuth() || !PageTracker.ugcAuthEnabled){
                    EventTracker.trackEvent(context, R.string.eventid_zizi_comment, R.string.label_zizi_post_detail);
                    Intent intent = new Intent(context, CommentsListActivity.class);
                    intent.putExtra("postId", (String) v.getTag());
                    context.startActivity(intent);
                }else {
                    Message message = handler.obtainMessage();
                    message.what = 30;
                    message.obj = v.getTag();
                    handler.sendMessage(message);
                    // 请求鉴权
                    AuthRequest authRequest = AuthRequest.getInstance(handler);
                    authRequest.request("GET", "c=ugc&a=checkUgcAuth", null, "");
                }

            }
        });
        //文章简介
        holder.summaryText.setText(SpannableTextUtil.formatContent(context, holder.summaryText, bean.getSaying()));
        // With a figure, the summary is cut to 2 lines and the image area is shown. Without one,
        // the summary gets 3 lines and the image area is hidden.
        if (!"".equals(bean.getFigure())){
            holder.summaryText.setMaxLines(2);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.articleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.articleImage.setTag(bean.getFigure());
            //图片配置
            ImageViewAware imageAware = new ImageViewAware(holder.articleImage, false);
            ImageLoader.getInstance().displayImage(bean.getFigure(), imageAware, bannerOptions, null);
        }else {
            holder.imageLayout.setVisibility(View.GONE);
            holder.summaryText.setMaxLines(3);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 2) {
            bindFooter((ArticleFooterHolder) holder);
        } else if (type == 1) {
            bindArticle((ArticleHolder) holder, position);
        }else if (type == 4){
            // For a banner row the list element is itself the List<BannerBean>.
            bindBanner((BannerViewHolder) holder, (List<BannerBean>) items.get(position));
        }else {
            bindOper((CommOperHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, footer included. Otherwise there is one
        // extra row: 10 items give 11 rows, with the footer at position 10.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return items.size() + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The footer row is checked first, so items.get is never called with index items.size().
        if (getItemCount() - 1 == position) {
            return 2;
        }else if (items.get(position) instanceof CommOperBean) { //运营位数据
            return 3;
        }else if (items.get(position) instanceof CommArticleListBean) { //文章数据
            return 1;
        }else {
            return 4; //banner数据
        }

    }

    /**
     * Holds the views of one article row. Click listeners are attached once here, and bindArticle
     * attaches the per-item ones.
     */
    public static class ArticleHolder extends RecyclerView.ViewHolder {
        public ImageView authorIcon;
        public TextView authorName;
        public FrameLayout imageLayout;
        public ImageView articleImage;
        public TextView summaryText;
        public LinearLayout likeLayout;
        public LinearLayout commentLayout;
        public TextView likeCount;
        public TextView commentCount;
        private View imageClickView;
        private ImageView likeIcon;
        private TextView channelText;
        private TextView timeText;
        private FlowLayout labelLayout;

        public ArticleHolder(View itemView, final OnItemClickListener articleListener,
                             int screenWidth) {
            super(itemView);
            authorIcon = (ImageView) itemView.findViewById(R.id.author_icon_iv);
            authorName = (TextView) itemView.findViewById(R.id.author_name_tv);
            channelText = (TextView) itemView.findViewById(R.id.tv_post_channel);
            imageLayout = (FrameLayout) itemView.findViewById(R.id.article_img_layout);
            articleImage = (ImageView) itemView.findViewById(R.id.article_img_view);
            summaryText = (TextView) itemView.findViewById(R.id.article_summary_tv);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.like_click_layout);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_click_layout);
            likeCount = (TextView) itemView.findViewById(R.id.like_tv);
            commentCount = (TextView) itemView.findViewById(R.id.comment_tv);
            ImageView commentIcon = (ImageView) itemView.findViewById(R.id.comment_icon_iv);
            likeIcon = (ImageView) itemView.findViewById(R.id.like_icon_iv);
            timeText = (TextView) itemView.findViewById(R.id.article_time_tv);
            labelLayout = (FlowLayout) itemView.findViewById(R.id.fl_post_label);

            imageClickView = itemView.findViewById(R.id.article_img_click_view);
            // The image container's height is set to the screen width, which gives a square image
            // area.
            imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    screenWidth));
            //图片区域点击
            imageClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image area and the whole row both report the adapter position, so the
                    // listener tells them apart by the view it receives.
                    articleListener.onItemClick(v, getAdapterPosition());
                }
            });
            //整条点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    articleListener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }

    /**
     * Holds the footer's two state layouts, which bindFooter toggles.
     */
    public static class ArticleFooterHolder extends RecyclerView.ViewHolder {
        public LinearLayout loadingLayout;
        public LinearLayout finishLayout;

        public ArticleFooterHolder(View itemView) {
            super(itemView);
            ProgressBar bar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            TextView loadMoreTv = (TextView) itemView.findViewById(R.id.loadMore_tv);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.loading);
            finishLayout = (LinearLayout) itemView.findViewById(R.id.finishLoading);
        }
    }


    //文章底部显隐设置
    private void bindFooter(ArticleFooterHolder holder) {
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

    /**
     * A single pager adapter is shared across binds: it is created once and then fed newly built
     * views.
     */
    BannerPagerAdapter bannerAdapter;
    private ViewPager.OnPageChangeListener bannerPageListener; //banner翻页监听
    //banner绑定
    private void bindBanner(final BannerViewHolder holder, final List<BannerBean> banners) {
        // Page views are rebuilt on every bind from the current banner list.
        List<View> bannerItems = createBannerViews(banners, holder.itemView.getContext());
        holder.indicator.setIndicatorCount(banners.size());
        holder.indicator.setCircleRadius((int) (density * 3));
        holder.indicator.setPadding((int) (density * 6));
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter(bannerItems, 0.0f);
        }else{
            bannerAdapter.setData(bannerItems);
        }
        holder.bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.refresh();
        holder.indicator.setCurPosition(bannerPosition-1);
        // The pager animates only when it is not already on bannerPosition; otherwise it jumps
        // there without animation.
        if (bannerPosition == holder.bannerPager.getCurrentItem()){
            holder.bannerPager.setCurrentItem(bannerPosition, false);
        }else {
            holder.bannerPager.setCurrentItem(bannerPosition, true);
        }

        // The previous listener is removed so that rebinding the same pager does not stack
        // listeners that would all update bannerPosition.
        if (bannerPageListener != null) {
            holder.bannerPager.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {

            //停在首尾占位页时，滑动结束后需跳回对应的真实页
            boolean mPendingJump = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With one banner there is nothing to loop, and reselecting the same page is
                // ignored.
                if (banners.size() > 1 && bannerPosition!= position){
                    // With 3 banners the pages are [C, A, B, C, A], so pages 0 and 4 are padding
                    // copies.
                    if (position == 0 || position == banners.size() + 1) {
                        mPendingJump = true;
                    }else{
                        mPendingJump = false;
                    }
                    bannerPosition = position;
                    holder.indicator.setCurPosition(bannerPosition - 1);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.debug("homeFragment", "state=="+state);
                // A drag cancels any pending message 11. When the pager settles idle, message 11
                // is scheduled again after 3000 ms unless one is already queued.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    bannerScrolling = true;
                    if (handler.hasMessages(11))
                        handler.removeMessages(11);
                }else if (state == ViewPager.SCROLL_STATE_IDLE){
                    // The padding page is swapped for its real twin without animation once
                    // scrolling stops: with 3 banners, page 0 goes to 3 and page 4 goes to 1.
                    if (mPendingJump) {
                        mPendingJump = false;
                        if (bannerPosition == 0){
                            holder.bannerPager.setCurrentItem(banners.size(), false);
                        }else if (bannerPosition == banners.size()+1){
                            holder.bannerPager.setCurrentItem(1, false);
                        }
                    }
                    bannerScrolling = false;
                    if (!handler.hasMessages(11))
                        handler.sendEmptyMessageDelayed(11, 3000L);
                }
            }
        };
        holder.bannerPager.addOnPageChangeListener(bannerPageListener);
    }

    //创建banner View，多于一张时首尾各加一个占位页用于循环滑动
    private List<View> createBannerViews(final List<BannerBean> banners, Context context) {
        List<View> items = new ArrayList<>();
        // A copy of the last banner goes first; for a single banner this is the only page.
        if (banners.size() > 0) {
            final BannerBean last = banners.get(banners.size() - 1);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag(last.getImage());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null)
                        bannerListener.onBannerClick(last);
                }
            });
            items.add(imageView);
        }

        // The real pages and the trailing copy are added only when there is more than one banner.
        if (banners.size() > 1) {
            for (final BannerBean bean : banners) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setTag(bean.getImage());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerListener != null)
                            bannerListener.onBannerClick(bean);
                    }
                });
                items.add(imageView);
            }

            // A copy of the first banner at the end lets forward swipes wrap around; each copy
            // reports the banner it mirrors when clicked.
            final BannerBean first = banners.get(0);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag(first.getImage());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null)
                        bannerListener.onBannerClick(first);
                }
            });
            items.add(imageView);
        }
        return items;
    }

    //点赞请求
    private void requestLike(String postId, String act, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("act", act);
        // The act and the row position are handed to the requester together with the tag string.
        // Note that updateLikes expects "+", "-" or "=", not the "1"/"-1" sent here.
        likeRequester.request("POST", "c=ugc&a=toLike", params, "CommunityHotFragment", act, position);
    }

    /**
     * 更新点赞数
     * @param act 操作指令 “+” “-” “=”
     * @param position 所在item
     */
    public void updateLikes(String act, int position) {
        // A null list means there is nothing to update.
        if (items == null) return;
        try {
            CommArticleListBean bean = (CommArticleListBean) items.get(position);
            // The count is parsed before act is checked, so a non-numeric count aborts even the
            // "=" case.
            int count = Integer.valueOf(bean.getLikes());
            if ("+".equals(act)) {
                count++;
                bean.setLikes(""+count);
                bean.setIs_like("1");
            }else if ("-".equals(act)){
                count--;
                bean.setLikes(""+count);
                bean.setIs_like("0");
            }else if ("=".equals(act)){
                bean.setIs_like("1");
            }
            // Rebinding redraws the count and style and rebuilds the like listener with the new
            // isLike value.
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of an operation-slot row; a click reports the adapter position through the
     * article listener.
     */
    public static class CommOperHolder extends RecyclerView.ViewHolder{
        private ImageView operImage; //运营位图片
        private TextView operTitle; //标题
        private TextView operSubtitle; //副标题
        public CommOperHolder(View itemView, final OnItemClickListener articleListener) {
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

    /**
     * 绑定运营位
     * @param holder 绑定参数
     * @param position 指定数据
     */
    private void bindOper(CommOperHolder holder, int position) {
        // The icon is tagged with its URL and loaded with the banner options, so a white
        // background covers loading, empty-URL and failure cases.
        final CommOperBean bean = (CommOperBean) items.get(position);

        holder.operImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.operImage.setTag(bean.getIcon_url());
        //图片配置
        ImageViewAware imageAware = new ImageViewAware(holder.operImage, false);
        ImageLoader.getInstance().displayImage(bean.getIcon_url(), imageAware, bannerOptions, null);
        holder.operTitle.setText(bean.getName());
        holder.operSubtitle.setText(bean.getSubtitle());
    }



    /**
     * @param channelLevel 精华
     * @param hotLevel 热门
     * @param topLevel 置顶
     */
    private void bindLabels(ArticleHolder holder, String channelLevel, String hotLevel, String topLevel){
        // Labels appear only when channels are hidden and at least one flag differs from "0". A
        // flag such as "2" shows the layout but adds no label.
        if (!showChannel && ( !"0".equals(topLevel) || !"0".equals(hotLevel) || !"0".equals(channelLevel))){
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.labelLayout.setHorizontalSpacing(metrics.density * 8.0f);
            // The holder is recycled, so old labels are cleared before new ones are added.
            holder.labelLayout.removeAllViews();
            // Only "1" adds a label, in the fixed order top, hot, essence.
            if ("1".equals(topLevel)){
                TextView labelTv = new TextView(context);
                labelTv.setText("置顶");
                setLabelStyle(labelTv);
                labelTv.setBackgroundResource(R.drawable.shape_red_4_bg);
                holder.labelLayout.addView(labelTv, new LinearLayout.LayoutParams(LinearLayout.
                        LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            if ("1".equals(hotLevel)){
                TextView labelTv = new TextView(context);
                labelTv.setText("热门");
                setLabelStyle(labelTv);
                labelTv.setBackgroundResource(R.drawable.shape_yellow_4_bg);
                holder.labelLayout.addView(labelTv, new LinearLayout.LayoutParams(LinearLayout.
                        LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            if ("1".equals(channelLevel)){
                TextView labelTv = new TextView(context);
                labelTv.setText("精华");
                setLabelStyle(labelTv);
                labelTv.setBackgroundResource(R.drawable.shape_orange_4_bg);
                holder.labelLayout.addView(labelTv, new LinearLayout.LayoutParams(LinearLayout.
                        LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

        }else{
            holder.labelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置labelTv默认配置
     * @param labelTv
     */
    private void setLabelStyle(TextView labelTv){
        labelTv.setGravity(Gravity.CENTER);
        // Labels use 14 sp bold white text centred in its own padding.
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        float density = metrics.density;
        // The padding is 5 dp on the sides and 1 dp on the top and bottom; at a density of 3 that
        // is 15 px and 3 px.
        labelTv.setPadding((int)(5 * density), (int)(1 * density), (int)(5 * density), (int)(1 * density));
        labelTv.setTextColor(context.getResources().getColor(R.color.white));
        //加粗
        labelTv.getPaint().setFakeBoldText(true);
    }

    /**
     * The callback receives the bean of the clicked page; padding pages pass the real banner they
     * copy.
     */
    public interface BannerClickListener {
        void onBannerClick(BannerBean banner);
    }

}
