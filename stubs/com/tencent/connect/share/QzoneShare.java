package com.tencent.connect.share;

/** Stand-in for the QQ SDK's Qzone share keys (see com.tencent.tauth.Tencent, which sends nothing). */
public final class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "qzone.share_to_qzone_key_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TITLE = "qzone.share_to_qq_title";
    public static final String SHARE_TO_QQ_SUMMARY = "qzone.share_to_qq_summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "qzone.share_to_qq_target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "qzone.share_to_qq_image_url";

    private QzoneShare() {
    }
}
