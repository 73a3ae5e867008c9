package com.sellavan.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sellavan.app.R;
import com.sellavan.app.auth.AccessTokenStore;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.ToastHelper;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Share bar (WeChat, timeline, QQ, Qzone, Weibo). With a RoomPlayerListener a tap is tracked and
 * handed on as onShareTypeChosen(type): 1 QQ, 2 Qzone, 3 Weibo, 4 WeChat, 5 timeline. With a
 * View.OnClickListener the tap goes to it and the caller sends through sendWeChat/sendQq/... .
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener, IWeiboHandler.Response {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final int[] IDS = {R.id.share_qq, R.id.share_qzone, R.id.share_sinaweibo, R.id.share_wechat, R.id.share_timeline};

    private final Activity activity;
    private RoomPlayerListener shareListener;
    private View.OnClickListener clickListener;
    private int eventId;
    private int labelId;
    private Tencent tencent;
    public IWeiboShareAPI weiboShareApi;
    public IUiListener qqUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ToastHelper.show(activity, activity.getString(R.string.share_popup_done));
        }

        @Override
        public void onError(UiError e) {
            ToastHelper.show(activity, activity.getString(R.string.share_popup_failed));
        }

        @Override
        public void onCancel() {
            ToastHelper.show(activity, activity.getString(R.string.share_popup_canceled));
        }
    };

    public SharePopupWindow(Activity activity, RoomPlayerListener listener, boolean focusable, int eventId, int labelId) {
        this(activity, focusable);
        this.shareListener = listener;
        this.eventId = eventId;
        this.labelId = labelId;
    }

    public SharePopupWindow(Activity activity, View.OnClickListener listener) {
        this(activity, true);
        this.clickListener = listener;
    }

    private SharePopupWindow(Activity activity, boolean focusable) {
        super(LayoutInflater.from(activity).inflate(R.layout.share_popup_view, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        for (int id : IDS) getContentView().findViewById(id).setOnClickListener(this);
        getContentView().findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.share_cancel) return;
        if (clickListener != null) {
            clickListener.onClick(v);
            return;
        }
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == v.getId()) {
                EventTracker.trackEvent(activity, eventId, labelId);
                shareListener.onShareTypeChosen(i + 1);
            }
        }
    }

    public void sendWeChat(WXMediaMessage msg, Boolean moment) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastHelper.show(activity, activity.getString(R.string.wechat_app_no_exist));
            return;
        }
        api.registerApp(WX_APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void sendWeibo(WeiboMultiMessage message) {
        weiboShareApi = WeiboShareSDK.createWeiboAPI(activity, WEIBO_APP_KEY);
        weiboShareApi.registerApp();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        AuthInfo authInfo = new AuthInfo(activity, WEIBO_APP_KEY, "https://api.weibo.com/oauth2/default.html", "");
        Oauth2AccessToken token = AccessTokenStore.read(activity.getApplicationContext());
        weiboShareApi.sendRequest(activity, request, authInfo, token.getToken(), new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                AccessTokenStore.save(activity.getApplicationContext(), Oauth2AccessToken.parseAccessToken(values));
            }

            @Override
            public void onCancel() {
                ToastHelper.show(activity, activity.getString(R.string.share_popup_canceled));
            }

            @Override
            public void onWeiboException(WeiboException e) {
                ToastHelper.show(activity, activity.getString(R.string.share_popup_failed));
            }
        });
    }

    public void sendQq(Bundle params) {
        qq().shareToQQ(activity, params, qqUiListener);
    }

    public void sendQzone(Bundle params) {
        qq().shareToQzone(activity, params, qqUiListener);
    }

    private Tencent qq() {
        if (tencent == null) tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        return tencent;
    }

    public void handleWeiboResponse(Intent intent) {
        weiboShareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        int text = response.errCode == 0 ? R.string.share_popup_done
                : response.errCode == 1 ? R.string.share_popup_canceled : R.string.share_popup_failed;
        ToastHelper.show(activity, activity.getString(text));
    }
}
