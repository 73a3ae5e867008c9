/*
 * Shows the wallet income and expense history as a paged vertical list. initData creates the item
 * list, parameter map and DataManager that initView and initListener then use, so it must run
 * first. initListener resets the offset and requests the first page. Each reply arrives in
 * onEventMainThread, where 1861 appends a page and 1860, 1862 and 1863 stop paging. The scroll
 * listener asks for the next page once the user scrolls down to the last item, and the loading and
 * hasMore flags it shares with the reply handlers keep it from asking again while a page is
 * pending or after the last one.
 */
package com.sellavan.app.activity.user.balance;

import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.adapter.user.BalanceAdapter;
import com.sellavan.app.bean.BalanceItemBean;
import com.sellavan.app.net.user.DataManager;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收支明细
 *
 */
public class BalanceDetailActivity extends BasicActivity {

    private TextView titleView;
    private RecyclerView balanceList;

    private DataManager dataManager;
    private BalanceAdapter<BalanceItemBean> adapter;
    private List<BalanceItemBean> items;
    private LinearLayoutManager layoutManager;

    private Map<String, String> params;

    private int offset = 0;
    private int pageSize = 10;

    private boolean loading = false;

    private boolean hasMore = true;

    private void requestPage() {
        // The same map is reused for every request, so it is cleared to drop the previous page's
        // values.
        if (!params.isEmpty()) {
            params.clear();
        }
        // start is a row offset, not a page number: with pageSize 10 the third page sends start=20
        // and nums=10.
        params.put("start", offset + "");
        params.put("nums", pageSize + "");
        params.put("ver", "20.0");
        dataManager.request("GET", "c=i&a=getWalletList",
                params, "");
    }

    /**
     * Any reply other than a page ends paging for good, because hasMore false stops the scroll
     * listener from requesting again.
     */
    private void finishLoading() {
        hasMore = false;
        loading = false;
        adapter.setLoadMoreState(true, hasMore);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1860:
            case 1862:
            case 1863:
                finishLoading();
                break;
            case 1861:
                onPageLoaded(msg);
                break;
        }
    }

    private void onPageLoaded(Message msg) {

        Object data = msg.obj;
        // A null payload is ignored.
        if (data == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<BalanceItemBean> items = (List<BalanceItemBean>) data;
        // An empty list changes nothing.
        if (!(items == null || items.isEmpty())) {
            loading = false;
            // A full page suggests more rows may follow: 10 items gives hasMore true, 7 gives
            // false, and so does any size not a multiple of 10.
            if (items.size() % pageSize == 0) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            adapter.setLoadMoreState(hasMore, true);
            // The rows are appended to the list the adapter was built with, so
            // notifyDataSetChanged is enough to show them.
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_balance_detail;
    }

    @Override
    protected void initListener() {
        offset = 0;
        requestPage();
    }

    @Override
    protected void initData() {
        dataManager = DataManager.getInstance();
        new ToastHelper<>(this);
        items = new ArrayList<>();
        params = new HashMap<>();
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("收支明细");
        balanceList = (RecyclerView) findViewById(R.id.rv_balance_detail);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        balanceList.setLayoutManager(layoutManager);
        adapter = new BalanceAdapter<>(items);
        balanceList.setAdapter(adapter);
        balanceList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list flings or settles and resumed when it is
                // idle or being dragged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
                // scrolledDown holds the direction of the last onScrolled call, so this check runs
                // on every state change after a downward scroll.
                if (scrolledDown && !loading) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // The end is reached when the item count is at most the last visible position
                    // plus one: with 10 items and position 9 visible, 10 <= 10, so offset becomes
                    // 10 and the next page is requested.
                    if (adapter.getItemCount() <= (lastVisibleItem + 1) && hasMore) {
                        loading = true;
                        offset += pageSize;
                        requestPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved up, that is, the user is scrolling toward
                // the end of the list.
                scrolledDown = dy > 0 ? true : false;
            }
        });
    }
}
