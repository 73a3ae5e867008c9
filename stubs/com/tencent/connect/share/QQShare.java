/*
 * Only constants: Bundle keys and flag values the app passes when sharing to QQ.
 */
package com.tencent.connect.share;

/** Stand-in for the QQ SDK's share keys (see com.tencent.tauth.Tencent, which sends nothing). */
public final class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "qq.share_to_qq_key_type";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "qq.share_to_qq_title";
    public static final String SHARE_TO_QQ_SUMMARY = "qq.share_to_qq_summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "qq.share_to_qq_target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "qq.share_to_qq_image_url";
    public static final String SHARE_TO_QQ_APP_NAME = "qq.share_to_qq_app_name";
    public static final String SHARE_TO_QQ_EXT_INT = "qq.share_to_qq_ext_int";
    public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;

    private QQShare() {
    }
}
