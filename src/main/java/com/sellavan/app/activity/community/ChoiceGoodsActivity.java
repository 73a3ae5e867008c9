/*
 * Lets the user pick goods from a list fetched over the network and returns the picks to the
 * calling activity as a JSON extra. requestGoodsList sends a GET request, and the reply arrives
 * later in onEventMainThread as a Message whose what code decides what happens next: the list is
 * filled, an error or empty state is shown, or login is opened. Tapping a row flips that bean's
 * selected flag in goodsList. The confirm button's OnClick runs commitSelection, which accepts one
 * to three picks, sets RESULT_OK and finishes. The view fields are assigned by
 * ChoiceGoodsActivity_ViewBinding.
 */
package com.sellavan.app.activity.community;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.GoodsSelectAdapter;
import com.sellavan.app.bean.community.GoodsInfoBean;
import com.sellavan.app.net.social.PostRequest;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 帖子中元素 - 选择商品
 */

public class ChoiceGoodsActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    /**
     * View fields are package-private so ChoiceGoodsActivity_ViewBinding can assign them. They are
     * null until bound and again after unbind.
     */
    TextView mTitleTv;//标题
    ListView mProductListView;
    LinearLayout mEmptyViewLayout;
    ImageView mEmptyIconIv;
    ImageView mEmptyBtnIv;
    ProgressBar mProgressBar;
    TextView mChoiceCommitTv;


    private GoodsSelectAdapter goodsAdapter;
    /**
     * List handed to goodsAdapter. showContent clears and refills it in place instead of replacing
     * it, and each bean's selected flag holds that row's pick state.
     */
    private List<GoodsInfoBean> goodsList;
    private ToastHelper<ChoiceGoodsActivity> toastHandler;
    /**
     * Created lazily by commitSelection and rebuilt on every confirm, so it stays null until the
     * first confirm.
     */
    List<GoodsInfoBean> selectedGoods;

    @Override
    protected int getLayoutId() {
        return R.layout.comm_choice_goods;
    }

    @Override
    protected void initData() {
        toastHandler = new ToastHelper<ChoiceGoodsActivity>(this);
        // initView passes this list to the adapter, so it must be non-null by then. An empty list
        // means the screen starts with no rows.
        goodsList = new ArrayList<GoodsInfoBean>();

    }

    @Override
    protected void initView() {
        mTitleTv.setText("挑选要晒的商品");
        mChoiceCommitTv.setVisibility(View.VISIBLE);
        mChoiceCommitTv.setText("确定");
        mChoiceCommitTv.setTextColor(getResources().getColor(R.color.tv_color_red));
        mProductListView.setOnItemClickListener(this);
        // The adapter is built from goodsList, so every later change to that list is followed by
        // notifyDataSetChanged.
        goodsAdapter = new GoodsSelectAdapter(this, goodsList, 1);
        mProductListView.setAdapter(goodsAdapter);
        // The empty state stays hidden until a reply routes to showNull.
        mEmptyViewLayout.setVisibility(View.GONE);
    }

    @Override
    protected void requestGoodsList() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Nothing is returned here. The reply is delivered later to onEventMainThread as a
        // Message, and the progress bar stays visible until showContent, showNull or showError
        // hides it.
        PostRequest.create().request("GET", "c=i&a=getBoughtGoodsList", null, "ChoiceGoodsActivity");
    }

    /**
     * 处理请求结果
     */
    public void onEventMainThread(Message message) {
        // Dispatches on the reply's what code. 1630 fills the list from message.obj, 1632 and 1633
        // both show the error text, 1631 shows the empty state, and 6001 opens login. Any other
        // code is ignored.
        switch (message.what) {
            case 1630:
                showContent(message);
                break;
            case 6001:
                goToLogin();
                break;
            case 1632:
            case 1633:
                showError(message);
                break;
            case 1631:
                showNull();
                break;
            default:
                break;
        }
    }

    /**
     * 列表点击事件，选择商品
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // The position comes from the ListView and indexes goodsList directly. The bean is
            // changed in place, and an out-of-range position is caught below and only logged.
            GoodsInfoBean gib = goodsList.get(position);
            if (gib.isSelecte()) {
                gib.setIsSelecte(false);
                goodsList.set(position, gib);
            } else {
                gib.setIsSelecte(true);
                goodsList.set(position, gib);
            }
            // Redraws the rows so the flipped selected flag shows.
            goodsAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_btn:
                commitSelection();
                break;
            default:
                break;
        }
    }

    private void commitSelection() {
        if (selectedGoods == null)
            selectedGoods = new ArrayList<GoodsInfoBean>();

        // Clearing first stops picks from an earlier rejected confirm (say four items) from piling
        // up with this pass's picks.
        if (!selectedGoods.isEmpty())
            selectedGoods.clear();
        int size = goodsList.size();
        int num = 0;
        for (int i = 0; i < size; i++) {
            GoodsInfoBean bean = goodsList.get(i);
            if (bean.isSelecte()) {
                num++;
                selectedGoods.add(bean);
            }
        }

        // Example: with four flagged rows num is 4, so the toast shows and the activity stays open
        // until the user unflags one. A count from 1 to 3 falls through to the result below.
        if (num > 3) {
            toastHandler.show("挑选商品不能超过3件，请重新挑选！");
            return;
        }

        if (num == 0) {
            toastHandler.show("请挑选要晒商品！");
            return;
        }

        try {
            Intent i = new Intent();
            // The selected beans are serialized to JSON under the key choiceGoods for the caller
            // to read from the result Intent. If serialization throws, the exception is logged and
            // the activity neither sets a result nor finishes.
            i.putExtra("choiceGoods", BeanJson.goodsListToJson(selectedGoods));
            setResult(RESULT_OK, i);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showContent(Message msg) {
        mProgressBar.setVisibility(View.GONE);
        mEmptyViewLayout.setVisibility(View.GONE);
        mProductListView.setVisibility(View.VISIBLE);
        // Clearing before addAll keeps a repeated reply from duplicating rows. msg.obj is cast to
        // a collection of GoodsInfoBean.
        if (!goodsList.isEmpty())
            goodsList.clear();

        goodsList.addAll((Collection<GoodsInfoBean>) msg.obj);
        goodsAdapter.notifyDataSetChanged();
    }

    private void showNull() {
        mProgressBar.setVisibility(View.GONE);
        mEmptyViewLayout.setVisibility(View.VISIBLE);
        mProductListView.setVisibility(View.GONE);
    }

    private void showError(Message msg) {
        // The error text is shown only when message.obj carries one. The list and the empty state
        // are hidden either way, which leaves a blank screen.
        if (msg != null && msg.obj != null) {
            String str = (String) msg.obj;
            toastHandler.show(str);
        }
        mProgressBar.setVisibility(View.GONE);
        mEmptyViewLayout.setVisibility(View.GONE);
        mProductListView.setVisibility(View.GONE);
    }

    private void goToLogin() {
        toastHandler.show("登录信息已过期，请重新登录！");
        Intent i = new Intent(this, LoginActivity.class);
        startActivityForResult(i, 110);
    }
}
