/*
 * Shares a ShareBean to QQ, QZone, Weibo, WeChat chat or WeChat Moments, picked by a numeric code
 * in shareByType. Each target turns the bean's title, content, URL and image into its SDK's
 * payload (a Bundle, WeiboMultiMessage or WXMediaMessage) and hands it to that SDK. QQ and QZone
 * share one lazily created Tencent instance and QqShareListener. QQ results arrive only when the
 * host activity forwards them through onQqActivityResult. The QQ, QZone and Weibo paths cast the
 * context to Activity, so it must be one.
 */
package com.sellavan.app.chat;

import com.sellavan.app.util.ToastHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.auth.AccessTokenStore;
import com.sellavan.app.bean.ShareBean;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.sellavan.app.dialog.TipDialog;
import com.sellavan.app.util.InputValidator;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.wxapi.WechatUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * @Description: 分享类
 */

public class ShareManager extends BaseChatModule {
    /**
     * Told when a QQ share is cancelled or fails; null when built with the single-argument
     * constructor.
     */
    private RoomPlayerListener listener;
    /**
     * Used for toasts, dialogs and the Activity casts; release sets it to null.
     */
    private Context context;
    /**
     * 分享平台 1：qq分享 2：qq空间 3：微博 4：微信 5：朋友圈
     */
    private int shareType;
    /**
     * Public SDK handles, created on first use by the share methods.
     */
    public IWXAPI wxApi;
    public Tencent tencent;
    public QqShareListener qqListener;
    public IWeiboShareAPI weiboApi;

