package com.sellavan.app.tool.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.sellavan.app.R;
import com.sellavan.app.tool.PageTracker;

/** A user's round avatar, the default head while none is loaded. */
public class AvatarDisplayOptions {
    private static DisplayImageOptions options;

    public static DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder().cloneFrom(PageTracker.defaultOptions)
                    .showImageOnLoading(R.drawable.community_default_user_icon)
                    .showImageForEmptyUri(R.drawable.community_default_user_icon)
                    .showImageOnFail(R.drawable.community_default_user_icon)
                    .displayer(new CircleBitmapDisplayer()).build();
        }
        return options;
    }
}
