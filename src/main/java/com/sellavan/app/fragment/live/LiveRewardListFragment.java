/*
 * Shows the reward ("guardian") list for one live room. onCreate builds fixed request parameters
 * from the arguments, and loadData or refreshData sends a GET through LiveRewardRequest. Results
 * arrive as Messages in onEventMainThread and are applied only while the fragment is visible.
 * While the room is live, each request schedules another one 5 seconds later on a Timer, which
 * gives steady polling. Hiding the fragment cancels the pending refresh, and onDestroy cancels the
 * timer. The views come from LiveRewardListFragment_ViewBinding, and root touches go to the
 * Activity's RewardListListener.
 */
package com.sellavan.app.fragment.live;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sellavan.app.R;
import com.sellavan.app.live.adapter.LiveRewardAdapter;
import com.sellavan.app.bean.live.RewardInfoBean;
import com.sellavan.app.fragment.BaseFragment;
import com.sellavan.app.net.live.LiveRewardRequest;
import com.sellavan.app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：守护列表
 */

public class LiveRewardListFragment extends BaseFragment {
    /**
     * Passed to the request as its tag as well.
     */
    private static final String TAG = LiveRewardListFragment.class.getSimpleName();
    /**
     * 传递过来的参数
     **/
    private final static String KEY_LIVE_ID = "KEY_LIVE_ID";
    /**
     * Argument key for the live flag; when it is missing the flag is false and no polling happens.
     */
    private final static String KEY_IS_LIVING = "KEY_IS_LIVING";
    //守护列表交互监听器，处理触摸事件
    private RewardListListener listener;
    //请求相关属性和方法
    private LiveRewardRequest httpClient;
    //房间ID
    private String liveId;
    //是否处于直播状态
    private boolean isLiving;
    /**
     * Built in onCreate with live_id and nums; requests are skipped while it is null.
     */
    private HashMap<String, String> requestParams;
    /**
     * Created in onCreate and cancelled in onDestroy; scheduleRefresh recreates it if it is null.
     */
    private Timer refreshTimer;
    /**
     * At most one refresh is pending, because scheduleRefresh cancels the previous task first.
     */
    private TimerTask refreshTask;
    //守护list适配器
    private LiveRewardAdapter rewardAdapter;
    private Toast toast;
    //Activity上下文
    private FragmentActivity activity;
    //守护列表值
    private ArrayList<RewardInfoBean> rewardList = new ArrayList<>();
    ListView mRewardListView;
    TextView emptyBg;

    /**
     * 方法：请求守护列表数据
     */
    private void requestRewardInfos() {
        LogUtil.debug("LiveReward", "initData ");
        if (httpClient == null) {
            httpClient = LiveRewardRequest.getInstance();
        }
        // The request call returns here; its result is handled separately in onEventMainThread.
        if (requestParams != null) {
            httpClient.request("GET", "c=live&a=getRewardInfos", requestParams, TAG);
        }
        if (isLiving) {//如果处于直播状态，则设置Timer定时刷新守护列表
            // The timer task calls this method again, which schedules the next run, so while live
            // a request goes out about every 5 seconds until the fragment is hidden or destroyed.
            scheduleRefresh();
        }
    }