    public ShareManager(Context context, RoomPlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * 方法功能描述 释放资源
     */
    public void release() {
        this.context = null;
    }

    /**
     * 功能描述
     *
     * @param type:      分享类型
     * @param shareBean: 分享数据对象
     */
    public void shareByType(int type, ShareBean shareBean) {
        // Stored so QqShareListener can report which target finished. Codes outside 1 to 5 are
        // stored but share nothing.
        this.shareType = type;
        switch (type) {
            case 1:
                shareToQq(shareBean);
                break;
            case 2://QQ空间
                shareToQzone(shareBean);
                break;
            case 3://微博
                shareToWeibo(shareBean);
                break;
            case 4://微信
                shareToWeChat(shareBean, false);
                break;
            case 5://朋友圈
                shareToWeChat(shareBean, true);
                break;

        }

    }

    /**
     * 方法功能描述 添加时间戳
     *
     * @param val
     * @return
     */
    private String appendTimestamp(String val) {
        // Returns val followed by the current epoch milliseconds, e.g. "webPage" plus that number;
        // a null val yields the number alone.
        if (val == null) {
            return String.valueOf(System.currentTimeMillis());
        }

        return val + System.currentTimeMillis();
    }

    public void showTipDialog(String msg) {
        TipDialog tipDialog = new TipDialog(context, R.style.dialog, msg);
        tipDialog.show();
    }

    /**
     * 微信分享
     *
     * @param shareBean
     * @param isCircle  是否为朋友圈 ，true为朋友圈，false为好友
     */
    public void shareToWeChat(ShareBean shareBean, boolean isCircle) {

        // Returns with a toast when WeChat is not installed, before the API object is fetched.
        if (!WechatUtils.isInstalled()) {
            LogUtil.i("Invitation", "shareWeChat -- 微信没安装");
            ToastHelper.show(context, context.getString(R.string.wechat_app_no_exist));
            return;
        }
        wxApi = WechatUtils.getWxApi();
        WXMediaMessage wechatMessage = buildWeChatMessage(isCircle, shareBean);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webPage");
        req.message = wechatMessage;
        // isCircle selects the Moments timeline scene; otherwise the share goes to a chat session.
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        LogUtil.i("shareClick", "shareWindow sendReq ");
        wxApi.sendReq(req);
    }

    /**
     * 功能描述 构建微信分享message
     *
     * @param isCircle:
     * @param shareBean:
     */

    private WXMediaMessage buildWeChatMessage(boolean isCircle, ShareBean shareBean) {
        // The page URL is always the bean's shareUrl; a thumbnail is set only when a bitmap
        // exists.
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareBean.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        //朋友圈
        if (isCircle) {
            msg.title = shareBean.shareTitle;
            msg.description = shareBean.shareContext;
            msg.title = shareBean.shareContext;
            msg.description = shareBean.shareTitle;
        } else {
            msg.title = shareBean.shareTitle;
            msg.description = shareBean.shareContext;
        }

        if (shareBean.shareBitmap != null) {
            msg.setThumbImage(shareBean.shareBitmap);
        }

        return msg;

    }

    /**
     * 方法功能描述 构建微博分享的对象
     *
     * @param shareBean
     */
    private WeiboMultiMessage buildWeiboMessage(ShareBean shareBean) {
        // The text is shareContext. The image object is attached even without a bitmap, left unset
        // in that case.
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = shareBean.shareContext;
        ImageObject img = new ImageObject();
        Bitmap bitmap = shareBean.shareBitmap;
        if (bitmap != null) {
            img.setImageObject(bitmap);
        }
        message.textObject = textObject;
        message.imageObject = img;
        return message;
    }

    /**
     * 方法功能描述 分享到微博
     *
     * @param shareBean
     */
    public void shareToWeibo(ShareBean shareBean) {
        WeiboMultiMessage message = buildWeiboMessage(shareBean);
        // A new API object is created and registered on every Weibo share.
        weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");//创建微博分享接口实例
        weiboApi.registerApp();//注册appid
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        String appId = "YOUR_WEIBO_APP_KEY";
        AuthInfo authInfo = new AuthInfo(context, appId, "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
        // Reuses a token saved by an earlier share's onComplete; the token stays the empty string
        // when none is stored.
        Oauth2AccessToken oauth2AccessToken = AccessTokenStore.read(context.getApplicationContext());
        String token = "";
        if (oauth2AccessToken != null) {
            token = oauth2AccessToken.getToken();
        }
        LogUtil.i("ShareLog", "getWeiboAppSupportAPI ==" + weiboApi.getWeiboAppSupportAPI());
        // The context must be an Activity here, or the cast throws.
        weiboApi.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                LogUtil.i("Invitation", "shareSinaWeibo -- onComplete");
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                // Saving the returned token lets the next shareToWeibo pass it to sendRequest.
                AccessTokenStore.save(context.getApplicationContext(), accessToken);
            }

            @Override
            public void onCancel() {
                LogUtil.i("Invitation", "shareSinaWeibo -- onCancel");
            }

            @Override
            public void onWeiboException(WeiboException e) {
                LogUtil.i("Invitation", "shareSinaWeibo -- onWeiboException");
            }
        });

    }

    /**
     * 方法功能描述 分享到QQ
     *
     * @param shareBean
     */
    public void shareToQq(ShareBean shareBean) {
        Bundle bundle = buildQqBundle(shareBean);
        // The Tencent instance and listener are created together once, with the application
        // context, and shareToQzone reuses them.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.getContext());
            qqListener = new QqShareListener();
        }
        tencent.shareToQQ((Activity) context, bundle, qqListener);
    }

    /**
     * 方法功能描述 构建分享到QZone数据
     *
     * @param shareBean
     */
    private Bundle buildQzoneBundle(ShareBean shareBean) {

        Bundle bundle = new Bundle();
        // An image-text QZone share; the image list holds just shareBitmapUrl, which is added even
        // if null.
        bundle.putInt(com.tencent.connect.share.QzoneShare.SHARE_TO_QZONE_KEY_TYPE, com.tencent.connect.share.QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        bundle.putString(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_TITLE, shareBean.shareTitle);
        bundle.putString(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_SUMMARY, shareBean.shareContext);
        bundle.putString(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_TARGET_URL, shareBean.shareUrl);
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(shareBean.shareBitmapUrl);
        bundle.putStringArrayList(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgList);
        return bundle;
    }

    /**
     * 方法功能描述 分享到QZone
     */
    public void shareToQzone(ShareBean shareBean) {
        Bundle bundle = buildQzoneBundle(shareBean);
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.getContext());
            qqListener = new QqShareListener();
        }
        tencent.shareToQzone((Activity) context, bundle, qqListener);
    }

    /**
     * 方法功能描述构建分享到QQ数据
     *
     * @param shareBean
     * @return
     */
    private Bundle buildQqBundle(ShareBean shareBean) {

        Bundle params = new Bundle();
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE,
                com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, shareBean.shareTitle);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, shareBean.shareContext);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.shareUrl);
        // The image URL is left out only when it is exactly the empty string; a null value passes
        // this test.
        if (!"".equals(shareBean.shareBitmapUrl)) {
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, shareBean.shareBitmapUrl);
        }
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, "示例APP"); // 标识从哪里进行转发
        // This flag hides the QZone item in the QQ share panel.
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, com.tencent.connect.share.QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        return params;
    }

    /**
     * 功能描述: [onQqActivityResult(分享回调 实现分享监听),跳转到QQ再回来，信息回传的接口 ]
     * 参数: [data]
     */
    public void onQqActivityResult(Intent data) {
        // qqListener is null until a QQ or QZone share has run once.
        Tencent.handleResultData(data, qqListener);
    }

    /**
     * QQ分享监听类
     */
    class QqShareListener implements IUiListener {

        @Override
        public void onCancel() {
            // Cancel and error both report onShareFinished with the stored shareType and false;
            // success only shows a toast.
            LogUtil.i("Invitation", "BaseUiListener -- onCancel");
            Toast.makeText(context, "QQ取消分享", Toast.LENGTH_LONG).show();
            if (listener != null)
                listener.onShareFinished(shareType, false);
        }

        @Override
        public void onComplete(Object o) {
            // Success only shows a toast; the listener is not told.
            LogUtil.i("Invitation", "BaseUiListener -- onComplete");
            Toast.makeText(context, "QQ分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.i("Invitation", "BaseUiListener -- onError");
            Toast.makeText(context, "QQ分享失败", Toast.LENGTH_LONG).show();
            if (listener != null)
                listener.onShareFinished(shareType, false);
        }
    }


}
