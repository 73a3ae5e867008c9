/*
 * A full-width popup that lists four product service tips, each with an icon, title and
 * description. The constructor inflates the layout, wires the close icon and the confirm button to
 * the caller's single click listener, and attaches an adapter to the tips list. setTipsType fills
 * that list with one of two fixed sets and refreshes it, and it must be called for any rows to
 * appear.
 */
package com.sellavan.app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.adapter.good.ServerTipsAdapter;
import com.sellavan.app.bean.product.ProductServerTipsBean;

import java.util.ArrayList;
import java.util.List;

public class ServerTipsPopup extends PopupWindow {

    private Context context;
    private ListView tipsList;
    private ServerTipsAdapter adapter;
    private List<ProductServerTipsBean> tips = new ArrayList<>();
    /**
     * One listener receives clicks from both the close icon and the confirm button.
     */
    private View.OnClickListener clickListener;

    /**
     * The three default arrays are parallel: index i of each forms one tip.
     */
    private int[] defaultIcons = {R.drawable.good_true, R.drawable.good_seed_return, R.drawable.good_return, R.drawable.good_change_ensure};
    private int[] defaultTitles = {R.string.good_quality, R.string.good_return_seeds, R.string.good_sales_return, R.string.good_change};
    private int[] defaultContents = {R.string.good_quality_content, R.string.good_return_seeds_content, R.string.good_sales_return_content, R.string.good_change_content};

    /**
     * This set matches the default set except for the third tip, which uses the no-change icon,
     * title and description.
     */
    private int[] noChangeIcons = {R.drawable.good_true, R.drawable.good_seed_return, R.drawable.good_tips_icon, R.drawable.good_change_ensure};
        private int[] noChangeTitles = {R.string.good_quality, R.string.good_return_seeds, R.string.good_no_change, R.string.good_change};
    private int[] noChangeContents = {R.string.good_quality_content, R.string.good_return_seeds_content, R.string.good_no_change_content, R.string.good_change_content};

    private Button knowButton;
    private ImageView closeView;

    public ServerTipsPopup(Activity cx, View.OnClickListener clickListener){
        super(cx);
        this.context = cx;
        this.clickListener = clickListener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.good_server_tips_popup, null);
        TextView title = view.findViewById(R.id.tv_popup_title);
        title.setText("服务说明");

        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(clickListener);

        knowButton = view.findViewById(R.id.btn_tips_know);
        knowButton.setVisibility(View.VISIBLE);
        knowButton.setOnClickListener(clickListener);

        tipsList = (ListView)view.findViewById(R.id.lv_full_cut_free);
        adapter = new ServerTipsAdapter(context, tips);
        tipsList.setAdapter(adapter);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        this.setContentView(view);

        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // window dismiss it.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.share_popwindow_anim_style);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transtation_bg));
    }


    public void setTipsType(int type){

        // The list object is cleared and refilled in place rather than replaced, because the
        // adapter was built with this instance.
        if (tips != null && !tips.isEmpty()){
            tips.clear();
        }
        // Type 1 selects the default set; any other value, including 0 or a negative one, selects
        // the no-change set.
        if (type == 1){
            addTips(defaultIcons, defaultTitles, defaultContents);
        }else{
            addTips(noChangeIcons, noChangeTitles, noChangeContents);
        }
        adapter.notifyDataSetChanged();
    }



    private void addTips(int[] icons, int[] titles, int[] contents){

        // The loop runs by icons.length, so titles and contents must be at least as long; each
        // call appends four tips.
        for (int i = 0 ; i<icons.length;i++){
            ProductServerTipsBean tipsBean = new ProductServerTipsBean();
            tipsBean.setIconId(icons[i]);
            tipsBean.setTipsTitle(context.getResources().getString(titles[i]));
            tipsBean.setTipsContent(context.getResources().getString(contents[i]));
            tips.add(tipsBean);
        }

    }
}
