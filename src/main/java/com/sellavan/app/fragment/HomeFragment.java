/*
 * Builds the home tab as one two-column RecyclerView fed by the flat items list. showItems
 * rebuilds that list from the current HomeModuleBean and the collected goods after every handled
 * reply. loadHome fires three requests at once, and each reply's what code chooses how module,
 * goods, page, loading and hasMore change. Scrolling to the end raises page and asks for the next
 * page, and a failure rolls page back. HomeAdapter derives each row's view type from the object in
 * items, so the span lookup and binding both depend on how showItems fills that list.
 */
package com.sellavan.app.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.activity.good.GoodSeckillActivity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.adapter.banner.BannerPagerAdapter;
import com.sellavan.app.adapter.holders.CartRecommendViewHolder;
import com.sellavan.app.bean.cart.FinishProductListBean;
import com.sellavan.app.bean.home.BannerBean;
import com.sellavan.app.bean.home.ChannelBean;
import com.sellavan.app.bean.home.HomeModuleBean;
import com.sellavan.app.bean.home.HomeZiziBeans;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.net.home.ChannelRequest;
import com.sellavan.app.net.home.HomeRequest;
import com.sellavan.app.service.UpdateService;
import com.sellavan.app.tool.IntentHelper;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.holder.BannerViewHolder;
import com.sellavan.app.ui.holder.LoadMoreViewHolder;
import com.sellavan.app.ui.listener.OnItemClickListener;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab: banners, channels, the zizi and seckill blocks of getIndexPageInfo (and the channel
 * list), the recommended goods of getNewRecommendProductList, then further pages of loadMore when the
 * list reaches its load-more row. A banner or channel opens what IntentHelper makes of it, a goods card
 * its details, the seckill title the flash-sale list. A reply's opening_ad goes to UpdateService as the
 * splash image.
 */
