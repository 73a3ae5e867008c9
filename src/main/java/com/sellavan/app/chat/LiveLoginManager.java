/*
 * Logs the current user into the IM SDK. fetchSigAndLogin asks the app server for a signature over
 * HTTP and retries failed requests. loginWithSig then builds a TIMUser and calls the SDK login,
 * reporting success or the error code to a RoomStateListener. autoLogin skips all this when the
 * SDK already has a login user. detach clears the listener so later results are dropped.
 */
package com.sellavan.app.chat;

import android.content.Context;

import com.sellavan.app.chat.callback.RoomStateListener;
import com.sellavan.app.network.ApiClient;
import com.sellavan.app.tool.http.HttpCallback;
import com.sellavan.app.util.LogUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

/**
 * @Description: 登录合并管理类
 */
public class LiveLoginManager extends BaseChatModule {
    // IM 应用配置
    private static final int ACCOUNT_TYPE = 0;
    private static final int SDK_APP_ID = 0;
    /**
     * One counter shared by the chain of recursive fetchSigAndLogin calls; reset to 0 on success
     * and after giving up.
     */
    private int retryCount = 0;
    private static final String TAG = "d";
    private RoomStateListener loginListener;

    /**
     * With this constructor the listener stays null, so login results are never reported.
     */
    public LiveLoginManager() {
    }

    /**
     * 方法功能描述 释放资源
     */
    public void detach() {
        this.loginListener = null;
    }

    /**
     * 功能描述: 构造函数
     * 参数: [context, loginListener]
     */
    public LiveLoginManager(Context context, RoomStateListener loginListener) {
        // The context argument is not stored.
        this.loginListener = loginListener;
    }

    /**
     * 方法功能描述 获取签名并登录
     * @param userId
     */
    public void fetchSigAndLogin(final String userId) {
        // The whole response body is passed on unchanged as the signature.
        ApiClient.getInstance().request("GET", "c=live&a=getSig", null, "LiveLogin", new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                retryCount = 0;
                loginWithSig(userId, data);
            }

            @Override
            public void onFail(int code, String msg) {
                // Counts 0, 1 and 2 each increment and refetch, so the request runs at most four
                // times. On the fourth failure the counter resets and login goes ahead with "-1"
                // as the signature; onError below follows the same rule.
                if (retryCount == 3) {
                    retryCount = 0;
                    loginWithSig(userId, "-1");
                } else {
                    retryCount++;
                    fetchSigAndLogin(userId);
                }
            }

            @Override
            public void onError(Exception e) {
                if (retryCount == 3) {
                    retryCount = 0;
                    loginWithSig(userId, "-1");
                } else {
                    retryCount++;
                    fetchSigAndLogin(userId);
                }
            }
        });
    }

    /**
     * 功能描述: [loginWithSig(使用签名登录), ]
     * 参数: [userId, sig] sig是用作登录校验的签名
     */
    public void loginWithSig(String userId, String sig) {
        TIMUser user = new TIMUser();

        //设置账号类型
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        // 设置第三方应用的用户标识
        user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
        // 设置用户标识
        user.setIdentifier(userId);

        // The same SDK_APP_ID is passed here and set as the user's app id above.
        TIMManager.getInstance().login(
                SDK_APP_ID,
                user,
                sig,
                new TIMCallBack() {//回调接口
                    @Override
                    public void onError(int i, String s) {//登录失败
                        LogUtil.i(TAG, "i==" + i + "--" + s);
                        if (loginListener != null) {
                            loginListener.onLoginFailed(i);
                        }
                    }

                    @Override
                    public void onSuccess() {//登录成功
                        if (loginListener != null) {
                            loginListener.onLoginSuccess();
                        }

                    }
                }
        );
    }

    /**
     * 功能描述: [autoLogin(自动登录), ]
     * 参数: [id, sig]
     */
    public void autoLogin(String id, String sig) {
        //判断当前是否已有登录用户
        if (!TIMManager.getInstance().getLoginUser().isEmpty()) {
            //账户已登录
            if (loginListener != null) {
                // Success is reported at once, without contacting the server, whenever any user is
                // already logged in.
                loginListener.onLoginSuccess();
            }
            return;
        }
        // A fresh signature is requested from the server rather than using the one passed in.
        fetchSigAndLogin(id);
    }

    /**
     * 功能描述: [logout(退出登录), ]
     */
    public void logout() {
        // Both callbacks are empty and any exception is swallowed, so loginListener hears nothing
        // about logout.
        try {
            //调用IM SDK的退出登录接口
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }
                @Override
                public void onSuccess() {
                }
            });
        } catch (Exception e) {
            return;
        }
    }
}
