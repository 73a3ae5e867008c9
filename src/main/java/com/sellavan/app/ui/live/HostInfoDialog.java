/*
 * Shows the current live host's avatar, name, following count and follower count in a dialog. The
 * constructor builds a placeholder user from CurLiveInfo and draws it at once, and show() then
 * fetches the full profile by that user's id. Network callbacks never touch views. They post code
 * 1 (refresh) or code 2 (error) to a main-looper handler, which redraws the dialog or shows a
 * toast. The follow button stays hidden until the first successful refresh decides its state.
 * markFollowed updates the button and follower count locally without a request.
 */
package com.sellavan.app.ui.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.activity.community.UserInfoDetailActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.network.ApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.error.ErrorHelper;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.tool.http.HttpCallback;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 主播信息对话框
 */
public class HostInfoDialog extends Dialog {

    private static final String TAG = HostInfoDialog.class.getSimpleName();
    /**
     * Stops show() from starting a second request while one is in flight. Every callback path
     * resets it.
     */
    private boolean loading = false;

    private Context context;

    private ImageView avatarView;

    private TextView nameView;

    private TextView followingView;

    private TextView followersView;

    private Button followButton;

    private Button closeButton;

    /**
     * Bound to the main looper, so messages posted from network callbacks update views on the UI
     * thread.
     */
    private Handler handler;

    /**
     * Set to a placeholder in the constructor, so requestHostInfo can read its id on the first
     * show(). A successful parse replaces it.
     */
    private CommUserBean hostUser;


    /**
     * Built on the first updateInfo call and reused afterwards.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * When true, hides both the host-home entry and the follow button, whatever the follow state
     * is.
     */
    private boolean hideFollow = false;

    /**
     * Same as the three-argument constructor with hideFollow false.
     */
    public HostInfoDialog(Context context, int theme) {
        this(context, theme, false);
    }

    public HostInfoDialog(Context context, int theme, boolean hideFollow) {
        super(context, theme);
        this.context = context;
        this.hideFollow = hideFollow;
        initViews();
    }

