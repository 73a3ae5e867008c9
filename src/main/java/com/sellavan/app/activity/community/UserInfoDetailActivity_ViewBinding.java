/*
 * Wires UserInfoDetailActivity's views from its layout and clears them again. The constructor
 * fills the activity's view fields: views looked up with findRequiredViewAsType must exist, while
 * the avatar and follow button may be absent. The avatar, follow button and the fans, reward,
 * focus, post and live areas each get a debouncing click listener that forwards to target.OnClick.
 * Those clickable views are kept in fields so unbind can detach their listeners; unbind also nulls
 * every field the constructor set and refuses a second call.
 */
package com.sellavan.app.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class UserInfoDetailActivity_ViewBinding
        implements Unbinder {
    /**
     * The activity being bound; it is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private UserInfoDetailActivity target;

    public UserInfoDetailActivity_ViewBinding(final UserInfoDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view is
        // of another type.
        target.progress = Utils.findRequiredViewAsType(source, R.id.pb_post_list, "field 'progress'",
                ProgressBar.class);
        target.llHeadBg = Utils.findRequiredViewAsType(source, R.id.ll_head_bg, "field 'llHeadBg'", LinearLayout.class);
        View viewUserHead;
        // Looked up with plain findViewById, so a layout without the avatar leaves iv_user_head
        // null and adds no listener.
        viewUserHead = source.findViewById(R.id.iv_user_head);
        target.iv_user_head = Utils.castView(viewUserHead, R.id.iv_user_head,
                "field 'iv_user_head'",
                ImageView.class);
        if (viewUserHead != null) {
            this.viewUserHead = viewUserHead;
            // The debouncing listener drops clicks that follow one another too quickly, so one tap
            // triggers one OnClick.
            viewUserHead.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                target.OnClick(v);
                            }
                        });
        }
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'",
                TextView.class);
        target.tv_focus_num = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tv_focus_num'",
                TextView.class);
        target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'",
                TextView.class);
        target.tvRewardNum = Utils.findRequiredViewAsType(source, R.id.tv_reward_num, "field 'tvRewardNum'",
                TextView.class);

        View viewFollow;
        // Optional in the layout, like the avatar; its click reaches OnClick's tv_follow case.
        viewFollow = source.findViewById(R.id.tv_follow);
        target.tvFollow = Utils.castView(viewFollow, R.id.tv_follow, "field 'tvFollow'",
                TextView.class);
        if (viewFollow != null) {
            this.viewFollow = viewFollow;
            viewFollow.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                target.OnClick(v);
                            }
                        });
        }
        target.tv_post_num = Utils.findRequiredViewAsType(source, R.id.tv_post_num, "field 'tv_post_num'",
                TextView.class);
        target.tv_live_num = Utils.findRequiredViewAsType(source, R.id.tv_live_num, "field 'tv_live_num'",
                TextView.class);
        target.tv_post_line = Utils.findRequiredViewAsType(source, R.id.tv_post_line, "field 'tv_post_line'",
                TextView.class);
        target.tv_live_line = Utils.findRequiredViewAsType(source, R.id.tv_live_line, "field 'tv_live_line'",
                TextView.class);
        target.vp_list = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vp_list'", ViewPager.class);
        target.ll_list_tab = Utils.findRequiredViewAsType(source, R.id.ll_list_tab, "field 'll_list_tab'",
                LinearLayout.class);
        View viewFans;
        // The fans, reward, focus, post and live areas only get listeners, with no activity field.
        // OnClick tells them apart by view id.
        viewFans = source.findViewById(R.id.ll_fans);

        if (viewFans != null) {
            this.viewFans = viewFans;
            viewFans.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                target.OnClick(v);
                            }
                        });
        }

        View viewReward;
        viewReward = source.findViewById(R.id.ll_reward);
        if (viewReward != null) {
            this.viewReward = viewReward;
            viewReward.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                target.OnClick(v);
                            }
                        });
        }

        View viewFocus;
        viewFocus = source.findViewById(R.id.ll_focus);
        if (viewFocus != null) {
            this.viewFocus = viewFocus;
            viewFocus.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                target.OnClick(v);
                            }
                        });
        }

        View viewPost;
        viewPost = source.findViewById(R.id.rl_post);
        if (viewPost != null) {
            this.viewPost = viewPost;
            viewPost.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                target.OnClick(v);
                            }
                        });
        }

        View viewLive;
        viewLive = source.findViewById(R.id.rl_live);
        if (viewLive != null) {
            this.viewLive = viewLive;
            viewLive.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                target.OnClick(v);
                            }
                        });
        }
    }

    @Override
    public void unbind() {
        // Read into a local first, so the activity's fields can still be cleared after this.target
        // is nulled.
        UserInfoDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the work, so a second unbind hits the exception above.
        this.target = null;

        target.progress = null;
        target.llHeadBg = null;
        target.iv_user_head = null;
        target.tv_username = null;
        target.tv_focus_num = null;
        target.tv_fans_num = null;
        target.tvRewardNum = null;
        target.tvFollow = null;
        target.tv_post_num = null;
        target.tv_live_num = null;
        target.tv_post_line = null;
        target.tv_live_line = null;
        target.vp_list = null;
        target.ll_list_tab = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // listener classes.
        if (viewUserHead != null) {
            viewUserHead.setOnClickListener(null);
            viewUserHead = null;
        }
        if (viewFollow != null) {
            viewFollow.setOnClickListener(null);
            viewFollow = null;
        }
        if (viewFans != null) {
            viewFans.setOnClickListener(null);
            viewFans = null;
        }
        if (viewReward != null) {
            viewReward.setOnClickListener(null);
            viewReward = null;
        }
        if (viewFocus != null) {
            viewFocus.setOnClickListener(null);
            viewFocus = null;
        }
        if (viewPost != null) {
            viewPost.setOnClickListener(null);
            viewPost = null;
        }
        if (viewLive != null) {
            viewLive.setOnClickListener(null);
            viewLive = null;
        }
    }

    /**
     * Held only so unbind can detach the click listeners.
     */
    private View viewUserHead;
    private View viewFollow;
    private View viewFans;
    private View viewReward;
    private View viewFocus;
    private View viewPost;
    private View viewLive;
}
