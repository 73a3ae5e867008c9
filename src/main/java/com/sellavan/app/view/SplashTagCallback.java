/*
 * Push tag callback for the splash screen: whatever the result code, it writes the code and the
 * tag set to the debug log under the JPush tag and changes no state.
 */
package com.sellavan.app.view;

import com.sellavan.app.util.LogUtil;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/** Logs the outcome of setting the version tag on the push service. */
class SplashTagCallback implements TagAliasCallback {
    SplashTagCallback(SplashActivity activity) {
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        LogUtil.debug("JPush", "setTags " + code + " " + tags);
    }
}