    /**
     * 方法：5秒后再次刷新守护列表
     */
    private void scheduleRefresh() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        // Calling refreshData while a refresh is pending cancels the old task, so the next timed
        // request comes 5 seconds after the latest call.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.debug("LiveReward", "TimerTask = run ");
                requestRewardInfos();
            }
        };
        try {
            // A one-shot delay of 5000 ms; repetition comes only from requestRewardInfos
            // rescheduling.
            refreshTimer.schedule(refreshTask, 5000L);
        } catch (IllegalStateException e) {
            // The timer was cancelled in onDestroy; no further refresh is scheduled.
            LogUtil.debug("LiveReward", "refresh timer cancelled");
        }
    }

    @Override
    protected void loadData() {
        requestRewardInfos();

    }

    /**
     * Sends a request now and, while live, restarts the 5-second cycle.
     */
    public void refreshData() {
        requestRewardInfos();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        // The attaching Activity must implement RewardListListener, or attaching throws a
        // RuntimeException.
        if (!(activity instanceof RewardListListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (RewardListListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getString(KEY_LIVE_ID);
            isLiving = getArguments().getBoolean(KEY_IS_LIVING, false);
        }
        requestParams = new HashMap<>();
        requestParams.put("live_id", liveId);
        // The request always carries a nums value of "20".
        requestParams.put("nums", "20");
        refreshTimer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, scheduleRefresh's schedule call throws IllegalStateException, which it
        // catches and logs.
        refreshTimer.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        listener = null;
    }

    /***
     * 方法：处理请求结果消息
     * <br>
     * 描述：1765 数据返回成功，1764 数据为空，1766 和 1767 请求失败；不可见时不处理
     */
    public void onEventMainThread(Message msg) {
        LogUtil.debug("LiveReward", "isVisible() = " + isVisible());
        // Results that arrive while hidden or detached are dropped, so the list keeps its last
        // content.
        if (!isVisible()) {
            return;
        }
        switch (msg.what) {
            case 1765:
                //更新守护列表
                updateRewardList(msg);
                break;
            case 1766:
                showErrorMessage(msg);
                break;
            case 1764:
                showEmptyMessage(msg);
                break;
            case 1767:
                showErrorMessage(msg);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the pending refresh is cancelled; showing the fragment again restarts nothing until
        // the next requestRewardInfos call.
        if (hidden) {
            LogUtil.debug("LiveReward", "onHiddenChanged true ");
            //不可见时取消刷新
            if (refreshTask != null) {
                refreshTask.cancel();
            }
        } else {
            LogUtil.debug("LiveReward", "onHiddenChanged false ");
        }
    }

    /**
     * 使用给定的参数创建一个新的Fragment实例
     *
     * @param param 参数.
     * @return Fragment实例.
     */
    public static LiveRewardListFragment newInstance(String param, boolean isLiving) {
        // param is the live id, and isLiving turns on 5-second polling.
        LiveRewardListFragment fragment = new LiveRewardListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_LIVE_ID, param);
        args.putBoolean(KEY_IS_LIVING, isLiving);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 方法：显示请求成功但数据为空消息
     *
     * @param msg [消息对象]
     */
    private void showEmptyMessage(Message msg) {
        String showMessage;
        // Server text in msg.obj takes priority over the default empty-list message.
        if (msg != null && msg.obj != null) {
            showMessage = (String) msg.obj;
        } else {
            showMessage = "还没有守护神呢~";
        }
        showToast(showMessage);
        // The empty background replaces the list until a later successful result swaps them back.
        emptyBg.setVisibility(View.VISIBLE);
        mRewardListView.setVisibility(View.GONE);
    }

    /**
     * 方法：更新守护列表
     *
     * @param msg [消息对象]
     */
    private void updateRewardList(Message msg) {
        // A result with no payload changes nothing.
        if (msg == null || msg.obj == null || rewardList == null) {
            return;
        }
        emptyBg.setVisibility(View.GONE);
        mRewardListView.setVisibility(View.VISIBLE);
        // Contents are replaced in place, so the list object that the adapter was given stays the
        // same.
        if (!rewardList.isEmpty()) {
            rewardList.clear();
        }
        //更新数据
        rewardList.addAll((Collection<? extends RewardInfoBean>) msg.obj);
        // Notifies the adapter once, after the whole list has been replaced.
        rewardAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        // Every touch on the root is consumed and reported to the Activity through listener.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.onRewardTouched();
                return true;
            }
        });
        emptyBg.setVisibility(View.GONE);
        // Uses the Activity saved in onAttach, so views must be set up after attach.
        rewardAdapter = new LiveRewardAdapter(activity, rewardList);
        mRewardListView.setAdapter(rewardAdapter);
    }

    /**
     * 方法：显示请求失败消息
     *
     * @param msg [消息对象]
     */
    private void showErrorMessage(Message msg) {
        String showMessage;
        if (msg != null && msg.obj != null) {
            showMessage = (String) msg.obj;
        } else {
            showMessage = "请求失败，请稍后重试！";
        }
        showToast(showMessage);
    }

    private void showToast(String msg) {
        // A single Toast is reused, so a rapid second message replaces the first one's text
        // instead of queueing another toast.
        if (toast == null) {
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_reward_list;
    }

    /**
     * Bound by the view binding to the content layout; returning true consumes those touches.
     */
    public boolean onTouchRewardContent() {
        return true;
    }


    /**
     * 描述：守护列表触摸监听器
     */
    public interface RewardListListener {
        void onRewardTouched();
    }
}