    private void initViews() {
        // Views must be looked up before loadHostFromLive runs at the end, because updateInfo
        // writes to them.
        setContentView(R.layout.live_host_info_dialog);
        avatarView = (ImageView) findViewById(R.id.live_host_icon);
        nameView = (TextView) findViewById(R.id.live_host_name_view);
        followingView = (TextView) findViewById(R.id.live_host_following_view);
        followersView = (TextView) findViewById(R.id.live_host_follower_view);
        closeButton = (Button) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        followButton = (Button) findViewById(R.id.to_follow_btn);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not follow directly: posts code 2 to the app-wide dispatcher and leaves the
                // follow request to whoever handles it.
                MessageDispatcher.getInstance().sendMessage(2);
            }
        });
        LinearLayout hostHomeBtn = (LinearLayout) findViewById(R.id.to_host_home_btn);
        hostHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Opens the profile by the host id in CurLiveInfo, not by hostUser's id.
                Intent intent = UserInfoDetailActivity.newIntent(context, CurLiveInfo.getHostID());
                context.startActivity(intent);
            }
        });
        // Code 2 shows an error and code 1 redraws with follow state. Returning false lets the
        // Handler's own handleMessage run as well.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 2:
                        showError(message);
                        break;
                    case 1:
                        refreshFollowState();
                        break;
                }
                return false;
            }
        });
        if (hideFollow) {
            hostHomeBtn.setVisibility(View.GONE);
        } else {
            hostHomeBtn.setVisibility(View.VISIBLE);

        }
        // Hidden until refreshFollowState picks the followed or unfollowed look.
        followButton.setVisibility(View.GONE);
        loadHostFromLive();
    }

    /**
     * A value of "1" means already followed and gives a gray, disabled button. Any other value,
     * null included, gives a red, enabled button. The result is also stored in CurLiveInfo so
     * other live screens share it.
     */
    private void refreshFollowState() {
        updateInfo();
        if ("1".equals(hostUser.getIs_followed())) {
            CurLiveInfo.setIsFollow(true);
            followButton.setVisibility(View.VISIBLE);
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.shape_gray_4_bg);
            followButton.setEnabled(false);
        } else {
            CurLiveInfo.setIsFollow(false);
            followButton.setVisibility(View.VISIBLE);
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.shape_light_red_4_bg);
            followButton.setEnabled(true);
        }
        // Applied last, so hideFollow overrides the visibility set above.
        if (hideFollow) {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Uses the same TAG that requestHostInfo passes as the request tag.
        PageTracker.release(TAG);
    }

    @Override
    public void show() {
        super.show();
        // Every show() asks for fresh data unless a request is still running.
        requestHostInfo();
    }

    private void requestHostInfo() {
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", hostUser.getUser_id());
        ApiClient.getInstance()
                .request("GET", "c=ugc&a=getMyInfo", params, TAG, new HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        loading = false;
                        // A response body of exactly "false" counts as a failure.
                        if ("false".equals(body)) {
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = "请求失败，请稍后重试！";
                            handler.sendMessage(msg);
                            return;
                        }
                        try {
                            // A parse exception takes the catch path and becomes a toast through
                            // code 2.
                            hostUser = BeanJson.parseCommUser(body);
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = ErrorHelper.getMessage(e);
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFail(int errcode, String msg) {
                        loading = false;
                        Message message = handler.obtainMessage();
                        // Error code 6001 sets arg1, which makes showError open the login screen.
                        // Other codes leave arg1 at 0, so only a toast appears.
                        if (errcode == 6001) {
                            message.obj = "您还未登录哦！";
                            message.arg1 = 6001;
                        } else {
                            message.obj = msg;
                        }
                        message.what = 2;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        loading = false;
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = ErrorHelper.getMessage(e);
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Lets the name and avatar appear before the network answers. The counts show "0" because they
     * are still empty.
     */
    private void loadHostFromLive() {
        hostUser = new CommUserBean();
        hostUser.setUser_id(CurLiveInfo.getHostID());
        hostUser.setUsername(CurLiveInfo.getHostName());
        hostUser.setAvatar(CurLiveInfo.getHostAvator());
        updateInfo();
    }

    private void updateInfo() {
        if (hostUser == null) {
            return;
        }
        if (avatarOptions == null) {
            avatarOptions = new DisplayImageOptions.Builder()
                    .cloneFrom(PageTracker.defaultOptions)
                    .showImageOnLoading(R.drawable.community_default_user_icon)
                    .showImageForEmptyUri(R.drawable.community_default_user_icon)
                    .showImageOnFail(R.drawable.community_default_user_icon)
                    .displayer(new CircleBitmapDisplayer(0, 1.0F))
                    .build();
        }
        // The avatar URL always comes from CurLiveInfo, so the parsed profile never changes the
        // image.
        ImageLoader.getInstance().displayImage(CurLiveInfo.getHostAvator(), avatarView, avatarOptions);
        nameView.setText(hostUser.getUsername());
        // An empty or null count is shown as "0".
        followingView.setText(StringUtil.isEmpty(hostUser.getWatches()) ? "0" : hostUser.getWatches());
        followersView.setText(StringUtil.isEmpty(hostUser.getFollowers()) ? "0" : hostUser.getFollowers());
    }

    /**
     * A non-zero arg1 starts LoginActivity with request code 110. This requires the dialog's
     * context to be an Activity, or the cast throws ClassCastException.
     */
    private void showError(Message msg) {
        if (msg != null) {
            String errMsg = msg.obj == null ? "请求失败，请重试！" : (String) msg.obj;
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            if (msg.arg1 != 0) {
                Intent intent = new Intent(context, LoginActivity.class);
                ((Activity) context).startActivityForResult(intent, 110);
            }
        }
    }

    /**
     * Updates the button and increments the follower count without a network call. A non-numeric
     * stored count makes Integer.parseInt throw NumberFormatException.
     */
    public void markFollowed () {
        if (followButton != null) {
            // With hideFollow the button stays hidden, but its text and state are still updated.
            if (hideFollow) {
                followButton.setVisibility(View.GONE);
            }
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.shape_gray_4_bg);
            followButton.setEnabled(false);
        }
        if (hostUser != null) {
            hostUser.setIs_followed("1");
            // For example, "41" becomes "42"; an empty count becomes "1".
            hostUser.setFollowers(""+((StringUtil.isEmpty(hostUser.getFollowers()) ? 0 : Integer.parseInt(hostUser.getFollowers())) + 1));
            followersView.setText(StringUtil.isEmpty(hostUser.getFollowers()) ? "0" : hostUser.getFollowers());
        }
    }
}
