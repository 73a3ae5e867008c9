package com.sellavan.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 支持启动第三方市场程序, 如App Store, 安卓市场等.
 */

public class MarketLauncher {

    /**
     * 启动第三方市场，显示指定的app详情
     * @param context
     * @param appId app ID, 如果为null或者"", 则什么都不做
     * @param packageName 指定启动哪个第三方应用市场, 如果不指定包名，则只在系统中已安装的应用市场中弹出选择对话框
     */
    public static void openAppInMarket(Context context, String appId, String packageName) {
        if (null == context) {
            return;
        }

        try {
            if (TextUtils.isEmpty(appId)) {
                return;
            }

            // 通用的启动方式, 如果系统存在应用市场, 则会弹出选择对话框, 让用户选择使用哪个应用市场
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // 如果指定了应用市场, 则直接用指定的应用市场启动
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }

            // Required when the context is not an Activity; without it, startActivity from an
            // application or service context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            // Reached, for example, with ActivityNotFoundException when no market app is installed
            // or the given package cannot handle the intent; the call then does nothing visible.
            e.printStackTrace();
        }
    }


}
