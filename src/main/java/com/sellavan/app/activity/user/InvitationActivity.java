/*
 * Shows the user's invitation code and shares an invite link through a popup of share targets.
 * loadData requests the code, and the reply arrives as an EventBus Message with what 1, which
 * fills the code view and completes inviteUrl. The button opens the popup, and the chosen target
 * calls back into onShareTypeChosen. For targets 3, 4 and 5 with no bitmap yet, the logo is first
 * loaded on a worker thread and posted back as message 6, which re-enters onShareTypeChosen. A
 * ShareBean is then built from inviteUrl and logoUrl and handed to ShareManager.
 */
package com.sellavan.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.ShareBean;
import com.sellavan.app.chat.ShareManager;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.sellavan.app.net.user.ShareApiClient;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.SharePopupWindow;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends BasicActivity implements RoomPlayerListener {
    private final String tag = InvitationActivity.class.getSimpleName();

    private ToastHelper<InvitationActivity> toastHelper;

    private Intent loginIntent = new Intent();

    private SharePopupWindow sharePopup;

    /**
     * Ends with "name=" so that handleShareCode can append the encoded user name and the
     * "&invite_code=" parameter.
     */
    private String inviteUrl = "http://app.example/act.php?c=appDownload&a=invite&name=";
    private String logoUrl = "http://cdn.example/app/img/app_share_default_logo.jpg";
    private String shareText = "下载绘梦屋app并注册，你和基友都能获得优惠券啦~\\(≧▽≦)/~";
    private String shareTitle = "来自基友的走心安利";
    /**
     * Null until the first image load, then reused for every later share and recycled in
     * onDestroy.
     */
    private Bitmap shareBitmap = null;
    private ShareBean shareBean;
    /**
     * When non-empty, its first entry replaces logoUrl each time the popup is shown.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Set only after shareByType returns without throwing; onResume clears it and logs once the
     * user comes back to this screen.
     */
    private boolean sharePending = false;
    private ShareManager sharePresenter;

    TextView mTitleTv;

    TextView mInvitationCodeTv;

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Bound to tv_invitation_btn by the view binding, which routes debounced clicks here.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invitation_btn:
                showSharePopup();    // 开始分享
                break;
        }
    }

    /**
     * message.obj must be a String, or the cast throws.
     */
    private void showMessage(Message message) {
        toastHelper.show((String) message.obj);
    }


    /**
     * Uses request code 110; onActivityResult here reacts only to 10103, so the login result goes
     * straight to super.
     */
    private void redirectToLogin() {
        toastHelper.show(R.string.error_login_exp);
        loginIntent.putExtra("from", 1);
        loginIntent.setClass(this, LoginActivity.class);
        startActivityForResult(loginIntent, 110);
    }

    /**
     * The message content is ignored and a fixed text is shown.
     */
    private void showNetworkError(Message message) {
        toastHelper.show("连接服务器失败，请检查网络！");
    }

    /**
     * The code is shown before the URL is built, so it still appears if encoding fails. For
     * example, name "a b" and code "X1" append "a+b&invite_code=X1". A null name makes URLEncoder
     * throw, the catch prints it, and inviteUrl stays unchanged.
     */
    private void handleShareCode(Message message) {
        Bundle bodyValues = message.getData();
        String name = bodyValues.getString("name");
        String code = bodyValues.getString("shareCode");
        mInvitationCodeTv.setText(code);
        try {
            inviteUrl += URLEncoder.encode(name, "UTF-8") + "&invite_code=" + code;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles message 6. If the load returned null, it falls back to the bundled logo, so
     * shareBitmap is never null when onShareTypeChosen runs again. That call then shares instead
     * of loading once more.
     */
    private void onShareImageLoaded(Message message) {
        if (message.obj != null) {
            shareBitmap = (Bitmap) message.obj;
        }

        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_cyc_logo);
        }
        onShareTypeChosen(message.arg1);
    }

    /**
     * Only type 3 embeds the link in the text itself; every other type uses the default text and
     * carries the link in shareUrl. imageUrl is logoUrl as it stands at this call.
     */
    private void buildShareBean(int onClickId) {
        String shareTitle = this.shareTitle;
        // 类型3的分享文案附带链接
        String shareText = onClickId == 3 ?
                "刚发现个野生好玩的APP呢，下载@绘梦屋app并注册，你和基友都能获得优惠券啦~ 链接：" + inviteUrl :
                this.shareText;
        String shareUrl = inviteUrl;
        String imageUrl = this.logoUrl;

        shareBean = new ShareBean(0, shareTitle, shareText, shareUrl, imageUrl);
    }

    private void requestShareCode() {
        // The last argument is this activity's simple class name, the same tag later passed to
        // PageTracker.release.
        ShareApiClient.getInstance().request("GET", "c=i&a=getShareCode", null, tag);
    }

    public void loadShareImage(final String imageUri, final int onClickId) {
        // loadImageSync blocks, so it runs on its own thread. The result, which may be null,
        // travels back as message 6, and arg1 carries the chosen share type.
        new Thread() {
            @Override
            public void run() {
                ImageSize targetSize = new ImageSize(150, 150);    // result Bitmap will be fit to this size
                Message msg = new Message();
                msg.what = 6;
                msg.arg1 = onClickId;
                msg.obj = ImageLoader.getInstance().loadImageSync(imageUri, targetSize);
                EventBus.getDefault().post(msg);
            }
        }.start();
    }

    /**
     * EventBus delivers posted Messages here on the main thread. Codes 10 and 400 both toast the
     * text in obj, and any other code is ignored.
     */
    public void onEventMainThread(Message message) {
        switch (message.what) {
            case 1:
                handleShareCode(message);
                break;
            case 12:
                redirectToLogin();
                break;
            case 9:
                showNetworkError(message);
                break;
            case 6:
                onShareImageLoaded(message);
                break;
            case 10:
            case 400:
                showMessage(message);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 10103 is forwarded to ShareManager; super always
        // runs.
        if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            sharePresenter.onQqActivityResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharePending) {
            sharePending = false;
            LogUtil.d(tag, "分享完成");
        }
    }

    @Override
    protected void onDestroy() {
        // recycle frees the bitmap's pixel memory before ShareManager is released, and any
        // exception is only printed.
        try {
            if (shareBitmap != null) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sharePresenter != null) {
            sharePresenter.release();
        }
        PageTracker.release(tag);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_invitation_view;
    }

    @Override
    protected void loadData() {
        requestShareCode();
    }

    @Override
    protected void initHelpers() {
        toastHelper = new ToastHelper<>(this);
        sharePresenter = new ShareManager(InvitationActivity.this, this);
    }

    @Override
    protected void initViews() {

        mTitleTv.setText("我的邀请码");
    }

    //分享
    public void showSharePopup() {
        // Runs before the popup appears, so a later image load for types 3 to 5 fetches this URL
        // instead of the default logo.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            logoUrl = imageUrls.get(0);
        }
        LogUtil.d("popupwindow", "显示");
        TCAgent.onPageStart(this, "share");
        // The popup is created once and reused. Its dismiss listener is replaced on every show, so
        // each TCAgent page start is paired with one page end.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this, this, false, R.string.eventid_share, R.string.eventid_invite_friend);
        }
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("popupwindow", "消失");
                TCAgent.onPageEnd(InvitationActivity.this, "share");
            }
        });
        // Anchored to lay_main at the bottom with zero offset.
        sharePopup.showAtLocation((View) findViewById(R.id.lay_main), Gravity.BOTTOM, 0, 0);
    }

    // 分享
    @Override
    public void onShareTypeChosen(int position) {
        // 没有Bitmap，加载图片
        if (shareBitmap == null && (position == 3 || position == 4 || position == 5)) {
            // For example, choosing 4 first loads logoUrl, message 6 stores the bitmap and calls
            // back here with 4, and this time the else branch shares. Types other than 3 to 5
            // share at once, even with a null bitmap.
            loadShareImage(logoUrl, position);
        } else {
            buildShareBean(position);
            // Set after building, since buildShareBean creates a new bean without a bitmap.
            shareBean.shareBitmap = shareBitmap;
            try {
                sharePresenter.shareByType(position, shareBean);
                sharePending = true;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed share only logs through onShareFinished(position, false), and
                // sharePending stays false.
                onShareFinished(position, false);
            }
        }
    }

    @Override
    public void onShareFinished(int shareType, boolean success) {
        // Only logs; it never touches sharePending or the UI.
        LogUtil.d(tag, "type== " + shareType + "--" + success);
    }
}
