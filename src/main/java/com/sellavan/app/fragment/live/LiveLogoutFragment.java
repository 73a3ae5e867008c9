/*
 * Full-screen panel shown when a live stream ends, with one layout for the host and another for
 * the audience, chosen by the string argument from newInstance ("true" means host). The host
 * layout wires close and share icons, and the audience layout wires close and follow. Close
 * buttons call the attaching Activity's OnLogoutListener, which onAttach requires. Follow and
 * share taps post integer messages through MessageDispatcher. The root view consumes every touch,
 * so views underneath the panel get none.
 */
package com.sellavan.app.fragment.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.tool.image.AvatarDisplayOptions;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 描述：直播结束时对应的fragment
 */
public class LiveLogoutFragment extends Fragment implements View.OnClickListener {
    /**
     * 传递过来的参数
     **/
    private static final String ARG_PARAM1 = "param1";
    //直播监听
    private OnLogoutListener listener;
    //是否为主播页面，"true"表示主播
    private String isHostPage;
    //rootview
    private View rootView;
    //主播头像
    private ImageView hostIcon;
    //关注与否
    private View followDivider;//关注分隔线
    /**
     * Looked up only on the audience layout, so on the host page it stays null.
     */
    private Button followButton;//关注按钮
    /**主播相关的图标* */
    private ImageView shareSinaWeiboIcon;//分享到新浪微博
    private ImageView shareWechatIcon;//分享的微信好友
    private ImageView shareTimelineIcon;//分享到朋友圈
    private ImageView shareQqIcon;//分享到QQ
    private ImageView shareQzoneIcon;//分享到QQ空间


    /**
     * The framework recreates fragments through this constructor, so the host flag must travel
     * through newInstance's arguments bundle.
     */
    public LiveLogoutFragment() {
        // Required empty public constructor
    }

    /**
     * 使用给定的参数创建一个新的Fragment实例
     *
     * @param param 参数.
     * @return Fragment实例.
     */
    public static LiveLogoutFragment newInstance(String param) {
        // Pass "true" for the host panel; any other value, including null, gives the audience
        // panel.
        LiveLogoutFragment fragment = new LiveLogoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 方法：初始化LogoutFragment所需要的View
     */
    private void initLogoutViews() {
        // The close button and zhizhi_btn share a click path; the follow button is wired here
        // only.
        rootView.findViewById(R.id.logout_close_btn).setOnClickListener(this);
        hostIcon = (ImageView) rootView.findViewById(R.id.logout_host_icon);
        followDivider = rootView.findViewById(R.id.follow_divider_view);
        followButton = (Button) rootView.findViewById(R.id.follow_btn);
        followButton.setOnClickListener(this);
        rootView.findViewById(R.id.zhizhi_btn).setOnClickListener(this);
    }

    /**
     * 方法：加载主播头像
     */
    private void loadHostAvatar() {
        // Loads the host avatar URL from CurLiveInfo with the shared avatar display options; it is
        // skipped if the layout has no avatar view.
        if (hostIcon != null) {
            ImageLoader.getInstance().displayImage(CurLiveInfo.getHostAvator(), hostIcon, AvatarDisplayOptions.getOptions());
        }
    }

    /**
     * 方法:主播对应的view
     */
    private void initHostViews() {
        // No follow views are looked up on the host layout, so setFollowedState does nothing on
        // this page.
        hostIcon = (ImageView) rootView.findViewById(R.id.logout_host_icon);
        rootView.findViewById(R.id.zhizhi_btn).setOnClickListener(this);
        shareSinaWeiboIcon = (ImageView) rootView.findViewById(R.id.share_sinaweibo);
        shareWechatIcon = (ImageView) rootView.findViewById(R.id.share_wechat);
        shareTimelineIcon = (ImageView) rootView.findViewById(R.id.share_timeline);
        shareQqIcon = (ImageView) rootView.findViewById(R.id.share_qq);
        shareQzoneIcon = (ImageView) rootView.findViewById(R.id.share_qzone);
        shareSinaWeiboIcon.setOnClickListener(this);
        shareWechatIcon.setOnClickListener(this);
        shareTimelineIcon.setOnClickListener(this);
        shareQqIcon.setOnClickListener(this);
        shareQzoneIcon.setOnClickListener(this);
    }

    /**
     * 方法：关注按钮相关信息
     */
    private void updateFollowVisibility() {
        // When the user already follows the host, both the divider and the button are hidden;
        // otherwise both are shown. This is called only on the audience path, where both views
        // exist.
        boolean isFollowed = CurLiveInfo.getIsFollow();
        if (isFollowed) {
            followDivider.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        } else {
            followDivider.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将关注按钮更新为已关注状态.
     */
    public void setFollowedState() {
        // The null check covers the host page and any call made before onCreateView.
        if (followButton != null) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setBackgroundResource(R.drawable.shape_gray_4_bg);
            followButton.setText("已关注");
            followButton.setEnabled(false);
        }
    }

    public void onCloseClicked() {
        // listener is cleared in onDetach, so this expects the fragment to be attached.
        listener.onLogoutAction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // The attaching Activity must implement OnLogoutListener, or attaching throws a
        // RuntimeException.
        if (!(activity instanceof OnLogoutListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (OnLogoutListener) activity;
    }

    @Override
    public void onClick(View v) {
        // logout_close_btn has no break and falls through to the same close handling as
        // zhizhi_btn.
        switch (v.getId()) {
            //关闭按钮
            case R.id.logout_close_btn:

            case R.id.zhizhi_btn:
                onCloseClicked();
                break;
            //关注主播
            case R.id.follow_btn:
                // Following posts message 2; setFollowedState can later switch the button.
                MessageDispatcher.getInstance().sendMessage(2);
                break;
            case R.id.share_sinaweibo:
                // Every share icon posts message 3, and the third argument tells them apart: 3
                // Sina Weibo, 4 WeChat friend, 1 QQ, 5 timeline, 2 QZone.
                MessageDispatcher.getInstance().sendMessage(3, null, 3, 0);
                break;
            case R.id.share_wechat:
                MessageDispatcher.getInstance().sendMessage(3, null, 4, 0);
                break;
            case R.id.share_qq:
                MessageDispatcher.getInstance().sendMessage(3, null, 1, 0);
                break;
            case R.id.share_timeline:
                MessageDispatcher.getInstance().sendMessage(3, null, 5, 0);
                break;
            case R.id.share_qzone:
                MessageDispatcher.getInstance().sendMessage(3, null, 2, 0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments were set, which selects the audience layout.
            isHostPage = getArguments().getString(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calling equals on the literal tolerates a null flag.
        if ("true".equals(isHostPage)) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_live_logout_host, container, false);
            this.initHostViews();
        } else {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_live_logout, container, false);
            this.initLogoutViews();
            //更新关注UI
            this.updateFollowVisibility();
        }

        // Returning true consumes every touch, so nothing behind the panel reacts.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //加载主播头像
        this.loadHostAvatar();
        // The avatar load above runs for both layouts before the view is returned.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, onCloseClicked would have no listener to call.
        listener = null;
    }

    /**
     * 描述：直播结束监听器
     */
    public interface OnLogoutListener {
        /**
         * Implemented by the hosting Activity to handle leaving when either close button is
         * tapped.
         */
        void onLogoutAction();
    }


}
