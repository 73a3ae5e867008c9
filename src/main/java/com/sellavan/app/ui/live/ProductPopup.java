/*
 * Shows a half-screen popup listing the products recommended for the current live room. Each show
 * registers with MessageDispatcher and, 500 ms later on a Timer thread, requests the list through
 * LiveProductRequest for the chat room id in CurLiveInfo. The reply arrives as a Message in
 * onEventMainThread, which fills the list or switches to the empty view. Dismissing unregisters.
 * When built for a live room, tapping a product closes the popup and opens its detail screen.
 */
package com.sellavan.app.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sellavan.app.R;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.product.ProductLiveBean;
import com.sellavan.app.live.adapter.ProductSelectAdapter;
import com.sellavan.app.net.live.LiveProductRequest;
import com.sellavan.app.tool.event.MessageDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ProductPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private static final String TAG = ProductPopup.class.getSimpleName();

    private ProductSelectAdapter<ProductLiveBean> adapter;
    private Context context;
    private ListView listView;
    private LinearLayout emptyView;
    private ArrayList<ProductLiveBean> products;
    private LiveProductRequest requester;

    public ProductPopup(Context context) {
        this(context, true);
    }

    /**
     * isLive decides whether list items react to taps; the one-argument constructor passes true.
     */
    public ProductPopup(Context context, boolean isLive) {
        super(context);
        this.context = context;
        MessageDispatcher.getInstance().register(this);
        initView(context, isLive);
    }

    private void initView(Context context, boolean isLive) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.live_popup_product_view, null, false);
        listView = (ListView) convertView.findViewById(R.id.list_view);
        products = new ArrayList<>();
        adapter = new ProductSelectAdapter<>(context, products);
        listView.setAdapter(adapter);
        if (isLive) {
            listView.setOnItemClickListener(this);
        }
        emptyView = (LinearLayout) convertView.findViewById(R.id.ll_live_no_goods);

        // Height is half the display height in pixels, e.g. 960 px on a 1920 px screen.
        this.setHeight((int) (0.5 * context.getResources().getDisplayMetrics().heightPixels));
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setContentView(convertView);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.share_popwindow_anim_style);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.transtation_bg));
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Registered again on each show because dismiss unregisters, so results are handled only
        // while the popup is up.
        MessageDispatcher.getInstance().register(this);
        // The request starts 500 ms after showing and is made from the Timer thread, not the UI
        // thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                loadProducts();
            }
        }, 500);
    }

    private void loadProducts() {
        String room_id = CurLiveInfo.getChatRoomId();
        requestProducts(room_id);
    }

    private void requestProducts(String live_id) {
        if (requester == null) {
            requester = LiveProductRequest.getInstance();
        }
        // Query parameters are live_id, filled from the chat room id, and a fixed ver value.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("live_id", live_id);
        hashMap.put("ver", "20.0");
        requester.request("GET", "c=live&a=getRecommendProductInfos", hashMap, TAG);
    }

    /**
     * Replaces the contents in place, keeping the same list object that was handed to the adapter,
     * then redraws; msg.obj is cast unchecked to a collection of ProductLiveBean.
     */
    private void showProducts(Message msg) {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (!products.isEmpty()) {
            products.clear();
        }
        Collection<ProductLiveBean> lives = (Collection<ProductLiveBean>) msg.obj;
        products.addAll(lives);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before the detail screen opens; a failed lookup or launch is only
        // printed.
        dismiss();
        try {
            Intent intent = new Intent(context, GoodsDetailsActivity.class);
            intent.putExtra("product_id", products.get(position).getProduct_id());
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MessageDispatcher.getInstance().unregister(this);
    }

    /**
     * 1656, 1657 and 1658 all switch to the empty view, and any other code is ignored.
     */
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            // product list received
            case 1655:
                showProducts(msg);
                break;
            case 1656:
                showEmptyView();
                break;
            case 1657:
                showEmptyView();
                break;
            case 1658:
                showEmptyView();
                break;
        }
    }
}