public class HomeFragment extends BaseFragment implements OnItemClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * Holds mixed row objects: the banner list, the channel list, Strings for text rows and
     * product beans. The load-more row is not stored; it sits at index items.size().
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Keeps every recommended product received across pages until a reply coded 1851 clears it.
     */
    private final List<ProductListItemBean> goods = new ArrayList<>();
    /**
     * Starts empty so showItems and getItemViewType can read its fields before the first reply.
     */
    private HomeModuleBean module = new HomeModuleBean();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView msgNumTv;
    /**
     * Stored so that a count set before initViews is applied once msgNumTv exists.
     */
    private String messageCount = "0";
    /**
     * 1-based; loadHome resets it to 1, and each load-more raises it before the request parameters
     * are built.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_view;
    }

    @Override
    protected void initViews(View view) {
        msgNumTv = (TextView) view.findViewById(R.id.tv_home_msg_num);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_home);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Goods cards (type 4) take one of the two columns so they pair up side by side;
                // every other row, the load-more row included, spans the full width.
                return adapter.getItemViewType(position) == 4 ? 1 : 2;
            }
        });
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter = new HomeAdapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Paging starts only once a first page of goods exists, no request is in flight
                // and no end was reported. A last visible position of items.size() - 1 means the
                // load-more row is next. Example: with 12 items, last visible position 11 triggers
                // page 2.
                if (!loading && hasMore && !goods.isEmpty() && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    // Set before the request so further scroll events cannot fire duplicate
                    // requests.
                    loading = true;
                    page++;
                    // Rebinds the load-more row so its loading layout appears now that loading is
                    // true.
                    adapter.notifyItemChanged(items.size());
                    HomeRequest.getInstance().request("GET", "c=shop&a=loadMore", pageParams(), TAG);
                }
            }
        });
        // Applies a count stored by setMessageCount before the view existed.
        setMessageCount(messageCount);
        loadHome();
    }

    private void loadHome() {
        page = 1;
        hasMore = true;
        // Stays true until a goods reply or an error arrives, which also blocks load-more during
        // the first load.
        loading = true;
        HomeRequest.getInstance().request("GET", "c=shop&a=getIndexPageInfo", null, TAG);
        ChannelRequest.getInstance().request("GET", "c=shop&a=getChannelList", null, TAG);
        // pageParams reads page after the reset, so this always asks for page 1.
        HomeRequest.getInstance().request("GET", "c=shop&a=getNewRecommendProductList", pageParams(), TAG);
    }

    private Map<String, String> pageParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // The page size is fixed at 10 products.
        params.put("nums", "10");
        return params;
    }

    public void setMessageCount(String count) {
        messageCount = count;
        if (msgNumTv == null) return;
        msgNumTv.setText(count);
        // The badge hides only for the exact string "0"; any other text, an empty string included,
        // shows it.
        msgNumTv.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
    }

    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1501:
                // Keeps the previous channel list so that a new module without channels does not
                // drop channels that arrived separately under 1521.
                List<ChannelBean> channels = module.channelBeanList;
                module = (HomeModuleBean) msg.obj;
                if (module.channelBeanList == null) module.channelBeanList = channels;
                // The opening_ad of every module reply is handed to UpdateService with the action
                // "downloadimage".
                if (module.opening_ad != null) {
                    getActivity().startService(new Intent(getActivity(), UpdateService.class).setAction("downloadimage")
                            .putExtra("opening_ad", module.opening_ad));
                }
                break;
            case 1521:
                // Module and channel replies may arrive in either order; both orders end with the
                // channels stored in module.
                module.channelBeanList = (List<ChannelBean>) msg.obj;
                break;
            case 1851:
                goods.clear();
                // fall through: the first page is shown like the next ones
            case 1505:
                loading = false;
                goods.addAll((List<FinishProductListBean>) msg.obj);
                break;
            case 1504:
            case 1850:
                // Ends paging: with hasMore false the scroll listener stops requesting and the
                // footer shows its finish layout.
                loading = false;
                hasMore = false;
                break;
            case 1506:
            case 1507:
            case 1852:
            case 1853:
                loading = false;
                // Undoes the increment made by the scroll listener so the next scroll retries the
                // same page; page never drops below 1.
                if (page > 1) page--;
                // fall through: the error text is shown
            case 1502:
            case 1503:
            case 1522:
            case 1523:
                // Only a non-null obj is shown, cast to String.
                if (msg.obj != null) ToastHelper.show(getActivity(), (String) msg.obj);
                break;
            default:
                // Unknown codes return before showItems, so unrelated events do not rebuild the
                // list.
                return;
        }
        // Every handled code, errors included, rebuilds items and refreshes the adapter, which
        // also updates the footer state.
        showItems();
    }

    /** Rows in order: banners, channels, zizi pairs, the seckill title and goods, the recommend title and goods. */
    private void showItems() {
        items.clear();
        // An empty banner list is left out, so no empty pager row appears. The banner and channel
        // lists are added as the very objects held in module, which is how getItemViewType
        // recognises them.
        if (module.bannerBeanList != null && !module.bannerBeanList.isEmpty()) items.add(module.bannerBeanList);
        if (module.channelBeanList != null) items.add(module.channelBeanList);
        if (module.ziziBeanList != null) {
            // Each zizi bean becomes one text row joining its two names.
            for (HomeZiziBeans zizi : module.ziziBeanList) items.add(zizi.getName() + "　|　" + zizi.getName2());
        }
        if (module.seckillListBean != null && module.seckillListBean.getList() != null) {
            items.add(getString(R.string.home_seckill));
            items.addAll(module.seckillListBean.getList());
        }
        // The recommend title row is always present, even when there are no goods.
        items.add(getString(R.string.home_recommend));
        items.addAll(goods);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only goods cards are bound with this listener, so the row at position is a
        // ProductListItemBean.
        ProductListItemBean good = (ProductListItemBean) items.get(position);
        // A product counts as seckill when module's current seckill list contains it.
        boolean seckill = module.seckillListBean != null && module.seckillListBean.getList() != null
                && module.seckillListBean.getList().contains(good);
        startActivity(new Intent(getActivity(), GoodsDetailsActivity.class).putExtra("product_id", good.getProduct_id())
                .putExtra("isSeckill", seckill));
    }

    private void open(int option, int type, String value) {
        Intent intent = new IntentHelper.IntentBuilder(getActivity()).setOption(option)
                .setType(type).setValue(value).build().getIntent();
        // IntentHelper may yield no intent, in which case nothing opens.
        if (intent != null) startActivity(intent);
    }

    private void bindBanner(final BannerViewHolder holder, List<BannerBean> banners) {
        // One new ImageView per banner is created on every bind.
        List<View> views = new ArrayList<>();
        for (final BannerBean banner : banners) {
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.color.home_banner_bg);
            ImageLoader.getInstance().displayImage(banner.getImage(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(banner.getOption(), banner.getType(), banner.getValue());
                }
            });
            views.add(image);
        }
        holder.bannerPager.setAdapter(new BannerPagerAdapter(views, 0f));
        holder.indicator.setIndicatorCount(views.size());
        holder.indicator.setCurPosition(0);
        // Clearing first keeps a recycled holder from stacking indicator listeners from earlier
        // binds.
        holder.bannerPager.clearOnPageChangeListeners();
        holder.bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                holder.indicator.setCurPosition(position);
            }
        });
    }

    /** View types: 0 banner, 1 channels, 2 text row, 4 goods card, 5 load-more row (always last). */
    private class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // One extra position for the load-more row.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == items.size()) return 5;
            Object item = items.get(position);
            // Compared by identity, so a row is a banner or channel row only if it is the same
            // list object module holds. showItems runs right after module is replaced, which keeps
            // both in step.
            if (item == module.bannerBeanList) return 0;
            if (item == module.channelBeanList) return 1;
            // Strings are text rows; everything else is treated as a goods card.
            return item instanceof String ? 2 : 4;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int width = parent.getResources().getDisplayMetrics().widthPixels;
            // The banner height is two fifths of the screen width, for example 432 px on a screen
            // 1080 px wide.
            if (viewType == 0) return new BannerViewHolder(inflater.inflate(R.layout.home_banner_view, parent, false), ViewGroup.LayoutParams.MATCH_PARENT, width * 2 / 5);
            // Each card is given half the screen width, matching its one-column span.
            if (viewType == 4) return CartRecommendViewHolder.create(inflater, parent, width / 2, PageTracker.defaultOptions);
            if (viewType == 5) return new LoadMoreViewHolder(inflater.inflate(R.layout.home_footer_view, parent, false));
            // Channel and text rows need no holder fields, so a plain anonymous ViewHolder wraps
            // the inflated layout.
            return new RecyclerView.ViewHolder(inflater.inflate(viewType == 1 ? R.layout.home_header_view : R.layout.home_text_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 0:
                    bindBanner((BannerViewHolder) holder, (List<BannerBean>) items.get(position));
                    break;
                case 1:
                    LinearLayout channelLayout = (LinearLayout) holder.itemView;
                    // The holder may be recycled, so old channel views are removed before the
                    // current ones are added.
                    channelLayout.removeAllViews();
                    for (final ChannelBean channel : (List<ChannelBean>) items.get(position)) {
                        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.home_channel_item, channelLayout, false);
                        tv.setText(channel.getChannel_name());
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                open(channel.getOption(), channel.getType(), channel.getValue());
                            }
                        });
                        channelLayout.addView(tv);
                    }
                    break;
                case 2:
                    String text = (String) items.get(position);
                    ((TextView) holder.itemView).setText(text);
                    // The seckill title is recognised by comparing the text with the same string
                    // resource showItems used. Other text rows get a null listener so that a
                    // recycled holder loses the seckill one.
                    holder.itemView.setOnClickListener(text.equals(getString(R.string.home_seckill)) ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), GoodSeckillActivity.class));
                        }
                    } : null);
                    break;
                case 4:
                    ((CartRecommendViewHolder) holder).bindWithListener(position, (ProductListItemBean) items.get(position), HomeFragment.this);
                    break;
                case 5:
                    LoadMoreViewHolder footer = (LoadMoreViewHolder) holder;
                    // The spinner shows only while more pages exist and a request runs; the finish
                    // layout shows only after the end was reported.
                    footer.loadingLayout.setVisibility(hasMore && loading ? View.VISIBLE : View.GONE);
                    footer.finishLayout.setVisibility(hasMore ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }
}
