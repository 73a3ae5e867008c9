package com.sellavan.app.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavan.app.R;
import com.sellavan.app.bean.cart.FinishProductListBean;
import com.sellavan.app.bean.home.BannerBean;
import com.sellavan.app.bean.home.ChannelBean;
import com.sellavan.app.bean.home.HomeModuleBean;
import com.sellavan.app.net.home.ChannelRequest;
import com.sellavan.app.net.home.HomeRequest;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab: banners and channels of getIndexPageInfo (and the channel list), the recommended
 * goods of getNewRecommendProductList, then further pages of loadMore when the list reaches its end.
 */
public class HomeFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private static final String TAG = "HomeFragment";
    private final List<View> bannerViews = new ArrayList<>();
    private ViewPager bannerPager;
    private LinearLayout channelLayout;
    private TextView msgNumTv;
    private TextView moreTv;
    private GoodsListAdapter adapter;
    private String messageCount = "0";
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
        ListView listView = (ListView) view.findViewById(R.id.lv_home_goods);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_header_view, listView, false);
        bannerPager = (ViewPager) header.findViewById(R.id.vp_home_banner);
        channelLayout = (LinearLayout) header.findViewById(R.id.ll_home_channels);
        moreTv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.start_home_more, listView, false);
        listView.addHeaderView(header, null, false);
        listView.addFooterView(moreTv, null, false);
        adapter = new GoodsListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        bannerPager.setAdapter(new BannerAdapter());
        setMessageCount(messageCount);
        loadHome();
    }

    private void loadHome() {
        page = 1;
        hasMore = true;
        loading = true;
        HomeRequest.getInstance().request("GET", "c=shop&a=getIndexPageInfo", null, TAG);
        ChannelRequest.getInstance().request("GET", "c=shop&a=getChannelList", null, TAG);
        HomeRequest.getInstance().request("GET", "c=shop&a=getNewRecommendProductList", pageParams(), TAG);
    }

    private Map<String, String> pageParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("nums", "10");
        return params;
    }

    public void setMessageCount(String count) {
        messageCount = count;
        if (msgNumTv == null) return;
        msgNumTv.setText(count);
        msgNumTv.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
    }

    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1501:
                showModule((HomeModuleBean) msg.obj);
                break;
            case 1521:
                showChannels((List<ChannelBean>) msg.obj);
                break;
            case 1851:
                adapter.clear();
                // fall through: the first page is shown like the next ones
            case 1505:
                loading = false;
                for (FinishProductListBean good : (List<FinishProductListBean>) msg.obj) {
                    adapter.add(good.getFigure(), good.getName(), good.getCover_price());
                }
                break;
            case 1504:
            case 1850:
                loading = false;
                hasMore = false;
                moreTv.setText(R.string.home_no_more);
                break;
            case 1506:
            case 1507:
            case 1852:
            case 1853:
                loading = false;
                if (page > 1) page--;
                // fall through: the error text is shown
            case 1502:
            case 1503:
            case 1522:
            case 1523:
                if (msg.obj != null) ToastHelper.show(getActivity(), (String) msg.obj);
                break;
        }
    }

    private void showModule(HomeModuleBean module) {
        bannerViews.clear();
        if (module.bannerBeanList != null) {
            for (BannerBean banner : module.bannerBeanList) {
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundResource(R.color.home_banner_bg);
                ImageLoader.getInstance().displayImage(banner.getImage(), image);
                bannerViews.add(image);
            }
        }
        bannerPager.getAdapter().notifyDataSetChanged();
        bannerPager.setVisibility(bannerViews.isEmpty() ? View.GONE : View.VISIBLE);
        if (module.channelBeanList != null) showChannels(module.channelBeanList);
    }

    private void showChannels(List<ChannelBean> channels) {
        channelLayout.removeAllViews();
        for (ChannelBean channel : channels) {
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.home_channel_item, channelLayout, false);
            tv.setText(channel.getChannel_name());
            channelLayout.addView(tv);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loading && hasMore && adapter.getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            page++;
            HomeRequest.getInstance().request("GET", "c=shop&a=loadMore", pageParams(), TAG);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(bannerViews.get(position));
            return bannerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
